/*
 * Turns fingerprint reader results posted through MyHandler into calls on an
 * OnControllerResponseListener, passing the result's process id as the activity code along with
 * the result itself. Success messages forward only the three normal process ids and error messages
 * only the four failure ids; any other id, or a normal id arriving as an error, is dropped with no
 * callback.
 */
package prileto.com.mobilecitations.handler;

import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.FingerprintReaderData;
import prileto.com.mobilecitations.controller.FingerprintController;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;

public class FingerprintHandler extends MyHandler {
    /**
     * Set once by the constructor; a null listener throws only when a matching message arrives,
     * not at construction.
     */
    private OnControllerResponseListener onControllerResponseListener;

    public FingerprintHandler(OnControllerResponseListener onControllerResponseListener) {
        this.onControllerResponseListener = onControllerResponseListener;
    }

    @Override
    protected void onSuccessfulResponse(final AppBean result) {
        // The message object must be a FingerprintReaderData; any other AppBean makes this cast
        // throw ClassCastException.
        FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) result;
        switch (fingerprintReaderData.getProcessID()) {
            case FingerprintController.READER_INITIALIZATION:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION, fingerprintReaderData);
                break;
            case FingerprintController.READER_SCAN_AND_VALIDATE:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE, fingerprintReaderData);
                break;
            case FingerprintController.READER_WORKING:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_WORKING, fingerprintReaderData);
                break;
        }
    }

    @Override
    protected void onErrorResponse(final AppBean result) {
        FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) result;
        // Each branch forwards the id it matched, so the listener tells the failures apart by that
        // code alone.
        switch (fingerprintReaderData.getProcessID()) {
            case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_ERROR, fingerprintReaderData);
                break;
            case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS, fingerprintReaderData);
                break;
            case FingerprintController.READER_INITIALIZATION_ERROR:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION_ERROR, fingerprintReaderData);
                break;
            case FingerprintController.READER_SCAN_NO_FINGERPRINT:
                onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_NO_FINGERPRINT, fingerprintReaderData);
                break;
        }
    }

}
