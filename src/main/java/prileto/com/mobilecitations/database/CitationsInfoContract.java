/*
 * Column names and SQL statements for the citations table, which holds one row per citation with
 * its number, type, driver, vehicle, home or business, location, status, severity and officer
 * data. The nested CitationsInfo class supplies every name, and the CREATE statement, the DROP
 * statement and a row-count query are all built from those constants. Changing a constant changes
 * the schema, but because creation uses IF NOT EXISTS, a device that already has the table keeps
 * its old columns until the table is dropped and created again.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * La clase CitationsInfoContract define el esquema actual de la base de datos SQLite
 * en conjunto con las constantes que refieren a los nombre de las tablas y las columnas.
 * En esta aplicación servira para maneja las citations del negocios dentro del sistema
 */

public class CitationsInfoContract {

    /**
     * Type suffixes begin with a space because they are appended straight after a column name.
     */
    private final static String INTEGER_TYPE = " INTEGER";
    private final static String TEXT_TYPE = " TEXT";
    private final static String COMMA_SEP = ",";

    public CitationsInfoContract() {
    }

    /* Inner class that defines the table contents for the citations table*/
    public static abstract class CitationsInfo implements BaseColumns {
        public final static String TABLE_NAME = "citations_info";
        /**
         * Declared INTEGER in the CREATE statement, so the document type is stored as a number.
         */
        public final static String COLUMN_NAME_CITATION_DOCUMENT_TYPE = "document_type";

        /**
         * Stored as TEXT, so a citation number keeps any leading zeros and any letters.
         */
        public final static String COLUMN_NAME_CITATION_NUMBER = "citation_number";
        /**
         * Has the same name as the id column of citation_type_info, but no foreign key is
         * declared, so SQLite does not check that the id exists in that table.
         */
        public final static String COLUMN_NAME_CITATION_TYPE_ID = "citation_type_id";

        public final static String COLUMN_NAME_CITATION_DRIVER_NAME = "driver_name";
        public final static String COLUMN_NAME_CITATION_DRIVER_MIDDLE_NAME = "driver_middlename";
        public final static String COLUMN_NAME_CITATION_DRIVER_LAST_NAME = "driver_lastname";
        public final static String COLUMN_NAME_CITATION_DRIVER_STATE = "driver_state";
        public final static String COLUMN_NAME_CITATION_DRIVER_SEX = "driver_sex";
        public final static String COLUMN_NAME_CITATION_DRIVER_EYECOLOR = "driver_eye_color";
        public final static String COLUMN_NAME_CITATION_DRIVER_COUNTRY = "driver_country";
        public final static String COLUMN_NAME_CITATION_DRIVER_ZIPCODE = "driver_zip_code";
        public final static String COLUMN_NAME_CITATION_DRIVER_CITY = "driver_city";
        public final static String COLUMN_NAME_CITATION_DRIVER_ADDRESS = "driver_address";
        /**
         * TEXT like the other driver fields, so license numbers with letters or leading zeros are
         * kept exactly as given.
         */
        public final static String COLUMN_NAME_CITATION_DRIVER_LICENSE = "driver_license_number";
        public final static String COLUMN_NAME_CITATION_DRIVER_DOB = "driver_dob";
        public final static String COLUMN_NAME_CITATION_DRIVER_HEIGHT = "driver_heigth";
        public final static String COLUMN_NAME_CITATION_DRIVER_EMAIL = "driver_email";
        public final static String COLUMN_NAME_CITATION_DRIVER_LICENSE_EXPIRE_DATA = "driver_license_expire_date";
        public final static String COLUMN_NAME_CITATION_DRIVER_LICENSE_ISSUE_DATA = "driver_license_issued_date";

        public final static String COLUMN_NAME_CITATION_VEHICLE_BRAND = "vehicle_brand";
        public final static String COLUMN_NAME_CITATION_VEHICLE_COLOR = "vehicle_color";
        public final static String COLUMN_NAME_CITATION_VEHICLE_MODEL = "vehicle_model";
        public final static String COLUMN_NAME_CITATION_VEHICLE_TAG_NUMBER = "vehicle_tag_number";
        /**
         * The vehicle year is declared TEXT, not INTEGER, so sorting or comparing by it works on
         * strings.
         */
        public final static String COLUMN_NAME_CITATION_VEHICLE_YEAR = "vehicle_year";

