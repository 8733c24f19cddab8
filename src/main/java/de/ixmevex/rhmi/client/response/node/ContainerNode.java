/*
 * Base for nodes that hold a mutable list of child nodes in insertion order, which rendering
 * keeps. The add*Node helpers create a nested container, append it and return it so callers can
 * keep building inside it.
 */
package de.ixmevex.rhmi.client.response.node;

import java.util.ArrayList;
import java.util.List;

public class ContainerNode extends ResponseNode {
    /**
     * Name that marks a root container; the XML renderer writes no start or end tag for a
     * container with this name.
     */
    static final String ROOT_NODE_ID = "root_node_id";

    private List<ResponseNode> childNodes;

    ContainerNode(String nodeName) {
        super(nodeName);
        childNodes = new ArrayList<>();
    }

    public List<ResponseNode> getChildNodes() {
        return childNodes;
    }

    public void add(ResponseNode node) {
        childNodes.add(node);
    }

    public DictionaryNode addDictionaryNode(String nodeName) {
        DictionaryNode node = new DictionaryNode(nodeName);
        childNodes.add(node);
        return (DictionaryNode) childNodes.get(childNodes.size() - 1);
    }

    public ArrayNode addArrayNode(String nodeName, String itemName) {
        ArrayNode node = new ArrayNode(nodeName, itemName);
        childNodes.add(node);
        return (ArrayNode) childNodes.get(childNodes.size() - 1);
    }
}
