/*
 * Chooses the JSON writer when the vehicle's HMI platform equals "HMISDK" in any case, and the XML
 * writer otherwise. It forwards every writer call to the chosen writer. Each override returns this
 * typed as ResponseWriter, so a chain keeps this class's type. Static helpers build canned
 * responses: an empty skeleton, a 404, or a body read from an asset or a raw resource. Shared
 * size, name and tag constants sit at the end.
 */
package de.ixmevex.rhmi.client.response;

import android.content.Context;
import android.util.Pair;

import de.ixmevex.rhmi.client.vehicle.Vehicle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

@Deprecated
public class ResponseWriter implements IResponseWriter
{
    /**
     * The writer chosen in the constructor. Every call and the final toResponse go through it.
     */
    private IResponseWriter mResponseWriter;

    public static RHMIResponse createEmptyResponse(Vehicle pVehicle) throws IOException
    {
        // For XML this yields a data element holding an empty dataUpdate. For JSON the framing
        // calls do nothing and the empty root renders as {}.
        return new ResponseWriter(pVehicle).begin().beginDataUpdate().endDataUpdate().end()
                .toResponse();
    }

    public static RHMIResponse createNotFoundResponse()
    {
        // Status 404 with an empty plain-text body.
        return new RHMIResponse(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
    }

    public static RHMIResponse fromAssets(Context context, String path, String contentType)
            throws IOException
    {
        // The stream is opened before the try, so a failed open throws with nothing to close. Once
        // it is open, the finally closes it on success and on a read error alike.
        InputStream is = context.getAssets().open(path);

        try
        {
            byte[] content = convertStreamToByteArray(is);
            RHMIResponse response = new RHMIResponse(HttpURLConnection.HTTP_OK, contentType,
                    content);
            return response;
        }
        finally
        {
            closeStream(is);
        }
    }

    public static RHMIResponse fromRawResource(Context context, int resId, String contentType)
            throws IOException
    {
        // Same pattern as fromAssets, but for a resource id. The content type is whatever the
        // caller passes.
        InputStream is = context.getResources().openRawResource(resId);

        try
        {
            byte[] content = convertStreamToByteArray(is);

            RHMIResponse response = new RHMIResponse(HttpURLConnection.HTTP_OK, contentType,
                    content);

            return response;
        }
        finally
        {
            closeStream(is);
        }
    }

    /**
     * equalsIgnoreCase is called on the platform string, so both the vehicle and its platform must
     * be non-null.
     */
    public ResponseWriter(Vehicle pVehicle) throws IOException {
        mResponseWriter =
                (pVehicle.getHMIPlatform().equalsIgnoreCase("HMISDK") ? new JSONResponseWriter()
                        : new XMLResponseWriter());
    }

    @Override
    public ResponseWriter begin() throws IOException {
        mResponseWriter.begin();
        return this;
    }

    @Override
    public ResponseWriter end() throws IOException {
        mResponseWriter.end();
        return this;
    }

    @Override
    public ResponseWriter beginDataUpdate() throws IOException {
        mResponseWriter.beginDataUpdate();
        return this;
    }

    @Override
    public ResponseWriter endDataUpdate() throws IOException {
        mResponseWriter.endDataUpdate();
        return this;
    }

    @Override
    public ResponseWriter emitRaw(String pRaw) throws IOException {
        mResponseWriter.emitRaw(pRaw);
        return this;
    }

    @Override
    public ResponseWriter emitRawTagWithValue(String pName, String pValue) throws IOException {
        mResponseWriter.emitRawTagWithValue(pName, pValue);
        return this;
    }

    @Override
    public ResponseWriter emitRawTagWithValue(String pName, boolean pValue) throws IOException {
        mResponseWriter.emitRawTagWithValue(pName, pValue);
        return this;
    }

    @Override
    public ResponseWriter emitRawTagWithValue(String pName, long pValue) throws IOException {
        mResponseWriter.emitRawTagWithValue(pName, pValue);
        return this;
    }

    @Override
    public ResponseWriter emitRawTagWithValue(String pName, int pValue) throws IOException {
        mResponseWriter.emitRawTagWithValue(pName, pValue);
        return this;
    }

    @Override
    public ResponseWriter emitRawTagWithValue(String pName, double pValue) throws IOException {
        mResponseWriter.emitRawTagWithValue(pName, pValue);
        return this;
    }

    @Override
    public ResponseWriter emitRawTagWithValue(String pName, float pValue) throws IOException {
        mResponseWriter.emitRawTagWithValue(pName, pValue);
        return this;
    }

    @Override
    public ResponseWriter emitRawTagWithValueOrEmpty(String pName, String pValue)
            throws IOException
    {
        // Resolved here instead of being forwarded. A null value goes to emitEmptyTag, which only
        // logs in the JSON writer, so the key is omitted there.
        return (pValue == null ? emitEmptyTag(pName) : emitRawTagWithValue(pName, pValue));
    }

    @Override
    public ResponseWriter emitEmptyTag(String pName) throws IOException {
        mResponseWriter.emitEmptyTag(pName);
        return this;
    }

    @Override
    public ResponseWriter emitObjectOpeningTag(String pName) throws IOException {
        mResponseWriter.emitObjectOpeningTag(pName);
        return this;
    }

    @Override
    public ResponseWriter emitObjectClosingTag(String pName) throws IOException {
        mResponseWriter.emitObjectClosingTag(pName);
        return this;
    }

    @Override
    public ResponseWriter emitArrayOpeningTag(String pName) throws IOException {
        mResponseWriter.emitArrayOpeningTag(pName);
        return this;
    }

    @Override
    public ResponseWriter emitArrayClosingTag(String pName) throws IOException {
        mResponseWriter.emitArrayClosingTag(pName);
        return this;
    }

    @Override
    public ResponseWriter emitOpeningTagWithAttributes(String pName,
            List<Pair<String, String>> pAttributeList) throws IOException
    {
        mResponseWriter.emitOpeningTagWithAttributes(pName, pAttributeList);
        return this;
    }

    @Override
    public ResponseWriter emitOpeningTagWithAttributes(String pName,
            Pair<String, String>... pAttributes) throws IOException
    {
        // The varargs array is handed on unchanged.
        mResponseWriter.emitOpeningTagWithAttributes(pName, pAttributes);
        return this;
    }

    @Override
    public RHMIResponse toResponse() throws IOException
    {
        // Returns whatever the chosen writer builds: text/xml or text/json, both with status 200.
        return mResponseWriter.toResponse();
    }

    @Override
    public String toString()
    {
        return mResponseWriter.toString();
    }

    /*
     * Utilities
     */

    private static byte[] convertStreamToByteArray(InputStream is) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[10 * 1024];
        int i;
        // Reads up to 10 KiB at a time and appends each chunk. The loop ends when read returns -1
        // at end of stream.
        while ((i = is.read(buff, 0, buff.length)) > 0)
        {
            baos.write(buff, 0, i);
        }

        return baos.toByteArray();
    }

