/*
 * Stores and reads the file paths of citation images in the images_citation_info table, keyed by
 * citation number. One shared instance, built on the first request, holds a MobilCitationDBHelper
 * and reassigns one database field in each method. Bulk writes append rows inside one transaction,
 * and the list reads return null when nothing is found. The full delete first removes the image
 * files from disk, using the paths read back by getAllImagesSyncronize, and then clears the rows.
 * saveImagesCitationInSystem wraps the bulk insert for a new citation and shows a toast when it
 * fails.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.ImagesCitationInfo;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.MyUtil;

public class ImagesCitationDAO
{
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Set only by getInstance, because the constructor is private; saveImagesCitationInSystem
     * calls through this field, so it refers to the same object the method runs on.
     */
    private static ImagesCitationDAO imagesCitationDAO;
    private MobilCitationDBHelper dbHelper;
    private SQLiteDatabase database;

    private ContentValues insertValues;


    private ImagesCitationDAO( Context context )
    {
        dbHelper = new MobilCitationDBHelper( context );
    }


    /**
     * Creates the instance on the first call and returns that same one afterwards; the Context of
     * later calls is not used.
     */
    public static ImagesCitationDAO getInstance( Context context )
    {
        if ( imagesCitationDAO == null )
        {
            imagesCitationDAO = new ImagesCitationDAO( context );
        }

        return imagesCitationDAO;
    }


    /**
     * Deletes the image files before the rows, because the paths are only known from the rows, and
     * once the table is cleared nothing leads to those files. Paths whose file is already gone are
     * skipped, and an empty table skips the loop because the list is null.
     */
    public void deleteAllImagesCitationTable()
    {
        List<ImagesCitationInfo> imagesCitationInfoList = getAllImagesSyncronize();
        if ( imagesCitationInfoList != null )
        {
            for ( ImagesCitationInfo image : imagesCitationInfoList )
            {
                File file = new File( image.getImagePath() );
                if ( file.exists() )
                {
                    file.delete();
                }
            }
        }

        database = dbHelper.getWritableDatabase();
        database.delete( ImagesCitationContract.ImagesCitationSchema.TABLE_NAME, null, null );
    }

    /**
     * Appends one row per item, without clearing the table or checking for existing rows, all in
     * one transaction, so a throw before setTransactionSuccessful rolls back every insert of the
     * call. An empty list commits nothing and returns true.
     */
    public Boolean fillImagesCitationTable(List<ImagesCitationInfo> imagesCitationInfoList)
    {
        Boolean isImagesCitationSuccessfullyStored = Boolean.FALSE;

        try
        {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            for ( ImagesCitationInfo imagesCitationInfo : imagesCitationInfoList )
            {
                insertValues = new ContentValues();
                insertValues.put( ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER, imagesCitationInfo.getCitationNumber() );
                insertValues.put( ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH, imagesCitationInfo.getImagePath() );
                database.insert( ImagesCitationContract.ImagesCitationSchema.TABLE_NAME, null, insertValues );

            }
            isImagesCitationSuccessfullyStored = Boolean.TRUE;
            Log.i( TAG, "Images data successfully stored in db" );
            database.setTransactionSuccessful();
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error saving the images path info", error );
        }
        finally
        {
            try
            {
                // Commits when setTransactionSuccessful was reached and rolls back otherwise; an
                // error here is only logged, and the flag keeps its value.
                database.endTransaction();

            } catch (Exception error)
            {
                Log.e( TAG, "Error cerrando la conexion", error );
            }

        }

        return isImagesCitationSuccessfullyStored;
    }

    /**
     * Reads the citation number and path of every row. The list is null, not empty, when the table
     * has no rows or the query fails.
     */
    public List<ImagesCitationInfo> getAllImagesSyncronize()
    {
        List<ImagesCitationInfo> imagesCitationInfoList = null;
        Cursor resultSet = null;
        try
        {
            database = dbHelper.getReadableDatabase();
            String[] imagesCitationQueryProjection = {ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER,
                    ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH,
            };

            //Select all images from the images citation table
            resultSet = database.query( ImagesCitationContract.ImagesCitationSchema.TABLE_NAME, imagesCitationQueryProjection, null, null, null, null, null );
            if ( resultSet.moveToFirst() )
            {
                imagesCitationInfoList = new ArrayList<ImagesCitationInfo>();
                do
                {
                    ImagesCitationInfo imagesCitationInfo = new ImagesCitationInfo();
                    imagesCitationInfo.setCitationNumber( resultSet.getString( resultSet.getColumnIndex( ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER ) ) );
                    imagesCitationInfo.setImagePath( resultSet.getString( resultSet.getColumnIndex( ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH ) ) );
                    imagesCitationInfoList.add( imagesCitationInfo );
                }
                while ( resultSet.moveToNext() );
            }
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error retrieving images path information from the device db", error );
        }
        finally
        {
            if ( resultSet != null && !resultSet.isClosed() )
            {
                resultSet.close();
            }
        }

        return imagesCitationInfoList;
    }

    /**
     * The int ID is bound as text against the TEXT citation_number column, so 42 matches rows
     * holding "42". It returns null when no image belongs to that citation.
     */
    public List<ImagesCitationInfo> getAllImagesByCitationId( int citationId )
    {
        List<ImagesCitationInfo> imagesCitationInfoList = null;
        Cursor resultSet = null;
        try
        {
            database = dbHelper.getReadableDatabase();
            String[] imagesCitationQueryProjection = {ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER,
                    ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH,
            };
            String whereCondition = ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER + "=?";
            String[] arg = {"" + citationId};
            //Select the images of the given citation
            resultSet = database.query( ImagesCitationContract.ImagesCitationSchema.TABLE_NAME, imagesCitationQueryProjection, whereCondition, arg, null, null, null );
            if ( resultSet.moveToFirst() )
            {
                imagesCitationInfoList = new ArrayList<ImagesCitationInfo>();
                do
                {
                    ImagesCitationInfo imagesCitationInfo = new ImagesCitationInfo();
                    imagesCitationInfo.setCitationNumber( resultSet.getString( resultSet.getColumnIndex( ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER ) ) );
                    imagesCitationInfo.setImagePath( resultSet.getString( resultSet.getColumnIndex( ImagesCitationContract.ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH ) ) );
                    imagesCitationInfoList.add( imagesCitationInfo );
                }
                while ( resultSet.moveToNext() );
            }
        }
        catch ( Exception error )
        {
            Log.e( TAG, "Error retrieving images path information from the device db", error );
        }
        finally
        {
            if ( resultSet != null && !resultSet.isClosed() )
            {
                resultSet.close();
            }
        }

        return imagesCitationInfoList;
    }

    /**
     * Returns true when the citation has no scene evidences, since there is nothing to store. It
     * returns false, after showing a toast with the error string, when the bulk insert reports
     * failure. The context is used only for that toast.
     */
    public Boolean saveImagesCitationInSystem( Citation newCitation, Context context )
    {
        Boolean savedSuccedly = Boolean.TRUE;

        /**
         * We want to save the scene evidences related to the citation, only if this list
         * is  not empty
         */
        if ( !newCitation.getSceneEvidences().isEmpty() )
        {
            Boolean isRegisterSceneEvidences = imagesCitationDAO.fillImagesCitationTable( newCitation.getSceneEvidences() );

            if ( !isRegisterSceneEvidences )
            {
                Log.i( TAG, "Error registering Scene Evidences in DB" );
                MyUtil.showAToast( context, R.string.error_register_images_citation );
                savedSuccedly = Boolean.FALSE;
            }
        }

        return savedSuccedly;
    }

}
