/*
 * Binds one violation row: a checkbox showing the violation's name and selection, plus a text
 * input whose visibility depends on the input type and the selection. Checking the box reports the
 * selection through OnItemInHolderSelected and, for a text type, shows the input; unchecking hides
 * it with GONE. Each edit reports the whole text through OnCustomTextChangeListener.
 * loadHolderView attaches both listeners before applying stored state, so restoring the checked
 * state and the stored text can fire those callbacks.
 */
package prileto.com.mobilecitations.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnCustomTextChangeListener;
import prileto.com.mobilecitations.listener.OnItemInHolderSelected;

public class ViolationHolder extends RecyclerView.ViewHolder {


    /**
     * Matched against the lowercased input type, so Text or TEXT selects the same branch as text.
     */
    private static final String TEXT = "text";
    private static final String NONE = "none";
    private CheckBox violationCheckBox;
    private EditText violationTypeTextValue;
    private LinearLayout violationTypeTextContainer;
    // The watcher of the violation bound last; a recycled row drops it before binding another.
    private TextWatcher violationTextWatcher;

    public ViolationHolder(View itemView) {
        super(itemView);
        violationCheckBox = (CheckBox) itemView.findViewById(R.id.violation_name_checkbox);
        violationTypeTextContainer = (LinearLayout) itemView.findViewById(R.id.violationTextTypeContainer);
        violationTypeTextValue = (EditText) itemView.findViewById(R.id.violationTextTypeValue);

    }

    public void loadHolderView(final Violation violation, final OnItemInHolderSelected onItemInHolderSelected, final OnCustomTextChangeListener onCustomTextChangeListener) {

        // Replaced on every bind; it is attached before setChecked below, so a bind that changes
        // the checked state runs it too.
        violationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    processViolationDataType(violation);
                } else {
                    violationTypeTextContainer.setVisibility(View.GONE);
                }
                // Called for both states, after the input's visibility has been updated.
                onItemInHolderSelected.onSelected(violation, isChecked);

            }
        });

        // Keeps one watcher on the input: without removing the previous one, edits in a recycled
        // row would also be reported against violations bound earlier.
        violationTypeTextValue.removeTextChangedListener(violationTextWatcher);
        violationTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the complete current text each time, not only the changed part.
                onCustomTextChangeListener.onTextChanged(violation, s.toString());
            }
        };
        violationTypeTextValue.addTextChangedListener(violationTextWatcher);


        violationCheckBox.setText(violation.getName());
        // If this changes the box's state, the listener above fires and calls onSelected with the
        // violation's own stored selection.
        violationCheckBox.setChecked(violation.isSelected());
        violationTypeTextValue.setHint(violation.getViolationDataType().getInputName());
        // Sets the starting visibility from the input type after the checked state is applied: a
        // selected violation shows its input as a checked box does.
        if (violation.isSelected()) {
            processViolationDataType(violation);
        } else {
            prepareViolationDataType(violation);
        }

        if (violation.getViolationDataType().getValues() != null) {
            // The new watcher is already attached, so this reports the stored value back through
            // onTextChanged.
            violationTypeTextValue.setText(violation.getViolationDataType().getValues());
        }

    }

    /**
     * Used when selected: a text type makes the input VISIBLE, any other type INVISIBLE, which
     * keeps its space; a null input type throws NullPointerException.
     */
    private void processViolationDataType(Violation violation) {
        Log.i(T4SSGlobalValues.TRACE_ID, violation.getViolationDataType().getInputType().toLowerCase());

        switch (violation.getViolationDataType().getInputType().toLowerCase()) {
            case TEXT:
                violationTypeTextContainer.setVisibility(View.VISIBLE);
                if (violation.getViolationDataType().getValues() != null) {
                    violationTypeTextValue.setText(violation.getViolationDataType().getValues());
                }
                break;
            case NONE:
                violationTypeTextContainer.setVisibility(View.INVISIBLE);
                break;
            default:
                violationTypeTextContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * Used when not selected: a text type stays INVISIBLE with its stored value loaded, any other
     * type uses GONE. So an unselected text row keeps its space at bind, but unchecking it later
     * hides the input with GONE.
     */
    private void prepareViolationDataType(Violation violation) {
        Log.i(T4SSGlobalValues.TRACE_ID, violation.getViolationDataType().getInputType().toLowerCase());

        switch (violation.getViolationDataType().getInputType().toLowerCase()) {
            case TEXT:
                violationTypeTextContainer.setVisibility(View.INVISIBLE);
                if (violation.getViolationDataType().getValues() != null) {
                    violationTypeTextValue.setText(violation.getViolationDataType().getValues());
                }
                break;
            case NONE:
                violationTypeTextContainer.setVisibility(View.GONE);
                break;
            default:
                violationTypeTextContainer.setVisibility(View.GONE);
                break;
        }
    }


}
