/*
 * Drives the fingerprint enrollment screen. It owns a FingerprintController wired to its own
 * FingerprintHandler, picks the reader page (sequence id) for the connected user, and starts the
 * automatic scan-and-store loop on that page. The reader's results come back as
 * FingerprintReaderData messages on FingerprintHandler, which turns each process id into a code
 * for the listener's onActivityDone. storeFingerprintSequence takes write data of that kind and
 * inserts or updates the FingerprintSequence row keyed by its page id.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.activity.FingerprintLoaderActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.FingerprintReaderData;
import prileto.com.mobilecitations.bean.FingerprintSequence;
import prileto.com.mobilecitations.bean.UserInfo;
import prileto.com.mobilecitations.database.FingerprintSequenceDAO;
import prileto.com.mobilecitations.database.UserInfoDAO;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.MyUtil;

public class FingerprintLoaderViewController  extends T4SSViewController<FingerprintLoaderActivity> {

    /**
     * Created by a field initializer, which runs before the constructor body, so the handler
     * already exists when it is handed to the FingerprintController below.
     */
    private FingerprintHandler fingerprintHandler = new FingerprintHandler();

    private FingerprintSequenceDAO fingerprintSequenceDAO;

    private UserInfoDAO userInfoDAO;

    private FingerprintController fingerprintController;

    public FingerprintLoaderViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // Reader results from this controller are posted to fingerprintHandler, not straight to
        // the listener.
        this.fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
        this.fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
        this.userInfoDAO = UserInfoDAO.getIntance(getActivity());
    }

    @Override
    public void handleNextButton(AppBean object) {
    }

    @Override
    public void handleBackButton(AppBean appBean) {
        MyUtil.goToScreen(getActivity(), null, MainActivity.class);
    }

    /**
     * This get is used to get the fingerprint reader controller used under this screen to return it to the activity
     * @return
     */
    public FingerprintController getReaderController(){
        return fingerprintController;
    }

    public void runTheScanAndWriteProcess(){
        // Reuses the page already assigned to this user, so a second enrollment scans into the
        // same page and replaces the template stored there.
        int sequenceId = this.getTheFingerprintSequence();
        getReaderController().runAutomaticScanAndStoreProcess(sequenceId);
    }


    public void storeFingerprintSequence(FingerprintReaderData fingerprintReaderData){
        // The page id from the reader becomes the sequence id that picks between insert and
        // update.
        FingerprintSequence actualSequence = getFingerprintSequencerFromReaderData(fingerprintReaderData);
        FingerprintSequence fingerprintSequenceInfoFound = fingerprintSequenceDAO.getSequenceIDInformation(actualSequence.getSequenceId());
        // No row for this sequence id yet, so a new one is inserted. An existing row is
        // overwritten in place, which keeps one row per page.
        if(fingerprintSequenceInfoFound == null){
            fingerprintSequenceDAO.insertOne(actualSequence);
        }else{
            fingerprintSequenceDAO.updateByID(actualSequence);
        }
    }

    private FingerprintSequence getFingerprintSequencerFromReaderData(FingerprintReaderData fingerprintReaderData){
        FingerprintSequence fingerprintSequence = new FingerprintSequence();
        fingerprintSequence.setSequenceId(fingerprintReaderData.getPageId());
        fingerprintSequence.setHexId(fingerprintReaderData.getHexId());
        // Every save, the first or an update, marks the row with mergedInSync false.
        fingerprintSequence.setMergedInSync(Boolean.FALSE);
        fingerprintSequence.setImagePath(fingerprintReaderData.getFingerprintImagePath());
        int userIdConnected = MyUtil.getUserIdConnected(getActivity());
        // Assumes a stored user for the connected id, because getUserId is called on the result
        // with no null check.
        UserInfo user = userInfoDAO.getUserInfoById(userIdConnected);
        fingerprintSequence.setOwnerId(user.getUserId());
        return fingerprintSequence;
    }

    private int getTheFingerprintSequence(){
        int sequenceId;
        int userIdConnected = MyUtil.getUserIdConnected(getActivity());
        UserInfo user = userInfoDAO.getUserInfoById(userIdConnected);
        // A page already assigned to this user takes priority over handing out a new one.
        FingerprintSequence fingerprintSequence =  fingerprintSequenceDAO.getSequenceIDAssignedToTheUser(user.getUserId());
        if(fingerprintSequence != null){
            sequenceId = fingerprintSequence.getSequenceId();
        }else{
            // A new page is one past the current row count: with 4 rows and none for this user,
            // page 5 is used.
            sequenceId = fingerprintSequenceDAO.getCount() + 1;
        }
        return sequenceId;
    }




    /**
     * Subclass extension of the MyHandler Class used to handle the result of the fingerprint reader
     * .........................................................................................
     */
    private class FingerprintHandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean result) {
            FingerprintReaderData data = (FingerprintReaderData) result;
            // Only these four process ids reach the listener, each passed on unchanged. Any other
            // id on the success path is dropped.
            switch (data.getProcessID()) {
                case FingerprintController.READER_INITIALIZATION:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION, data);
                    break;
                case FingerprintController.READER_SCAN_AND_WRITE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_WRITE, data);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE, data);
                    break;
                case FingerprintController.READER_WORKING:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_WORKING, data);
                    break;
            }
        }

        @Override
        protected void onErrorResponse(AppBean result) {
            FingerprintReaderData data = (FingerprintReaderData) result;
            // Error ids are turned into their error codes: an initialization failure becomes
            // READER_INITIALIZATION_ERROR, and both the write id and READER_SCAN_AND_WRITE_ERROR
            // become READER_SCAN_AND_WRITE_ERROR. Ids with no case here, such as
            // READER_SCAN_AND_WRITE_CANCELED or READER_SCAN_NO_FINGERPRINT, never reach the
            // listener.
            switch (data.getProcessID()) {
                case FingerprintController.READER_INITIALIZATION:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION_ERROR, data);
                    break;
                case FingerprintController.READER_SCAN_AND_WRITE:
                case FingerprintController.READER_SCAN_AND_WRITE_ERROR:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_WRITE_ERROR, data);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_ERROR, data);
                    break;
            }
        }


    }
}
