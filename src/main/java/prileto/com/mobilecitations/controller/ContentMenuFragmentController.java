/*
 * Wraps fingerprint work for the menu screen. The constructor builds a FingerprintHandler around
 * the response listener and a FingerprintController that uses it, so reader results reach that
 * same listener. runTheScanAndValidateProcess starts the controller's automatic scan-and-validate
 * process, and stored sequence data is read through the DAO.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.bean.FingerprintSequence;
import prileto.com.mobilecitations.database.FingerprintSequenceDAO;
import prileto.com.mobilecitations.handler.FingerprintHandler;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;

public class ContentMenuFragmentController extends T4SSController {

    private FingerprintController fingerprintController;
    private FingerprintHandler fingerprintHandler;
    private FingerprintSequenceDAO fingerprintSequenceDAO;

    public ContentMenuFragmentController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        fingerprintHandler = new FingerprintHandler(onControllerResponseListener);
        // Takes the activity from the base class, which is already set up because the super
        // constructor has run.
        fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
        fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
    }

    public FingerprintController getReaderController() {
        return fingerprintController;
    }

    public FingerprintSequence getFingerprintSequenceDataInSystem(int sequenceID) {
        return fingerprintSequenceDAO.getSequenceIDInformation(sequenceID);
    }

    public void runTheScanAndValidateProcess() {
        getReaderController().runAutomaticScanAndValidateProcess();
    }
}
