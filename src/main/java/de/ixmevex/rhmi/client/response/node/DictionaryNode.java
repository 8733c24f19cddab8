/*
 * Container whose children are each added under an explicit name. JSON rendering turns those names
 * into object keys, so with a repeated name only the last value is kept.
 */
package de.ixmevex.rhmi.client.response.node;

public class DictionaryNode extends ContainerNode {

    public DictionaryNode(String nodeName) {
        super(nodeName);
    }

    public static DictionaryNode rootNode() {
        return new DictionaryNode(ROOT_NODE_ID);
    }

    public void add(String nodeName, Number value) {
        add(new NumberNode(nodeName, value));
    }

    public void add(String nodeName, String value) {
        add(new StringNode(nodeName, value));
    }

    public void add(String nodeName, Boolean value) {
        add(new BooleanNode(nodeName, value));
    }

    public void addEmptyNode(String nodeName) {
        add(new NullNode(nodeName));
    }
}
