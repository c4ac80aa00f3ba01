/*
 * Stand-in for jpos.JposException as the printer vendor's SDK ships it (its own jpos package,
 * which org.javapos:javapos does not match). Thrown by the jpos.POSPrinter stand-in with a JavaPOS
 * error code and a description, both in its message.
 */
package jpos;

public class JposException extends Exception {

    public JposException(int errorCode, String description) {
        super(description + " (error code " + errorCode + ")");
    }
}
