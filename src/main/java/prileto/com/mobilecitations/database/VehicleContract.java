/*
 * Defines the vehicle_info table. The nested class names the table and its columns, and the two
 * SQL strings built from those names either create the table or drop it. The created table has _id
 * as the integer primary key, text columns for tag, brand, color, model and year, and integer
 * warning and penalty counts.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Class that represents the vehicle_info table.
 */
public class VehicleContract {

    /**
     * Each type fragment starts with a space, so "brand" followed by TEXT_TYPE reads "brand TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";

    /**
     * Yields "CREATE TABLE vehicle_info (_id INTEGER PRIMARY KEY,vehicle_id INTEGER,tag_number
     * TEXT,...,penalty_count INTEGER )". A new column after penalty_count needs a COMMA_SEP added
     * before it.
     */
    public static final String SQL_CREATE_VEHICLES_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsVehiclesInfo.TABLE_NAME + " (" +
                    MobilCitationsVehiclesInfo._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    MobilCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_TAG + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_BRAND + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_COLOR + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_MODEL + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_YEAR + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_WARNING + INTEGER_TYPE +COMMA_SEP +
                    MobilCitationsVehiclesInfo.COLUMN_NAME_VEHICLE_PENALTY + INTEGER_TYPE +
                    " )";

    /**
     * IF EXISTS keeps the drop from failing when the table is absent.
     */
    public static final String SQL_DELETE_VEHICLE_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsVehiclesInfo.TABLE_NAME;

    public VehicleContract() {
    }


    /**
     * BaseColumns supplies the _ID name "_id". The create and drop statements above take every
     * name from here, so renaming a constant changes the schema they build.
     */
    public static abstract class MobilCitationsVehiclesInfo implements BaseColumns{
        public static final String TABLE_NAME = "vehicle_info";
        public static final String COLUMN_NAME_VEHICLE_ID = "vehicle_id";
        public static final String COLUMN_NAME_VEHICLE_TAG = "tag_number";
        public static final String COLUMN_NAME_VEHICLE_BRAND = "brand";
        public static final String COLUMN_NAME_VEHICLE_COLOR = "color";
        public static final String COLUMN_NAME_VEHICLE_MODEL = "model";
        public static final String COLUMN_NAME_VEHICLE_YEAR = "year";
        public static final String COLUMN_NAME_VEHICLE_WARNING = "warning_count";
        public static final String COLUMN_NAME_VEHICLE_PENALTY = "penalty_count";

    }
}
