package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Schema for citations_violations, which links a citation to its violations through
 * citation_number. The create script has no key and no _id column despite BaseColumns, so one
 * citation number maps to one row per violation.
 */
public class CitationsRelationShipViolationsContract {

    //  column types used in the table scripts
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    /* Inner class that defines the table contents */
    public static abstract class CitationRelViolationsInfo implements BaseColumns {

        //name of table
        public static final String TABLE_NAME = "citations_violations";

        //number of the citation
        public static final String COLUMN_NAME_CITATION_NUMBER = "citation_number";

        //another table characteristics
        public static final String COLUMN_NAME_CITATION_VIOLATION_ID = "violation_id";
        /**
         * Holds the violation's data value as text alongside its id.
         */
        public static final String COLUMN_NAME_CITATION_VIOLATION_DATA_VALUE = "violation_data_value";

    }

    //script to create table
    public static final String SQL_CREATE_CITATION_RELATION_VIOLATIONS_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + CitationRelViolationsInfo.TABLE_NAME + " ("
                    + CitationRelViolationsInfo.COLUMN_NAME_CITATION_NUMBER + TEXT_TYPE + COMMA_SEP
                    + CitationRelViolationsInfo.COLUMN_NAME_CITATION_VIOLATION_ID + INTEGER_TYPE + COMMA_SEP
                    + CitationRelViolationsInfo.COLUMN_NAME_CITATION_VIOLATION_DATA_VALUE + TEXT_TYPE
                    + " )";

    //script to drop table
    public static final String SQL_DELETE_CITATION_RELATION_VIOLATIONS_TABLE =
            "DROP TABLE IF EXISTS " + CitationRelViolationsInfo.TABLE_NAME;

}
