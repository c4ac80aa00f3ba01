/*
 * Describes one item to print, which is either raw text or a Bitmap, along with an Integer type
 * and direction. Each constructor fills one payload and leaves the other null, so consumers must
 * choose which payload to read by checking for null or by using type.
 */
package prileto.com.mobilecitations.bean;

import android.graphics.Bitmap;

public class ValuesToPrint extends AppBean {

    private Integer type;
    private String raw;
    private Integer direction;
    private Bitmap image;


    /**
     * Builds a text item, and image stays null.
     */
    public ValuesToPrint(Integer type, Integer direction, String raw) {
        this.type = type;
        this.direction = direction;
        this.raw = raw;
    }


    /**
     * Builds an image item, and raw stays null.
     */
    public ValuesToPrint(Integer type, Integer direction, Bitmap image) {
        this.type = type;
        this.direction = direction;
        this.image = image;
    }


    public Integer getType() {
        return type;
    }


    public void setType(Integer type) {
        this.type = type;
    }


    public String getRaw() {
        return raw;
    }


    public void setRaw(String raw) {
        this.raw = raw;
    }


    public Integer getDirection() {
        return direction;
    }


    public void setDirection(Integer direction) {
        this.direction = direction;
    }


    public Bitmap getImage() {
        return image;
    }


    public void setImage(Bitmap image) {
        this.image = image;
    }
}
