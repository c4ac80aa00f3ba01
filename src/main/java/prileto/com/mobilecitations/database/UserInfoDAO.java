/*
 * Stores and reads user rows in the user_info table through one shared instance. That instance
 * keeps one database helper and reuses its database and ContentValues fields across calls,
 * reassigning them at the start of each operation. A save first looks up an existing row by user
 * id; when one is found, it reuses that row's local _id so the row is replaced rather than
 * duplicated. Reads map a cursor row to a UserInfo, return null when no row matches or the query
 * fails, and close the cursor in every case.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import prileto.com.mobilecitations.bean.UserInfo;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Access object for handle all calls to the user information table.
 */
public class UserInfoDAO {

    /**
     * Log tag shared by every message this class writes.
     */
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    private static UserInfoDAO userInfoDAO;
    /**
     * Created once from the first caller's context and reused for every database opened here.
     */
    private MobilCitationDBHelper dbHelper;
    /**
     * Each method overwrites this before using it, so it holds only the database from the latest
     * call.
     */
    private SQLiteDatabase database;
    /**
     * Rebuilt by every save, so values never carry over from an earlier save.
     */
    private ContentValues insertValues;

    private UserInfoDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
    }


    /**
     * Singleton Implementation.
     * DataAccess object that contains all info to the recent users info that is logged in the device.
     * @param context - The current Android activity
     * @return - UserInfoDAO instance.
     */
    public static UserInfoDAO getIntance(Context context) {
        // Lazy creation: only the first call builds the instance, so the context passed by any
        // later call is not used.
        if (userInfoDAO == null) {
            userInfoDAO = new UserInfoDAO(context);
        }
        return userInfoDAO;
    }


    /**
     * Delete all records that have information about user info
     */
    public void deleteAllValuesFromMobilCitationUserInfoTable() {
        // A null where-clause and null arguments delete every row, while the table itself stays.
        database = dbHelper.getWritableDatabase();
        database.delete(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, null, null);
    }


    /**
     * Save into MobilCitationsInfoUser table the given object
     * @param userInfo - Domain object with information about User entity
     * @return - True to success and false if there is an error
     */
    public Boolean fillUserInfoTable(UserInfo userInfo) {
        // Stays false if any step below throws, since the catch block leaves it untouched.
        Boolean result = false;
        try {
            database = dbHelper.getWritableDatabase();
            // Holds the column values. _ID is left out here and added below only when a row for
            // this user already exists.
            insertValues = new ContentValues();
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID, userInfo.getUserId());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME, userInfo.getFirstName());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME, userInfo.getLastName());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID, userInfo.getDocumentId());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE, userInfo.getPicture());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL, userInfo.getEmail());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID, userInfo.getBusinessId());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME, userInfo.getBusinessName());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID, userInfo.getUserTypeId());
            insertValues.put(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME, userInfo.getUserTypeName());

            // This lookup by user id decides between replace and insert. If the lookup itself
            // fails, it returns null, so the save falls back to a plain insert.
            UserInfo userInfoAlreadyRegistered = getUserInfoById(userInfo.getUserId());
            if(userInfoAlreadyRegistered != null){
                // With the stored local _id included, replace removes the row holding that primary
                // key and writes these values in its place. For example, saving user 7 again when
                // it sits at local id 3 leaves a single row at id 3 holding the newest values.
                insertValues.put(UserInfoContract.MobilCitationsInfoUser._ID, userInfoAlreadyRegistered.getLocalId());
                database.replace(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, null, insertValues);
            }
            else{
                // No _ID is put here, so the database assigns the new row its id.
                database.insert(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, null, insertValues);
            }
            // Set as soon as no exception escapes the write calls above.
            result = true;
            Log.i(TAG, "User info data successfully stored in db");
        }
        catch (Exception e) {
            // A null userInfo fails at its first getter and lands here, so the method returns
            // false instead of throwing.
            Log.e(TAG, "Error saving the users dataaccess", e);
        }
        return result;
    }


    /**
     * Get user info object
     *
     * @param userId - Id of the user on MobilCitations DB
     * @return - UserInfo object with information that we have stored in the system.
     * If there is not data saved associated to the given userId, this method return null.
     */
    public UserInfo getUserInfoById(int userId) {
        // Remains null when no row matches or the query throws.
        UserInfo userInfo = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            // The projection includes _ID so callers can reuse the local row id, as
            // fillUserInfoTable does when it replaces a row.
            String[] userInfoProjection = {
                    UserInfoContract.MobilCitationsInfoUser._ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME
            };
            // The placeholder keeps the id value out of the SQL text; it is bound separately.
            String whereCondition = UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID + "=?";
            // The id is bound as text, so 42 becomes "42". The INTEGER column applies numeric
            // affinity in the comparison, so it still matches a stored 42.
            String[] conditionValues = {userId + ""};
            resultSet = database.query(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME, userInfoProjection, whereCondition, conditionValues, null, null, null);
            // Only the first matching row is read; if several rows share the user id, the later
            // ones are ignored.
            if (resultSet.moveToFirst()) {
                userInfo = new UserInfo();
                // Each column is looked up by name with getColumnIndex, so the order of the
                // projection does not matter.
                userInfo.setLocalId(resultSet.getInt(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser._ID)));
                userInfo.setUserId(resultSet.getInt(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID)));
                userInfo.setFirstName(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME)));
                userInfo.setLastName(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME)));
                userInfo.setDocumentId(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID)));
                userInfo.setPicture(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE)));
                userInfo.setEmail(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL)));
                userInfo.setBusinessId(resultSet.getInt(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID)));
                userInfo.setBusinessName(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME)));
                userInfo.setUserTypeId(resultSet.getInt(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID)));
                userInfo.setUserTypeName(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME)));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving associated user information from the device db", e);
        }
        finally{
            // The cursor is closed on both the success and failure paths. It is null when opening
            // the database or running the query threw.
            if(resultSet!=null && !resultSet.isClosed()){
                resultSet.close();
            }
        }
        return userInfo;
    }


    /**
     * Get associated information to the user that is logged into the system, this method gets information
     * and looking into database for the first occurrence.
     *
     * @return - UserInfo object with the information that we have stored in the system.
     * If there is not data, this method will return null object.
     */
    public UserInfo getUserInfoInSystem() {
        // Stays null when the table is empty or the query fails.
        UserInfo userInfo = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();

            // No _ID column is requested here, so unlike getUserInfoById the returned object gets
            // no local id from the row.
            String[] projection = {
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID,
                    UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME
            };

            // The last argument is the limit "1", so the cursor holds at most one row. No order is
            // given, so SQLite decides which row comes first.
            resultSet = database.query(UserInfoContract.MobilCitationsInfoUser.TABLE_NAME,
                    projection, null, null, null, null, null, "1");

            if (resultSet.moveToFirst()) {
                userInfo = new UserInfo();
                // The query is limited to one row, so the fields come from the first occurrence.
                do {
                    userInfo.setUserId(resultSet.getInt(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_ID)));
                    userInfo.setFirstName(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME)));
                    userInfo.setLastName(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME)));
                    userInfo.setDocumentId(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID)));
                    userInfo.setPicture(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_PICTURE)));
                    userInfo.setEmail(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_EMAIL)));
                    userInfo.setBusinessId(resultSet.getInt(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID)));
                    userInfo.setBusinessName(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME)));
                    userInfo.setUserTypeId(resultSet.getInt(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID)));
                    userInfo.setUserTypeName(resultSet.getString(resultSet.getColumnIndex(UserInfoContract.MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME)));
                } while (resultSet.moveToNext());
            }
        }
        catch (Exception e) {
            // Errors are logged and the method returns null, which is the same result as an empty
            // table.
            Log.e(TAG, "Error retrieving associated user information from the device db", e);
        }
        finally{
            // Closing runs in finally, so the cursor is released even when reading a column
            // throws.
            if(resultSet!=null && !resultSet.isClosed()){
                resultSet.close();
            }
        }
        // Callers must handle a null result.
        return userInfo;
    }
}
