/*
 * Adds onSelected to the click callbacks, passing the item together with a boolean selected flag.
 */
package prileto.com.mobilecitations.listener;

import prileto.com.mobilecitations.bean.AppBean;

public interface OnItemInHolderSelected extends OnItemInHolderClick {

    void onSelected(AppBean item, boolean selected);

}