    private static void closeStream(InputStream is)
    {
        try
        {
            // An error while closing is swallowed, so it never replaces the result or an exception
            // from the read.
            is.close();
        }
        catch (IOException e)
        {

        }
    }

    /**
     * 74 * 1024 = 75776 bytes.
     */
    public static final int MAX_DATA_UPDATE_SIZE_IN_BYTE = 74 * 1024;

    /**
     * Two %s slots, joined by an underscore.
     */
    public static final String FORMAT_SESSION_NAME = "%s_%s";

    /**
     * The literal closing tags for a dataUpdate inside sc:data, for output written as raw text.
     */
    private static final String HMI_DATA_UPDATE_CLOSING_TAGS = "</hmi:dataUpdate></sc:data>";

    /**
     * Namespace identifier for the hmi prefix. XMLResponseWriter binds the same value in begin.
     */
    private static final String NS_HMI = "http://remotehmi.evrirel.de/CUSTOM";

    /**
     * Namespace identifier for the sc prefix, used on the data element.
     */
    private static final String NS_SCXML = "http://www.w3.org/2005/07/scxml";

    /**
     * Tag names for the fields of one list item.
     */
    protected static final String TAG_LIST_ITEM = "listItem";

    protected static final String TAG_LIST_ITEM_TITLE = "listItemTitle";

    protected static final String TAG_LIST_ITEM_SUBTITLE = "listItemSubtitle";

    protected static final String TAG_LIST_ITEM_ICON = "listItemIcon";

    protected static final String TAG_LIST_ITEM_ACTION = "listItemAction";

    protected static final String TAG_LIST_ITEM_TYPE = "listItemType";

    protected static final String TAG_LIST_ITEM_IMAGE_PATH = "listItemImagePath";

    protected static final String TAG_LIST_ITEM_IMAGE_CHECKSUM = "listItemImageChecksum";

    protected static final String TAG_LIST_ITEM_ID = "listItemId";
}
