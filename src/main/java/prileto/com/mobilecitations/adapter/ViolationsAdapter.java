/*
 * Shows a list of Violation rows in a RecyclerView, each inflated from the checkbox item layout
 * into a ViolationHolder. On every bind the holder receives the violation at that position
 * together with both listeners from the constructor, so events from any row reach the same
 * callbacks. The list is held by reference and can be swapped out with refreshList.
 */
package prileto.com.mobilecitations.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.holder.ViolationHolder;
import prileto.com.mobilecitations.listener.OnCustomTextChangeListener;
import prileto.com.mobilecitations.listener.OnItemInHolderSelected;

public class ViolationsAdapter extends RecyclerView.Adapter <ViolationHolder>{

    private Context                     context;
    private Violation                   violation;
    private List <Violation>            violations;
    private OnItemInHolderSelected      onItemInHolderSelected;
    private OnCustomTextChangeListener  onCustomTextChangeListener;

    public ViolationsAdapter( Context context, OnItemInHolderSelected onItemInHolderSelecte,OnCustomTextChangeListener onCustomTextChangeListener, List <Violation> listViolations ){
        this.context                    = context;
        this.onItemInHolderSelected     = onItemInHolderSelecte;
        this.violations                 = listViolations;
        this.onCustomTextChangeListener = onCustomTextChangeListener;
    }


    @Override
    public ViolationHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.citation_violation_name_checkbox_item, parent, false );
        ViolationHolder violationHolder = new ViolationHolder( view );
        return violationHolder;
    }

    @Override
    public void onBindViewHolder( ViolationHolder holder, int position ) {
        // The field keeps only the most recently bound violation and is overwritten on each bind.
        violation = violations.get( position );
        holder.loadHolderView( violation, onItemInHolderSelected, onCustomTextChangeListener );
    }

    /**
     * Replaces the list reference outright and redraws every row. The caller's list is stored, not
     * copied, so later changes to it appear on the next bind.
     */
    public void refreshList( List <Violation> violationList ){
        violations = violationList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, which must not be null; an empty list shows no
        // rows.
        return violations.size();
    }
}
