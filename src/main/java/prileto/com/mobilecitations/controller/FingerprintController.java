package prileto.com.mobilecitations.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.Fingerprint;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.FingerprintReaderData;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;

/**
 * Drives the device Fingerprint module and runs its capture, store and search calls on AsyncTasks.
 * Results go to the handler as a FingerprintReaderData whose process id is one of the READER_*
 * codes, with what 0 on success and 1 on error.
 */
public class FingerprintController extends T4SSController {

    /**
     * This property represents the instance of the Handler used to notify the results of the reader
     */
    private MyHandler fingerprintHandler;

    /**
     * This property represents the Fingerprint module
     */
    private Fingerprint mFingerprint;

    /**
     * This property represents the DIALOG to show a dialog if needed
     */
    private ProgressDialog progressDialog;

    /**
     * this property represent the flag used to stop the thread
     */
    private boolean stop;

    private Context context;

    private FingerprintReaderInitializer fingerprintReaderInitializer;

    private FingerprintReaderScanner fingerprintReaderScanner;

    private AutomaticFingerprintReaderScanner automaticFingerprintReaderScanner;

    /**
     * Process ids carried in FingerprintReaderData so the handler can tell which step produced a
     * message; they must stay distinct because receivers switch on them.
     */
    public static final int READER_INITIALIZATION = 1;
    public static final int READER_SCAN_AND_WRITE = 2;
    public static final int READER_SCAN_AND_VALIDATE = 3;
    public static final int READER_SCAN_AND_VALIDATE_ERROR = 4;
    public static final int READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS = 5;
    public static final int READER_WORKING = 6;
    public static final int READER_SCAN_AND_WRITE_ERROR= 7;
    public static final int READER_INITIALIZATION_ERROR = 8;
    public static final int READER_SCAN_NO_FINGERPRINT = 10;
    public static final int READER_SCAN_AND_WRITE_CANCELED = 11;

    /**
     * @param context
     * @param fingerprintHandler
     */
    public FingerprintController(Context context, MyHandler fingerprintHandler, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        this.context = context;
        this.fingerprintHandler = fingerprintHandler;
    }

