/*
 * Shows one citation on a payment screen, takes card and billing details, and on payment prints a
 * paid receipt and moves to a success screen. setViews reads the citation from the fragment
 * arguments, looks up the views and DAOs, and hides sections by citation type; setViewsEvents then
 * fills the views and wires the pay button, so it depends on setViews having run first. A citation
 * paid straight from the wizard gets a new number from the local sequence table and is stored
 * locally after printing, along with its violation links and the updated sequence. Other methods
 * post a citation to a cloud API, then upload its evidence images as multipart files, falling back
 * to local storage when a step fails. The citation object, the computed sequence value, the logo
 * bitmap and a timed progress dialog are shared across these steps.
 */
package prileto.com.mobilecitations.fragment.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.ApiRequest;
import prileto.com.mobilecitations.bean.ApiResponse;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.CitationsRelationViolation;
import prileto.com.mobilecitations.bean.DevicePrimaryInfo;
import prileto.com.mobilecitations.bean.ImagesCitationInfo;
import prileto.com.mobilecitations.bean.SequenceTransaction;
import prileto.com.mobilecitations.bean.ValuesToPrint;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.controller.BixolonPrinterController;
import prileto.com.mobilecitations.controller.SummaryController;
import prileto.com.mobilecitations.database.CitationsInfoDAO;
import prileto.com.mobilecitations.database.CitationsRelationShipViolationsDAO;
import prileto.com.mobilecitations.database.DeviceInfoDAO;
import prileto.com.mobilecitations.database.ImagesCitationDAO;
import prileto.com.mobilecitations.database.SequenceTransactionDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationMediaFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationWizardBar;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;
import prileto.com.mobilecitations.listener.OnEndProcess;
import prileto.com.mobilecitations.util.CitationPrinterUtil;
import prileto.com.mobilecitations.util.JsonUtil;
import prileto.com.mobilecitations.util.LocationUtil;
import prileto.com.mobilecitations.util.MyUtil;

/**
 * Supplies the base fragment with its tag, toolbar title and layout, and handles back and key
 * events for the payment screen.
 */
public class PaymentFragment extends T4SSMainFragment {

    // CITATION INFO
    private TextView citationTitle;
    private TextView citationDate;
    private TextView citationNumber;
    /**
     * Decoded store logo, passed to the print formatter; it stays null when the store has no logo
     * or the file can't be decoded.
     */
    private Bitmap storeLogoBitmap;

    // OFFENDER INFO
    private TextView offenderName;
    private TextView offenderLicenceNumber;
    private TextView offenderDocumentTypeName;
    private TextView offenderDocumentTypeId;

    // VIOLATION INFO
    private TextView violationDetails;
    private TextView violationAmount;
    private TextView violationTypeName;
    private LinearLayout violationDataTypeContainer;
    private TextView violationDataTypeValue;
    private TextView violationDataTypeLabel;
    private TextView violationPlace;

    // VEHICLE INFO
    private TextView vehicleTagNumber;
    private TextView vehicleBrand;
    private TextView vehicleModel;
    private TextView vehicleColor;
    private TextView vehicleYear;

    // HOUSE OR BUSINESS INFO
    private TextView homeOrBusinessNumber;
    private TextView homeOrBusinessAddress;
    private TextView homeOrBusinessOwnerName;
    private TextView homeOrBusinessType;

