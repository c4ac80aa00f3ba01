package prileto.com.mobilecitations.holder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.adapter.ViolationsAdapter;
import prileto.com.mobilecitations.bean.ViolationType;
import prileto.com.mobilecitations.listener.OnCustomTextChangeListener;
import prileto.com.mobilecitations.listener.OnItemInHolderSelected;

/**
 * Violation type row: the type name as a header and, under it, the type's violations listed by a
 * ViolationsAdapter that gets this holder's listeners. The list is open while the type is
 * selected (a type with a chosen violation starts open); tapping the name opens or closes it.
 */
public class ViolationTypeHolder extends RecyclerView.ViewHolder {

    private Activity context;
    private TextView violationTypeName;
    private RecyclerView violationsList;
    private OnItemInHolderSelected onItemInHolderSelected;
    private OnCustomTextChangeListener onCustomTextChangeListener;

    public ViolationTypeHolder(View itemView, Activity context, OnItemInHolderSelected onItemInHolderSelected,
                               OnCustomTextChangeListener onCustomTextChangeListener) {
        super(itemView);
        this.context = context;
        this.onItemInHolderSelected = onItemInHolderSelected;
        this.onCustomTextChangeListener = onCustomTextChangeListener;

        violationTypeName = (TextView) itemView.findViewById(R.id.violation_type_name);
        violationsList = (RecyclerView) itemView.findViewById(R.id.violation_type_violations_list);
        violationsList.setLayoutManager(new LinearLayoutManager(context));
    }

    public void loadHolderView(final ViolationType violationType) {

        violationTypeName.setText(violationType.getViolationTypeName());

        violationsList.setAdapter(new ViolationsAdapter(context, onItemInHolderSelected, onCustomTextChangeListener,
                violationType.getViolationList()));
        violationsList.setVisibility(violationType.isSelected() ? View.VISIBLE : View.GONE);

        // The open state is kept in the type, so a recycled row shows it as it was left.
        violationTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                violationType.setSelected(!violationType.isSelected());
                violationsList.setVisibility(violationType.isSelected() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
