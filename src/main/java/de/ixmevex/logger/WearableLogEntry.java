/*
 * Serializable pair of a log priority and message text, with plain getters and setters and a
 * toString for debugging.
 */
package de.ixmevex.logger;

import java.io.Serializable;

public class WearableLogEntry implements Serializable {
    /**
     * Keep this value unchanged so that entries serialized before a change to the class can still
     * be deserialized.
     */
    private static final long serialVersionUID = 3082075323744078847L;

    @Priority
    private int priority;

    private String message;

    public WearableLogEntry(@Priority int priority, String message) {
        this.priority = priority;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(@Priority int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "WearableLogEntry{" +
                "priority=" + priority +
                ", message='" + message + '\'' +
                '}';
    }
}
