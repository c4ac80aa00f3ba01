/*
 * Defines the images_citation_info table, with its name, its column names and the SQL that creates
 * and drops it.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

public class ImagesCitationContract
{
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    /**
     * _ID comes from BaseColumns.
     */
    public static abstract class ImagesCitationSchema implements BaseColumns
    {
        public static final String TABLE_NAME = "images_citation_info";
        public static final String COLUMN_NAME_CITATION_NUMBER = "citation_number";
        public static final String COLUMN_NAME_IMAGES_PATH = "images_path";
    }

    /**
     * Builds CREATE TABLE IF NOT EXISTS images_citation_info (_id INTEGER PRIMARY
     * KEY,citation_number TEXT,images_path TEXT ), so running it again on an existing table
     * changes nothing.
     */
    public static final String SQL_CREATE_IMAGES_CITATION_TABLE = "CREATE TABLE IF NOT EXISTS " + ImagesCitationSchema.TABLE_NAME + " (" +
            ImagesCitationSchema._ID + INTEGER_TYPE + " PRIMARY KEY," +
            ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER + TEXT_TYPE + COMMA_SEP +
            ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH + TEXT_TYPE +
            " )";

    public static final String SQL_DELETE_IMAGES_CITATION_TABLE = "DROP TABLE IF EXISTS " + ImagesCitationSchema.TABLE_NAME;

}
