/*
 * Defines the table of citation types, which has an id column and a name column, with matching
 * CREATE and DROP statements that CitationTypeDAO's inserts and queries rely on.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

public class CitationTypeContract {

    private final static String INTEGER_TYPE = " INTEGER";
    private final static String TEXT_TYPE = " TEXT";
    private final static String COMMA_SEP = ",";

    public CitationTypeContract() {
    }

    public static abstract class MobilCitationsCitationTypes implements BaseColumns {
        public static final String TABLE_NAME = "citation_type_info";
        public static final String COLUMN_NAME_CITATION_TYPE_ID = "citation_type_id";
        public static final String COLUMN_NAME_CITATION_TYPE_NAME = "citation_type_name";
    }

    /**
     * This table has no _ID primary key even though the nested class implements BaseColumns, and
     * citation_type_id is a plain INTEGER, so repeated ids are stored as separate rows.
     */
    public static final String SQL_CREATE_CITATION_TYPES_TABLE =
            "CREATE TABLE " + MobilCitationsCitationTypes.TABLE_NAME + " (" +
                    MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsCitationTypes.COLUMN_NAME_CITATION_TYPE_NAME + TEXT_TYPE + " )";

    public static final String SQL_DELETE_CITATION_TYPE_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsCitationTypes.TABLE_NAME;
}
