/*
 * Drives the single-tile header bar shown while a fingerprint is loaded, following the same
 * pattern as the citation wizard bar. The constructor binds the title, tile, icon and label from
 * the given layout and leaves the bar hidden with the tile dimmed. setStep(0) hides the bar, and
 * setStep(1) shows it, sets the title and highlights the tile. Any other step only clears the
 * tile's background.
 */
package prileto.com.mobilecitations.fragment.fingerprint;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.mobilecitations.R;

public class FingerprintWizardBar implements View.OnClickListener {
	
	private int step;
	private LinearLayout layout;
	private Resources resources;
	
	private TextView wizardStepTitle;
	
	LinearLayout step1;
	ImageView iv1;
	TextView textStep1;
	
	public FingerprintWizardBar(LinearLayout layout, Resources resources) {
		this.layout = layout;
		this.resources = resources;
		
		this.wizardStepTitle = ( TextView ) layout.findViewById(R.id.wizardTitle);
		
		this.step1 = ( LinearLayout ) layout.findViewById(R.id.wizardStep1);
		this.step1.setOnClickListener(this);
		
		
		this.iv1 = ( ImageView ) step1.findViewById(R.id.imageWizardStep1);
		this.textStep1 = ( TextView ) step1.findViewById(R.id.textWizard1);
		
		
		hideCitationWizard();
	}
	
	
	public void showCitationWizard() {
		layout.setVisibility(View.VISIBLE);
		
	}
	
	public void hideCitationWizard() {
		layout.setVisibility(View.GONE);
		
		this.step1.setAlpha(0.3F);
		
		
		this.iv1.setImageResource(R.drawable.fingerprint_icon);
		
	}
	
	
	public void reset(){
		this.step1.setAlpha(0.3F);
		this.iv1.setImageResource(R.drawable.fingerprint_icon);
	}
	
	/**
	 * The icon resource is the same in the dimmed and highlighted states, so only alpha and
	 * background mark the active step.
	 */
	public void setStep(int step) {
		this.step = step;
		unselectAll();
		switch (step) {
			case 0: {
				hideCitationWizard();
				break;
			}
			case 1: {
				showCitationWizard();
				wizardStepTitle.setText(R.string.load_fingerprint_fragment_title);
				this.step1.setAlpha(1F);
				this.step1.setBackgroundResource(R.color.black0_1);
				this.iv1.setImageResource(R.drawable.fingerprint_icon);
			}
		}
	}
	
	public void unselectAll() {
		this.step1.setBackgroundResource(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
