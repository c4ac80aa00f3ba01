/*
 * Shows the citation types read from the database and, when one is tapped, opens the matching step
 * of the citation wizard. setViews loads the list once through CitationTypeDAO and passes it to
 * the adapter. A tap wraps the chosen type in a new Citation, puts it in a Bundle under
 * "CITATION_IN_PROGRESS" and asks MainActivity to run the fragment chosen by the type id, then
 * closes the dialog. The show, cancel and dismiss callbacks have empty bodies.
 */
package prileto.com.mobilecitations.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.adapter.CitationTypeAdapter;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.CitationType;
import prileto.com.mobilecitations.database.CitationTypeDAO;
import prileto.com.mobilecitations.fragment.citation_wizard.BarcodeScannerFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationBusinessDataFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationVehicleDataFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;
import prileto.com.mobilecitations.util.MyUtil;

public class PrinterDialogTypeCitation extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
	
	public static final String TAG = T4SSGlobalValues.TRACE_ID;	
	private Button mCloseButton;	
	private RecyclerView recyclerView;
	
	private CitationTypeAdapter citationTypeAdapter;
	
	/**
	 * The click handler casts this to MainActivity, so the dialog must be created with that
	 * activity as its context.
	 */
	public Context context;
	
	public PrinterDialogTypeCitation(Context context) {
		super(context);
		this.context = context;
	}
	
	public PrinterDialogTypeCitation(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected PrinterDialogTypeCitation(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);	   
	   this.setContentView(R.layout.citation_type_dialog);
	   setViews();
	   setEvents();
	}
	
	private void setViews() {
		mCloseButton = (Button) findViewById(R.id.citation_type_dialog_close_button);
		
		// The list is read once when the dialog is created, so types changed in the database later
		// are not shown until a new dialog is built.
		citationTypeAdapter = new CitationTypeAdapter(getThisContext(), getListCitationType(), onItemInHolderClick);
		recyclerView = (RecyclerView) findViewById(R.id.citation_type_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getThisContext());   
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(citationTypeAdapter);
	}

	private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick() {
		
		@Override
		public void onLongClick(AppBean appBean) {			
			
		}

		@Override
		public void onClick(AppBean appBean) {
									
			// The cast assumes the adapter only reports CitationType items.
			CitationType citationType = (CitationType) appBean;
			 
			Log.d(TAG, "Citation Type Selected : " +citationType.getCitationName());
				
			if(citationType != null){
							
			   try{
				   
					// Each tap starts a fresh Citation with only its type set; the wizard
					// fragments read it from the Bundle.
					Citation citationInProgress = new Citation();
					Bundle params = new Bundle();
					citationInProgress.setCitationType(citationType);
					params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
					
					// The type id picks the first wizard step: offender opens the barcode scanner,
					// automobile the vehicle data form, and business or home the business data
					// form. An id matching no case starts nothing and leaves the dialog open.
					switch (citationType.getCitationTypeId()) {
					case T4SSGlobalValues.CITATION_TYPE_OFFENDER:					
						((MainActivity) getThisContext()).runMyFragment(new BarcodeScannerFragment(),params);						
						// The dialog is closed only after the fragment was started, so a failure
						// in runMyFragment leaves it open and reaches the catch.
						PrinterDialogTypeCitation.this.dismiss();
						break;
					
					case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
						((MainActivity) getThisContext()).runMyFragment(new CitationVehicleDataFragment(),params);
						PrinterDialogTypeCitation.this.dismiss();
						break;
					
					case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
						
						((MainActivity) getThisContext()).runMyFragment(new CitationBusinessDataFragment(),params);
						PrinterDialogTypeCitation.this.dismiss();
						break;
					}
				}
			    catch(Exception e){
			    	// Any exception while building the parameters or starting the fragment is
			    	// caught here and shown as a short toast.
			    	MyUtil.showAShortToast(getThisContext(), "Device not paired, problems with the bluetooth connection");
			    	Log.e(TAG, "Fallo registrando el dispositivo con el que se hace sincronia", e);
			    }
			}			
		}
	};

	/**
	 * Only the cancel and show callbacks are attached here, and the close button dismisses the
	 * dialog.
	 */
	private void setEvents() {
		setOnCancelListener(this);
		setOnShowListener(this);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
								
	}

	@Override
	public void onShow(DialogInterface dialog) {
		
	}

    public Context getThisContext(){
    	return this.context;
    }

	private List<CitationType> getListCitationType() {
		
		// The DAO is obtained through getInstance each time the list is loaded.
		CitationTypeDAO citationTypeDAO = CitationTypeDAO.getInstance(getThisContext());
		List<CitationType> citationTypeList = citationTypeDAO.getAllCitationTypes();
		
		return citationTypeList;
	}
	
	
}
