/*
 * Static factories that assemble outgoing CNC messages. Each fills a CNCPayload, and createMessage
 * wraps it in a JSON body with type, name, jobId and payload, encodes it as UTF-8 and adds the
 * version, content-type and content-length headers. Responses copy the job id of the command they
 * answer, while updates carry job id 0. PCM audio skips JSON entirely and is sent as a raw body
 * with a PCM content type.
 */
package de.ixmevex.rhmi.client.cnc;

import de.ixmevex.rhmi.client.audio.AudioMetadata;
import de.ixmevex.rhmi.client.audio.AudioSettings;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CNCMessageBuilder {

    /**
     * Sent as the value of the version header on every message, both CNC and PCM.
     */
    private static final String PROTOCOL_VERSION = "1.0";

    private static CNCMessage createMessage(CNCType type, CNCName name, int jobId, CNCPayload
            payload) {
        Map<String, String> headers = new HashMap<>();
        headers.put(CNCMessage.HEADER_AUDI_CONTROL, PROTOCOL_VERSION);
        headers.put(CNCMessage.HEADER_CONTENT_TYPE, CNCMessage.CONTENT_TYPE_CNC);

        // A response whose payload already has a result keeps it; only responses without one get
        // "success", and updates are never changed. This must run before serialization so the
        // value ends up inside the JSON.
        if (type == CNCType.RESPONSE && !payload.has("result")) {
            payload.put("result", "success");
        }

        byte[]     message;
        CNCMessage cncMessage;

        // JSON and encoding failures here are treated as impossible and become AssertionError
        // through CNCHelper.
        try {
            JSONObject body = new JSONObject();
            body.put(CNCMessage.JSON_KEY_TYPE, type.getValue());
            body.put(CNCMessage.JSON_KEY_NAME, name.getValue());
            body.put(CNCMessage.JSON_KEY_JOB_ID, jobId);
            body.put(CNCMessage.JSON_KEY_PAYLOAD, payload.toJSONObject());
            message = body.toString().getBytes("UTF-8");
            cncMessage = CNCMessage.create(headers, message);
        } catch (JSONException exception) {
            return CNCHelper.throwAssertionError(exception);
        } catch (UnsupportedEncodingException exception) {
            return CNCHelper.throwAssertionError(exception);
        }
        return cncMessage;
    }

    /**
     * Stores the given array as the body without inspecting it. Content-Length is set to the array
     * length, for example 4096 for a 4096-byte chunk.
     */
    public static CNCMessage createPCMMessage(byte[] message) {
        Map<String, String> headers = new HashMap<>();
        headers.put(CNCMessage.HEADER_AUDI_CONTROL, PROTOCOL_VERSION);
        headers.put(CNCMessage.HEADER_CONTENT_TYPE, CNCMessage.CONTENT_TYPE_PCM);

        return CNCMessage.create(headers, message);
    }

    /**
     * Answers a command with an empty payload, which createMessage then fills with result
     * "success".
     */
    static CNCMessage createEmptyResponse(CNCMessage commandMessage) {
        CNCPayload payload = new CNCPayload();
        return createMessage(CNCType.RESPONSE, commandMessage.getName(), commandMessage.getJobId(), payload);
    }

    /**
     * The id is put first and the metadata's own entries are appended after it. A null metadata
     * yields a payload with only the id.
     */
    public static CNCMessage createMetaDataChangedUpdate(int id, AudioMetadata metadata) {
        CNCPayload payload = new CNCPayload();
        payload.put("id", id);

        if (metadata != null) {
            payload.append(metadata.toCNCPayload());
        }

        return createMessage(CNCType.UPDATE, CNCName.METADATA_CHANGED, 0, payload);
    }

    /**
     * Emits a flag for every known session capability: true when it is in the given list, false
     * otherwise. Capabilities that are absent are therefore still sent, as false.
     */
    static CNCMessage createActiveCapabilitiesUpdate(List<CNCSessionCapability> sessionCapabilities) {
        CNCPayload payload = new CNCPayload();

        for (CNCSessionCapability capability : CNCSessionCapability.values()) {
            payload.put(capability.getKey(), sessionCapabilities.contains(capability));
        }

        return createMessage(CNCType.UPDATE, CNCName.ACTIVE_CAPABILITIES, 0, payload);
    }

    /**
     * Reports server and session capability flags together in one flat capabilities object, each
     * enum value mapped to whether its list contains it, along with a fixed audio format.
     */
    static CNCMessage createDeviceInfoResponse(CNCMessage commandMessage,
                                               List<CNCServerCapability> serverCapabilities, List<CNCSessionCapability> sessionCapabilities) {
        CNCPayload payload = new CNCPayload();
        CNCPayload streamPayload = new CNCPayload();
        CNCPayload capabilitiesPayload = new CNCPayload();

        for (CNCServerCapability serverCapability : CNCServerCapability.values()) {
            capabilitiesPayload
                    .put(serverCapability.getKey(), serverCapabilities.contains(serverCapability));
        }

        for (CNCSessionCapability sessionCapability : CNCSessionCapability.values()) {
            capabilitiesPayload.put(sessionCapability.getKey(), sessionCapabilities
                    .contains(sessionCapability));
        }

        streamPayload.put("capabilities", capabilitiesPayload);
        streamPayload.put("type", "audio");

        // The advertised format never changes: 16-bit stereo linear PCM at 44100 Hz, which is
        // 44100 × 2 × 2 = 176400 bytes per second.
        CNCPayload formatPayload = new CNCPayload();
        formatPayload.put("codec", "lpcm");
        formatPayload.put("samplerate", 44100);
        formatPayload.put("channels", 2);
        formatPayload.put("resolution", 16);

        streamPayload.put("format", formatPayload);

        payload.put("stream", streamPayload);

        return createMessage(CNCType.RESPONSE, commandMessage.getName(), commandMessage
                .getJobId(), payload);
    }


    /**
     * Always reports PLAYING at rate R1X. createPlayStateResponse takes the state and rate as
     * parameters instead.
     */
    public static CNCMessage createPlayStateUpdate() {
        CNCPayload payload = new CNCPayload();
        payload.put("state", CNCPlayerState.PLAYING.getValue());
        payload.put("rate", CNCRate.R1X.getRateString());

        return createMessage(CNCType.UPDATE, CNCName.PLAY_STATE, 0, payload);
    }


    public static CNCMessage createFlushBufferUpdate() {
        CNCPayload payload = new CNCPayload();

        return createMessage(CNCType.UPDATE, CNCName.FLUSH_BUFFER, 0, payload);
    }


    public static CNCMessage createPlayStateResponse(CNCMessage pCNCMessage,
                                                     CNCPlayerState pState, CNCRate pRate) {
        CNCPayload payload = new CNCPayload();
        payload.put("state", pState.getValue());
        payload.put("rate", pRate.getRateString());

        return createMessage(CNCType.RESPONSE, pCNCMessage.getName(), pCNCMessage.getJobId(),
                payload);
    }

    /**
     * A media error is sent as a PLAY_STATE update rather than under its own name, carrying
     * STOPPED_WITH_ERROR with rate R0X.
     */
    public static CNCMessage createMediaErrorUpdate() {
        CNCPayload payload = new CNCPayload();
        payload.put("state", CNCPlayerState.STOPPED_WITH_ERROR.getValue());
        payload.put("rate", CNCRate.R0X.getRateString());

        return createMessage(CNCType.UPDATE, CNCName.PLAY_STATE, 0, payload);
    }

    public static CNCMessage createTimeUpdate(int currentTime, int totalTime) {
        CNCPayload payload = new CNCPayload();
        payload.put("currentTime", currentTime);
        payload.put("totalTime", totalTime);
        return createMessage(CNCType.UPDATE, CNCName.TIME_UPDATE, 0, payload);
    }

    /**
     * Total is fixed at 100, so filled is read against 100: filled 40 means 40 of 100. The value
     * is not clamped.
     */
    public static CNCMessage createBufferStatusUpdate(int filled) {
        CNCPayload payload = new CNCPayload();
        payload.put("filled", filled);
        payload.put("total", 100);
        return createMessage(CNCType.UPDATE, CNCName.BUFFER_STATUS, 0, payload);
    }

    public static CNCMessage createPCMTransferUpdate(boolean pInterrupted) {
        CNCPayload payload = new CNCPayload();
        payload.put("interrupted", pInterrupted);
        return createMessage(CNCType.UPDATE, CNCName.PCM_TRANSFER, 0, payload);
    }

    /**
     * Unlike the other responses, the name is always PLAY_MODE instead of being copied from the
     * command; only the job id is echoed.
     */
    static CNCMessage createPlayModeResponse(CNCMessage pCNCMessage, CNCRepeatScope pRepeatScope,
                                             boolean pRandomMode) {
        CNCPayload payload = new CNCPayload();
        payload.put("repeatScope", pRepeatScope.getValue());
        payload.put("randomMode", pRandomMode);
        return createMessage(CNCType.RESPONSE, CNCName.PLAY_MODE, pCNCMessage.getJobId(), payload);
    }

    public static CNCMessage createTrackEndUpdate() {
        CNCPayload payload = new CNCPayload();
        return createMessage(CNCType.UPDATE, CNCName.TRACK_END, 0, payload);
    }

    public static CNCMessage createForceSyncStartUpdate() {
        CNCPayload payload = new CNCPayload();
        return createMessage(CNCType.UPDATE, CNCName.SYNC_START_FORCED, 0, payload);
    }

    /**
     * Same keys as createPlayModeResponse, but sent as an update with job id 0.
     */
    public static CNCMessage createPlayModeUpdate(CNCRepeatScope repeatScope, boolean isShuffled) {
        CNCPayload payload = new CNCPayload();
        payload.put("repeatScope", repeatScope.getValue());
        payload.put("randomMode", isShuffled);
        return createMessage(CNCType.UPDATE, CNCName.PLAY_MODE, 0, payload);
    }

    /**
     * Values are taken unconverted from AudioSettings, and all three keys are always present.
     */
    public static CNCMessage createAudioSettingsUpdate(AudioSettings audioSettings) {
        CNCPayload payload = new CNCPayload();
        payload.put("volumeOffset", audioSettings.getVolumemOffset());
        payload.put("surroundSound", audioSettings.getSurroundSound());
        payload.put("3DSound", audioSettings.get3DSound());
        return createMessage(CNCType.UPDATE, CNCName.AUDIO_SETTINGS, 0, payload);
    }

}
