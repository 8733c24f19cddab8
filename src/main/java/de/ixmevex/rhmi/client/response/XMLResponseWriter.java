package de.ixmevex.rhmi.client.response;

import android.util.Pair;
import android.util.Xml;

import de.ixmevex.logger.L;

import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.text.Normalizer;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Provides methods to generate HMI hierarchy response update. This class enables method chaining
 * for the output functions so that they can be used like depicted in the following example:
 * 
 * <pre>
 * IResponseWriter out = new XMLResponseWriter().begin()
 *                                    .beginDataUpdate()
 *                                    .emitRawTagWithValue("myTag", "myValue")
 *                                    .emitRawTagWithValue("myBool", false)
 *                                    .emitArrayOpeningTag("myArray")
 *                                    .emitObjectOpeningTag("myObj0")
 *                                    .emitObjectClosingTag("myObj0")
 *                                    .emitObjectOpeningTag("myObj1")
 *                                    .emitObjectClosingTag("myObj1")
 *                                    .emitObjectOpeningTag("myObj2")
 *                                    .emitObjectClosingTag("myObj2")
 *                                    .emitArrayClosingTag("myArray")
 *                                    .endDataUpdate()
 *                                    .end();
 * </pre>
 */
public class XMLResponseWriter implements IResponseWriter
{
    /**
     * Both prefixes are declared on the sc:data root by begin, so nested hmi: elements reuse them.
     */
    private static final String NS_HMI = "http://remotehmi.evrirel.de/CUSTOM";

    private static final String NS_SCXML = "http://www.w3.org/2005/07/scxml";

    private final StringWriter mOut;

    private final XmlSerializer mXmlSerializer;

    /**
     * The result is the prolog, then sc:data with name="rhmidata", then an empty hmi:dataUpdate.
     */
    public static RHMIResponse createEmptyResponse() throws IOException
    {
        return new XMLResponseWriter().begin().beginDataUpdate().endDataUpdate().end().toResponse();
    }

    /**
     * Initializes the response writer.
     * 
     * @throws IOException
     */
    public XMLResponseWriter() throws IOException
    {
        mOut = new StringWriter();
        mXmlSerializer = Xml.newSerializer();
        mXmlSerializer.setOutput(mOut);
    }

    /**
     * Begins the XML response by emitting a standard XML prolog header and beginning the scxml/data
     * element.
     * 
     * @throws IOException
     */
    @Override
    public IResponseWriter begin() throws IOException
    {
        // The second argument marks the document as standalone in the XML declaration.
        mXmlSerializer.startDocument("UTF-8", true);
        mXmlSerializer.text("\n");/* line break after the XML declaration */

        // setPrefix binds for the next startTag, so it must come before the data tag to put both
        // namespace declarations on the root.
        mXmlSerializer.setPrefix("hmi", NS_HMI);
        mXmlSerializer.setPrefix("sc", NS_SCXML);
        mXmlSerializer.startTag(NS_SCXML, "data");
        mXmlSerializer.attribute("", "name", "rhmidata");

        return this;
    }

    /**
     * Concludes the XML response.
     * 
     * @throws IOException
     */
    @Override
    public IResponseWriter end() throws IOException
    {
        mXmlSerializer.endTag(NS_SCXML, "data");
        mXmlSerializer.endDocument();
        return this;
    }

    /**
     * Begins a data update stream. Automatically wraps an open dataUpdate tag around the response.
     * 
     * @throws IOException
     */
    @Override
    public IResponseWriter beginDataUpdate() throws IOException
    {
        // Must be called after begin and closed before end, because the serializer requires tags
        // to close in reverse order.
        mXmlSerializer.startTag(NS_HMI, "dataUpdate");
        return this;
    }

    /**
     * Ends a data update stream. Automatically closes the dataUpdate tag after the response.
     * 
     * @throws IOException
     */
    @Override
    public IResponseWriter endDataUpdate() throws IOException
    {
        mXmlSerializer.endTag(NS_HMI, "dataUpdate");
        return this;
    }

    /**
     * Emits raw data without matching the XML structure. This can be helpful when pre-constructed
     * XML chunks must be emitted instead of using the offered methods.
     * 
     * @param pRaw
     * @throws IOException
     */
    @Override
    public IResponseWriter emitRaw(String pRaw) throws IOException
    {
        // Flushing first writes the serializer's pending output to mOut, so the raw text lands
        // after it and not ahead of it. The raw text is neither escaped nor checked for nesting.
        mXmlSerializer.flush();
        mOut.write(pRaw);
        return this;
    }

