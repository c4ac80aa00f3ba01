/*
 * Keeps rows that pair a citation number with a violation id and a text value in the
 * citations_violations table, and reads them back per citation. One lazily created instance owns a
 * MobilCitationDBHelper. Each method first fetches a database handle from that helper into the
 * shared database field. Bulk loading runs inside one transaction, while the table-wide delete
 * runs outside any transaction and lets its exceptions reach the caller.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.bean.CitationsRelationViolation;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class CitationsRelationShipViolationsDAO {

    private MobilCitationDBHelper dbHelper;

    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    private static CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO;

    private SQLiteDatabase database;

    private ContentValues insertValues;

    /**
     * Only the first getInstance call reaches this constructor, so the helper is built from that
     * first Context and any later contexts are not used.
     */
    private CitationsRelationShipViolationsDAO(Context context){
                dbHelper = new MobilCitationDBHelper(context);
    }

    public static CitationsRelationShipViolationsDAO getInstance(Context context){
        if ( citationsRelationShipViolationsDAO == null ) {
            citationsRelationShipViolationsDAO = new CitationsRelationShipViolationsDAO( context );
        }
        return citationsRelationShipViolationsDAO;
    }

    public void deleteAllCitationsRelationViolation(){
        database = dbHelper.getWritableDatabase();
        // A null where clause and null arguments match every row, so the whole table is emptied,
        // and nothing here catches a failure.
        database.delete( "citations_violations", null, null);
    }

    /**
     * Returns true once every element has been passed to insert and the transaction is marked
     * successful. A null list throws inside the try, so the result is false and endTransaction
     * rolls back. An empty list commits nothing and still returns true.
     */
    public Boolean fillCitationRelationViolation(List<CitationsRelationViolation> listCitationViolation){
        Boolean isSuccess           = false;
        try{
            database                = dbHelper.getWritableDatabase();
            database.beginTransaction();

            for (CitationsRelationViolation crv: listCitationViolation) {
                insertValues                                = new ContentValues();
                insertValues.put( "citation_number",            crv.getCitationNumber()                                     );
                insertValues.put( "violation_id",               crv.getViolationId()                                        );
                insertValues.put( "violation_data_value",       crv.getViolationDataValue()                                 );
                // SQLiteDatabase.insert reports a rejected row by returning -1 instead of
                // throwing, so a single rejected row stops neither the loop nor the commit.
                database.insert( "citations_violations", null, insertValues );
            }

            isSuccess                   = true;
            Log.i( TAG, "Citations relationship violation data successfully stored in db"                                   );
            // Without this call, endTransaction would roll back every insert made above.
            database.setTransactionSuccessful();
        }catch (Exception ex){
            Log.e( TAG, "Error saving the relation citation and violation", ex                                              );
        }finally {
            try{
                // If getWritableDatabase failed, no transaction is open, and this inner catch
                // absorbs the error from endTransaction so the method still returns false.
                database.endTransaction();
            }catch (Exception ex1){
                Log.e( TAG, "Error cerrando la conexion", ex1 );
            }
        }

        return isSuccess;
    }

    /**
     * Returns null, not an empty list, both when no row has this citation number and when the
     * query fails, so callers must check for null.
     */
    public List<CitationsRelationViolation> getAllViolationByCitationNumber(String numberCitation){
        List<CitationsRelationViolation> listCRV                                = null;

        Cursor resultSet                                                        = null;
        try{
            database                                                            = dbHelper.getReadableDatabase();

            String[] projection = {
                    "citation_number",
                    "violation_id",
                    "violation_data_value"
            };

            String selection                                                    = "citation_number=?";
            // The number is bound to the ? placeholder, so it is matched as a literal value and
            // needs no quoting.
            String[] arg                                                        = {numberCitation};
            resultSet                                                           = database.query( "citations_violations", projection, selection, arg, null, null, null );

            if( resultSet.moveToFirst() ){
                listCRV                                                         = new ArrayList<>();
                do{
                    CitationsRelationViolation crv                              = new CitationsRelationViolation();

                    crv.setCitationNumber                                       (resultSet.getString(resultSet.getColumnIndex(      "citation_number")));
                    crv.setViolationId                                          (resultSet.getInt(resultSet.getColumnIndex(      "violation_id")));
                    crv.setViolationDataValue                                   (resultSet.getString(resultSet.getColumnIndex(      "violation_data_value")));
                    listCRV.add                                                 (crv);
                }while(resultSet.moveToNext());
            }


        }catch (Exception ex){
            Log.e( TAG, "Error retrieving citations_violation from the device db", ex                                       );
        }finally {
            // Closing here releases the cursor on every path, including after an exception while
            // reading rows.
            if( resultSet != null && !resultSet.isClosed() ){
                resultSet.close();
            }
        }
        return listCRV;
    }

}
