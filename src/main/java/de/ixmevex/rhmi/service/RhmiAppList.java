/*
 * Builds the XML application list, with content type text/xml, from a collection of RHMI
 * applications and caches it together with a checksum. updateFrom regenerates the XML, recomputes
 * the checksum from it and clears the needs-update flag that invalidate sets. clear, also called
 * by the constructor, builds a list with no application entries. The active and last-used media
 * context IDs are read only while building, so changing them takes effect at the next updateFrom.
 */
package de.ixmevex.rhmi.service;

import android.util.Xml;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.RhmiApplication;
import de.ixmevex.rhmi.bundle.RhmiInfo;
import de.ixmevex.utility.hash.Hash;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;

import org.xmlpull.v1.XmlSerializer;

public class RhmiAppList implements Applist {

    private static final String TAG_APPLICATION_LIST = "applicationList";
    private static final String TAG_APPLICATION = "application";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";
    private static final String TAG_URL = "url";
    private static final String TAG_CONTENT_VERSION = "content-version";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_CATEGORY = "category";
    private static final String TAG_ENTRY_POINT = "entryPoint";
    private static final String TAG_SORT_ORDER = "sortOrder";
    private static final String TAG_MEDIA = "media";
    private static final String TAG_ACTIVE_MEDIA_APP = "activeMediaApp";
    private static final String TAG_LAST_USED_MEDIA_APP = "lastUsedMediaApp";
    private static final String TAG_MEDIA_ICONS = "mediaIcons";

    private static final String TAG_SIGNATURE = "signature";
    private static final String TAG_SIG = "sig";
    private static final String TAG_SIGNATURE_VERSION = "signatureVersion";

    private static final String TAG_LOGO = "logo";
    private static final String ATTRIBUTE_LOGO_ETAG = "etag";
    private static final String ATTRIBUTE_LOGO_WIDTH = "width";
    private static final String ATTRIBUTE_LOGO_HEIGHT = "height";
    private static final String ATTRIBUTE_CHECKSUM = "checksum";

    private static final String CONTENT_TYPE_TEXT_XML = "text/xml";
    private static final String NO_NAMESPACE = "";
    /**
     * Indented output is what gets hashed, so the checksum covers the formatting as well as the
     * content.
     */
    private static final String FEATURE_INDENT_OUTPUT = "http://xmlpull.org/v1/doc/features.html#indent-output";
    private String appListXml;
    private String appListChecksum;

    /**
     * Compared against each media app's context ID while building; a null value matches no app.
     */
    private String activeMediaContextId;
    private String lastUsedMediaContextId;
    private boolean needsUpdate;

    /**
     * Building the empty list at once means the XML and checksum are set from the start.
     */
    public RhmiAppList() {
        clear();
    }

    @Override
    public String getAppList() {
        return appListXml;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE_TEXT_XML;
    }

    @Override
    public String getAppListChecksum() {
        return appListChecksum;
    }

    /**
     * Only sets the flag; the cached XML stays as it is until a caller runs updateFrom.
     */
    @Override
    public void invalidate() {
        needsUpdate = true;
    }

    @Override
    public void setActiveMedia(String contextId) {
        activeMediaContextId = contextId;
    }

    @Override
    public void setLastUsedMedia(String contextId) {
        lastUsedMediaContextId = contextId;
    }

    @Override
    public boolean needsUpdate() {
        return needsUpdate;
    }

    @Override
    public void clear() {
        updateFrom(Collections.emptyList());
    }

    @Override
    public void updateFrom(Collection<RhmiApplication> availableApplications) {
        // The checksum is taken after the XML is rebuilt so that it matches it. If building throws
        // IOException, the previous XML stays, the checksum is recomputed from it and the flag is
        // still cleared.
        L.d("Generating new RHMI applist, %d applications", availableApplications.size());
        updateXml(availableApplications);
        updateChecksum();
        needsUpdate = false;
    }

    private void updateChecksum() {
        appListChecksum = Hash.sha1(appListXml);
    }

    /**
     * The same StringWriter is passed to each entry, so raw XML fragments land at the right place
     * in the stream.
     */
    private void updateXml(Collection<RhmiApplication> availableApplications) {
        try {
            StringWriter output = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(output);
            serializer.setFeature(FEATURE_INDENT_OUTPUT, true);

            serializer.startDocument("UTF-8", true);
            serializer.startTag(NO_NAMESPACE, TAG_APPLICATION_LIST);
            for (RhmiApplication application : availableApplications) {
                createAppListEntry(serializer, application, output);
            }
            serializer.endTag(NO_NAMESPACE, TAG_APPLICATION_LIST);
            serializer.endDocument();
            appListXml = output.toString();
        } catch (IOException e) {
            L.e(e, "Generating applist XML failed with IOException");
        }
    }

