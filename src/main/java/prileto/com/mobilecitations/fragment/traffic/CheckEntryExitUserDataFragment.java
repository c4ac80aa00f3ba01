package prileto.com.mobilecitations.fragment.traffic;

import android.app.ProgressDialog;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.CheckEntryExitActivity;
import prileto.com.mobilecitations.adapter.HomeOrBusinessAdapter;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.bean.DriverInfoLicense;
import prileto.com.mobilecitations.bean.ScannerData;
import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.controller.BarcodeScannerAbstractController;
import prileto.com.mobilecitations.controller.BarcodeScannerApi15Controller;
import prileto.com.mobilecitations.controller.BarcodeScannerController;
import prileto.com.mobilecitations.database.HomeOrBusinessDAO;
import prileto.com.mobilecitations.database.TrafficDAO;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.util.FailureAccessPlayerSingleton;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SuccessfulAccessPlayerSingleton;

/**
 * Provee los campos que contiene la informacion del usuario.
 */
public class CheckEntryExitUserDataFragment extends T4SSMainFragment {

	// EditText que contienen el nombre y apellido de la persona dentro del formulario
	private EditText personName;
	private EditText personLastName;

	// EditText que contiene los datos del documento de la persona dentro del
	// formulario.
	private EditText personDocumentId;

	// EditText que contiene el numero de la placa de un vehiculo dentro del
	// formulario.
	private EditText personPlateNumber;

	// El boton que sube los datos ingresados en el formulario
	private Button checkButton;

	// EditText que aloja en texto la casa o business del usuario
	private AutoCompleteTextView homeOrBusiness;

	// Texto del home or business adress
	private String homeOrBusinessAddress;

	// El ID del home or business asignado a la direccion del home or business
	private Long homeOrBusinessId;

	/**
	 * Each form has its own controller and handler, so a destroyed form is not kept alive by them.
	 * initScanner creates them, and null means there is no usable scanner.
	 */
	private BarcodeScannerAbstractController barcodeScannerController;

	// Clase que nos va a ayudar a manejar todo lo concerniente con el resultado
	// de la captura de un scanner.
	private BarcodeScannerHandler barcodeScannerHandler;

	private List<BusinessOrHouseInfo> mHomeOrBusinessList;
	private HomeOrBusinessAdapter mHomeOrBusinessArrayAdapter;

	// El data objeto que esta enviando el formulario
	private Traffic trafficData;

	// Progress Dialog for showing uploading progress
	private ProgressDialog progressBar;

	// Este objeto nos ayuda acceder a la tabla de la base de datos donde se
	// obtienen la informacion de los home or business
	private HomeOrBusinessDAO homeOrBusinessDao;

	@Override
	public String getMyTag() {
		return CheckEntryExitUserDataFragment.class.getName();
	}

	@Override
	public Integer getToolbarTitle() {
		return R.string.application_menu;
	}

	@Override
	protected Integer getFragmentLayout() {
		return R.layout.check_entry_exit_fragment_3;
	}

	/**
	 * Back returns to the user type step. The traffic data keeps the types already chosen.
	 */
	@Override
	public Boolean onBackPressed() {
		// Lleva a la pagina del wizard inmediatamente anterior a la actual.
		((T4SSMainActivity) getActivity()).runMyFragment(new CheckEntryExitUserTypeFragment(), null);
		return Boolean.TRUE;
	}

