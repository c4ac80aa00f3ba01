/*
 * Supplies store locations to a spinner, for both the closed view and the drop-down list, reading
 * every row once from StoreLocationsDAO when the adapter is built. The count, items and ids come
 * from that private list rather than from the ArrayAdapter's own storage, so calling add() or
 * clear() on the base class does not change what is shown. Both view methods share one binding
 * routine that inflates a row or reuses one, then fills in its name and address.
 */
package prileto.com.mobilecitations.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.bean.StoreLocations;
import prileto.com.mobilecitations.database.StoreLocationsDAO;

public class StoreLocationsAdapter extends ArrayAdapter<StoreLocations> {
    private Context               mContext;
    private List<StoreLocations>  storeLocationsList;
    private StoreLocationsDAO     storeLocationsDAO;

    public StoreLocationsAdapter( Context context, int resource ) {
        super( context, resource );
        mContext = context;
        // The list is fetched only here, so rows changed in the database afterwards are not shown
        // until a new adapter is created.
        storeLocationsDAO   = StoreLocationsDAO.getIntance( mContext );
        storeLocationsList  = storeLocationsDAO.getAllStoreLocations();
    }

    @Override
    public int getCount() {
        return storeLocationsList.size();
    }

    @Override
    public long getItemId( int position ) {
        // Returns the stored id of the location rather than its position, so selection callbacks
        // receive the database id.
        return storeLocationsList.get( position ).getStoreLocationsId();
    }

    @Override
    public StoreLocations getItem( int position ) {
        return storeLocationsList.get( position );
    }

    @Override
    @NonNull
    public View getView( int position, View convertView, @NonNull ViewGroup parent ) {
        return getConvertView(position, convertView, parent);
    }

    @Override
    public View getDropDownView( int position, View convertView, ViewGroup parent )
    {
        return getConvertView( position, convertView, parent );
    }

    /**
     * The context must be a T4SSMainActivity for the cast to work. Any exception during inflating
     * or binding is caught and printed, and the view is returned as it stood, which is null if
     * inflation had not yet happened.
     */
    private View getConvertView( int position, View convertView, ViewGroup parent )
    {
        try {
            // A recycled view is reused as is, and only its two text fields are overwritten.
            if (convertView == null) {
                LayoutInflater inflater = ( (T4SSMainActivity) mContext ).getLayoutInflater();
                convertView = inflater.inflate( R.layout.store_locations_spinner_item, parent, false );
            }

            StoreLocations store_location = getItem( position );
            TextView store_location_name = (TextView) convertView.findViewById( R.id.store_location_name );
            TextView store_location_address = (TextView) convertView.findViewById( R.id.store_location_address );

            store_location_name.setText( store_location.getName() );
            store_location_address.setText( store_location.getAddress() );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
