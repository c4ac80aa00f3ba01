/*
 * Wraps one string captured from a scanner; the no-argument constructor leaves it null.
 */
package prileto.com.mobilecitations.bean;

public class ScannerData extends AppBean {

    private String data;


    public ScannerData(String data) {
        this.data = data;
    }


    public ScannerData() {
    }

    public String getData() {
        return data;
    }


    public void setData(String data) {
        this.data = data;
    }
}
