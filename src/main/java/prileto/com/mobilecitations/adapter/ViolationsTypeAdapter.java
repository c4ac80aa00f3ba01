/*
 * Lists ViolationType entries in a RecyclerView using the violations item layout. Unlike
 * ViolationsAdapter, the activity and both listeners are handed to each ViolationTypeHolder once,
 * when it is created. Binding passes only the type at the given position, so a recycled holder
 * keeps the callbacks it was built with. The list is held as given, and this class has no method
 * to replace it.
 */
package prileto.com.mobilecitations.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.ViolationType;
import prileto.com.mobilecitations.holder.ViolationTypeHolder;
import prileto.com.mobilecitations.listener.OnCustomTextChangeListener;
import prileto.com.mobilecitations.listener.OnItemInHolderSelected;

public class ViolationsTypeAdapter extends RecyclerView.Adapter <ViolationTypeHolder>{
    private Activity                        context;
    private ViolationType                   violationType;
    private List<ViolationType>             listViolationsType;
    private OnItemInHolderSelected          onItemInHolderSelected;
    private OnCustomTextChangeListener      onCustomTextChangeListener;

    public ViolationsTypeAdapter( Activity context, List<ViolationType> listViolationsType, OnItemInHolderSelected onItemInHolderSelected, OnCustomTextChangeListener onCustomTextChangeListener ){
        this.context                    = context;
        this.listViolationsType         = listViolationsType;
        this.onItemInHolderSelected     = onItemInHolderSelected;
        this.onCustomTextChangeListener = onCustomTextChangeListener;
    }

    @Override
    public ViolationTypeHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.citation_violations_item, parent, false );
        // Listeners are wired in at creation, so onBindViewHolder only has to supply data.
        ViolationTypeHolder violationTypeHolder = new ViolationTypeHolder( v, context, onItemInHolderSelected, onCustomTextChangeListener );
        return violationTypeHolder;
    }

    @Override
    public void onBindViewHolder( ViolationTypeHolder holder, int position ) {
        // The field keeps only the most recently bound type.
        violationType = listViolationsType.get( position );
        holder.loadHolderView( violationType );
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which must not be null; an empty
        // list shows no rows.
        return listViolationsType.size();
    }
}
