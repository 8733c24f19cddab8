/*
 * Ordered container whose convenience adders name each new scalar child after itemName. When
 * rendered as XML, every child is tagged with itemName instead of its own name.
 */
package de.ixmevex.rhmi.client.response.node;

public class ArrayNode extends ContainerNode {
    private String itemName;

    public ArrayNode(String nodeName, String itemName) {
        super(nodeName);
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Root arrays carry ROOT_NODE_ID, so XML rendering writes no wrapping tag for them.
     */
    public static ArrayNode rootNode(String itemName) {
        return new ArrayNode(ROOT_NODE_ID, itemName);
    }

    public void add(Number value) {
        add(new NumberNode(itemName, value));
    }

    public void add(String value) {
        add(new StringNode(itemName, value));
    }

    public void add(Boolean value) {
        add(new BooleanNode(itemName, value));
    }

    public void addEmptyNode() {
        add(new NullNode(itemName));
    }
}
