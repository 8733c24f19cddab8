/*
 * A checked exception whose only state is the detail message handed to Exception.
 */
package de.ixmevex.geokit.exception;

public class InvalidCoordinateException extends Exception {
    private static final long serialVersionUID = 4755348704882423980L;

    public InvalidCoordinateException(final String detailMessage) {
        super(detailMessage);
    }
}