        public final static String COLUMN_NAME_CITATION_HOME_OR_BUSINESS_NUMBER = "home_or_bussiness_number";
        /**
         * The only INTEGER column in the home or business group; the number, address, city and zip
         * next to it are TEXT.
         */
        public final static String COLUMN_NAME_CITATION_HOME_OR_BUSINESS_ID = "home_or_bussiness_id";
        public final static String COLUMN_NAME_CITATION_HOME_OR_BUSINESS_CITY = "home_or_bussiness_city";
        public final static String COLUMN_NAME_CITATION_HOME_OR_BUSINESS_ADDRESS = "home_or_bussiness_address";
        public final static String COLUMN_NAME_CITATION_HOME_OR_BUSINESS_CODE_ZIP = "home_or_bussiness_zip";
        /**
         * Declared TEXT because SQLite has no date type, so ordering by this column follows the
         * characters of whatever format the date was written in.
         */
        public final static String COLUMN_NAME_CITATION_DATE = "citation_date";
        /**
         * Latitude and longitude are both TEXT, so numeric range filters on them need a cast in
         * the query.
         */
        public final static String COLUMN_NAME_CITATION_LATITUDE = "citation_latitude";
        public final static String COLUMN_NAME_CITATION_LONGITUDE = "citation_longitude";
        /**
         * Status is an INTEGER column, so it holds a numeric code rather than a label.
         */
        public final static String COLUMN_NAME_CITATION_STATUS = "citation_status";
        /**
         * The constant named SEVERITY maps to the citation_severity_id column, declared INTEGER.
         */
        public final static String COLUMN_NAME_CITATION_SEVERITY = "citation_severity_id";
        public final static String COLUMN_NAME_CITATION_EXTRA_DETAILS = "extra_details";
        /**
         * Store id and store locations id are both INTEGER columns with no declared link to any
         * other table.
         */
        public final static String COLUMN_NAME_CITATION_STORE_ID = "store_id";
        public final static String COLUMN_NAME_CITATION_STORE_LOCATIONS_ID = "store_locations_id";

        /**
         * Declared last among the constants but placed second to last in the CREATE statement,
         * just before extra_details.
         */
        public final static String COLUMN_NAME_OFFICER_ID = "officer_id";
    }

    /**
     * The column order here differs from the order of the constants above, so code that reads a
     * cursor by position rather than by getColumnIndex must follow this statement's order. Unlike
     * the other contracts' CREATE statements it uses IF NOT EXISTS, so running it on a database
     * that already has the table leaves the existing table and its data untouched instead of
     * failing.
     */
    public static final String SQL_CREATE_CITATIONS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + CitationsInfo.TABLE_NAME + " (" +
                    CitationsInfo._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_NUMBER + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_NAME + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LAST_NAME + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_MIDDLE_NAME + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_STATE + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_ADDRESS + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_CITY + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_ZIPCODE + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_COUNTRY + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_EYECOLOR + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LICENSE + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_SEX + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_DOB + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LICENSE_ISSUE_DATA + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_LICENSE_EXPIRE_DATA + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_HEIGHT + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DRIVER_EMAIL + TEXT_TYPE + COMMA_SEP +

                    CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_BRAND + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_TAG_NUMBER + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_MODEL + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_COLOR + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_VEHICLE_YEAR + TEXT_TYPE + COMMA_SEP +


                    CitationsInfo.COLUMN_NAME_CITATION_HOME_OR_BUSINESS_ID + INTEGER_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_HOME_OR_BUSINESS_NUMBER + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_HOME_OR_BUSINESS_ADDRESS + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_HOME_OR_BUSINESS_CITY + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_HOME_OR_BUSINESS_CODE_ZIP + TEXT_TYPE + COMMA_SEP +

                    CitationsInfo.COLUMN_NAME_CITATION_DATE + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_STORE_ID + INTEGER_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_LATITUDE + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_LONGITUDE + TEXT_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_STORE_LOCATIONS_ID + INTEGER_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_STATUS + INTEGER_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_SEVERITY + INTEGER_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_DOCUMENT_TYPE + INTEGER_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_OFFICER_ID + INTEGER_TYPE + COMMA_SEP +
                    CitationsInfo.COLUMN_NAME_CITATION_EXTRA_DETAILS + TEXT_TYPE + " )";

    /**
     * IF EXISTS lets this run even when the table is absent; running it before
     * SQL_CREATE_CITATIONS_TABLE is the way to rebuild the table with the current columns.
     */
    public static final String SQL_DELETE_CITATION_TABLE =
            "DROP TABLE IF EXISTS " + CitationsInfo.TABLE_NAME;

    /**
     * Returns one row with one column holding the number of stored citations, for example 0 on an
     * empty table, so a caller reads column 0 of the first row to know whether any citations are
     * saved.
     */
    public static final String SQL_EXIST_REGISTER_TABLE_CITATION = "SELECT COUNT(*) FROM " + CitationsInfo.TABLE_NAME;
}
