package prileto.com.mobilecitations.exception;

/**
 * Thrown by T4SSMainActivity when a screen gives no main layout to show.
 */
public class NoMainLayoutException extends Exception {

    public NoMainLayoutException(String message) {
        super(message);
    }
}
