/*
 * Backs a spinner of home or business types. The closed view and the drop-down rows show each
 * type's name in the same layout, and each item's id is the type's own id.
 */
package prileto.com.mobilecitations.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.bean.HomeOrBusinessType;

public class HomeOrBusinessTypeAdapter extends ArrayAdapter<HomeOrBusinessType>{

    private List<HomeOrBusinessType> homeOrBusinessTypeList;
    private int mLayoutResourceId;
    private Context mContext;

    public HomeOrBusinessTypeAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<HomeOrBusinessType> objects){
        super(context, resource, objects);
        // The same list is also given to super, so ArrayAdapter and these overrides read one list.
        this.homeOrBusinessTypeList = objects;
        this.mLayoutResourceId = resource;
        this.mContext = context;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses convertView when the list supplies one, so only the first call for a slot
            // inflates; the cast needs a T4SSMainActivity context.
            convertView = ((T4SSMainActivity) mContext).getLayoutInflater()
                    .inflate(R.layout.home_or_business_type_even, parent, false);
        }

        HomeOrBusinessType homeOrBusinessType = getItem(position);

        TextView homeOrBusinessTypeText = (TextView) convertView.findViewById(R.id.homeOrBusinessType);

        homeOrBusinessTypeText.setText(homeOrBusinessType.getHomeOrBusinessTypeName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Unlike getView, this inflates a new view for every drop-down row and ignores
        // convertView.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.home_or_business_type_even, parent, false);

        TextView homeOrBusinessTypeText = (TextView) view.findViewById(R.id.homeOrBusinessType);
        HomeOrBusinessType homeOrBusinessType = getItem(position);

        homeOrBusinessTypeText.setText(homeOrBusinessType.getHomeOrBusinessTypeName());

        return view;
    }

    @Override
    public int getCount() {
        return this.homeOrBusinessTypeList.size();
    }

    @Nullable
    @Override
    public HomeOrBusinessType getItem(int position) {
        // Indexes the stored list directly by position.
        return this.homeOrBusinessTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The type's own id is returned rather than its position, so a spinner's selected item id
        // gives the type id directly.
        return this.homeOrBusinessTypeList.get(position).getHomeOrBusinessTypeId();
    }
}
