/*
 * Declares a chainable writer that builds a response body out of named values, objects and arrays,
 * then turns the result into an RHMIResponse with toResponse. Each method returns a writer, so
 * calls can be strung together in the order the body should nest. The XML implementation writes
 * tags through a serializer, and the JSON one builds an object tree. ResponseWriter picks one of
 * the two and forwards each call to it.
 */
package de.ixmevex.rhmi.client.response;

import android.util.Pair;

import java.io.IOException;
import java.util.List;

/* package */ interface IResponseWriter
{
    /**
     * Opens the whole body. It is paired with end, and beginDataUpdate and endDataUpdate nest
     * between the two.
     */
    public IResponseWriter begin() throws IOException;

    public IResponseWriter end() throws IOException;

    public IResponseWriter beginDataUpdate() throws IOException;

    public IResponseWriter endDataUpdate() throws IOException;

    public IResponseWriter emitRaw(String pRaw) throws IOException;

    public IResponseWriter emitRawTagWithValue(String pName, String pValue) throws IOException;

    public IResponseWriter emitRawTagWithValue(String pName, boolean pValue) throws IOException;

    public IResponseWriter emitRawTagWithValue(String pName, long pValue) throws IOException;

    public IResponseWriter emitRawTagWithValue(String pName, int pValue) throws IOException;

    public IResponseWriter emitRawTagWithValue(String pName, double pValue) throws IOException;

    public IResponseWriter emitRawTagWithValue(String pName, float pValue) throws IOException;

    /**
     * A null value is handled by the implementation: the XML writer emits an empty tag, while the
     * JSON writer leaves the key out.
     */
    public IResponseWriter emitRawTagWithValueOrEmpty(String pName, String pValue)
            throws IOException;

    public IResponseWriter emitEmptyTag(String pName) throws IOException;

    public IResponseWriter emitArrayOpeningTag(String pName) throws IOException;

    public IResponseWriter emitArrayClosingTag(String pName) throws IOException;

    public IResponseWriter emitObjectOpeningTag(String pName) throws IOException;

    public IResponseWriter emitObjectClosingTag(String pName) throws IOException;

    /**
     * Only opens the tag. The caller closes it later, for example with emitObjectClosingTag.
     */
    public IResponseWriter emitOpeningTagWithAttributes(String pName, List<Pair<String, String>> pAttributeList)
            throws IOException;

    public IResponseWriter emitOpeningTagWithAttributes(String pName, Pair<String, String>... pAttributes)
            throws IOException;

    /**
     * Renders everything emitted so far, so the calls that close the body should come first.
     */
    public RHMIResponse toResponse() throws IOException;

    @Override
    public String toString();
}
