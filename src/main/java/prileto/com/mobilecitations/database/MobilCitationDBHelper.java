/*
 * Defines and maintains the app's local SQLite schema. SQLiteOpenHelper calls onCreate when the
 * database file has no schema yet, onUpgrade when the stored version is below DATABASE_VERSION,
 * and onDowngrade when it is above. Both version paths drop every table and rebuild it through
 * onCreate, so any version change discards all locally stored rows. Most CREATE statements are
 * inline strings. The store_info and sequence_transaction_info statements come from static
 * contract constants, and three more come from contract objects held in fields.
 */
package prileto.com.mobilecitations.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MobilCitationDBHelper extends SQLiteOpenHelper {

    //-----------------------------------------------------------------------------------------
    private FingerprintSequenceContract     fingerprintSequenceContract     = new FingerprintSequenceContract();
    /**
     * These contract objects supply further CREATE and DROP statements through
     * getTableCreationStatement and getTableDeletionStatement. They are created with the helper,
     * so onCreate and onUpgrade can use them directly.
     */
    private EventsContract                  eventsContract                  = new EventsContract();
    private SynchronizeProcessContract      synchronizeProcessContract      = new SynchronizeProcessContract();
    //-----------------------------------------------------------------------------------------
    public static final int    DATABASE_VERSION = 12;
    /**
     * Renaming this points the helper at a new, empty database file and leaves the old file and
     * its rows behind.
     */
    public static final String DATABASE_NAME    = "MobileCitations.db";

    public MobilCitationDBHelper(Context context) {
        // The null factory means the default cursors are used. No file is opened or created here;
        // that waits for the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if one statement fails, none of the
     * tables are kept. Several statements use plain CREATE TABLE, which fails on an existing
     * table; this works only because onUpgrade drops every table before calling it.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL( "CREATE TABLE user_info (_id INTEGER PRIMARY KEY,user_id INTEGER,first_name TEXT,last_name TEXT,document_id TEXT,picture TEXT,email TEXT,user_type_id INTEGER,user_type_name TEXT,business_id INTEGER,business_name TEXT )");
        db.execSQL("CREATE TABLE device_info (_id INTEGER PRIMARY KEY,device_id INTEGER,name TEXT,serial TEXT,sequence_number TEXT,status_id INTEGER,store_id INTEGER,version_id INTEGER,version_name TEXT )");
        db.execSQL( StoreInfoContract.SQL_CREATE_STORE_INFO_TABLE);
        db.execSQL( "CREATE TABLE violations_info (_id INTEGER PRIMARY KEY,violation_id INTEGER,name TEXT,code TEXT,amount TEXT,violation_type_id INTEGER,violation_type_name TEXT,violation_data_type_id INTEGER,input_name TEXT,input_type TEXT,input_values TEXT )");
        db.execSQL( "CREATE TABLE IF NOT EXISTS citations_info (_id INTEGER PRIMARY KEY,citation_number TEXT,citation_type_id INTEGER,driver_name TEXT,driver_lastname TEXT,driver_middlename TEXT,driver_state TEXT,driver_address TEXT,driver_city TEXT,driver_zip_code TEXT,driver_country TEXT,driver_eye_color TEXT,driver_license_number TEXT,driver_sex TEXT,driver_dob TEXT,driver_license_issued_date TEXT,driver_license_expire_date TEXT,driver_heigth TEXT,driver_email TEXT,vehicle_brand TEXT,vehicle_tag_number TEXT,vehicle_model TEXT,vehicle_color TEXT,vehicle_year TEXT,home_or_bussiness_id INTEGER,home_or_bussiness_number TEXT,home_or_bussiness_address TEXT,home_or_bussiness_city TEXT,home_or_bussiness_zip TEXT,citation_date TEXT,store_id INTEGER,citation_latitude TEXT,citation_longitude TEXT,store_locations_id INTEGER,citation_status INTEGER,citation_severity_id INTEGER,document_type INTEGER,officer_id INTEGER,extra_details TEXT )");
        // This table has no _id column, unlike the others, so its rows are identified only by
        // SQLite's implicit rowid.
        db.execSQL( "CREATE TABLE citation_type_info (citation_type_id INTEGER,citation_type_name TEXT )");
        db.execSQL( "CREATE TABLE violators_info (_id INTEGER PRIMARY KEY,violator_id INTEGER,first_name TEXT,last_name TEXT,licence_number TEXT,email TEXT,phone_number TEXT,warning_count INTEGER,penalty_count INTEGER )");
        db.execSQL( "CREATE TABLE vehicle_info (_id INTEGER PRIMARY KEY,vehicle_id INTEGER,tag_number TEXT,brand TEXT,color TEXT,model TEXT,year TEXT,warning_count INTEGER,penalty_count INTEGER )");
        db.execSQL( "CREATE TABLE home_or_business (_id INTEGER PRIMARY KEY,home_or_business_id INTEGER,owner_name TEXT,home_or_business_type_id INTEGER,number TEXT,address TEXT,warning_count TEXT,penalty_count INTEGER )");
        db.execSQL( "CREATE TABLE traffic (_id INTEGER PRIMARY KEY,person_name INTEGER,person_last_name INTEGER,person_license_number TEXT,person_plate_number TEXT,violator_type_id INTEGER,traffic_type_id INTEGER,home_or_business_id INTEGER,business_id INTEGER,home_or_business_address TEXT,store_id INTEGER,device_id INTEGER,user_id INTEGER,datetime TEXT )");
        db.execSQL( "CREATE TABLE business_configuration (_id INTEGER PRIMARY KEY,business_config_id INTEGER,business_config_name TEXT,business_config_value TEXT )");
        db.execSQL( "CREATE TABLE IF NOT EXISTS images_citation_info (_id INTEGER PRIMARY KEY,citation_number TEXT,images_path TEXT )");
        // There is no key here, so the same citation_number and violation_id pair can be stored
        // more than once.
        db.execSQL( "CREATE TABLE IF NOT EXISTS citations_violations (citation_number TEXT,violation_id INTEGER,violation_data_value TEXT )");
        db.execSQL( SequenceTransactionContract.SQL_CREATE_SEQUENCE_TRANSACTION_TABLE);
        db.execSQL( "CREATE TABLE store_locations (_id INTEGER PRIMARY KEY,store_locations_id INTEGER,store_id INTEGER,name TEXT,address TEXT )");
        db.execSQL(fingerprintSequenceContract.getTableCreationStatement());
        db.execSQL(eventsContract.getTableCreationStatement());
        db.execSQL(synchronizeProcessContract.getTableCreationStatement());
    }

    /**
     * Any table added to onCreate needs a matching DROP here. Otherwise the rebuild either fails
     * on a plain CREATE TABLE or, for IF NOT EXISTS tables, keeps the old schema and rows.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Este metodo se llama cuando se incrementa la version de la BD.

        db.execSQL( "DROP TABLE IF EXISTS user_info");
        db.execSQL( "DROP TABLE IF EXISTS device_info");
        db.execSQL( StoreInfoContract.SQL_DELETE_STORE_INFO_TABLE);
        db.execSQL( "DROP TABLE IF EXISTS violations_info");
        db.execSQL( "DROP TABLE IF EXISTS citations_info");
        db.execSQL( "DROP TABLE IF EXISTS citation_type_info");
        db.execSQL( "DROP TABLE IF EXISTS violators_info");
        db.execSQL( "DROP TABLE IF EXISTS vehicle_info");
        db.execSQL( "DROP TABLE IF EXISTS home_or_business");
        db.execSQL( "DROP TABLE IF EXISTS traffic");
        db.execSQL( "DROP TABLE IF EXISTS business_configuration");
        db.execSQL( "DROP TABLE IF EXISTS images_citation_info");
        db.execSQL( "DROP TABLE IF EXISTS citations_violations");
        db.execSQL( SequenceTransactionContract.SQL_DELETE_SEQUENCE_TRANSACTION_TABLE);
        db.execSQL( "DROP TABLE IF EXISTS store_locations");
        db.execSQL(fingerprintSequenceContract.getTableDeletionStatement());
        db.execSQL(eventsContract.getTableDeletionStatement());
        db.execSQL(synchronizeProcessContract.getTableDeletionStatement());
        // Recreating runs after every drop, so each table starts empty with the current column
        // layout.
        onCreate(db);
    }

    /**
     * The default SQLiteOpenHelper.onDowngrade throws, so without this override an older build
     * could not open a newer file; here the file is wiped and rebuilt instead.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

}
