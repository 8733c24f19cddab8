/*
 * Abstract base that stores a node's name. The package-private constructor limits subclasses to
 * this package, and getAttributes returns an empty list unless a subclass overrides it.
 */
package de.ixmevex.rhmi.client.response.node;

import android.util.Pair;

import java.util.Collections;

/**
 * A named node of a response tree, rendered by {@link ResponseRenderer} as XML or JSON.
 */
public abstract class ResponseNode {

    private final String name;

    ResponseNode(String nodeName) {
        name = nodeName;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the XML attributes of this node; no node type carries any
     */
    public Iterable<Pair<String, String>> getAttributes() {
        return Collections.emptyList();
    }
}
