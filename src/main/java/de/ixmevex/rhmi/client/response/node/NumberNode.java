/*
 * Leaf node holding a Number, rendered through its string form.
 */
package de.ixmevex.rhmi.client.response.node;

public class NumberNode extends ContentNode<Number> {
    public NumberNode(String nodeName, Number content) {
        super(nodeName, content);
    }
}
