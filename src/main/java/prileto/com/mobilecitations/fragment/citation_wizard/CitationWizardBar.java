/*
 * Controls a header bar of seven step tiles for the citation wizard, each with an icon and a
 * number label, plus a title above them. The citation type given to setCitationTypeId decides
 * which tiles appear and how they are numbered. showCitationWizard makes that type's tiles visible
 * and labels them, and the matching hide...Options method then hides the tiles the type does not
 * use. setStep ties these together: it clears every background and hides the whole bar for step 0.
 * For any other step it re-shows the bar for the current type and highlights the tile for that
 * step with full opacity, a background and its active icon.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class CitationWizardBar implements View.OnClickListener {
	
	/**
	 * Picks the branch in both showCitationWizard and setStep. It holds 0 until setCitationTypeId
	 * is called, so it has to be set before the first setStep.
	 */
	private int citationTypeId;
	private int step;
	private LinearLayout layout;
	private Resources resources;
	
	/**
	 * Title shown above the tiles; only setStep changes it, to the string for the highlighted
	 * step.
	 */
	private TextView wizardStepTitle;
	
	/**
	 * Tile containers. Tile N holds icon ivN and label textStepN, and setStep maps step number N
	 * to tile N for every citation type.
	 */
	LinearLayout step1;
	LinearLayout step2;
	LinearLayout step3;
	LinearLayout step4;
	LinearLayout step5;
	LinearLayout step6;
	LinearLayout step7;
	
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	ImageView iv5;
	ImageView iv6;
	ImageView iv7;
	
	TextView textStep1;
	TextView textStep2;
	TextView textStep3;
	TextView textStep4;
	TextView textStep5;
	TextView textStep6;
	TextView textStep7;
	
	/**
	 * Finds the title and all seven tiles inside the given layout, then each tile's icon and label
	 * inside that tile. The layout must contain every one of these ids, or the setOnClickListener
	 * calls and later calls on these fields throw a NullPointerException. Each tile registers this
	 * object as its click listener.
	 */
	public CitationWizardBar(LinearLayout layout, Resources resources) {
		this.layout = layout;
		this.resources = resources;
		
		this.wizardStepTitle = ( TextView ) layout.findViewById(R.id.citationWizardTitle);
		
		this.step1 = ( LinearLayout ) layout.findViewById(R.id.citationWizardStep1);
		this.step1.setOnClickListener(this);
		this.step2 = ( LinearLayout ) layout.findViewById(R.id.citationWizardStep2);
		this.step2.setOnClickListener(this);
		this.step3 = ( LinearLayout ) layout.findViewById(R.id.citationWizardStep3);
		this.step3.setOnClickListener(this);
		this.step4 = ( LinearLayout ) layout.findViewById(R.id.citationWizardStep4);
		this.step4.setOnClickListener(this);
		this.step5 = ( LinearLayout ) layout.findViewById(R.id.citationWizardStep5);
		this.step5.setOnClickListener(this);
		this.step6 = ( LinearLayout ) layout.findViewById(R.id.citationWizardStep6);
		this.step6.setOnClickListener(this);
		this.step7 = ( LinearLayout ) layout.findViewById(R.id.citationWizardStep7);
		this.step7.setOnClickListener(this);
		
		this.iv1 = ( ImageView ) step1.findViewById(R.id.citationWizardStep1IV);
		this.iv2 = ( ImageView ) step2.findViewById(R.id.citationWizardStep2IV);
		this.iv3 = ( ImageView ) step3.findViewById(R.id.citationWizardStep3IV);
		this.iv4 = ( ImageView ) step4.findViewById(R.id.citationWizardStep4IV);
		this.iv5 = ( ImageView ) step5.findViewById(R.id.citationWizardStep5IV);
		this.iv6 = ( ImageView ) step6.findViewById(R.id.citationWizardStep6IV);
		this.iv7 = ( ImageView ) step7.findViewById(R.id.citationWizardStep7IV);
		
		this.textStep1 = ( TextView ) step1.findViewById(R.id.forms_text);
		this.textStep2 = ( TextView ) step2.findViewById(R.id.car_text);
		this.textStep3 = ( TextView ) step3.findViewById(R.id.warning_text);
		this.textStep4 = ( TextView ) step4.findViewById(R.id.camera_text);
		this.textStep5 = ( TextView ) step5.findViewById(R.id.extra_details_text);
		this.textStep6 = ( TextView ) step6.findViewById(R.id.sumary_text);
		this.textStep7 = ( TextView ) step7.findViewById(R.id.business_text);
		
		
		// The bar starts gone, with every tile at 0.3 alpha and showing its inactive icon.
		hideCitationWizard();
	}
	
	
	/**
	 * Only makes tiles visible and sets their labels; it never hides a tile. Tiles shown for an
	 * earlier type therefore stay visible until a hide...Options method runs, which is why setStep
	 * calls one right after this. A type id that matches no case leaves visibility and labels
	 * unchanged.
	 */
	public void showCitationWizard() {
		layout.setVisibility(View.VISIBLE);
		this.step = 0;
		switch (getCitationTypeId()) {
			case T4SSGlobalValues.CITATION_TYPE_OFFENDER:{
				this.step1.setVisibility(View.VISIBLE);
				this.step2.setVisibility(View.VISIBLE);
				this.step3.setVisibility(View.VISIBLE);
				this.step4.setVisibility(View.VISIBLE);
				this.step5.setVisibility(View.VISIBLE);
				this.step6.setVisibility(View.VISIBLE);
				this.textStep1.setText("1");
				this.textStep2.setText("2");
				this.textStep3.setText("3");
				this.textStep4.setText("4");
				this.textStep5.setText("5");
				this.textStep6.setText("6");
				break;
			}
			// The vehicle type skips tile 1 and numbers tiles 2 to 6 as "1" to "5".
			case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:{
				this.step2.setVisibility(View.VISIBLE);
				this.step3.setVisibility(View.VISIBLE);
				this.step4.setVisibility(View.VISIBLE);
				this.step5.setVisibility(View.VISIBLE);
				this.step6.setVisibility(View.VISIBLE);
				this.textStep2.setText("1");
				this.textStep3.setText("2");
				this.textStep4.setText("3");
				this.textStep5.setText("4");
				this.textStep6.setText("5");
				break;
			}
			// The business-or-home type labels tile 7 as "1" and tiles 3 to 6 as "2" to "5". The
			// home-or-business tile is therefore numbered as the first step, even though setStep
			// reaches it with step 7.
			case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:{
				this.step3.setVisibility(View.VISIBLE);
				this.step4.setVisibility(View.VISIBLE);
				this.step5.setVisibility(View.VISIBLE);
				this.step6.setVisibility(View.VISIBLE);
				this.step7.setVisibility(View.VISIBLE);
				this.textStep3.setText("2");
				this.textStep4.setText("3");
				this.textStep5.setText("4");
				this.textStep6.setText("5");
				this.textStep7.setText("1");
				break;
			}
		}
		
	}
	
	/**
	 * Unlike reset, this also hides the whole bar. It leaves backgrounds as they are, so setStep
	 * clears them with unselectAll before calling this for step 0.
	 */
	public void hideCitationWizard() {
		layout.setVisibility(View.GONE);
		
		this.step1.setAlpha(0.3F);
		this.step2.setAlpha(0.3F);
		this.step3.setAlpha(0.3F);
		this.step4.setAlpha(0.3F);
		this.step5.setAlpha(0.3F);
		this.step6.setAlpha(0.3F);
		this.step7.setAlpha(0.3F);
		
		this.iv1.setImageResource(R.drawable.forms_inactive);
		this.iv2.setImageResource(R.drawable.car_inactive);
		this.iv3.setImageResource(R.drawable.warning_inactive);
		this.iv4.setImageResource(R.drawable.camera_inactive);
		this.iv5.setImageResource(R.drawable.extra_details_inactive);
		this.iv6.setImageResource(R.drawable.printer2_inactive);
		this.iv7.setImageResource(R.drawable.house_inactive);
	}
	
	/**
	 * The offender type uses tiles 1 to 6; only the business-or-home type needs tile 7.
	 */
	public void hideCitationWizardOffenderOptions() {
		this.step7.setVisibility(View.GONE);
	}
	
	/**
	 * The vehicle type uses tiles 2 to 6.
	 */
	public void hideCitationWizardVehicleOptions() {
		this.step1.setVisibility(View.GONE);
		this.step7.setVisibility(View.GONE);
	}
	
	/**
	 * Used for type 3: hides steps 1 and 2.
	 */
	public void hideCitationWizardBusinessOptions() {
		this.step1.setVisibility(View.GONE);
		this.step2.setVisibility(View.GONE);
	}
	
	/**
	 * Applies the same dimming and inactive icons as hideCitationWizard but keeps the bar visible;
	 * backgrounds are not cleared here.
	 */
	public void reset(){
		this.step1.setAlpha(0.3F);
		this.step2.setAlpha(0.3F);
		this.step3.setAlpha(0.3F);
		this.step4.setAlpha(0.3F);
		this.step5.setAlpha(0.3F);
		this.step6.setAlpha(0.3F);
		this.step7.setAlpha(0.3F);
		
		this.iv1.setImageResource(R.drawable.forms_inactive);
		this.iv2.setImageResource(R.drawable.car_inactive);
		this.iv3.setImageResource(R.drawable.warning_inactive);
		this.iv4.setImageResource(R.drawable.camera_inactive);
		this.iv5.setImageResource(R.drawable.extra_details_inactive);
		this.iv6.setImageResource(R.drawable.printer2_inactive);
		this.iv7.setImageResource(R.drawable.house_inactive);
	}
	
	/**
	 * Example: for the vehicle type, setStep(3) clears all backgrounds and shows tiles 2 to 6
	 * labelled "1" to "5". It then hides tiles 1 and 7 and gives tile 3 full alpha, the highlight
	 * background, the warning icon and the violation title, so that tile reads as step "2".
	 * unselectAll clears only backgrounds, so tiles highlighted by earlier calls keep full alpha
	 * and their active icon until reset or hideCitationWizard runs. A step the type lacks, such as
	 * 1 or 7 for the vehicle type, shows the bar without highlighting any tile or changing the
	 * title.
	 */
	public void setStep(int step) {
		this.step = step;
		unselectAll();
		if (step == 0) {
			hideCitationWizard();
		}else {
			switch (getCitationTypeId()) {
				case T4SSGlobalValues.CITATION_TYPE_OFFENDER:{
					// Runs on every call, so the visible tiles and labels follow the current type
					// even if it changed since the last step.
					showCitationWizard();
					hideCitationWizardOffenderOptions();
					switch (step) {
						case 1:
							wizardStepTitle.setText(R.string.wizard_titles_infractor);//INFRACTOR
							this.step1.setAlpha(1F);
							this.step1.setBackgroundResource(R.color.black0_1);
							this.iv1.setImageResource(R.drawable.forms);
							break;
						case 2:
							wizardStepTitle.setText(R.string.wizard_titles_vehicle);//VEHICLE
							this.step2.setAlpha(1F);
							this.step2.setBackgroundResource(R.color.black0_1);
							this.iv2.setImageResource(R.drawable.car);
							break;
						case 3:
							wizardStepTitle.setText(R.string.wizard_titles_violation);//VIOLATION
							this.step3.setAlpha(1F);
							this.step3.setBackgroundResource(R.color.black0_1);
							this.iv3.setImageResource(R.drawable.warning);
							break;
						case 4:
							wizardStepTitle.setText(R.string.wizard_titles_media_capture);//MEDIA CAPTURE
							this.step4.setAlpha(1F);
							this.step4.setBackgroundResource(R.color.black0_1);
							this.iv4.setImageResource(R.drawable.camera);
							break;
						case 5:
							wizardStepTitle.setText(R.string.citation_extra_details_fragment);//EXTRA DETAILS
							this.step5.setAlpha(1F);
							this.step5.setBackgroundResource(R.color.black0_1);
							this.iv5.setImageResource(R.drawable.extra_details);
							break;
						case 6:
							wizardStepTitle.setText(R.string.wizard_titles_summary);//SUMMARY
							this.step6.setAlpha(1F);
							this.step6.setBackgroundResource(R.color.black0_1);
							this.iv6.setImageResource(R.drawable.printer2);
							break;
					}
					break;
				}
				case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:{
					showCitationWizard();
					hideCitationWizardVehicleOptions();
					switch (step) {
						case 2:
							wizardStepTitle.setText(R.string.wizard_titles_vehicle);
							this.step2.setAlpha(1F);
							this.step2.setBackgroundResource(R.color.black0_1);
							this.iv2.setImageResource(R.drawable.car);
							break;
						case 3:
							wizardStepTitle.setText(R.string.wizard_titles_violation);//VIOLATION
							this.step3.setAlpha(1F);
							this.step3.setBackgroundResource(R.color.black0_1);
							this.iv3.setImageResource(R.drawable.warning);
							break;
						case 4:
							wizardStepTitle.setText(R.string.wizard_titles_media_capture);//MEDIA CAPTURE
							this.step4.setAlpha(1F);
							this.step4.setBackgroundResource(R.color.black0_1);
							this.iv4.setImageResource(R.drawable.camera);
							break;
						case 5:
							wizardStepTitle.setText(R.string.citation_extra_details_fragment);//EXTRA DETAILS
							this.step5.setAlpha(1F);
							this.step5.setBackgroundResource(R.color.black0_1);
							this.iv5.setImageResource(R.drawable.extra_details);
							break;
						case 6:
							wizardStepTitle.setText(R.string.wizard_titles_summary);//SUMMARY
							this.step6.setAlpha(1F);
							this.step6.setBackgroundResource(R.color.black0_1);
							this.iv6.setImageResource(R.drawable.printer2);
							break;
					}
					break;
				}
				// Steps 1 and 2 have no case here because those tiles are hidden for this type.
				case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
					showCitationWizard();
					hideCitationWizardBusinessOptions();
					switch (step) {
						case 3:
							wizardStepTitle.setText(R.string.wizard_titles_violation);//VIOLATION
							this.step3.setAlpha(1F);
							this.step3.setBackgroundResource(R.color.black0_1);
							this.iv3.setImageResource(R.drawable.warning);
							break;
						case 4:
							wizardStepTitle.setText(R.string.wizard_titles_media_capture);//MEDIA CAPTURE
							this.step4.setAlpha(1F);
							this.step4.setBackgroundResource(R.color.black0_1);
							this.iv4.setImageResource(R.drawable.camera);
							break;
						case 5:
							wizardStepTitle.setText(R.string.citation_extra_details_fragment);//EXTRA DETAILS
							this.step5.setAlpha(1F);
							this.step5.setBackgroundResource(R.color.black0_1);
							this.iv5.setImageResource(R.drawable.extra_details);
							break;
						case 6:
							wizardStepTitle.setText(R.string.wizard_titles_summary);//SUMMARY
							this.step6.setAlpha(1F);
							this.step6.setBackgroundResource(R.color.black0_1);
							this.iv6.setImageResource(R.drawable.printer2);
							break;
						case 7:
							wizardStepTitle.setText(R.string.wizard_titles_home_or_business);//HOUSE OR BUSINESS
							this.step7.setAlpha(1F);
							this.step7.setBackgroundResource(R.color.black0_1);
							this.iv7.setImageResource(R.drawable.house);
							break;
					}
					break;
			}
		}
		
	}
	
	/**
	 * Passing resource id 0 removes the background; alpha and icons are left alone.
	 */
	public void unselectAll() {
		this.step1.setBackgroundResource(0);
		this.step2.setBackgroundResource(0);
		this.step3.setBackgroundResource(0);
		this.step4.setBackgroundResource(0);
		this.step5.setBackgroundResource(0);
		this.step6.setBackgroundResource(0);
		this.step7.setBackgroundResource(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	public int getCitationTypeId() {
		return citationTypeId;
	}
	
	/**
	 * Takes effect on the next showCitationWizard or setStep call; it does not redraw the bar by
	 * itself.
	 */
	public void setCitationTypeId(int citationTypeId) {
		this.citationTypeId = citationTypeId;
	}
}
