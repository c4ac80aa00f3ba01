package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Access part of the login answer: the officer that was granted access.
 */
public class AccessInfo extends AppBean {

    @SerializedName("userInfo")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