    private TextView storeLocationName;
    private ImageView storeLogo;
    private EditText paymentBillingName;
    private EditText paymentBillingAddress;
    private EditText paymentBillingEmail;
    private EditText paymentCardNumber;
    private EditText paymentCardExipiration;
    private EditText paymentCardCVC;
    private LinearLayout offenderdetailcontainer;
    private LinearLayout vehicleDetailContainer;
    private LinearLayout houseOrBusinessContainer;
    private LinearLayout billingDetailsContainer;
    private Button payButton;
    /**
     * Read from the "CITATION_IN_PAYMENT" argument; when it is absent, setViewsEvents fills
     * nothing and the pay button gets no listener.
     */
    private Citation citationInPayment;
    /**
     * Read from the "PAYMENT_NOW" argument. When true, the citation comes from the wizard: it gets
     * a new number, it is saved locally after printing, and back returns to the media step.
     */
    private boolean isAQuickCitationPayment;
    private CitationWizardBar citationWizardBar;
    private BixolonPrinterController printerController;
    private boolean isShowingTheEnd = false;
    /**
     * Last citation number built by getSequenceOfTheCitation, in the form deviceId-sequence.
     */
    private String citationNumberPlusSeq;
    /**
     * Horizontal dialog used during the image upload; its 0–100 range matches the steps of
     * showProgressBar.
     */
    private ProgressDialog progressBar;
    private DeviceInfoDAO deviceInfoDAO;
    private CitationsInfoDAO citationsInfoDAO;
    private CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO;
    private ImagesCitationDAO imagesCitationDAO;
    private SequenceTransactionDAO sequenceTransactionDAO;
    private SummaryController summaryController;
    /**
     * Sequence value last computed by getSequenceOfTheCitation and later written by
     * saveOrUpdateSequence; it stays 0 unless that method ran.
     */
    private int sequenceSystem = 0;
    private StoreInfoDAO storeInfoDAO;

    @Override
    public String getMyTag() {
        return PaymentFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.pay_your_citation;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.payment_view;
    }

