package prileto.com.mobilecitations.handler;

import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.FingerprintReaderData;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;

/**
 * Passes fingerprint reader results to the listener, using the processID as the activity code.
 * Success forwards only IDs 1, 3 and 6; errors forward only 4, 5, 8 and 10. Any other ID is
 * dropped silently.
 */
public class FingerprintHandler extends MyHandler {
    private OnControllerResponseListener onControllerResponseListener;

    public FingerprintHandler(OnControllerResponseListener onControllerResponseListener) {
        this.onControllerResponseListener = onControllerResponseListener;
    }

    @Override
    protected void onSuccessfulResponse(final AppBean result) {
        // The cast assumes every message carries a FingerprintReaderData. Any other AppBean throws
        // ClassCastException.
        FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) result;
        switch (fingerprintReaderData.getProcessID()) {
            case 1:
                onControllerResponseListener.onActivityDone(1, fingerprintReaderData);
                break;
            case 3:
                onControllerResponseListener.onActivityDone(3, fingerprintReaderData);
                break;
            case 6:
                onControllerResponseListener.onActivityDone(6, fingerprintReaderData);
                break;
        }
    }

    @Override
    protected void onErrorResponse(final AppBean result) {
        FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) result;
        switch (fingerprintReaderData.getProcessID()) {
            case 4:
                onControllerResponseListener.onActivityDone(4, fingerprintReaderData);
                break;
            case 5:
                onControllerResponseListener.onActivityDone(5, fingerprintReaderData);
                break;
            case 8:
                onControllerResponseListener.onActivityDone(8, fingerprintReaderData);
                break;
            case 10:
                onControllerResponseListener.onActivityDone(10, fingerprintReaderData);
                break;
        }
    }

}
