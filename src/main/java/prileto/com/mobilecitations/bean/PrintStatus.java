package prileto.com.mobilecitations.bean;

/**
 * Outcome of a print job, sent by the printer thread to its handler.
 */
public class PrintStatus extends AppBean {

    private String message;

    public PrintStatus() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
