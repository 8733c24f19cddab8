package de.ixmevex.rhmi.client.response.node;

public class StringNode extends ContentNode<String> {
    public StringNode(String nodeName, String content) {
        super(nodeName, content);
    }
}
