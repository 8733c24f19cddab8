/*
 * Leaf with no value, rendered as JSON null or an empty XML element.
 */
package de.ixmevex.rhmi.client.response.node;

public class NullNode extends ContentNode<Object> {
    NullNode(String nodeName) {
        super(nodeName, null);
    }
}