	@Override
	protected void setViews(View view) {
		homeOrBusinessDao = HomeOrBusinessDAO.getIntance(getActivity());

		// Asignamos variables a la UI
		checkButton = (Button) view.findViewById(R.id.checkButton);

		// Ocultamos y configuramos el efecto visual del boton back
		((CheckEntryExitActivity) getActivity()).hideBackButton();
		String checkType = "";
		// Traffic type 1 gives ENTRY and 2 gives EXIT. Any other value leaves checkType empty,
		// which gives a title like " VISITOR INFO".
		switch (((CheckEntryExitActivity) getActivity()).getTrafficData().getTrafficTypeId()) {
			case T4SSGlobalValues.ENTRY_TRAFFIC:
				checkType = "ENTRY";
				break;
			case T4SSGlobalValues.EXIT_TRAFFIC:
				checkType = "EXIT";
				break;
		}
		// Violator type 1 is resident, 2 is visitor and 3 is vendor. Any other value leaves the
		// wizard title as it was.
		switch (((CheckEntryExitActivity) getActivity()).getTrafficData().getViolatorTypeId()) {
			case T4SSGlobalValues.RESIDENT:
				((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarTitle().setText(String.format("%s RESIDENT INFO", checkType));
				break;
			case T4SSGlobalValues.VISITOR:
				((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarTitle().setText(String.format("%s VISITOR INFO", checkType));
				break;
			case T4SSGlobalValues.VENDOR:
				((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarTitle().setText(String.format("%s VENDOR INFO", checkType));
				break;
		}
		// Steps 1 and 2 are always dimmed here, and step 3, this one, is highlighted.
		LinearLayout s1 = (LinearLayout) ((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep1);
		s1.setAlpha((float) 0.6);
		s1.setBackgroundResource(android.R.color.transparent);
		LinearLayout s2 = (LinearLayout) ((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep2);
		s2.setAlpha((float) 0.6);
		s2.setBackgroundResource(android.R.color.transparent);
		LinearLayout s3 = (LinearLayout) ((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep3);
		s3.setAlpha(1);
		s3.setBackgroundResource(R.color.black0_1);
		((CheckEntryExitActivity) getActivity()).showBackButton();

		// Asignamos los objetos en el layout
		personName = (EditText) view.findViewById(R.id.trafficPersonName);
		personLastName = (EditText) view.findViewById(R.id.trafficPersonLastName);
		personDocumentId = (EditText) view.findViewById(R.id.trafficPersonDocumentId);
		personPlateNumber = (EditText) view.findViewById(R.id.trafficPersonPlateNumber);

		homeOrBusiness = (AutoCompleteTextView) view.findViewById(R.id.trafficPersonHomeOrBusiness);
		// Suggestions appear after one typed character.
		homeOrBusiness.setThreshold(1);

		mHomeOrBusinessList = new ArrayList<>();
		mHomeOrBusinessList = homeOrBusinessDao.getHomeOrBusiness();

		// The adapter shows the rows read from homeOrBusinessDao when the view is built. Rows
		// added later appear only after the view is built again.
		mHomeOrBusinessArrayAdapter = new HomeOrBusinessAdapter(getContext(), R.layout.home_or_business_autocomplete_view, mHomeOrBusinessList);
		homeOrBusiness.setAdapter(mHomeOrBusinessArrayAdapter);
		homeOrBusiness.setThreshold(1);
		// The scanner is initialized last, after the text fields that the scan handler fills have
		// been bound.
		initScanner();
	}

	@Override
	public void clearAllViewComponents() {
	}

	@Override
	protected void setViewsEvents() {
		// Evento asignado al boton de check dentro del form
		checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeOrBusinessAddress = homeOrBusiness.getText().toString();
				// The form passes if a row was picked or any address text was typed. A typed
				// address with no pick is stored with a null id.
				if (homeOrBusinessId == null && "".equals(homeOrBusinessAddress)) {
					MyUtil.showAShortToast(getActivity(), "Please select or type the visitor address destiny");
				} else {
					// Obtenemos el wizard data a la cual vamos a estar agregando toda la informacion
					trafficData = ((CheckEntryExitActivity) getActivity()).getTrafficData();

					// Primero vamos a procesar los campos de texto del formulario
					trafficData.setPersonName(personName.getText().toString());
					trafficData.setPersonLastName(personLastName.getText().toString());
					trafficData.setPersonDocumentId(personDocumentId.getText().toString());
					trafficData.setPersonPlateNumber(personPlateNumber.getText().toString());
					trafficData.setHomeOrBusinessAddress(homeOrBusinessAddress);
					trafficData.setHomeOrBusinessId(homeOrBusinessId);
					// The datetime is taken when the button is pressed. The record is saved before
					// the success screen is shown, so that screen's timed return to the main menu
					// follows the save.
					trafficData.setDatetime(MyUtil.getDateToMysql(new Date()));

					// Intentamos guardar el objeto Traffic en la base de datos
					saveTrafficDataOnDevice();

					// Llevamos al usuario al siguiente step que es donde se muestra el success screen.
					((T4SSMainActivity) getActivity()).runMyFragment(new CheckEntryExitSuccessFragment(), null);
				}
			}
		});

		homeOrBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
				// The id stays set until another row is picked. Editing the text afterwards does
				// not change it.
				homeOrBusinessId = mHomeOrBusinessArrayAdapter.getItem(pos).getBusinessOrHouseID();
				Log.d(TAG, "HOME OR BUSINESS ID: " + mHomeOrBusinessArrayAdapter.getItem(pos).getBusinessOrHouseID());
			}
		});
	}

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "KeyCode: " + keyCode);

		// Tecla del scanner del dispositivo
		if (keyCode == T4SSGlobalValues.KEYCODE_SCAN) {
			Log.i(TAG, "event.getRepeatCount(): " + event.getRepeatCount());
			// Only the first key-down event of a press triggers a scan, so holding the key does
			// not fire repeated scans. A null controller after a failed init skips the scan.
			if (event.getRepeatCount() == 0 && barcodeScannerController != null) {
				Log.i(TAG, "Llego aqui");
				barcodeScannerController.scan();
			}
		}
		// Returns true for every key code, including the scanner key.
		return true;
	}

	/**
	 * Metodo encargado de guardar informacion del formulario en la Sqlite
	 */
	private void saveTrafficDataOnDevice() {
		// Guardamos el objeto traffic data en la base de datos
		TrafficDAO.getInstance(getActivity()).fillTrafficTable(trafficData);
	}

	private void initScanner() {
		// Inicializamos el handler que se va a encargar de recibir la respuesta del scanner.
		barcodeScannerHandler = new BarcodeScannerHandler();

		Log.i(TAG, "Android SDK Version: " + Build.VERSION.SDK_INT);

		// Validamos la version de Android en la cual nos encontramos para saber
		// que controller utilizar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			barcodeScannerController = new BarcodeScannerController(getActivity(), barcodeScannerHandler);
		} else {
			barcodeScannerController = new BarcodeScannerApi15Controller(getActivity(), barcodeScannerHandler);
		}

		// On any init exception the controller is set to null, which turns off scanning in
		// onKeyDown, onResume and onPause. A toast reports the failure.
		try {
			barcodeScannerController.initScanner();
			Log.i(TAG, "Scanner iniciado con exito");
		} catch (Exception e) {
			barcodeScannerController = null;
			Log.e(TAG, "", e);
			MyUtil.showAShortToast(getActivity(), R.string.scanner_initialization_failure);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The scanner is started on every resume, and onPause stops it again with stopScan.
		if (barcodeScannerController != null) {
			barcodeScannerController.startScanner();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (barcodeScannerController != null) {
			barcodeScannerController.stopScan();
			Log.d(TAG, "Scanner apagado con exito");
		}
	}

	/**
	 * Clase encargada de manejar el resultado de la captura del scanner del dispositivo
	 */
	class BarcodeScannerHandler extends MyHandler {

		@Override
		protected void onSuccessfulResponse(AppBean result) {
			// isScanning is cleared before the data is parsed, so it is reset even when the data
			// is not a license.
			SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
			barcodeScannerController.isScanning = false;
			ScannerData scannerData = (ScannerData) result;
			Log.i(TAG, "" + scannerData.getData());
			DriverInfoLicense driverLicense = DriverInfoLicense.getDriverLicenceInfo(scannerData.getData(), getActivity());
			// If the data yields no license, the fields keep their current text. Only name, last
			// name and license number are filled, and plate and address stay manual.
			if (driverLicense != null) {
				personName.setText(driverLicense.getFirstName());
				personLastName.setText(driverLicense.getLastName());
				personDocumentId.setText(driverLicense.getDriverLicenseNumber());
			}
		}

		@Override
		protected void onErrorResponse(AppBean result) {
			// The error path also clears isScanning and shows the scanner's message text in a
			// toast.
			barcodeScannerController.isScanning = false;
			ScannerData scannerData = (ScannerData) result;
			FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
			MyUtil.showAShortToast(getActivity(), scannerData.getData());
		}

	}

}
