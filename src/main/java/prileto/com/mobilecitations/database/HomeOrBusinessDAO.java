/*
 * Keeps the device's SQLite home_or_business table in step with lists of houses or businesses, and
 * answers lookups on it. One shared instance, built on the first request, holds a
 * MobilCitationDBHelper. Most methods reassign the same database field, so the insert and update
 * helpers used inside a transaction take the handle as a parameter. Bulk loads either replace the
 * whole table in one transaction or, when rows already exist, merge each item by
 * home_or_business_id, adding its warning and penalty counts to the stored ones. Every query uses
 * one column projection and one row-to-bean mapping, and it closes its cursor in a finally block.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class HomeOrBusinessDAO
{

    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * The one shared instance, created by the first getIntance call and reused afterwards, so the
     * Context passed on that first call is the one whose helper serves every later call.
     */
    private static HomeOrBusinessDAO homeOrBusinessDAO;
    private MobilCitationDBHelper dbHelper;
    /**
     * Shared handle that most methods reassign on entry and that the transactional methods read
     * again in their finally blocks to end the transaction.
     */
    private SQLiteDatabase database;
    /**
     * Reused across inserts; each insert path replaces it with a fresh ContentValues before
     * filling it, so no column value carries over from the previous row.
     */
    private ContentValues insertValues;


    private HomeOrBusinessDAO( Context context )
    {
        dbHelper = new MobilCitationDBHelper( context );
    }


    /**
     * Creates the instance only while the field is still null; once it exists, the Context
     * argument of later calls is not used.
     */
    public static HomeOrBusinessDAO getIntance( Context context )
    {
        if ( homeOrBusinessDAO == null )
        {
            homeOrBusinessDAO = new HomeOrBusinessDAO( context );
        }

        return homeOrBusinessDAO;
    }


    /**
     * Removes every row, because the where clause is null, outside any transaction, and leaves the
     * table empty but still defined.
     */
    public void deleteAllValuesFromMobilCitationHomeOrBusinessInfoTable()
    {
        database = dbHelper.getWritableDatabase();
        database.delete( "home_or_business", null, null );
    }


    /**
     * The columns read by every query in this class; getHomeOrBusiness(Cursor) looks each one up
     * by name, so leaving one out would give getColumnIndex -1 for that column.
     */
    private String[] getHomeOrBusinessProjection()
    {
        String[] homeOrBusinessQueryProjection = {"_id",
                "home_or_business_id",
                "number",
                "owner_name",
                "home_or_business_type_id",
                "address",
                "warning_count",
                "penalty_count"
        };

        return homeOrBusinessQueryProjection;
    }


    /**
     * Maps the row the cursor is on into a bean, so the caller must first move the cursor onto a
     * row, as the moveToFirst and moveToNext loops do. _id becomes the in-database id that
     * updateHomeOrBusinessCitationStatus matches on, while home_or_business_id is the key used by
     * the merge and by getHomeOrBusinessByID.
     */
    private BusinessOrHouseInfo getHomeOrBusiness( Cursor resultSet )
    {
        BusinessOrHouseInfo homeOrBusiness = new BusinessOrHouseInfo();

        homeOrBusiness.setHomeOrBusinessIdInBD( resultSet.getInt( resultSet.getColumnIndex( "_id" ) ) );
        homeOrBusiness.setBusinessOrHouseID( resultSet.getLong( resultSet.getColumnIndex( "home_or_business_id" ) ) );
        homeOrBusiness.setBusinessOrHouseNumber( resultSet.getString( resultSet.getColumnIndex( "number" ) ) );
        homeOrBusiness.setAddressBusinessOrHouse( resultSet.getString( resultSet.getColumnIndex( "address" ) ) );
        homeOrBusiness.setWarningCount( resultSet.getInt( resultSet.getColumnIndex( "warning_count" ) ) );
        homeOrBusiness.setPenaltyCount( resultSet.getInt( resultSet.getColumnIndex( "penalty_count" ) ) );
        homeOrBusiness.setOwnerName( resultSet.getString( resultSet.getColumnIndex( "owner_name" ) ) );
        homeOrBusiness.setTypeOfProperty( resultSet.getInt( resultSet.getColumnIndex( "home_or_business_type_id" ) ) );

        return homeOrBusiness;
    }


    /**
     * Replaces the table contents with the list. The delete and all inserts run in one
     * transaction, so anything thrown before setTransactionSuccessful makes endTransaction roll
     * back and the old rows stay. An empty list still commits, leaving the table empty and
     * returning true.
     */
    public Boolean fillHomeOrBusinessTable( List<BusinessOrHouseInfo> homeOrBusinessList )
    {
        Boolean isHomeOrBusinessSuccessfullyStored = Boolean.FALSE;

        try
        {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            //remove all data from tha table
            database.delete( "home_or_business", null, null );

            for ( BusinessOrHouseInfo homeOrBusiness : homeOrBusinessList )
            {
                insertValues = new ContentValues();
                insertValues.put( "home_or_business_id", homeOrBusiness.getBusinessOrHouseID() );
                insertValues.put( "number", homeOrBusiness.getBusinessOrHouseNumber() );
                insertValues.put( "address", homeOrBusiness.getAddressBusinessOrHouse() );
                insertValues.put( "penalty_count", homeOrBusiness.getPenaltyCount() );
                insertValues.put( "warning_count", homeOrBusiness.getWarningCount() );
                insertValues.put( "home_or_business_type_id", homeOrBusiness.getTypeOfProperty() );
                insertValues.put( "owner_name", homeOrBusiness.getOwnerName() );

                database.insert( "home_or_business", null, insertValues );

            }

            // The flag is set before the transaction is marked successful; the catch around
            // endTransaction below clears it again if the commit throws.
            isHomeOrBusinessSuccessfullyStored = Boolean.TRUE;
            Log.i( TAG, "Home Or Business data successfully stored in db" );
            database.setTransactionSuccessful();
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error saving the home or business info", error );
        }
        finally
        {
            try
            {
                // Runs on every path that got this far: it commits when setTransactionSuccessful
                // was reached and rolls back otherwise.
                database.endTransaction();

            } catch (Exception error)
            {
                // A failed commit rolls the work back, so nothing was stored.
                isHomeOrBusinessSuccessfullyStored = Boolean.FALSE;
                Log.e( TAG, "Error cerrando la conexion", error );
            }

        }

        return isHomeOrBusinessSuccessfullyStored;
    }

    /**
     * Stores the given houses or businesses in one transaction. A house or business that is
     * already stored gets its warnings and penalties added to the stored ones, a new one is
     * inserted. When the table is empty it is filled with the whole list.
     *
     * @param  businessOrHouseList the houses or businesses that will be stored.
     * @return true if the list was stored
     */
    public Boolean saveHomeOrBusinessInCitation(List<BusinessOrHouseInfo> businessOrHouseList)
    {
        boolean saveProcessEndSuccessfully = Boolean.FALSE;
        try
        {
            // The row count picks the path: with rows present, each item is merged one by one in
            // this transaction; with none, the whole list goes to fillHomeOrBusinessTable. A
            // failed count query also reports 0, so it takes the fill path too.
            long numberOfBusinesOrHouseInDB = homeOrBusinessCount();
            if(numberOfBusinesOrHouseInDB > 0)
            {
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                for(BusinessOrHouseInfo businessOrHouseSave: businessOrHouseList)
                {
                    // Looks up the stored row by home_or_business_id; a null ID makes that lookup
                    // return null, so such an item is inserted as a new row.
                    BusinessOrHouseInfo  businessOrHouseAlreadyStore = getHomeOrBusinessByID(businessOrHouseSave.getBusinessOrHouseID());
                    if(businessOrHouseAlreadyStore != null)
                    {
                        updateWarningsAndPenaltiesOfHomeOrBusiness(businessOrHouseSave, businessOrHouseAlreadyStore, database);
                    }
                    else
                    {
                        saveAHomeOrBusinessTransactional(businessOrHouseSave, database);
                    }
                }
                saveProcessEndSuccessfully = Boolean.TRUE;
                database.setTransactionSuccessful();
            }
            else
            {
                // fillHomeOrBusinessTable opens and ends its own transaction and supplies its own
                // success flag.
                saveProcessEndSuccessfully = fillHomeOrBusinessTable(businessOrHouseList);
            }
        }
        catch (Exception error)
        {
            Log.e(TAG, "Error saving the home info", error);
        }
        finally
        {
            try
            {
                // On the merge path this commits when setTransactionSuccessful was reached and
                // rolls back otherwise.
                database.endTransaction();
            }
            catch (Exception error)
            {

            }
        }
        return saveProcessEndSuccessfully;
    }

    /**
     * Inserts one row through the handle the caller passes, so it joins whatever transaction is
     * open on that handle. It returns the new row id from SQLiteDatabase.insert, which is -1 when
     * the insert fails.
     */
    public long saveAHomeOrBusinessTransactional(BusinessOrHouseInfo newHomeOrBusiness, SQLiteDatabase sqLiteDatabase)
    {
        insertValues = new ContentValues();
        insertValues.put( "home_or_business_id", newHomeOrBusiness.getBusinessOrHouseID() );
        insertValues.put( "number", newHomeOrBusiness.getBusinessOrHouseNumber() );
        insertValues.put( "address", newHomeOrBusiness.getAddressBusinessOrHouse() );
        insertValues.put( "penalty_count", newHomeOrBusiness.getPenaltyCount() );
        insertValues.put( "warning_count", newHomeOrBusiness.getWarningCount() );
        insertValues.put( "home_or_business_type_id", newHomeOrBusiness.getTypeOfProperty() );
        insertValues.put( "owner_name", newHomeOrBusiness.getOwnerName() );

        return sqLiteDatabase.insert( "home_or_business", null, insertValues );
    }

    /**
     * Adds the stored counts to newHome's counts and writes the sums both into newHome and into
     * the row whose home_or_business_id matches. Example: stored 2 warnings and 1 penalty,
     * incoming 1 and 0, so newHome ends with 3 and 1 and the row is set to 3 and 1. Number,
     * address, owner and type keep their stored values.
     */
    public void updateWarningsAndPenaltiesOfHomeOrBusiness( BusinessOrHouseInfo newHome, BusinessOrHouseInfo oldHome, SQLiteDatabase sqLiteDatabase)
    {
        String table = "home_or_business";
        ContentValues dataToUpdate = new ContentValues();
        newHome.setWarningCount( newHome.getWarningCount() + oldHome.getWarningCount());
        newHome.setPenaltyCount( newHome.getPenaltyCount() + oldHome.getPenaltyCount());
        dataToUpdate.put( "warning_count", newHome.getWarningCount());
        dataToUpdate.put( "penalty_count", newHome.getPenaltyCount());
        String whereClause = "home_or_business_id=?";
        // The ID is bound as a string argument, so 57 is passed as "57".
        String[] arguments = {"" + newHome.getBusinessOrHouseID()};
        sqLiteDatabase.update( table, dataToUpdate, whereClause, arguments );

    }


    /**
     * Counts rows by running a full select with the shared projection and reading the cursor's row
     * count. On any error it logs and returns 0, the same result as an empty table.
     */
    public Long homeOrBusinessCount()
    {
        long countNumberHomeOrBusinessStored = 0;
        Cursor resultSet = null;
        try
        {
            database = dbHelper.getReadableDatabase();
            String[] projection = getHomeOrBusinessProjection();
            //Select all homes or businesses from the home or business table
            resultSet = database.query( "home_or_business", projection, null, null, null, null, null );
            countNumberHomeOrBusinessStored = resultSet.getCount();
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error retrieving home information from the device db", error );
        }
        finally
        {
            closeResultSet( resultSet );
        }

        return countNumberHomeOrBusinessStored;
    }

    /**
     * Adds one to the warning or penalty count, taking the base from the bean rather than from the
     * row, so the bean must hold the current stored count. Example: a bean with warningCount 4 and
     * SEVERITY_WARNING writes 5. The row is matched by _id, not home_or_business_id, and any other
     * severity puts no column into the update.
     */
    public void updateHomeOrBusinessCitationStatus( int severityTypeId, BusinessOrHouseInfo homeOrBusiness )
    {
        database = dbHelper.getWritableDatabase();
        String table = "home_or_business";
        ContentValues dataToUpdate = new ContentValues();

        switch ( severityTypeId )
        {
            case T4SSGlobalValues.SEVERITY_WARNING:
                dataToUpdate.put( "warning_count", homeOrBusiness.getWarningCount() + 1 );
                break;
            case T4SSGlobalValues.SEVERITY_PENALTY:
                dataToUpdate.put( "penalty_count", homeOrBusiness.getPenaltyCount() + 1 );
                break;
        }

        String whereClause = "_id=?";
        String[] arguments = {"" + homeOrBusiness.getHomeOrBusinessIdInBD()};
        database.update( table, dataToUpdate, whereClause, arguments );

    }

    /**
     * Inserts one row from the bean's number, address, owner, type and counts without a
     * home_or_business_id value; errors are only logged.
     */
    public void createAHomeOrBusiness( BusinessOrHouseInfo homeOrBusiness )
    {
        try
        {
            database = dbHelper.getWritableDatabase();
            insertValues = new ContentValues();
            insertValues.put( "number", homeOrBusiness.getBusinessOrHouseNumber() );
            insertValues.put( "address", homeOrBusiness.getAddressBusinessOrHouse() );
            insertValues.put( "owner_name", homeOrBusiness.getOwnerName() );
            insertValues.put( "home_or_business_type_id", homeOrBusiness.getTypeOfProperty() );
            insertValues.put( "address", homeOrBusiness.getAddressBusinessOrHouse() );
            insertValues.put( "penalty_count", homeOrBusiness.getPenaltyCount() );
            insertValues.put( "warning_count", homeOrBusiness.getWarningCount() );

            database.insert( "home_or_business", null, insertValues );
            Log.i( TAG, "Home Or Business data successfully stored in db" );
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error saving the home or business info", error );
        }
    }


    /**
     * Reads every row into a list in cursor order. It returns null, not an empty list, when the
     * table has no rows or the query fails, so callers must check for null.
     */
    public List<BusinessOrHouseInfo> getHomeOrBusiness()
    {
        List<BusinessOrHouseInfo> homeOrBusinessList = null;
        Cursor resultSet = null;
        try
        {
            database = dbHelper.getReadableDatabase();
            String[] projection = getHomeOrBusinessProjection();

            //Select all home or business from the home or business table
            resultSet = database.query( "home_or_business", projection, null, null, null, null, null );
            if ( resultSet.moveToFirst() )
            {
                homeOrBusinessList = new ArrayList<BusinessOrHouseInfo>();
                do
                {
                    BusinessOrHouseInfo homeOrBusiness = getHomeOrBusiness( resultSet );
                    homeOrBusinessList.add( homeOrBusiness );
                }
                while ( resultSet.moveToNext() );
            }
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error retrieving home or business information from the device db", error );
        }
        finally
        {
            closeResultSet( resultSet );
        }

        return homeOrBusinessList;
    }

    /**
     * Returns the first row whose number equals the argument, or null when none matches or the
     * query fails; any later rows with the same number are ignored.
     */
    public BusinessOrHouseInfo getHomeOrBusinessByNumber( String number )
    {
        BusinessOrHouseInfo homeOrBusiness = null;
        Cursor resultSet = null;
        try
        {
            database = dbHelper.getReadableDatabase();
            String[] projection = getHomeOrBusinessProjection();

            String whereCondition = "number=?";
            String[] arguments = {number};
            //Select the home or business with the given number
            resultSet = database.query( "home_or_business", projection, whereCondition, arguments, null, null, null );
            if ( resultSet.moveToFirst() )
            {
                homeOrBusiness = getHomeOrBusiness( resultSet );
            }
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error retrieving home or business information from the device db", error );
        }
        finally
        {
            closeResultSet( resultSet );
        }

        return homeOrBusiness;
    }


    /**
     * The same lookup as by number, matching the exact address text and mapping only the first row
     * found.
     */
    public BusinessOrHouseInfo getHomeOrBusinessByAddress( String address )
    {
        BusinessOrHouseInfo homeOrBusiness = null;
        Cursor resultSet = null;
        try
        {
            database = dbHelper.getReadableDatabase();
            String[] projection = getHomeOrBusinessProjection();

            String whereCondition = "address=?";
            String[] arguments = {address};
            //Select the home or business with the given address
            resultSet = database.query( "home_or_business", projection, whereCondition, arguments, null, null, null );
            if ( resultSet.moveToFirst() )
            {
                homeOrBusiness = getHomeOrBusiness( resultSet );
            }
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error retrieving home or business information from the device db", error );
        }
        finally
        {
            closeResultSet( resultSet );
        }

        return homeOrBusiness;
    }

    /**
     * Finds a row by home_or_business_id, the key the merge uses. A null ID skips the query and
     * returns null.
     */
    public BusinessOrHouseInfo getHomeOrBusinessByID(Long homeORBusinessID)
    {
        BusinessOrHouseInfo homeOrBusiness = null;
        if(homeORBusinessID != null)
        {
            Cursor resultSet = null;
            try
            {
                database = dbHelper.getReadableDatabase();
                String[] projection = getHomeOrBusinessProjection();

                String whereCondition = "home_or_business_id=?";
                String[] arguments = {"" + homeORBusinessID};
                //Select the home or business with the given id
                resultSet = database.query("home_or_business", projection, whereCondition, arguments, null, null, null);
                if (resultSet.moveToFirst())
                {
                    homeOrBusiness = getHomeOrBusiness(resultSet);
                }
            }
            catch (Exception error)
            {
                Log.e(TAG, "Error retrieving home or business information from the device db", error);
            }
            finally
            {
                closeResultSet(resultSet);
            }
        }


        return homeOrBusiness;
    }
    /**
     * Closes the cursor only when one was opened and is still open; it stays null when the query
     * threw before the assignment.
     */
    private void closeResultSet( Cursor resultSet )
    {
        if ( resultSet != null && !resultSet.isClosed() )
        {
            resultSet.close();
        }
    }


}
