/*
 * Replaces and reads the stored list of citation types on the device. fillCitationTypeTable
 * empties the table and inserts each given type inside one transaction, taking the name text
 * according to App.LANGUAGE. getAllCitationTypes reads every row back into CitationType objects. A
 * single lazily created instance owns one database helper, and each method reassigns the shared
 * database field before using it.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.App;
import prileto.com.mobilecitations.bean.CitationType;
import prileto.com.mobilecitations.database.CitationTypeContract.MobilCitationsCitationTypes;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class CitationTypeDAO {

    /**
     * Only the first Context passed to getInstance reaches the helper constructor; later calls
     * return this instance and ignore their argument.
     */
    private static CitationTypeDAO citationTypeDAO;
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    private MobilCitationDBHelper dbHelper;
    private SQLiteDatabase database;
    private ContentValues insertValues;

    private CitationTypeDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
    }

    public static CitationTypeDAO getInstance(Context context) {
        if (citationTypeDAO == null) {
            citationTypeDAO = new CitationTypeDAO(context);
        }
        return citationTypeDAO;
    }

    /**
     * Metodo para borrar todos los datos de la tabla de tipo de violaciones en la app
     */
    public void deleteAllValuesFromMobilCitationCitationTypeTable() {
        // Runs outside any transaction, so the delete takes effect at once.
        database = dbHelper.getWritableDatabase();
        database.delete(MobilCitationsCitationTypes.TABLE_NAME, null, null);
    }

    /**
     * Metodo para llenar la tabla de tipo de violaciones en la app
     */
    public Boolean fillCitationTypeTable(List<CitationType> listCitationType) {
        Boolean fillingPerformed = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            // The delete and all inserts share this transaction, so an exception before
            // setTransactionSuccessful rolls everything back and the previous rows remain instead
            // of an empty table.
            database.beginTransaction();

            //borramos los datos previos de la tabla en la base de datos
            database.delete(MobilCitationsCitationTypes.TABLE_NAME, null, null);
            for (CitationType citationType : listCitationType) {
                insertValues = new ContentValues();
                insertValues.put(MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_ID, citationType.getCitationTypeId());
                // Only "ES" and "EN" set the name, taken from getCitationNameES or
                // getCitationName; for any other value the row is inserted with just the id and a
                // NULL name.
                switch(App.LANGUAGE) {
                    case "ES":
                        insertValues.put(MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME, citationType.getCitationNameES());
                        break;
                    case "EN":
                        insertValues.put(MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME, citationType.getCitationName());
                        break;
                }
                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a
                // rejected row neither stops the loop nor changes the returned result.
                database.insert(MobilCitationsCitationTypes.TABLE_NAME, null, insertValues);
            }
            fillingPerformed = Boolean.TRUE;
            Log.i(TAG, "Citations type data successfully stored in db");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error saving the citation types", e);
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } finally {
            // On the failure path the catch block may already have ended the transaction, so this
            // call is wrapped to absorb any exception it raises and still return FALSE.
            try {
                database.endTransaction();
            } catch (Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }
        return fillingPerformed;
    }

    /**
     * Metodo que obtiene la información de los violations registrados en la base de datos.
     */
    public List<CitationType> getAllCitationTypes() {
        // Starts as an empty list rather than null, so callers get an empty list both when the
        // table has no rows and when the query throws.
        List<CitationType> citationTypeList = new ArrayList<>();
        Cursor resultSet = null;
        try {
            //abriendo la base de datos
            database = dbHelper.getReadableDatabase();
            //definiendo las columnas que se van a consultar
            String[] projection = {MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_ID,
                    MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME};
            //realizo la consulta
            resultSet = database.query(MobilCitationsCitationTypes.TABLE_NAME, projection, null, null, null, null, null);
            if(resultSet.moveToFirst()) {
                do {
                    CitationType citationType = new CitationType();
                    citationType.setCitationTypeId(resultSet.getInt(resultSet.getColumnIndex(MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_ID)));
                    // The stored name, whichever language it was saved in, always goes into the
                    // citationName field; the ES name field is left unset on read.
                    citationType.setCitationName(resultSet.getString(resultSet.getColumnIndex(MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME)));
                    citationTypeList.add(citationType);
                } while (resultSet.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving violations information from the device db", e);
        } finally {
            // Closes the cursor on both the success and the failure path; it stays null if opening
            // the database or running the query threw.
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }
        return citationTypeList;
    }
}