    /**
     * Passes the same citation back under "CITATION_IN_PROGRESS" so the wizard resumes with the
     * data already entered. A searched citation instead goes back to the search screen. Returns
     * TRUE after replacing the fragment.
     */
    @Override
    public Boolean onBackPressed() {
        if (isAQuickCitationPayment) {
            Bundle params = new Bundle();
            params.putSerializable("CITATION_IN_PROGRESS", citationInPayment);
            ((MainActivity) getActivity()).runMyFragment(new CitationMediaFragment(), params);
        } else {
            ((MainActivity) getActivity()).runMyFragment(new SearchCitationFragment(), null);
        }
        return Boolean.TRUE;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to the screen shows the card prompt again and
        // refills the card fields.
        super.onResume();

        // SIMULATE CARD NUMBER ENTERED
        showProgressDialog(getString(R.string.insert_a_credit_card));
        // The Handler binds to the thread calling onResume, the main thread, so the delayed
        // runnable may touch the views directly. After 5000 ms it closes the prompt and fills
        // expiration, number and CVC.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                paymentCardExipiration.setText("08/18");
                paymentCardNumber.setText("603122 00100 2913 6102");
                paymentCardCVC.setText("123");
            }
        }, 5000);
    }

    @Override
    protected void setViews(View view) {

        // DAOs come from their getInstance factories; the summary and printer controllers are
        // created fresh for each view setup.
        summaryController = new SummaryController(getActivity());
        storeInfoDAO = StoreInfoDAO.getIntance(getActivity());
        deviceInfoDAO = DeviceInfoDAO.getInstance(getActivity());
        sequenceTransactionDAO = SequenceTransactionDAO.getInstance(getActivity());
        citationsInfoDAO = CitationsInfoDAO.getInstance(getActivity());
        citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(getActivity());
        imagesCitationDAO = ImagesCitationDAO.getInstance(getActivity());

        printerController = new BixolonPrinterController(getActivity());

        paymentBillingName = ((EditText) view.findViewById(R.id.payment_billing_name));
        paymentBillingAddress = (EditText) view.findViewById(R.id.payment_billing_address);
        paymentBillingEmail = ((EditText) view.findViewById(R.id.payment_billing_email));
        paymentCardExipiration = ((EditText) view.findViewById(R.id.payment_card_expiration));
        paymentCardNumber = (EditText) view.findViewById(R.id.payment_card_number);

        citationTitle = ((TextView) view.findViewById(R.id.citation_title));
        citationNumber = ((TextView) view.findViewById(R.id.citation_number));
        citationDate = ((TextView) view.findViewById(R.id.citation_date));
        offenderName = (TextView) view.findViewById(R.id.offender_name);
        offenderDocumentTypeName = (TextView) view.findViewById(R.id.offender_document_type_name);
        offenderDocumentTypeId = ((TextView) view.findViewById(R.id.offender_document_type_id));
        offenderLicenceNumber = (TextView) view.findViewById(R.id.offender_licence_number);
        storeLogo = ((ImageView) view.findViewById(R.id.storeLogo));
        violationTypeName = (TextView) view.findViewById(R.id.violation_type_name);
        violationDetails = ((TextView) view.findViewById(R.id.violation_details));
        violationAmount = ((TextView) view.findViewById(R.id.violation_amount));
        violationPlace = ((TextView) view.findViewById(R.id.violation_place));
        storeLocationName = ((TextView) view.findViewById(R.id.citation_business_name));

        violationDataTypeContainer = ((LinearLayout) view.findViewById(R.id.violationDataTypeContainer));
        violationDataTypeValue = (TextView) view.findViewById(R.id.violation_data_type_value);
        violationDataTypeLabel = (TextView) view.findViewById(R.id.violation_data_type_label);

        vehicleTagNumber = (TextView) view.findViewById(R.id.vehicle_tag_number);
        vehicleBrand = ((TextView) view.findViewById(R.id.vehicle_brand));
        vehicleModel = ((TextView) view.findViewById(R.id.vehicle_model));
        vehicleColor = ((TextView) view.findViewById(R.id.vehicle_color));
        vehicleYear = ((TextView) view.findViewById(R.id.vehicle_year));

        paymentCardCVC = (EditText) view.findViewById(R.id.payment_card_cvc);
        payButton = ((Button) view.findViewById(R.id.citation_violator_next_btn));

        homeOrBusinessNumber = (TextView) view.findViewById(R.id.house_or_business_pay_number);
        homeOrBusinessAddress = (TextView) view.findViewById(R.id.house_or_business_pay_address);
        homeOrBusinessOwnerName = (TextView) view.findViewById(R.id.house_or_business_owner_name);
        homeOrBusinessType = (TextView) view.findViewById(R.id.house_or_business_type);

        offenderdetailcontainer = (LinearLayout) view.findViewById(R.id.offenderdetailcontainer);
        vehicleDetailContainer = (LinearLayout) view.findViewById(R.id.vehicleDetailContainer);
        houseOrBusinessContainer = (LinearLayout) view.findViewById(R.id.houseBusinessDetailContainer);
        billingDetailsContainer = (LinearLayout) view.findViewById(R.id.billing_details_container);

        // Configured here but only shown by showProgressBar during the image upload;
        // setCancelable(false) keeps it on screen until it is dismissed in code.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressBar.setMessage(getString(R.string.progress_dialog_message));
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        // All citation-dependent setup is skipped without the argument, leaving every container at
        // its layout visibility.
        if (getArguments() != null && getArguments().getSerializable("CITATION_IN_PAYMENT") != null) {

            citationInPayment = (Citation) getArguments().getSerializable("CITATION_IN_PAYMENT");
            isAQuickCitationPayment = getArguments().getBoolean("PAYMENT_NOW");

            if (isAQuickCitationPayment) {

                // Moves the shared wizard bar in the activity to step 6, so the payment appears as
                // the wizard's last step.
                citationWizardBar = ((MainActivity) getActivity()).getCitationWizardBar();
                citationWizardBar.showCitationWizard();
                citationWizardBar.setStep(6);
                // The number comes from the sequence table but is not saved there yet;
                // saveOrUpdateSequence stores it only after the citation is saved or sent.
                citationInPayment.setCitationNumber(getSequenceOfTheCitation());
                // Only a citation still being made takes its severity from the current counts; a
                // citation found by the search keeps the severity it was issued with.
                summaryController.setTheCitationSeverityType(citationInPayment);
            }

            // Replaces any store on the citation with the store kept on the device. The logo,
            // place name and business store id filled in later all read from it.
            citationInPayment.setStorePrimaryInfo(storeInfoDAO.getStoreInfo());

            // Validating the type of Violation data type to show or hide
            if (citationInPayment.getViolationDetails().get(0).getViolationDataType().getInputType().toLowerCase().equals("text")) {

                // Only the first violation's data type is checked, and the input type is
                // lower-cased first, so "TEXT" also shows the label and value row.
                violationDataTypeContainer.setVisibility(View.VISIBLE);
                violationDataTypeLabel.setText(citationInPayment.getViolationDetails().get(0).getViolationDataType().getInputName());
                violationDataTypeValue.setText(citationInPayment.getViolationDetails().get(0).getViolationDataType().getValues());

            } else {
                violationDataTypeContainer.setVisibility(View.GONE);
            }

            // Hiding the fields according to the selected citation type
            switch (citationInPayment.getCitationType().getCitationTypeId()){

                // Each type hides the sections it has no data for; an id matching no case leaves
                // the offender, vehicle and house sections visible.
                case T4SSGlobalValues.CITATION_TYPE_OFFENDER: {
                    houseOrBusinessContainer.setVisibility(View.GONE);
                    break;
                }

                case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:{
                    offenderdetailcontainer.setVisibility(View.GONE);
                    houseOrBusinessContainer.setVisibility(View.GONE);
                    break;
                }

                case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:{
                    offenderdetailcontainer.setVisibility(View.GONE);
                    vehicleDetailContainer.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Builds the number for a new citation: the device id, a dash and the next sequence value, as
     * SequenceTransactionDAO numbers them. If no sequence has been stored yet, counting continues
     * from the device's own sequence number. For example, device id 12 with device sequence "40"
     * gives 41 and "12-41"; a stored last sequence of 57 gives 58 and "12-58". The device sequence must be numeric or
     * Integer.valueOf throws. Nothing is stored here, so calling this again before the sequence
     * table changes yields the same number.
     */
    private String getSequenceOfTheCitation(){
        // getSequenceNumber returns 0 when the table has no row, and a stored 0 is treated the
        // same way.
        int lastSequence = getSequenceNumber().intValue();
        DevicePrimaryInfo devicePrimaryInfo = deviceInfoDAO.getDeviceInfo();

        if (lastSequence == 0) {
            // The device's sequence is kept as a String, hence the parse before adding one.
            sequenceSystem = Integer.valueOf(devicePrimaryInfo.getSequenceNumber()) + 1;
            citationNumberPlusSeq = devicePrimaryInfo.getDeviceId() + "-" + sequenceSystem;

        } else {
            sequenceSystem = lastSequence + 1;
            citationNumberPlusSeq = devicePrimaryInfo.getDeviceId() + "-" + sequenceSystem;
        }

        return citationNumberPlusSeq;
    }

    @Override
    protected void setViewsEvents() {

        // Nothing is populated and the pay button stays inert when setViews found no citation.
        if (citationInPayment != null) {

            String logo = citationInPayment.getStorePrimaryInfo().getLogo();

            // A null or empty logo path, a null decode result or any exception while reading all
            // hide the logo view; storeLogoBitmap then stays null for printing.
            if (logo != null && !"".equals(logo)) {

                try {
                    storeLogoBitmap = MyUtil.getBitmapFromUriFile(logo);

                    if (storeLogoBitmap != null) {
                        storeLogo.setImageBitmap(storeLogoBitmap);
                    } else {
                        storeLogo.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    storeLogo.setVisibility(View.GONE);
                }
            } else {
                storeLogo.setVisibility(View.GONE);
            }

            paymentBillingEmail.setText("billing.test@mail.example");

            citationNumber.setText(citationInPayment.getCitationNumber());
            citationDate.setText(citationInPayment.getCitationDate());

            // The comparison is exact and case-sensitive. For "DRIVER LICENSE" the layout's own
            // labels stay; any other document type shows its name and the generic document-id
            // label.
            if (!"DRIVER LICENSE".equals(citationInPayment.getCitationDocumentType())) {
                offenderDocumentTypeName.setText(citationInPayment.getCitationDocumentType());
                offenderDocumentTypeId.setText(getResources().getString(R.string.document_id_lbl));
            }

            // Offender name, licence, violation type name and the billing name and address are
            // filled only for offender citations; for other types those fields keep their layout
            // text.
            if (citationInPayment.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER) {

                offenderName.setText(citationInPayment.getOffenderDetails().getFirstName() + " " + citationInPayment.getOffenderDetails().getLastName());
                offenderLicenceNumber.setText(citationInPayment.getOffenderDetails().getDriverLicenseNumber());

                violationTypeName.setText(citationInPayment.getViolationDetails().get(0).getViolationType().getViolationTypeName());

                paymentBillingName.setText(citationInPayment.getOffenderDetails().getFirstName() + " " + citationInPayment.getOffenderDetails().getLastName());
                paymentBillingAddress.setText(citationInPayment.getOffenderDetails().getAddress());
            }

            // Vehicle details exist for both offender and automobile citations, so both types fill
            // this section.
            if (
                    citationInPayment.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER ||
                    citationInPayment.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE) {

                vehicleTagNumber.setText(citationInPayment.getVehicleDetails().getTagNumber());
                vehicleBrand.setText(citationInPayment.getVehicleDetails().getBrand());
                vehicleModel.setText(citationInPayment.getVehicleDetails().getModel());
                vehicleColor.setText(citationInPayment.getVehicleDetails().getColor());
                vehicleYear.setText(citationInPayment.getVehicleDetails().getYear());
            }

            if (citationInPayment.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME) {

                // Copies the device store id onto the house or business record. This changes the
                // citation itself, so later printing or saving carries it.
                citationInPayment.getBusinessOrHouseInfo().setStoreId(citationInPayment.getStorePrimaryInfo().getStoreId());
                homeOrBusinessNumber.setText(citationInPayment.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
                homeOrBusinessAddress.setText(citationInPayment.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
                homeOrBusinessOwnerName.setText(citationInPayment.getBusinessOrHouseInfo().getOwnerName());
                homeOrBusinessType.setText(MyUtil.getBusinessTypeNameById(getActivity(), citationInPayment.getBusinessOrHouseInfo().getTypeOfProperty().intValue()));
            }

            violationDetails.setText(citationInPayment.getViolationDetails().get(0).getName());
            // Shows only the first violation's name and amount, with the "$" joined as text;
            // saving still handles every violation, as the loop in saveCitationInSystem shows.
            violationAmount.setText("$" + citationInPayment.getViolationDetails().get(0).getAmount());
            violationPlace.setText(citationInPayment.getStorePrimaryInfo().getName());
            storeLocationName.setText(citationInPayment.getStorePrimaryInfo().getName());

            payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The status is set before formatting so the printed form shows the citation
                    // as paid. It stays set on the object even if printing then fails.
                    citationInPayment.setStatusId(T4SSGlobalValues.PAID_STATUS);

                    // The logo bitmap passed here may be null when no logo was loaded.
                    List<ValuesToPrint> valuesToPrint = CitationPrinterUtil.getFormattedCitationForPrint(
                            getActivity(),
                            citationInPayment,
                            storeLogoBitmap,
                            true,
                            isAQuickCitationPayment,
                            true);

                    // Navigation happens only in onSuccess. On error the dialog closes and the
                    // user stays here, where pressing pay prints again.
                    printerController.print(valuesToPrint, new OnEndProcess() {

                        @Override
                        public void onSuccess() {
                            hideProgressDialog();
                            // A citation paid from the wizard is stored here, like one saved after printing.
                            if (isAQuickCitationPayment) {
                                saveCitationInSystem();
                            }
                            handleSuccessPayment();
                        }

                        @Override
                        public void onError() {
                            Log.i(TAG, "Error imprimiendo el pago");
                            hideProgressDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Replaces this fragment with the payment-success screen without passing any arguments.
     */
    private void handleSuccessPayment() {
        ((T4SSMainActivity) getActivity()).runMyFragment(new PaymentSuccessFulFragment(), null);
    }

    /**
     * Converts the request to JSON and posts it to the URL built from serviceName. On success the
     * sequence is stored and the images are uploaded, and both outcomes of the upload end at the
     * content menu. On failure the citation is saved locally instead. A null request only logs.
     */
    private void sendCitationATheCloud(ApiRequest apiRequest, Context context, String serviceName) {

        if (apiRequest != null) {
            JSONObject requestService = JsonUtil.getEntityFromJSON(apiRequest, context);
            Log.d(TAG, requestService.toString());

            OnApiServiceResponse serviceResponse = new OnApiServiceResponse() {

                @Override
                public void onSuccess(List<AppBean> responseObject) {
                    Log.i(TAG, "Citation send cloud successful");

                    // Stores sequenceSystem before the upload starts, so the next number continues
                    // from it even if the image upload fails.
                    saveOrUpdateSequence();
                    // Both outcomes close the progress dialog and return to the content menu; only
                    // the toast differs.
                    OnApiServiceResponse internalServiceResponse = new OnApiServiceResponse() {
                        @Override
                        public void onSuccess(List<AppBean> responseObject) {
                            progressBar.dismiss();
                            ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
                            MyUtil.showAShortToast(getActivity(), getActivity().getString(R.string.save_citations));
                        }

                        @Override
                        public void inProgress() {
                            // Called by sendAnImageToTheServer just before it posts the images, so
                            // the timed bar is visible during the request.
                            showProgressBar();
                        }

                        @Override
                        public void onError(String message) {
                            progressBar.dismiss();
                            ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
                            MyUtil.showAShortToast(getActivity(), getActivity().getString(R.string.simple_exception_message));
                        }
                    };

                    sendAnImageToTheServer(citationInPayment, internalServiceResponse);

                }

                @Override
                public void inProgress() {

                }

                @Override
                public void onError(String message) {
                    Log.e(TAG, "No se pudo enviar la citacion a la nube se procede a guardarla localmente: " + message);
                    // saveCitationInSystem also stores the sequence, so the number is used up
                    // locally even though the upload failed.
                    saveCitationInSystem();
                }
            };

            Type responseType = new TypeToken<ApiResponse<AppBean>>() {
            }.getType();
            ApiResponse<AppBean> apiResponse = null;
            MyUtil.postApiCall(context, APPEnvironment.createURL(serviceName), requestService, serviceResponse, responseType, apiResponse);

        } else {
            Log.i(TAG, "No citations were found");
        }
    }

    //REGISTRAR LA SECUENCIA
    private Boolean registerSequence(int sequence) {
        Boolean result = false;

        DevicePrimaryInfo devicePrimaryInfo = deviceInfoDAO.getDeviceInfo();
        result = sequenceTransactionDAO.fillSequenceTransactionTable(sequence);
        return result;
    }

    //METODO PARA OBETENER EL SEQUENCENUMBER
    private Integer getSequenceNumber() {
        int sequence = 0;
        SequenceTransaction sequenceTransaction = sequenceTransactionDAO.getLastSequence();
        if (sequenceTransaction != null) {
            sequence = sequenceTransaction.getSequenceNumber();
        }
        return sequence;
    }

    /**
     * An empty table (or a stored 0) gets an insert; otherwise the old rows are cleared and the
     * new value written. For example, a stored 57 with sequenceSystem 58 leaves 58.
     */
    private void saveOrUpdateSequence() {

        if (getSequenceNumber() == 0) {
            registerSequence(sequenceSystem);
        } else {
            updateSequence(sequenceSystem);
        }
    }

    /**
     * Stores the citation in the local database. Its date is replaced by the current time in the
     * cloud date format, and its coordinates are set from the device location.
     */
    private void saveCitationInSystem() {

        citationInPayment.setCitationDate(MyUtil.formatDateSaveInCloud(new Date()));
        LocationUtil locService = new LocationUtil();
        Location myLocation = locService.getLocationService(getActivity());

        if (myLocation != null) {
            citationInPayment.setCitationLat(String.valueOf(myLocation.getLatitude()));
            citationInPayment.setCitationLong(String.valueOf(myLocation.getLongitude()));

        } else {
            // Without a location fix the coordinates are stored as the text "0" for both values.
            citationInPayment.setCitationLat("0");
            citationInPayment.setCitationLong("0");
        }

        // The sequence and the violation links are written only if this insert succeeds; a failed
        // insert just logs and shows a toast.
        Boolean isRegisterCitation = citationsInfoDAO.fillCitationsTable(citationInPayment);

        if (isRegisterCitation) {

            // GUARDAR O ACTUALIZAR LA SECUENCIA
            saveOrUpdateSequence();

            //AGREGAR LA RELACION DE LA CITACION Y VIOLATION EN LA TABLA DE REALCIONES
            List<CitationsRelationViolation> citationsRelationViolationList = new ArrayList();

            // One relation row per violation, keyed by the citation number, with that violation's
            // id and data value. For example, a citation with two violations gets two rows.
            for (Violation violation : citationInPayment.getViolationDetails()) {
                CitationsRelationViolation citationsRelationViolation = new CitationsRelationViolation();
                citationsRelationViolation.setCitationNumber(citationInPayment.getCitationNumber());
                citationsRelationViolation.setViolationId(violation.getViolationId());
                citationsRelationViolation.setViolationDataValue(violation.getViolationDataType().getValues());
                citationsRelationViolationList.add(citationsRelationViolation);
            }

            // When the link rows fail to save, the citation row already written stays in the
            // table; only a toast and log report it.
            Boolean isRelationCitationViolation = citationsRelationShipViolationsDAO.fillCitationRelationViolation(citationsRelationViolationList);

            if (!isRelationCitationViolation) {
                Log.i(TAG, "Error registering relation citation and violations in DB");
                MyUtil.showAToast(getActivity(), "Error registering a  citation");
            }

        } else {
            Log.i(TAG, "Error registering citation in DB");
            MyUtil.showAToast(getActivity(), "Error register citation");
        }
    }

    //ACTUALIZAR EL SEQUENCE NUMBER
    private Boolean updateSequence(int sequence) {

        Boolean result = false;
        DevicePrimaryInfo devicePrimaryInfo = deviceInfoDAO.getDeviceInfo();
        sequenceTransactionDAO.deleteAllSequenceTransactionTable();
        result = sequenceTransactionDAO.fillSequenceTransactionTable(sequence);
        return result;
    }

    /**
     * Returns true for every key code without looking at it.
     */
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        return true;
    }

    /**
     * Left empty on purpose: this screen has no components to reset.
     */
    @Override
    public void clearAllViewComponents() {

    }

    /**
     * Progress here is timed, not measured. The thread adds 5 every 200 ms, reaching 100 after 20
     * steps (about 4 s). It then waits 2 s and closes the dialog, about 6 s in total whatever the
     * upload does.
     */
    private void showProgressBar() {

        progressBar.show();

        Thread t = new Thread() {

            int jumpTime = 0;

            @Override
            public void run() {
                while (jumpTime < 100) {
                    try {
                        sleep(200);
                        jumpTime += 5;
                        progressBar.setProgress(jumpTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (jumpTime >= 100) {
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hideProgressBar();
                }
            }
        };
        t.start();
    }

    /**
     * The null and isShowing checks make repeat calls harmless, since the timer thread and the
     * upload callbacks can both dismiss the same dialog.
     */
    private void hideProgressBar() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Without network or without evidence images, the callback gets onSuccess at once and the flow
     * continues with nothing uploaded.
     */
    private void sendAnImageToTheServer(final Citation citation, final OnApiServiceResponse internalServiceResponse) {

        if (!MyUtil.isNetworkAvailable(getActivity()) || citation.getSceneEvidences().isEmpty()) {
            internalServiceResponse.onSuccess(null);

        } else {

            try {

                internalServiceResponse.inProgress();

                AsyncHttpClient client = new AsyncHttpClient();

                RequestParams params = new RequestParams();
                params.put("citation_number", citation.getCitationNumber());
                // number_of_images counts the evidence entries, and the loop adds one file per
                // entry, so the two agree.
                params.put("number_of_images", citation.getSceneEvidences().size());

                int contPicture = 0;
                String keyMap;
                Bitmap capturedImage;
                File myFile;
                String namePicture;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 decodes each image at one eighth of its width and height, about
                // 1/64 of the pixels, which keeps the upload small.
                options.inSampleSize = 8;
                for (ImagesCitationInfo imagesCitationInfo : citation.getSceneEvidences()) {

                    // Keys and file names share one pattern. For example, citation "12-58" with
                    // two images sends citation_image_12-58_0 and citation_image_12-58_1, with
                    // files named the same plus ".jpg".
                    keyMap = "citation_image_" + citation.getCitationNumber() + "_" + contPicture;
                    namePicture = "citation_image_" + citation.getCitationNumber() + "_" + contPicture + ".jpg";
                    capturedImage = BitmapFactory.decodeFile(imagesCitationInfo.getImagePath(), options);
                    myFile = MyUtil.getAFileFromBitmap(getActivity(), namePicture, capturedImage);
                    params.put(keyMap, myFile);
                    contPicture++;
                }

                client.post(APPEnvironment.createURL("Citation/uploadCitationImages"), params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        Type responseType = new TypeToken<ApiResponse<AppBean>>() {
                        }.getType();

                        ApiResponse<AppBean> apiResponse = (ApiResponse<AppBean>) JsonUtil.getEntityFromJSON(response, responseType);

                        // A response code other than the success code stores the evidence records
                        // locally, then reports the server's message through onError.
                        if (apiResponse.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
                            Log.i(TAG, "Envio de la fotos con exito code: " + apiResponse.getPriletoResponse().getCode());
                            internalServiceResponse.onSuccess(null);

                        } else {
                            Log.i(TAG, "Error upload imagenes: " + apiResponse.getPriletoResponse().getMessage());
                            saveImagesCitationInSystem();
                            internalServiceResponse.onError(apiResponse.getPriletoResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        Log.e(TAG, "Error upload imagene se enviara en otro momento: " + res);
                        internalServiceResponse.onError(statusCode + "");
                    }
                });

            } catch (Exception e) {
                internalServiceResponse.onError(e.getMessage());
                Log.e(TAG, "Error loading paremeters service upload images citation", e);
                MyUtil.showAShortToast(getActivity(), R.string.simple_exception_message);
            }
        }
    }

    /**
     * Writes the citation's evidence list to the local images table when it is non-empty; a failed
     * write shows a toast.
     */
    private void saveImagesCitationInSystem() {

        if (!citationInPayment.getSceneEvidences().isEmpty()) {

            Boolean isRegisterSceneEvidences = imagesCitationDAO.fillImagesCitationTable(citationInPayment.getSceneEvidences());

            if (!isRegisterSceneEvidences) {
                Log.i(TAG, "Error registering Scene Evidences in DB");
                MyUtil.showAToast(getActivity(), R.string.error_register_images_citation);
            }
        }
    }
}
