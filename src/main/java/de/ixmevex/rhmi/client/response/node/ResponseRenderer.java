/*
 * Serializes a tree of response nodes into either a JSON string or an XML document. render chooses
 * the format. The JSON path recurses through getNodeAsJSON and builds JSONArray and JSONObject
 * values. The XML path opens a fixed data/dataUpdate envelope, recurses through emitNode, closes
 * the envelope and NFC-normalizes the text.
 */
package de.ixmevex.rhmi.client.response.node;

import android.util.Pair;
import android.util.Xml;

import de.ixmevex.logger.L;

import java.io.IOException;
import java.io.StringWriter;
import java.text.Normalizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class ResponseRenderer {

    /**
     * Takes the root of the tree; renderAsJSON true selects JSON and false selects XML. Exceptions
     * from either serializer propagate to the caller.
     */
    public static String render(ContainerNode rootNode, boolean renderAsJSON) throws IOException, JSONException {
        String response;
        if (renderAsJSON) {
            response = renderJSON(rootNode);
        } else {
            response = renderXML(rootNode);
        }
        L.v("Response: %s", response);
        return response;
    }

    /********************************
     * render as JSON
     ********************************/

    private static String renderJSON(ContainerNode rootNode) throws JSONException {
        Object jsonObject = getNodeAsJSON(rootNode);
        // A root that is neither an ArrayNode nor a DictionaryNode makes getNodeAsJSON return
        // null, which is returned here as an empty string.
        return jsonObject == null ? "" : jsonObject.toString();
    }

    /**
     * Maps arrays to JSONArray, dictionaries to JSONObject keyed by child name and leaves to their
     * raw content; any other type gives null. Example: a dictionary with child a=1 and an array b
     * holding true becomes an object with a:1 and b:[true].
     */
    private static Object getNodeAsJSON(ResponseNode node) throws JSONException {
        Object object = null;
        if (node instanceof ContainerNode) {
            if (node instanceof ArrayNode) {
                object = new JSONArray();
                for (ResponseNode childNode : ((ArrayNode) node).getChildNodes()) {
                    ((JSONArray) object).put(getNodeAsJSON(childNode));
                }
            } else if (node instanceof DictionaryNode) {
                object = new JSONObject();
                // Child names become keys, so a later child with the same name replaces the
                // earlier value. A child that renders to null, such as an unknown node type,
                // leaves no key.
                for (ResponseNode childNode : ((DictionaryNode) node).getChildNodes()) {
                    ((JSONObject) object).put(childNode.getName(), getNodeAsJSON(childNode));
                }
            } else {
                L.v("unknown ContainerNode type: %s", node.getClass().getCanonicalName());
            }
        } else if (node instanceof ContentNode) {
            object = ((ContentNode) node).getContent();
            // Null content, as from NullNode, becomes JSONObject.NULL so it renders as JSON null
            // instead of being dropped from its parent.
            if (object == null) {
                object = JSONObject.NULL;
            }
        } else {
            L.v("unknown ResponseNode type: %s", node.getClass().getCanonicalName());
        }
        return object;
    }

    /********************************
     * render as XML
     ********************************/

    private static final String NS_HMI = "http://remotehmi.carmaker.example/CUSTOM";
    private static final String NS_SCXML = "http://www.w3.org/2005/07/scxml";

    /**
     * These prefixes are bound to the two namespaces before the envelope tags are written, so the
     * root element reads sc:data and its child reads hmi:dataUpdate.
     */
    private static final String PREFIX_HMI = "hmi";
    private static final String PREFIX_SC = "sc";

    private static final String TAG_DATA = "data";
    private static final String TAG_NAME = "name";
    private static final String TAG_DATA_UPDATE = "dataUpdate";
    private static final String VALUE_RHMIDATA = "rhmidata";

    /**
     * Writes into an in-memory StringWriter. The envelope must be opened before any node is
     * emitted and closed before flush, so the buffered output is complete when the writer is read.
     */
    private static String renderXML(ContainerNode rootNode) throws IOException {
        StringWriter renderer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();

        startXmlDataUpdate(renderer, xmlSerializer);

        // A root with no children gets the element pair metadata/pageType with text NoData inside
        // hmi:dataUpdate instead of an empty envelope.
        if (rootNode.getChildNodes().size() == 0) {
            // signal empty data response
            xmlSerializer.startTag("", "metadata").startTag("", "pageType").text("NoData")
                    .endTag("", "pageType").endTag("", "metadata");
        } else {
            // The root passes no forced name, so its own name applies. A root built by rootNode
            // carries ROOT_NODE_ID and therefore adds no element of its own.
            emitNode(rootNode, xmlSerializer, null);
        }

        endXmlDataUpdate(xmlSerializer);
        xmlSerializer.flush();

        String response = renderer.toString();
        // NFC only composes canonical sequences before returning. Compatibility characters such as
        // the ligature U+FB01 or the full-width U+FF1C stay as written.
        response = Normalizer.normalize(response, Normalizer.Form.NFC);
        return response;
    }

    /**
     * Closes in the reverse order of startXmlDataUpdate: dataUpdate first, then data, then the
     * document.
     */
    private static void endXmlDataUpdate(XmlSerializer xmlSerializer) throws IOException {
        xmlSerializer.endTag(NS_HMI, TAG_DATA_UPDATE);
        xmlSerializer.endTag(NS_SCXML, TAG_DATA);
        xmlSerializer.endDocument();
    }

    private static void startXmlDataUpdate(StringWriter renderer, XmlSerializer xmlSerializer) throws IOException {
        xmlSerializer.setOutput(renderer);
        // Declares UTF-8 and standalone=yes in the header. The newline text that follows puts the
        // root element on its own line.
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.text("\n");
        // Prefixes must be registered before the startTag that uses their namespace so the
        // declarations are written on the root element.
        xmlSerializer.setPrefix(PREFIX_HMI, NS_HMI);
        xmlSerializer.setPrefix(PREFIX_SC, NS_SCXML);
        xmlSerializer.startTag(NS_SCXML, TAG_DATA).attribute("", TAG_NAME, VALUE_RHMIDATA).startTag(NS_HMI, TAG_DATA_UPDATE);
    }

    /**
     * Recursively writes one node as an element in the empty namespace. A non-null forcedNodeName
     * overrides the node's own name. Arrays pass their item name here, so array list with item
     * name item holding 1 and 2 writes list containing two item elements with texts 1 and 2.
     */
    private static void emitNode(ResponseNode node, XmlSerializer xmlSerializer, String forcedNodeName) throws IOException {
        String nodeName;
        if (forcedNodeName == null) {
            nodeName = node.getName();
        } else {
            nodeName = forcedNodeName;
        }

        if (node instanceof ContentNode) {

            xmlSerializer.startTag("", nodeName);
            emitAttributes(node, xmlSerializer);

            Object content = ((ContentNode) node).getContent();
            // Null content, as from NullNode, leaves an empty element that carries only its
            // attributes.
            if (content != null) {
                // String.valueOf gives the value's plain text, and the serializer escapes markup
                // characters in it.
                xmlSerializer.text(String.valueOf(content));
            }

            xmlSerializer.endTag("", nodeName);
        } else if (node instanceof ContainerNode) {
            // Root containers, recognized by ROOT_NODE_ID, add only their children, which then sit
            // directly inside hmi:dataUpdate.
            boolean emitTags = !ContainerNode.ROOT_NODE_ID.equals(nodeName);
            if (emitTags) {
                xmlSerializer.startTag("", nodeName);
                emitAttributes(node, xmlSerializer);
            }

            // Only arrays force a name on their children, and only one level deep. Children of a
            // dictionary, including those nested inside an array item, keep their own names
            // because each nested call recomputes itemName.
            String itemName = null;
            if (node instanceof ArrayNode) {
                itemName = ((ArrayNode) node).getItemName();
            }

            for (ResponseNode containedNode : ((ContainerNode) node).getChildNodes()) {
                emitNode(containedNode, xmlSerializer, itemName);
            }

            if (emitTags) {
                xmlSerializer.endTag("", nodeName);
            }
        } else {
            L.v("unknown node type: %s", node.getClass().getCanonicalName());
        }
    }

    /**
     * Writes each attribute pair as an attribute in the empty namespace, in list order. It must
     * run right after startTag, before any text or child is written.
     */
    private static void emitAttributes(ResponseNode node, XmlSerializer xmlSerializer) throws IOException {
        for (Pair<String, String> attribute : node.getAttributes()) {
            xmlSerializer.attribute("", attribute.first, attribute.second);
        }
    }
}
