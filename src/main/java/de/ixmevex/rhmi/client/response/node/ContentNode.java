/*
 * Leaf node pairing a name with a single typed value of any kind.
 */
package de.ixmevex.rhmi.client.response.node;

class ContentNode<T> extends ResponseNode {
    private T content;

    ContentNode(String nodeName, T content) {
        super(nodeName);
        this.content = content;
    }

    public T getContent() {
        return content;
    }
}