    /**
     * This method is used to initialize the fingerprint reader
     * @return
     */
    public boolean initializeFingerprintReader(){
        Boolean result = Boolean.FALSE;
        try {
            // getInstance only obtains the module; init() is called later by
            // FingerprintReaderInitializer, and only if this assignment succeeded.
            mFingerprint = Fingerprint.getInstance();
            result = Boolean.TRUE;
            Log.i(TAG, "The fingerprint reader was successfully initialized");
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return result;
    }

    /**
     * This method is used to close the connection with the fingerprint reader
     */
    public void closeTheFingerprintReader(){
        // The null check lets this run even when the module was never obtained.
        if(mFingerprint != null){
            mFingerprint.free();
            Log.i(TAG, "The fingerprint reader was successfully released");
        }
    }

    public void releaseFingerprintReader(){
        // Frees the module only once the init task has finished, so free() does not overlap the
        // init() call running in the background. While that task is pending or running nothing is
        // released. reopenTheFingerprintReader must have run first to create the task.
        if(fingerprintReaderInitializer.getStatus() == AsyncTask.Status.FINISHED){
            if(mFingerprint != null){
                mFingerprint.free();
                Log.i(TAG, "The fingerprint reader was successfully released");
            }
        }

    }

    /**
     * This method is used to reopen the fingerprint reader
     */
    public void reopenTheFingerprintReader(){
        // An AsyncTask instance can run only once, so each reopen builds a new initializer.
        // execute() uses the serial executor, while the scanners use THREAD_POOL_EXECUTOR and do
        // not wait for it.
        fingerprintReaderInitializer = new FingerprintReaderInitializer(context, fingerprintHandler);
        fingerprintReaderInitializer.execute();
    }

    /**
     * Checks whether there is a finger placed over the reader
     * @return
     */
    private boolean thereIsAFingerOnTheReader(){
        // getImage doubles as the presence check: a false return is treated as no finger on the
        // reader.
        return mFingerprint.getImage();
    }

    /**
     * This method is used to generate the fingerprint and store it in the given pageId seqNo
     * @param pageId
     * @return
     */
    private boolean generateTheFingerprint(int pageId){
        // Enrolment takes two captures into B1 and B2, combines them with regModel and stores the
        // template from B1 at pageId. The first failing step ends the chain and returns false, so
        // the finger must stay on the reader for both captures.
        boolean result = mFingerprint.getImage();
        if (result) {
            result = mFingerprint.genChar(Fingerprint.BufferEnum.B1);
            if (result) {
                result = mFingerprint.getImage();
                if (result) {
                    result = mFingerprint.genChar(Fingerprint.BufferEnum.B2);
                    if (result) {
                        result = mFingerprint.regModel();
                        if (result) {
                            result = mFingerprint.storChar(Fingerprint.BufferEnum.B1, pageId);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * This method is used to convert the finger print into an hex value
     * @param pageId
     * @return
     */
    private FingerprintReaderData getTheGeneratedFingerprint(int pageId){
        // Reads the stored template back as hex from B1. A third capture then saves an image, e.g.
        // pageId 7 gives <filesDir>/finger_7.bmp, and re-enrolling the same page writes to the
        // same file. If that capture fails or upImage returns -1, the image path stays unset but
        // the result is still marked successful.
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setPageId(pageId);
        fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE);
        String hexID = mFingerprint.upChar(Fingerprint.BufferEnum.B1);
        boolean result = mFingerprint.getImage();
        if(result){
            String tempStr = context.getFilesDir() + "/finger_" + pageId + ".bmp";
            if (mFingerprint.upImage(1,tempStr) != -1) {
                fingerprintReaderData.setFingerprintImagePath(tempStr);
            }
        }
        fingerprintReaderData.setSuccess(Boolean.TRUE);
        fingerprintReaderData.setHexId(hexID);
        return fingerprintReaderData;
    }

    /**
     * This method is used to validate the finger print generated
     * @return
     */
    private FingerprintReaderData validateTheFingerprint(){
        final int MAX_RETRIES = 3;
        final int BINARY_ERROR = 100;
        // The process id is always set. A match gives READER_SCAN_AND_VALIDATE with the page id
        // and score. If search still returns null after the last retry, the id is
        // INVALID_CREDENTIALS. A genChar failure gives VALIDATE_ERROR, and no image gives
        // NO_FINGERPRINT. Only the match path sets success.
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();

        boolean success = thereIsAFingerOnTheReader();
        if(success){
            int[] results;
            success = mFingerprint.genChar(Fingerprint.BufferEnum.B1);
            if (success) {
                int retryNumber = 0;
                // search runs at least once and at most MAX_RETRIES (3) times on the same B1
                // template, without recapturing the finger.
                do{
                    retryNumber++;
                    results = mFingerprint.search(Fingerprint.BufferEnum.B1, 0, BINARY_ERROR);
                }while( results == null && retryNumber < MAX_RETRIES);
                if(results != null){
                    fingerprintReaderData = new FingerprintReaderData();
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE);
                    // results[0] is the matched page id and results[1] the score reported by
                    // search.
                    fingerprintReaderData.setPageId(results[0]);
                    fingerprintReaderData.setValidationScore(results[1]);
                    fingerprintReaderData.setSuccess(Boolean.TRUE);
                    return fingerprintReaderData;
                }else{
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS);
                    Log.d(TAG, "this fingerprint do not match with any stored");
                }
            }else {
                fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE_ERROR);
                Log.d(TAG, "the system fail trying to generate the hex char value of the fingerprint image ");
            }

        }else{
            fingerprintReaderData.setProcessID(READER_SCAN_NO_FINGERPRINT);
            Log.d(TAG, "There is no fingerprint over the scanner");
        }

        return  fingerprintReaderData;
    }

    /**
     * Loads the hex value of each given fingerprint into the reader and stores it in its page id
     * @param fingerprintReaderDataList
     */
    private List<FingerprintReaderData> importFingerprints(List<FingerprintReaderData>  fingerprintReaderDataList){
        // Returns null, not an empty list, for null or empty input. The same objects are flagged
        // and returned, and storChar is skipped when downChar fails.
        List<FingerprintReaderData> importedFingerPrintsStatusList = null;
        Boolean result = Boolean.FALSE;

        if(fingerprintReaderDataList != null && !fingerprintReaderDataList.isEmpty()){
            importedFingerPrintsStatusList = new ArrayList<>();
            for(FingerprintReaderData fingerprintReaderData : fingerprintReaderDataList) {
                result = mFingerprint.downChar(Fingerprint.BufferEnum.B1, fingerprintReaderData.getHexId());
                if(result){
                    result = mFingerprint.storChar(Fingerprint.BufferEnum.B1, fingerprintReaderData.getPageId());
                }
                fingerprintReaderData.setStoredSuccessfully(result);
                importedFingerPrintsStatusList.add(fingerprintReaderData);
            }
        }

        return importedFingerPrintsStatusList;
    }

    public void runScanAndStoreProcess(int pageId){
        // Single attempt: pageId is handed to the task as ints[0]. A new task is created per call,
        // and the field keeps only the latest one.
        fingerprintReaderScanner = new FingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_WRITE);
        fingerprintReaderScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageId);
    }

    public void runScanAndValidateProcess(){
        fingerprintReaderScanner = new FingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_VALIDATE);
        // No parameter is passed; the validate path never reads ints.
        fingerprintReaderScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void runAutomaticScanAndStoreProcess(int pageId){
        // Keeps polling the reader until an attempt succeeds or the loop stops.
        automaticFingerprintReaderScanner = new AutomaticFingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_WRITE);
        automaticFingerprintReaderScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageId);
    }

    public void runAutomaticScanAndValidateProcess(){
        automaticFingerprintReaderScanner = new AutomaticFingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_VALIDATE);
        automaticFingerprintReaderScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void stopReader(){
        // Only sets the flag. The automatic loop sees it after its current iteration, which can
        // include the 500 ms sleep. The task is not cancelled, so onCancelled does not run from
        // this.
        stopThread();
    }

    /**
     * One-shot scanner that shows the progress dialog while capturing. For a failed write, the
     * data keeps process id READER_SCAN_AND_WRITE without success and is sent with what 1.
     */
    private class FingerprintReaderScanner extends AsyncTask<Integer, Integer, FingerprintReaderData>{

        /**
         * This property represents the context of the activity used as source
         */
        protected Context context;

        /**
         * This property represents the instance of the Handler used to notify the results of the reader
         */
        private MyHandler myHandler;

        private int actionType;

        /**
         * Contructor used to inject the context and the handler used by the task
         * ....................................................................................................................
         * @param context
         * @param myHandler
         */
        public FingerprintReaderScanner(Context context, MyHandler myHandler, int actionType){
            this.context = context;
            this.myHandler = myHandler;
            this.actionType = actionType;
        }

        /**
         * Override method used when is executed the new thread
         * .....................................................................................
         * @param ints
         * @return
         */
        @Override
        protected FingerprintReaderData doInBackground(Integer... ints) {
            FingerprintReaderData fingerprintReaderData = null;

            // actionType is expected to be one of the two handled constants; any other value
            // leaves the result null.
            switch (actionType){
                case READER_SCAN_AND_WRITE:
                    fingerprintReaderData = new FingerprintReaderData();
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE);
                    // The write path requires a page id in ints[0].
                    boolean result = generateTheFingerprint(ints[0]);
                    if (result) {
                        fingerprintReaderData = getTheGeneratedFingerprint(ints[0]);
                    }
                    break;
                case READER_SCAN_AND_VALIDATE:
                    fingerprintReaderData = validateTheFingerprint();
                    break;
            }

            return fingerprintReaderData;
        }

        /**
         * Overrides a method that is called when the task is cancelled
         * @param fingerprintReaderData
         */
        @Override
        protected void onCancelled(FingerprintReaderData fingerprintReaderData) {
            super.onCancelled(fingerprintReaderData);
            // Cancellation still closes the dialog opened in onPreExecute.
            dismissProgressDialog();
        }

        /**
         * Method overridden to send the result of the task to the handler
         * .......................................................................................
         * @param fingerprintReaderData
         */
        @Override
        protected void onPostExecute(FingerprintReaderData fingerprintReaderData) {
            super.onPostExecute(fingerprintReaderData);
            dismissProgressDialog();
            if(fingerprintReaderData.isSuccess()){
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
            }else{
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
            }
        }

        /**
         * this method is called in the time of the task creation to do in the main thread
         * ----------------------------------------------------------------------------------------
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(context.getString(R.string.fingerprint_capturing_message));
        }
    }

    /**
     * Runs init() off the main thread and reports READER_INITIALIZATION (what 0) or
     * READER_INITIALIZATION_ERROR (what 1).
     */
    private class FingerprintReaderInitializer extends AsyncTask<String, Integer, Boolean> {

        /**
         * This property represents the context of the activity used as source
         */
        protected Context context;

        /**
         * This property represents the instance of the Handler used to notify the results of the reader
         */
        private MyHandler myHandler;

        /**
         * Contructor used to inject the context and the handler used by the task
         * ....................................................................................................................
         * @param context
         * @param myHandler
         */
        public FingerprintReaderInitializer(Context context, MyHandler myHandler){
            this.context = context;
            this.myHandler = myHandler;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean result = false;
            // When the module was never obtained, init() is not called and the result is reported
            // as an initialization error.
            if(mFingerprint != null){
                result = mFingerprint.init();
            }
            return result;
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
            if(result){
                fingerprintReaderData.setProcessID(READER_INITIALIZATION);
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
            }else{
                fingerprintReaderData.setProcessID(READER_INITIALIZATION_ERROR);
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
            }
        }

        /**
         * this method is called in the time of the task creation to do in the main thread
         * ----------------------------------------------------------------------------------------
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }



    /**
     * This method is used to send one message to the handler indicating that the fingerprint reader is working
     */
    private void  notifyThatTheScannerIsWorking (){
        // These notifiers are called from the background loop. Handler.sendMessage may be called
        // from any thread, and the message is handled on the handler's looper.
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setProcessID(READER_WORKING);
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
    }

    /**
     * This method is used to send one message to the handler indicating that the fingerprint reader failed generating the fingerprint
     */
    private void  notifyThatTheScannerFailsGeneratingTheFingerprint (){
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE_ERROR);
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
    }

    /**
     * This method is used to send one message to the handler indicating that the fingerprint scanner was cancelled
     */
    private void  notifyThatTheScannerWasCancelled (){
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE_CANCELED);
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
    }

    private void notifyFingerprintValidationErrorResult(FingerprintReaderData fingerprintReaderData){
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
    }

    /**
     * this method is used to stop the thread
     */
    public void stopThread() {
        stop = Boolean.TRUE;
    }

    /**
     * Polls the reader about every 500 ms. Each attempt with a finger first sends READER_WORKING.
     * Failures are reported right away and the loop continues. Success sets stop, and the data is
     * delivered in onPostExecute. No progress dialog is shown.
     */
    private class AutomaticFingerprintReaderScanner extends AsyncTask<Integer, Integer, FingerprintReaderData>{

        /**
         * This property represents the context of the activity used as source
         */
        protected Context context;

        /**
         * This property represents the instance of the Handler used to notify the results of the reader
         */
        private MyHandler myHandler;

        private int actionType;

        /**
         * Contructor used to inject the context and the handler used by the task
         * ....................................................................................................................
         * @param context
         * @param myHandler
         */
        public AutomaticFingerprintReaderScanner(Context context, MyHandler myHandler, int actionType){
            this.context = context;
            this.myHandler = myHandler;
            this.actionType = actionType;
        }

        /**
         * Override method used when is executed the new thread
         * .....................................................................................
         * @param ints
         * @return
         */
        @Override
        protected FingerprintReaderData doInBackground(Integer... ints) {
            FingerprintReaderData fingerprintReaderData = null;
            boolean result;
            do {
                try{

                    // Without a finger nothing is sent; the loop just sleeps and polls again.
                    if(thereIsAFingerOnTheReader()){
                        notifyThatTheScannerIsWorking();
                        switch (actionType){
                            case READER_SCAN_AND_WRITE:
                                result = generateTheFingerprint(ints[0]);
                                if(result){
                                    fingerprintReaderData = getTheGeneratedFingerprint(ints[0]);
                                    if(fingerprintReaderData.isSuccess()){
                                        // Ends the loop; the data is then delivered by
                                        // onPostExecute.
                                        stop = Boolean.TRUE;
                                    }else{
                                        notifyThatTheScannerFailsGeneratingTheFingerprint();
                                    }
                                }else{
                                    notifyThatTheScannerFailsGeneratingTheFingerprint();
                                }
                                break;
                            case READER_SCAN_AND_VALIDATE:
                                Log.i(TAG, "Validating the fingerprint");
                                fingerprintReaderData = validateTheFingerprint();
                                Log.i(TAG, "fingerprintReaderData getHexId: "+fingerprintReaderData.getHexId());
                                Log.i(TAG, "fingerprintReaderData getPageId: "+fingerprintReaderData.getPageId());
                                Log.i(TAG, "fingerprintReaderData getValidationScore: "+fingerprintReaderData.getValidationScore());
                                Log.i(TAG, "fingerprintReaderData RESULT: "+fingerprintReaderData.isSuccess());
                                // If the finger is lifted between the presence check and
                                // validateTheFingerprint's own capture, the error carries
                                // READER_SCAN_NO_FINGERPRINT.
                                if(fingerprintReaderData.isSuccess()){
                                    stop = Boolean.TRUE;
                                }else{
                                    // Sent with its own process id (INVALID_CREDENTIALS,
                                    // VALIDATE_ERROR or NO_FINGERPRINT), and the loop keeps
                                    // polling.
                                    notifyFingerprintValidationErrorResult(fingerprintReaderData);
                                }
                                break;
                        }
                    }

                    // Also runs after a failed attempt, so a finger left on the reader is retried
                    // roughly every 500 ms plus capture time.
                    Thread.sleep(500);
                }catch (Exception e){
                    Log.e(TAG, "handled error", e);
                    stopThread();
                }
            } while (!stop);

            // Last data produced; null if the loop ended before any attempt.
            return fingerprintReaderData;
        }

        /**
         * Overrides a method that is called when the task is cancelled
         * @param fingerprintReaderData
         */
        @Override
        protected void onCancelled(FingerprintReaderData fingerprintReaderData) {
            // Runs instead of onPostExecute after cancel(). READER_SCAN_AND_WRITE_CANCELED is sent
            // for validation runs too.
            notifyThatTheScannerWasCancelled();
            Log.i(TAG, "Scanner Cancelled");
            super.onCancelled(fingerprintReaderData);
        }

        /**
         * Method overridden to send the successful result of the task to the handler
         * .......................................................................................
         * @param fingerprintReaderData
         */
        @Override
        protected void onPostExecute(FingerprintReaderData fingerprintReaderData) {
            super.onPostExecute(fingerprintReaderData);
            Log.i(TAG, "Fingerprint reader proccess completed: "+fingerprintReaderData);
            // Failures were already sent from inside the loop, so only a success is delivered
            // here; otherwise the error would be reported twice.
            if(fingerprintReaderData != null && fingerprintReaderData.isSuccess()){
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
            }
        }

        /**
         * this method is called in the time of the task creation to do in the main thread
         * ----------------------------------------------------------------------------------------
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new scan loop starts listening again after an earlier stop.
            stop = Boolean.FALSE;
        }
    }

}
