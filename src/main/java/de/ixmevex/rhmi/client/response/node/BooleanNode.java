/*
 * Leaf node holding a Boolean value, rendered as its text form.
 */
package de.ixmevex.rhmi.client.response.node;

public class BooleanNode extends ContentNode<Boolean> {
    public BooleanNode(String nodeName, Boolean content) {
        super(nodeName, content);
    }
}
