/*
 * Persists a single device description in the device_info table and rebuilds it as a
 * DevicePrimaryInfo. A save clears the table and inserts the new row in one transaction, so once
 * the call ends the table holds either its previous content or just the new row. Reading copies
 * column values into one object. One lazily created instance holds the helper, and every method
 * reuses the shared database field.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import prileto.com.mobilecitations.bean.DevicePrimaryInfo;
import prileto.com.mobilecitations.database.DeviceInfoContract.MobilCitationsDeviceInfo;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class DeviceInfoDAO {

    private MobilCitationDBHelper dbHelper;

    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    private static DeviceInfoDAO deviceInfoDAO;

    private SQLiteDatabase database;

    private ContentValues insertValues;

    /**
     * Only the first getInstance call reaches this constructor, so the helper is built from that
     * first Context.
     */
    private DeviceInfoDAO(Context context){
        dbHelper = new MobilCitationDBHelper(context);
    }

    public static DeviceInfoDAO getInstance(Context context){
        if ( deviceInfoDAO == null ) {
            deviceInfoDAO = new DeviceInfoDAO( context );
        }
        return deviceInfoDAO;
    }

    /**
     * Empties device_info with no transaction and no catch, so any SQLite error reaches the
     * caller.
     */
    public void deleteAllValuesFromMobilCitationDeviceInfoTable(){
        database = dbHelper.getWritableDatabase();
        database.delete( MobilCitationsDeviceInfo.TABLE_NAME, null, null);
    }

    /**
     * Returns true only when the delete, the insert and setTransactionSuccessful all ran without
     * an exception. Otherwise endTransaction rolls back and the earlier row survives. A null
     * argument fails at the first getter and takes the same rollback path.
     */
    public Boolean fillDeviceInfoTable(DevicePrimaryInfo devicePrimaryInfo){
        Boolean isSuccess           = false;
        try{
            database                = dbHelper.getWritableDatabase();

            database.beginTransaction();

            // Clearing inside the transaction leaves at most one row after a save, and the clear
            // is undone if the insert then fails.
            database.delete( MobilCitationsDeviceInfo.TABLE_NAME, null, null);

            insertValues            = new ContentValues();
            insertValues.put( MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_ID                    , devicePrimaryInfo.getDeviceId()            );
            insertValues.put( MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_NAME                  , devicePrimaryInfo.getName()                   );
            insertValues.put( MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SERIAL                , devicePrimaryInfo.getSerial()                 );
            insertValues.put( MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STATUS_ID             , devicePrimaryInfo.getStatusId()            );
            insertValues.put( MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STORE_ID              , devicePrimaryInfo.getStoreId()            );
            insertValues.put( MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_ID            , devicePrimaryInfo.getVersionId()           );
            insertValues.put( MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_NAME          , devicePrimaryInfo.getVersionName()            );
            insertValues.put( MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SEQUENCE_NUMBER       , devicePrimaryInfo.getSequenceNumber() );

            // insertOrThrow raises SQLException on a rejected row, which sends a failed insert
            // into the catch and the rollback. Plain insert would return -1 and the commit would
            // go ahead.
            database.insertOrThrow( MobilCitationsDeviceInfo.TABLE_NAME, null, insertValues );

            isSuccess               = true;
            Log.i( TAG, "Device info data successfully stored in db"      );
            database.setTransactionSuccessful();
        }catch (Exception ex){
            Log.e( TAG, "Error saving the device info", ex      );
        }finally {
            try{
                // Runs after both outcomes. When getWritableDatabase threw, no transaction exists
                // and the inner catch absorbs the resulting error.
                database.endTransaction();
            }catch (Exception ex1){
                Log.e( TAG, "Error cerrando la conexion", ex1 );
            }
        }

        return isSuccess;
    }

    /**
     * Returns null when the table is empty or the query fails. The same object is overwritten for
     * each row, so if more than one row exists, the values of the last row read win.
     */
    public DevicePrimaryInfo getDeviceInfo(){
        DevicePrimaryInfo deviceInfo = null;

        Cursor resultSet                                                                   = null;
        try{
            database                                                                       = dbHelper.getReadableDatabase();

            // Columns are later looked up by name through getColumnIndex, so the order of this
            // array does not matter.
            String[] projection = {
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_ID,
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_NAME,
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SERIAL,
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STORE_ID,
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STATUS_ID,
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_ID,
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_NAME,
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SEQUENCE_NUMBER
            };

            resultSet                                                                      = database.query( MobilCitationsDeviceInfo.TABLE_NAME, projection, null, null, null, null, null );

            if( resultSet.moveToFirst() ){
                deviceInfo                                                             = new DevicePrimaryInfo();
                do{
                    deviceInfo.setDeviceId                                             (resultSet.getInt   (resultSet.getColumnIndex(      MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_ID              )));
                    deviceInfo.setName                                                 (resultSet.getString(resultSet.getColumnIndex(      MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_NAME            )));
                    deviceInfo.setSerial                                               (resultSet.getString(resultSet.getColumnIndex(      MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SERIAL          )));
                    deviceInfo.setStatusId                                             (resultSet.getInt   (resultSet.getColumnIndex(      MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STATUS_ID       )));
                    deviceInfo.setStoreId                                              (resultSet.getInt   (resultSet.getColumnIndex(      MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STORE_ID        )));
                    // version_id is declared INTEGER but read with getString, and SQLite converts
                    // the stored number to text, so 7 comes back as "7".
                    deviceInfo.setVersionId                                             (resultSet.getString   (resultSet.getColumnIndex(      MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_ID      )));
                    deviceInfo.setVersionName                                          (resultSet.getString(resultSet.getColumnIndex(      MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_NAME    )));
                    deviceInfo.setSequenceNumber                                       (resultSet.getString(resultSet.getColumnIndex(      MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SEQUENCE_NUMBER )));
                }while(resultSet.moveToNext());
            }


        }catch (Exception ex){
            Log.e( TAG, "Error retrieving device information from the device db", ex                                         );
        }finally {
            // Closes the cursor on both the success path and the exception path.
            if( resultSet != null && !resultSet.isClosed() ){
                resultSet.close();
            }
        }

        return deviceInfo;

    }

}
