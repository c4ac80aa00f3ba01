package prileto.com.mobilecitations.fragment.traffic;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.CheckEntryExitActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.util.MyUtil;

/**
 * Pantalla final del flow de entrada/salida, regresa al menu principal tras un segundo.
 */
public class CheckEntryExitSuccessFragment extends T4SSMainFragment {

	@Override
	public String getMyTag() {
		return CheckEntryExitSuccessFragment.class.getName();
	}

	@Override
	public Integer getToolbarTitle() {
		return R.string.application_menu;
	}

	@Override
	protected Integer getFragmentLayout() {
		return R.layout.check_entry_exit_done_fragment;
	}

	/**
	 * Back on the final screen finishes the activity instead of returning to an earlier step.
	 */
	@Override
	public Boolean onBackPressed() {
		// Cerramos el activity actual.
		getActivity().finish();
		return Boolean.TRUE;
	}

	/**
	 * The wizard bar is set to GONE, so it takes no layout space on this last screen.
	 */
	@Override
	protected void setViews(View view) {

		// Ocultamos el boton back y la barra del wizard
		((CheckEntryExitActivity) getActivity()).hideBackButton();
		((CheckEntryExitActivity) getActivity()).getCheckEntryExitWizardBarLayout().setVisibility(View.GONE);
	}

	@Override
	public void clearAllViewComponents() {
	}

	@Override
	protected void setViewsEvents() {
		// After 1000 ms the screen moves to the main menu, unless Back has closed it meanwhile. The
		// Handler posts to the looper of the thread that sets up the views.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null && !getActivity().isFinishing()) {
					MyUtil.goToScreen(getActivity(), null, MainActivity.class);
				}
			}
		}, 1000);

	}

	/**
	 * Returns true for every key code.
	 */
	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

}
