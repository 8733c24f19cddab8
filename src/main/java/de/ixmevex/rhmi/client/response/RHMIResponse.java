/*
 * Carries a response as a status code, a content type, an optional ETag, and either ready bytes or
 * a ContainerNode that is rendered on demand. It implements Parcelable so it can be written to a
 * Parcel and rebuilt from one. Only the status, type, ETag and byte content are written to the
 * Parcel.
 */
package de.ixmevex.rhmi.client.response;

import android.os.Parcel;
import android.os.Parcelable;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.response.node.ContainerNode;
import de.ixmevex.rhmi.client.response.node.ResponseRenderer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RHMIResponse implements Parcelable {

    public static final String MIME_TYPE_TEXT_PLAIN = "text/plain";

    public static final String MIME_TYPE_TEXT_XML = "text/xml";

    public static final String MIME_TYPE_TEXT_JSON = "text/json";

    public static final String MIME_TYPE_IMAGE = "image/png";

    public static final String MIME_TYPE_APPLICATION_ZIP = "application/zip";

    /**
     * Plain-text type with a zero-length body, so callers need only choose the status.
     */
    public static RHMIResponse createEmptyRHMIResponse(int pResponseStatusCode) {
        return new RHMIResponse(pResponseStatusCode, MIME_TYPE_TEXT_PLAIN, new byte[0]);
    }

    private int statusCode;

    private String contentType;

    private byte[] content;
    
    private String eTag;
    
    private ContainerNode contentNode;

    public RHMIResponse(int pStatusCode, String pContentType, byte[] pContent)
    {
        statusCode = pStatusCode;
        contentType = pContentType;
        content = pContent;
    }

    /**
     * contentType and content stay null here. getContent returns null for such a response, and the
     * body comes from getRenderedContent.
     */
    public RHMIResponse(int pStatusCode, ContainerNode pContent)
    {
        statusCode = pStatusCode;
        contentNode = pContent;
    }

    private RHMIResponse(Parcel in) {
        statusCode = in.readInt();
        contentType = in.readString();
        eTag = in.readString();

        // A Parcel that ends after the ETag, or that holds the size -1, leaves content null.
        if (in.dataAvail() > 0) {
            int contentSize = in.readInt();
            if (contentSize >= 0) {
                content = new byte[contentSize];
                in.readByteArray(content);
            }
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getContent() {

        return content;
    }

    /**
     * A node-backed response is rendered again on every call. If rendering fails, rendered stays
     * "" and an empty array is returned. The local content shadows the field.
     */
    public byte[] getRenderedContent(boolean pIsProtocolModeQuartettCompact) {
        if (contentNode != null)
        {
            String rendered = "";
            byte[] content;

            try {
                rendered = ResponseRenderer.render(contentNode, pIsProtocolModeQuartettCompact);
            } catch (IOException | JSONException pE) {
                L.e(pE, "failed to render content");
            }

            try {
                content = rendered.getBytes("UTF-8");
            } catch (UnsupportedEncodingException pE)
            {
                L.e(pE, "unsupported encoding");
                content = new byte[0];
            }

            return content;
        }

        // Byte-backed response: the stored array is returned as is, or null if none was set.
        return content;
    }
    
    public String getETag() {
        return eTag;
    }
    
    public void setETag(String pETag) {
        eTag = pETag;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(contentType);
        dest.writeString(eTag);

        // A null content writes only a size of -1. The parcel constructor relies on that when it
        // reads the size.
        if (content != null) {
            dest.writeInt(content.length);
            dest.writeByteArray(content);
        } else {
            dest.writeInt(-1);
        }
    }

    public static final Parcelable.Creator<RHMIResponse> CREATOR = new Parcelable.Creator<RHMIResponse>() {
        @Override
        public RHMIResponse createFromParcel(Parcel in) {
            return new RHMIResponse(in);
        }

        @Override
        public RHMIResponse[] newArray(int size) {
            return new RHMIResponse[size];
        }
    };
}
