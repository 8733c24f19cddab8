/*
 * Holds one CNC protocol message: a header map and a raw body whose UTF-8 text is parsed as JSON
 * on demand. The typed getters read type, name, job id and payload from that JSON. Any parse
 * failure or missing key becomes an AssertionError instead of a checked exception. Messages are
 * made either by create or by the parser, which fills the fields directly.
 */
package de.ixmevex.rhmi.client.cnc;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CNCMessage {

    static final String HEADER_AUDI_CONTROL = "Audi-Control";

    static final String HEADER_CONTENT_LENGTH = "Content-Length";

    static final String HEADER_CONTENT_TYPE = "Content-Type";

    static final String CONTENT_TYPE_CNC = "CnC";

    static final String CONTENT_TYPE_PCM = "PCM";

    static final String JSON_KEY_PAYLOAD = "payload";

    static final String JSON_KEY_TYPE = "type";

    static final String JSON_KEY_NAME = "name";

    static final String JSON_KEY_JOB_ID = "jobId";

    /**
     * Writes Content-Length into the caller's own map. A 12-byte body gets "12", and any earlier
     * value is replaced.
     */
    static CNCMessage create(Map<String, String> pHeaders, byte[] pBody) {
        CNCMessage cncMessage = new CNCMessage();
        cncMessage.headers = pHeaders;
        cncMessage.body = pBody;
        cncMessage.headers.put(HEADER_CONTENT_LENGTH, String.valueOf(pBody.length));
        return cncMessage;
    }

    byte[] body;

    Map<String, String> headers;

    /**
     * Parsed from body once and then cached, so a change to body after the first getter call is
     * not seen.
     */
    private JSONObject jsonBody;

    CNCMessage() {
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public CNCType getType() {
        try {
            return CNCType.fromValue(getJSONBody().getString(JSON_KEY_TYPE));
        } catch (JSONException exception) {
            return CNCHelper.throwAssertionError(exception);
        }
    }

    /**
     * A name string that is not in CNCName makes fromValue throw IllegalArgumentException, which
     * is not caught here.
     */
    public CNCName getName() {
        try {
            return CNCName.fromValue(getJSONBody().getString(JSON_KEY_NAME));
        } catch (JSONException exception) {
            return CNCHelper.throwAssertionError(exception);
        }
    }

    public int getJobId() {
        try {
            return getJSONBody().getInt(JSON_KEY_JOB_ID);
        } catch (JSONException exception) {
            CNCHelper.throwAssertionError(exception);
        }
        return 0;
    }

    public CNCPayload getPayload() {
        try {
            JSONObject jsonBody = getJSONBody();
            return new CNCPayload(jsonBody.getJSONObject(JSON_KEY_PAYLOAD));
        } catch (JSONException exception) {
            return CNCHelper.throwAssertionError(exception);
        }
    }

    private JSONObject getJSONBody() {
        if (jsonBody == null) {
            String bodyAsString = getBodyAsString();
            try {
                this.jsonBody = new JSONObject(bodyAsString);
            } catch (JSONException exception) {
                CNCHelper.throwAssertionError(exception);
            }
        }
        return jsonBody;
    }

    /**
     * Decodes the whole body afresh on each call. getJSONBody calls it only once because of its
     * cache.
     */
    public String getBodyAsString() {
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            AssertionError cncAssertionError = new AssertionError("Should never happen: UTF-8 unsupported");
            cncAssertionError.initCause(exception);
            throw cncAssertionError;
        }
    }

    /**
     * True only when Content-Type is exactly "CnC", compared case-sensitively; a PCM message
     * returns false.
     */
    boolean isCncMessage() {
        return getHeaders().containsKey(HEADER_CONTENT_TYPE) && CONTENT_TYPE_CNC.equals(getHeaders().get(HEADER_CONTENT_TYPE));
    }
}
