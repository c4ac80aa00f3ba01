package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.bean.FingerprintSequence;
import prileto.com.mobilecitations.database.FingerprintSequenceDAO;
import prileto.com.mobilecitations.handler.FingerprintHandler;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;

/**
 * <p>
 * This class contains all logic the Main Activity process.<br>
 * has the access to de model in order to query and store information <br>
 * that needs to be upDated or showed in the view.<br>
 * </p>
 */
public class MainActivityController extends T4SSController {

    /**
     * Uses the shared FingerprintHandler from the handler package rather than a private handler,
     * so reader results go straight to the listener passed in.
     */
    private FingerprintController fingerprintController;
    private FingerprintSequenceDAO fingerprintSequenceDAO;
    private FingerprintHandler fingerprintHandler;

    public MainActivityController(final Context context, final OnControllerResponseListener onControllerResponseListener) {

	super(context, onControllerResponseListener);
	fingerprintHandler = new FingerprintHandler(onControllerResponseListener);
	fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
	fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
    }

    public FingerprintController getReaderController() {
	return fingerprintController;
    }

    /**
	 * Check in the system if the fingerprint corresponds to the one saved in the device
	 * 
	 * @param sequenceId
	 * @return FingerprintSequence
	 */
    public FingerprintSequence getFingerprintSequenceDataInSystem(final int sequenceId) {
	return fingerprintSequenceDAO.getSequenceIDInformation(sequenceId);
    }

    /**
	 * Run the scan and validate process
	 */
    public void runTheScanAndValidateProcess() {
	getReaderController().runAutomaticScanAndValidateProcess();
    }

}
