package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Clase con definiciones de wrapper para la tabla de ubicaciones de tienda.
 *
 */
public class StoreLocationsContract {

    public StoreLocationsContract() {
    }

    /**
     * Each type keeps its leading space so it can be appended straight after a column name, e.g.
     * "name" + TEXT_TYPE gives "name TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    /**
     * Inner class that defines the table contents
     */
    public static abstract class MobileCitationsStoreLocations implements BaseColumns {
        /**
         * _ID is the local row key; store_locations_id is a separate column and is the one
         * getStoreLocationById matches on.
         */
        public static final String TABLE_NAME = "store_locations";
        public static final String COLUMN_NAME_STORE_LOCATIONS_ID = "store_locations_id";
        public static final String COLUMN_NAME_STORE_ID = "store_id";
        public static final String COLUMN_NAME_LOCATION_NAME = "name";
        public static final String COLUMN_NAME_LOCATION_ADDRESS = "address";
    }

    /**
     * Constants for the creation statement of the table
     */
    public static final String SQL_CREATE_STORE_LOCATIONS_TABLE =
            "CREATE TABLE " + MobileCitationsStoreLocations.TABLE_NAME + " (" +
                    MobileCitationsStoreLocations._ID + " INTEGER PRIMARY KEY" +
                    COMMA_SEP + MobileCitationsStoreLocations.COLUMN_NAME_STORE_LOCATIONS_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsStoreLocations.COLUMN_NAME_STORE_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_NAME + TEXT_TYPE +
                    COMMA_SEP + MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_ADDRESS + TEXT_TYPE +
                    " )";

    /**
     * Constants for the delete statement of the table
     */
    public static final String SQL_DELETE_STORE_LOCATIONS_TABLE =
            "DROP TABLE IF EXISTS " + MobileCitationsStoreLocations.TABLE_NAME;

}
