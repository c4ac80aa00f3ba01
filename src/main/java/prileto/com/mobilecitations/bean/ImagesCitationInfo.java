package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An evidence photo of a citation: the citation it belongs to and the file it was saved to. Kept
 * in the images table until it is uploaded. The JSON keys are the table's column names.
 */
public class ImagesCitationInfo extends AppBean {

    /**
     * "0" while the citation has no number yet; the summary step sets the real one.
     */
    @SerializedName("citation_number")
    private String citationNumber;

    @SerializedName("images_path")
    private String imagePath;

    /**
     * Generation id of the bitmap shown for this photo in the wizard; it is what tells two
     * entries apart (see equals), so a photo can be removed from the citation by its bitmap.
     */
    private int imageId;

    public ImagesCitationInfo() {
    }

    public String getCitationNumber() {
        return citationNumber;
    }

    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * Two entries are the same photo when they carry the same bitmap generation id.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImagesCitationInfo)) {
            return false;
        }
        return imageId == ((ImagesCitationInfo) other).imageId;
    }

    @Override
    public int hashCode() {
        return imageId;
    }
}
