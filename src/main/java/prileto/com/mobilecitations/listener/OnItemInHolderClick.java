/*
 * Callback contract that receives the AppBean item on a plain click or a long click.
 */
package prileto.com.mobilecitations.listener;

import prileto.com.mobilecitations.bean.AppBean;

public interface OnItemInHolderClick {

    void onClick(AppBean item);

    void onLongClick(AppBean item);

}