    /**
     * Emits a tag with a raw value (a plain String) and later on closes it again.
     * 
     * @param pName
     * @param pValue
     * @throws IOException
     */
    @Override
    public IResponseWriter emitRawTagWithValue(String pName, String pValue) throws IOException
    {
        // Child tags use the empty namespace, so they carry no prefix. The value is escaped by the
        // serializer.
        mXmlSerializer.startTag("", pName);
        mXmlSerializer.text(pValue);
        mXmlSerializer.endTag("", pName);
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, boolean pValue) throws IOException
    {
        mXmlSerializer.startTag("", pName);
        mXmlSerializer.text(String.valueOf(pValue));
        mXmlSerializer.endTag("", pName);
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, long pValue) throws IOException
    {
        mXmlSerializer.startTag("", pName);
        mXmlSerializer.text(String.valueOf(pValue));
        mXmlSerializer.endTag("", pName);
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, int pValue) throws IOException
    {
        mXmlSerializer.startTag("", pName);
        mXmlSerializer.text(String.valueOf(pValue));
        mXmlSerializer.endTag("", pName);
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, double pValue) throws IOException
    {
        mXmlSerializer.startTag("", pName);
        mXmlSerializer.text(String.valueOf(pValue));
        mXmlSerializer.endTag("", pName);
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValue(String pName, float pValue) throws IOException
    {
        mXmlSerializer.startTag("", pName);
        mXmlSerializer.text(String.valueOf(pValue));
        mXmlSerializer.endTag("", pName);
        return this;
    }

    @Override
    public IResponseWriter emitRawTagWithValueOrEmpty(String pName, String pValue)
            throws IOException
    {
        // Null gives an empty element such as <name/> or <name></name>, depending on the
        // serializer.
        return (pValue == null ? emitEmptyTag(pName) : emitRawTagWithValue(pName, pValue));
    }

    /**
     * Emits an empty tag without a value.
     * 
     * @param pName
     * @throws IOException
     */
    @Override
    public IResponseWriter emitEmptyTag(String pName) throws IOException
    {
        mXmlSerializer.startTag("", pName);
        mXmlSerializer.endTag("", pName);
        return this;
    }

    /**
     * Opens a tag representing an "object" in the response.
     * 
     * @param pName
     * @throws IOException
     */
    @Override
    public IResponseWriter emitObjectOpeningTag(String pName) throws IOException
    {
        mXmlSerializer.startTag("", pName);
        return this;
    }

    /**
     * Closes an object (tag).
     * 
     * @param pName
     * @throws IOException
     */
    @Override
    public IResponseWriter emitObjectClosingTag(String pName) throws IOException
    {
        mXmlSerializer.endTag("", pName);
        return this;
    }

    /**
     * Opens a tag representing an "array" in the response.
     * 
     * @param pName
     * @throws IOException
     */
    @Override
    public IResponseWriter emitArrayOpeningTag(String pName) throws IOException
    {
        // In XML an array is just an element with the given name. Children are whatever objects
        // are emitted before it is closed.
        return emitObjectOpeningTag(pName);
    }

    /**
     * Closes an array (tag).
     * 
     * @param pName
     * @throws IOException
     */
    @Override
    public IResponseWriter emitArrayClosingTag(String pName) throws IOException
    {
        return emitObjectClosingTag(pName);
    }

    @Override
    public IResponseWriter emitOpeningTagWithAttributes(String pName,
            List<Pair<String, String>> pAttributeList) throws IOException
    {
        // The tag is left open so children can follow. Close it with emitObjectClosingTag using
        // the same name.
        mXmlSerializer.startTag("", pName);
        for (Pair<String, String> value : pAttributeList)
        {
            // Attributes are legal only right after startTag, so they are written before anything
            // else is emitted into the tag.
            mXmlSerializer.attribute("", value.first, value.second);
        }
        return this;
    }

    @Override
    public IResponseWriter emitOpeningTagWithAttributes(String pName,
            Pair<String, String>... pAttributes) throws IOException
    {
        mXmlSerializer.startTag("", pName);
        for (Pair<String, String> value : pAttributes)
        {
            mXmlSerializer.attribute("", value.first, value.second);
        }
        return this;
    }

    private RHMIResponse toXMLResponse() throws IOException
    {
        // Without this flush, the final closing tags may still be buffered and would be missing
        // from the bytes.
        mXmlSerializer.flush();

        String response = toString();
        L.v("Response: %s", response);

        return new RHMIResponse(HttpURLConnection.HTTP_OK, RHMIResponse.MIME_TYPE_TEXT_XML,
                response.getBytes("UTF-8"));
    }

    /**
     * Converts this instance to an RHMIResponse for sending it over the wire.
     * 
     * @return the XML response
     * @throws IOException
     */
    @Override
    public RHMIResponse toResponse() throws IOException
    {
        return toXMLResponse();
    }

    /**
     * Returns a String representation of the response.
     */
    @Override
    public String toString()
    {
        // Reads only what has already reached mOut. Unlike toResponse, this method does not flush
        // the serializer first.
        String response = mOut.toString();
        // NFC only composes canonical sequences, for example "e" and a combining acute become "é".
        // Compatibility characters such as the ligature "ﬁ" or the full-width "＜" stay as written.
        return Normalizer.normalize(response, Normalizer.Form.NFC);
    }
}
