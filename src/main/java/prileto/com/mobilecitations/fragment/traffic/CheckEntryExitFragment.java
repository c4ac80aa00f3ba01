package prileto.com.mobilecitations.fragment.traffic;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.CheckEntryExitActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.MyUtil;

/**
 * Menu de opciones de vialidad.
 */
public class CheckEntryExitFragment extends T4SSMainFragment {

	// Los botones del formulario
	private Button checkEntryButton;
	private Button checkExitButton;

	@Override
	public String getMyTag() {
		return CheckEntryExitFragment.class.getName();
	}

	@Override
	public Integer getToolbarTitle() {
		return R.string.application_menu;
	}

	@Override
	protected Integer getFragmentLayout() {
		return R.layout.check_entry_exit_fragment_1;
	}

	@Override
	public Boolean onBackPressed() {
		// Back from the first wizard step leaves the flow and goes to the main menu instead of
		// stepping back inside the wizard.
		MyUtil.goToScreen(getActivity(), null, MainActivity.class);
		return Boolean.TRUE;
	}

	@Override
	protected void setViews(View view) {
		// Asignamos variables a la UI
		checkEntryButton = (Button) view.findViewById(R.id.checkEntryButton);
		checkExitButton = (Button) view.findViewById(R.id.checkExitButton);

		// Ocultamos y configuramos el efecto visual del boton back
		((CheckEntryExitActivity) getActivity()).hideBackButton();
		// Step 1 is the current step, so it gets full opacity and the highlighted background.
		LinearLayout s1 = (LinearLayout) ((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep1);
		s1.setAlpha(1);
		s1.setBackgroundResource(R.color.black0_1);
		LinearLayout s2 = (LinearLayout) ((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().findViewById(R.id.checkEntryExitWizardStep2);
		// A step whose alpha is exactly 0.3 is kept as it is, and any other value is reset to the
		// 0.6 dimmed look. The test uses exact float equality, so the 0.3 has to be set with the
		// same float literal.
		if (s2.getAlpha() != (float)0.3) {
			s2.setAlpha((float) 0.6);
			s2.setBackgroundResource(android.R.color.transparent);
		}
		// Step 3 follows the same 0.3 rule as step 2.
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
		// Evento asignado al boton de entry
		checkEntryButton.setOnClickListener(new View.OnClickListener() {
			// Traffic type 1 means entry. The data step reads it back to build titles such as
			// "ENTRY VISITOR INFO".
			@Override
			public void onClick(View v) {
				// Obtenemos el objeto traffic que esta siendo utilizado en el whole flow y le asignamos el id de entry.
				((CheckEntryExitActivity) getActivity()).getTrafficData().setTrafficTypeId(T4SSGlobalValues.ENTRY_TRAFFIC);

				// Llevamos al usuario al siguiente step que vendria siendo que tipo de violador es.
				((T4SSMainActivity) getActivity()).runMyFragment(new CheckEntryExitUserTypeFragment(), null);
			}
		});

		// Evento asignado al boton de exit
		checkExitButton.setOnClickListener(new View.OnClickListener() {
			// Traffic type 2 means exit. The data step reads it back to build titles such as "EXIT
			// VENDOR INFO".
			@Override
			public void onClick(View v) {
				// Obtenemos el objeto traffic que esta siendo utilizado en el whole flow y le asignamos el id de exit.
				((CheckEntryExitActivity) getActivity()).getTrafficData().setTrafficTypeId(T4SSGlobalValues.EXIT_TRAFFIC);

				// Llevamos al usuario al siguiente step que vendria siendo que tipo de violador es.
				((T4SSMainActivity) getActivity()).runMyFragment(new CheckEntryExitUserTypeFragment(), null);
			}
		});
	}

	/**
	 * Returns true for every key code, and nothing on this step reacts to the scanner key.
	 */
	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

}
