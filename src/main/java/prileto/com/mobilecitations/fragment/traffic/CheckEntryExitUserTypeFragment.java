package prileto.com.mobilecitations.fragment.traffic;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.CheckEntryExitActivity;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Permite que el inspector vaya a los
 * formularios finales donde se solicita la informacion a llenar, esta es la segunda pagina dentro del flow de vialidad
 */
public class CheckEntryExitUserTypeFragment extends T4SSMainFragment {

	// Los botones del formulario
	private Button checkResidentButton;
	private Button checkVisitorButton;
	private Button checkVendorButton;

	@Override
	public String getMyTag() {
		return CheckEntryExitUserTypeFragment.class.getName();
	}

	@Override
	public Integer getToolbarTitle() {
		return R.string.application_menu;
	}

	@Override
	protected Integer getFragmentLayout() {
		return R.layout.check_entry_exit_fragment_2;
	}

	/**
	 * Back returns to the first step, where the traffic type can be chosen again.
	 */
	@Override
	public Boolean onBackPressed() {
		// Regresa a la primera pagina del wizard.
		((T4SSMainActivity) getActivity()).runMyFragment(new CheckEntryExitFragment(), null);
		return Boolean.TRUE;
	}

	@Override
	protected void setViews(View view) {
		// Asignamos variables a la UI
		checkResidentButton = (Button) view.findViewById(R.id.checkResident);
		checkVisitorButton = (Button) view.findViewById(R.id.checkVisitor);
		checkVendorButton = (Button) view.findViewById(R.id.checkVendor);

		// Ocultamos y configuramos el efecto visual del boton back
		((CheckEntryExitActivity) getActivity()).hideBackButton();
		// The title follows the traffic type chosen on step 1. Values other than 1 and 2 leave it
		// unchanged.
		switch (((CheckEntryExitActivity) getActivity()).getTrafficData().getTrafficTypeId()) {
			case T4SSGlobalValues.ENTRY_TRAFFIC:
				((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarTitle().setText("ENTRY USER TYPE");
				break;
			case T4SSGlobalValues.EXIT_TRAFFIC:
				((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarTitle().setText("EXIT USER TYPE");
				break;
		}
		// Step 2 is highlighted and step 1 is always dimmed. Step 3 keeps an alpha of exactly 0.3,
		// otherwise it is dimmed to 0.6.
		LinearLayout s1 = (LinearLayout) ((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep1);
		s1.setAlpha((float) 0.6);
		s1.setBackgroundResource(android.R.color.transparent);
		LinearLayout s2 = (LinearLayout) ((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep2);
		s2.setAlpha(1);
		s2.setBackgroundResource(R.color.black0_1);
		LinearLayout s3 = (LinearLayout) ((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep3);
		if (s3.getAlpha() != (float)0.3) {
			s3.setAlpha((float) 0.6);
			s3.setBackgroundResource(android.R.color.transparent);
		}
		((CheckEntryExitActivity) getActivity()).showBackButton();

	}

	@Override
	public void clearAllViewComponents() {
	}

	@Override
	protected void setViewsEvents() {
		// Evento asignado al boton de resident
		checkResidentButton.setOnClickListener(new View.OnClickListener() {
			// Violator type 1 is resident, which the data step shows as "RESIDENT INFO".
			@Override
			public void onClick(View v) {
				// Obtenemos el objeto traffic que esta siendo utilizado en el whole flow y le asignamos el tipo resident.
				((CheckEntryExitActivity) getActivity()).getTrafficData().setViolatorTypeId(T4SSGlobalValues.RESIDENT);

				// Llevamos al usuario al siguiente step que vendria siendo el formulario para llenar informacion del conductor.
				((T4SSMainActivity) getActivity()).runMyFragment(new CheckEntryExitUserDataFragment(), null);
			}
		});

		// Evento asignado al boton de visitor
		checkVisitorButton.setOnClickListener(new View.OnClickListener() {
			// Violator type 2 is visitor, which the data step shows as "VISITOR INFO".
			@Override
			public void onClick(View v) {
				// Obtenemos el objeto traffic que esta siendo utilizado en el whole flow y le asignamos el tipo visitor.
				((CheckEntryExitActivity) getActivity()).getTrafficData().setViolatorTypeId(T4SSGlobalValues.VISITOR);

				// Llevamos al usuario al siguiente step que vendria siendo el formulario para llenar informacion del conductor.
				((T4SSMainActivity) getActivity()).runMyFragment(new CheckEntryExitUserDataFragment(), null);
			}
		});

		// Evento asignado al boton de vendor
		checkVendorButton.setOnClickListener(new View.OnClickListener() {
			// Violator type 3 is vendor, which the data step shows as "VENDOR INFO".
			@Override
			public void onClick(View v) {
				// Obtenemos el objeto traffic que esta siendo utilizado en el whole flow y le asignamos el tipo vendor.
				((CheckEntryExitActivity) getActivity()).getTrafficData().setViolatorTypeId(T4SSGlobalValues.VENDOR);

				// Llevamos al usuario al siguiente step que vendria siendo el formulario para llenar informacion del conductor.
				((T4SSMainActivity) getActivity()).runMyFragment(new CheckEntryExitUserDataFragment(), null);
			}
		});

	}

	/**
	 * Returns true for every key code, and this step has no scanner handling.
	 */
	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

}