    /**
     * Writes the fixed fields id, name, url and content-version, then the optional fields in a
     * fixed order. Signature, category, entry point, description, sort order, media flags, raw
     * drawer and mini-app XML, media icons and logo follow.
     */
    private void createAppListEntry(XmlSerializer serializer, RhmiApplication application, StringWriter rawOutput) throws IOException {
        RhmiInfo info = application.getBundle().getInfo();
        serializer.startTag(NO_NAMESPACE, TAG_APPLICATION);

        emitTagWithValue(serializer, TAG_ID, info.getContextId());
        emitTagWithValue(serializer, TAG_NAME, info.getApplicationName());
        emitTagWithValue(serializer, TAG_URL, info.getUrl());
        emitTagWithValue(serializer, TAG_CONTENT_VERSION, info.getContentVersion());

        if (info.hasSignature()) {
            serializer.startTag(NO_NAMESPACE, TAG_SIGNATURE);
            RhmiInfo.RhmiSignature signature = info.getSignature();
            emitTagWithValue(serializer, TAG_SIG, signature.getValue());
            emitTagWithValue(serializer, TAG_SIGNATURE_VERSION, signature.getVersion());
            serializer.endTag(NO_NAMESPACE, TAG_SIGNATURE);
        }

        if (info.hasCategory()) {
            emitTagWithValue(serializer, TAG_CATEGORY, info.getCategory());
        }

        if (info.hasEntryPoint()) {
            emitTagWithValue(serializer, TAG_ENTRY_POINT, info.getEntryPoint());
        } else if (info.isMediaApp()) {
            emitTagWithValue(serializer, TAG_ENTRY_POINT, TAG_MEDIA);
        }

        if (info.hasDescription()) {
            emitTagWithValue(serializer, TAG_DESCRIPTION, info.getDescription());
        }

        if (info.hasSortOrder()) {
            emitTagWithValue(serializer, TAG_SORT_ORDER, info.getSortOrder());
        }

        L.d("isMediaApp=%s", info.isMediaApp());
        // Emits "true" or "false" by comparing this app's context ID with the stored active and
        // last-used IDs.
        if (info.isMediaApp()) {
            String contextId = info.getContextId();
            L.d("isActiveMedia=%s", contextId.equals(activeMediaContextId));
            emitTagWithValue(serializer, TAG_ACTIVE_MEDIA_APP, Boolean.toString(contextId.equals(activeMediaContextId)));

            L.d("isLastUsedMedia=%s", contextId.equals(lastUsedMediaContextId));
            emitTagWithValue(serializer, TAG_LAST_USED_MEDIA_APP, Boolean.toString(contextId.equals(lastUsedMediaContextId)));
        }

        // The drawer instance xml must be inserted into the stream "as is", not escaped.
        // Flush the stream to ensure everything previously output, is already written
        // separately
        if (info.hasDrawersXml()) {
            // The fragment goes straight to the writer and is not escaped, so it has to be
            // well-formed XML for the whole list to parse.
            serializer.flush();
            rawOutput.write(info.getDrawersXml());
        }

        if (info.hasMiniAppsXml()) {
            serializer.flush();
            rawOutput.write(info.getMiniAppsXml());
        }

        if (info.hasSourceListIcons()) {
            serializer.startTag(NO_NAMESPACE, TAG_MEDIA_ICONS);

            // Each icon element is named by its own tag, and its text is the context ID plus the
            // path, e.g. "radio" and "icons/fm.png" give "radio/icons/fm.png".
            for (RhmiInfo.RhmiSourceListIcon res : info.getSourceListIcons()) {
                serializer.startTag(NO_NAMESPACE, res.tag);
                serializer.attribute(NO_NAMESPACE, ATTRIBUTE_CHECKSUM, res.checksum);
                serializer.text(info.getContextId() + "/" + res.path);
                serializer.endTag(NO_NAMESPACE, res.tag);
            }

            serializer.endTag(NO_NAMESPACE, TAG_MEDIA_ICONS);
        }

        if (info.hasIconUrl()) {
            // The etag attribute holds the icon checksum, width and height are written as decimal
            // text, and the element text is the icon URL.
            serializer.startTag(NO_NAMESPACE, TAG_LOGO);

            serializer.attribute(NO_NAMESPACE, ATTRIBUTE_LOGO_ETAG, info.getIconChecksum());
            serializer.attribute(NO_NAMESPACE, ATTRIBUTE_LOGO_WIDTH, String.valueOf(info.getIconWidth()));
            serializer.attribute(NO_NAMESPACE, ATTRIBUTE_LOGO_HEIGHT, String.valueOf(info.getIconHeight()));
            serializer.text(info.getIconUrl());

            serializer.endTag(NO_NAMESPACE, TAG_LOGO);
        }

        serializer.endTag(NO_NAMESPACE, TAG_APPLICATION);
    }

    /**
     * The value goes through serializer.text, so it is escaped, unlike the raw fragments in
     * createAppListEntry.
     */
    private void emitTagWithValue(XmlSerializer serializer, String tag, String value) throws IOException {
        serializer.startTag(NO_NAMESPACE, tag);
        serializer.text(value);
        serializer.endTag(NO_NAMESPACE, tag);
    }

}
