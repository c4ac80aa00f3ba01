package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.bean.BusinessConfiguration;
import prileto.com.mobilecitations.database.BusinessConfigurationContract.BusinessConfigurationTable;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Clase para recuperar los datos de configuracion del negocio guardados en el dispositivo
 */
public class BusinessConfigurationDAO {

    private static BusinessConfigurationDAO businessConfigurationDAO;
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    private MobilCitationDBHelper dbHelper;
    private SQLiteDatabase database;
    private ContentValues insertValues;


    private BusinessConfigurationDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
    }

    /**
     * Creates one shared instance lazily. Later calls ignore their context and reuse the helper
     * built from the first one.
     */
    public static BusinessConfigurationDAO getIntance(Context context) {
        if (businessConfigurationDAO == null) {
            businessConfigurationDAO = new BusinessConfigurationDAO(context);
        }
        return businessConfigurationDAO;
    }

    /**
     * Metodo para borrar todos los datos de la tabla BusinessConfiguration en la app
     */
    public void deleteAllValuesFromBusinessConfigurationTable() {
        database = dbHelper.getWritableDatabase();
        database.delete(BusinessConfigurationTable.TABLE_NAME, null, null);
    }


    /**
     * Metodo para definir las columnas de la tabla business_configuration de la base de datos.
     */
    private String[] getBusinessConfigurationProjection() {
        // Must list every column that getBusinessConfiguration reads, since each one is looked up
        // by name in the cursor.
        String[] businessConfigurationQueryProjection = {
                BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_ID,
                BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_VALUE,
                BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME
        };
        return businessConfigurationQueryProjection;
    }

    /**
     * Metodo para extraer la informacion del cursor
     */
    private BusinessConfiguration getBusinessConfiguration(Cursor resultSet) {
        // Columns are found by name, so the order of the projection does not matter here.
        BusinessConfiguration businessConfiguration = new BusinessConfiguration();
        businessConfiguration.setConfigID(resultSet.getLong(resultSet.getColumnIndex(BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_ID)));
        businessConfiguration.setConfigName(resultSet.getString(resultSet.getColumnIndex(BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME)));
        businessConfiguration.setConfigValue(resultSet.getString(resultSet.getColumnIndex(BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_VALUE)));
        return businessConfiguration;
    }

    /**
     * El objetivo de este metodo es crear una configuracion por defecto y retornarla si la configuracion
     * no existe en la base de datos.
     *
     * @return DefaultBusinessConfiguration
     */
    private BusinessConfiguration getDefaultBusinessConfiguration(String configName) {
        // Fallback for a name with no stored row: id 1, the given upper-cased name and value "0",
        // so the value is never null.
        BusinessConfiguration defaultBusinessConfiguration = new BusinessConfiguration();
        defaultBusinessConfiguration.setConfigID(1L);
        defaultBusinessConfiguration.setConfigName(configName);
        defaultBusinessConfiguration.setConfigValue("0");
        return defaultBusinessConfiguration;
    }

    /**
     * Metodo para llenar la tabla business_configuration en la base de datos
     */
    public Boolean fillBusinessConfigurationTable(List<BusinessConfiguration> listBusinessConfigurations) {
        // Stays FALSE unless the loop finished and the transaction was marked successful.
        Boolean fillingPerformed = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            // The delete and all inserts share one transaction, so a failure part-way keeps the
            // previous rows instead of leaving a half-filled table.
            database.beginTransaction();

            //borramos los datos previos de la tabla en la base de datos
            database.delete(BusinessConfigurationTable.TABLE_NAME, null, null);
            // An empty list still commits the delete and leaves the table empty. A null list
            // throws here, is caught, nothing changes and FALSE is returned.
            for (BusinessConfiguration businessConfiguration : listBusinessConfigurations) {
                insertValues = new ContentValues();
                insertValues.put(BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_ID, businessConfiguration.getConfigID());
                insertValues.put(BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME, businessConfiguration.getConfigName());
                insertValues.put(BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_VALUE, businessConfiguration.getConfigValue());
                // insert returns -1 on a failed row instead of throwing, so such a row is dropped
                // without turning the result to FALSE.
                database.insert(BusinessConfigurationTable.TABLE_NAME, null, insertValues);
            }
            fillingPerformed = Boolean.TRUE;
            Log.i(TAG, "Business Configuration data successfully stored in db");
            // Marked only after the loop. The endTransaction in finally commits, or rolls back if
            // this line was never reached.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error saving the business configuration info", e);
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } finally {
            // endTransaction is wrapped so an error while closing the transaction is only logged
            // and the flag is still returned.
            try {
                database.endTransaction();
            } catch (Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }

        }
        return fillingPerformed;
    }


    /**
     * Metodo que obtiene la información de la configuración del negocio registrada en la base de datos.
     */
    public List<BusinessConfiguration> getBusinessConfiguration() {
        // Returns null, not an empty list, when the table has no rows or the query fails, so
        // callers must check for null.
        List<BusinessConfiguration> businessConfigurationList = null;
        Cursor resultSet = null;//el resultado de la consulta
        try {
            //abriendo la base de datos
            database = dbHelper.getReadableDatabase();
            //se definen las columnas que se van a consultar
            String[] projection = getBusinessConfigurationProjection();
            //se hace la consulta
            resultSet = database.query(BusinessConfigurationTable.TABLE_NAME, projection, null, null, null, null, null);
            if (resultSet.moveToFirst()) {
                businessConfigurationList = new ArrayList<>();
                do{
                    businessConfigurationList.add(getBusinessConfiguration(resultSet));
                }while (resultSet.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving business configuration information from the device db", e);
        } finally {
            closeResultSet(resultSet);
        }
        return businessConfigurationList;
    }

    /**
     * Metodo que obtiene la información de la configuración por el nombre de la configuración
     *
     * @return La configuración, una por defecto si no existe, o null si ocurre un error
     */
    public BusinessConfiguration getConfigurationByConfigName(String configName) {
        BusinessConfiguration configuration = null;
        Cursor resultSet = null;//el resultado de la consulta
        try {
            // Names are matched upper-case, so rows must be stored with upper-case names to be
            // found. A null name throws here and the method returns null.
            configName = configName.toUpperCase();
            //abriendo la base de datos
            database = dbHelper.getReadableDatabase();
            //se definen las columnas que se van a consultar
            String[] projection = getBusinessConfigurationProjection();
            String queryCondition = BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME + "=?";
            //se hace la consulta
            String[] queryArgs = {configName};
            resultSet = database.query(BusinessConfigurationTable.TABLE_NAME, projection, queryCondition, queryArgs, null, null, null);
            // If several rows share the name, only the first is used.
            if (resultSet.moveToFirst()) {
                configuration = getBusinessConfiguration(resultSet);
            } else {
                // A missing row is not treated as an error: the fallback configuration is returned
                // instead of null.
                configuration = getDefaultBusinessConfiguration(configName);
                Log.d(TAG, "There is no businessConfiguration for the config name: " + configuration);
            }
        } catch (Exception e) {
            Log.e(TAG, "Looking for a businessConfiguration by his config name", e);
        } finally {
            closeResultSet(resultSet);
        }
        // Null here means the lookup threw, not that the name was absent.
        return configuration;
    }


    /**
     * Metodo para cerrar el resulset que se utilizó en los metodos de consulta
     */
    private void closeResultSet(Cursor resultSet) {
        // Null-safe so it can run from finally even when the query threw before the cursor was
        // assigned.
        if (resultSet != null) {
            if (!resultSet.isClosed()) {
                resultSet.close();
            }
        }
    }
}
