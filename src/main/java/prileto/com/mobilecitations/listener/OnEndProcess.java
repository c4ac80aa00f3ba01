/*
 * Pair of callbacks with no arguments, one for success and one for error.
 */
package prileto.com.mobilecitations.listener;

public interface OnEndProcess {

    void onSuccess();

    void onError();
}
