/*
 * Builds a JSON tree from the writer calls by keeping a stack of open objects and a stack of open
 * arrays. Each value goes into the object on top of the object stack. Closing an object either
 * appends it to the innermost array or stores it in its parent under its name. For each open
 * array, the writer records the object-stack depth at the moment the array opened, which decides
 * that choice. The document framing calls, raw text, empty tags and attribute tags do nothing
 * here, or only log.
 */
package de.ixmevex.rhmi.client.response;

import android.util.Pair;

import de.ixmevex.logger.L;

import java.io.IOException;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponseWriter implements IResponseWriter
{
    /**
     * Bottom of the object stack. toString renders it, and toString unwraps it when it holds a
     * single key.
     */
    private JSONObject rootObject;

    /**
     * Arrays currently open, innermost on top. An array gets its name only when it is closed and
     * stored.
     */
    private Stack<JSONArray> arrays;

    /**
     * For each open array, the size of the object stack when it opened. It runs parallel to
     * arrays, one entry per open array.
     */
    private Stack<Integer> arrayDepths = new Stack<>();

    /**
     * Open objects, innermost on top. Every put goes to peek(), so this stack must never be
     * emptied.
     */
    private Stack<JSONObject> objects;

    public JSONResponseWriter() {
        rootObject = new JSONObject();
        arrays = new Stack<>();
        objects = new Stack<>();

        // The root always sits at the bottom, so values emitted before any object opens land
        // directly in the root.
        objects.push(rootObject);
    }

    @Override
    public IResponseWriter begin() throws IOException {
        return this;
    }

    @Override
    public IResponseWriter end() throws IOException {
        return this;
    }

    @Override
    public IResponseWriter beginDataUpdate() throws IOException {
        return this;
    }

    @Override
    public IResponseWriter endDataUpdate() throws IOException {
        return this;
    }

    @Override
    public IResponseWriter emitRaw(String pRaw) throws IOException {
        // Raw text has no JSON form, so the call only logs and the output is unchanged.
        L.e("emitRaw() not implemented for JSON responses");
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, String pValue) throws IOException {
        try {
            objects.peek().put(pName, pValue);
        } catch (JSONException pE) {
            throw new IOException(pE);
        }
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, boolean pValue) throws IOException {
        try {
            objects.peek().put(pName, pValue);
        } catch (JSONException pE) {
            throw new IOException(pE);
        }
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, long pValue) throws IOException {
        try {
            objects.peek().put(pName, pValue);
        } catch (JSONException pE) {
            throw new IOException(pE);
        }
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, int pValue) throws IOException {
        try {
            objects.peek().put(pName, pValue);
        } catch (JSONException pE) {
            throw new IOException(pE);
        }
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, double pValue) throws IOException {
        try {
            objects.peek().put(pName, pValue);
        } catch (JSONException pE) {
            throw new IOException(pE);
        }
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, float pValue) throws IOException {
        try {
            objects.peek().put(pName, pValue);
        } catch (JSONException pE) {
            throw new IOException(pE);
        }
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValueOrEmpty(String pName, String pValue)
            throws IOException {
        // A null value puts no key at all. In the XML writer, the same call emits an empty tag
        // instead.
        if (pValue != null)
            try {
                objects.peek().put(pName, pValue);
            } catch (JSONException pE) {
                throw new IOException(pE);
            }
        return this;
    }

    @Override
    public IResponseWriter emitEmptyTag(String pName) throws IOException {
        // Writes nothing. ResponseWriter routes a null value from emitRawTagWithValueOrEmpty here,
        // so that key is absent in JSON.
        L.e("emitEmptyTag() not implemented for JSON responses");
        return this;
    }

    @Override
    public IResponseWriter emitArrayOpeningTag(String pName) throws IOException {
        // Values are not added to arrays. An array only collects objects opened directly inside it.
        arrays.push(new JSONArray());
        // Example: an array opened at the root records 1. An object opened right after it makes
        // the object stack size 2, which equals 1 + 1, so closing that object appends it to this
        // array.
        arrayDepths.push(objects.size());
        return this;
    }

    @Override
    public IResponseWriter emitArrayClosingTag(String pName) throws IOException {
        try {
            // Stores the finished array in whatever object is open now, under the closing tag's
            // name. The name passed to emitArrayOpeningTag is ignored.
            arrayDepths.pop();
            objects.peek().put(pName, arrays.pop());
        } catch (JSONException pE) {
            throw new IOException(pE);
        }
        return this;
    }

    @Override
    public IResponseWriter emitObjectOpeningTag(String pName) throws IOException {
        objects.push(new JSONObject());
        return this;
    }

    @Override
    public IResponseWriter emitObjectClosingTag(String pName) throws IOException {
        // An object opened directly inside the innermost open array is appended to it and its name
        // is dropped.
        if (!arrays.isEmpty() && objects.size() == arrayDepths.peek() + 1) {
            arrays.peek().put(objects.pop());
        }
        else
            try {
                JSONObject closedObject = objects.pop();
                // accumulate turns a repeated key into an array. Two sibling objects both closed
                // as "item" outside any array end up as "item": [{...}, {...}].
                objects.peek().accumulate(pName, closedObject);
            } catch (JSONException pE) {
                throw new IOException(pE);
            }
        return this;
    }

    @Override
    public IResponseWriter emitOpeningTagWithAttributes(String pName, List<Pair<String, String>> pAttributeList)
            throws IOException {
        L.e("emitOpeningTagWithAttributes() not implemented for JSON responses");
        return this;
    }

    @Override
    public IResponseWriter emitOpeningTagWithAttributes(String pName, Pair<String, String>... pAttributes)
            throws IOException {
        L.e("emitOpeningTagWithAttributes() not implemented for JSON responses");
        return this;
    }

    @Override
    public RHMIResponse toResponse() throws IOException {
        String response = toString();
        L.v("Response: %s", response);
        // Status 200 with the text/json type. The body is encoded as UTF-8 bytes.
        return new RHMIResponse(200, RHMIResponse.MIME_TYPE_TEXT_JSON, response.getBytes("UTF-8"));
    }

    @Override
    public String toString() {

        // a single root entry is unwrapped and rendered on its own
        if (rootObject.length() == 1)
        {
            try {
                // For example, a root holding only {"data": {...}} renders just the inner {...}. A
                // root holding several keys is rendered whole.
                return rootObject.get(rootObject.keys().next()).toString();
            } catch (JSONException pE) {
                L.e(pE, "failed to remove only child");
                return rootObject.toString();
            }
        }

        return rootObject.toString();
    }
}
