/*
 * Callback contract with a progress hook, a success hook taking a list of AppBean and an error
 * hook taking a message.
 */
package prileto.com.mobilecitations.listener;

import java.util.List;

import prileto.com.mobilecitations.bean.AppBean;

public interface OnApiServiceResponse {

    void inProgress();

    void onSuccess(List<AppBean> responseListObj);

    void onError(String error);

}
