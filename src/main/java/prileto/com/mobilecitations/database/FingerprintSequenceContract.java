/*
 * Supplies the CREATE and DROP statements for the fingerprint_sequence table to PriletoDBContract,
 * using the type and separator constants inherited from the parent.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

public class FingerprintSequenceContract extends PriletoDBContract{

    public static abstract class FingerprintSequenceTable implements BaseColumns {
        public static final String TABLE_NAME = "fingerprint_sequence";
        public static final String COLUMN_FINGERPRINT_SEQUENCE_ID = "sequence_id";
        public static final String COLUMN_FINGERPRINT_OWNER_ID = "fingerprint_owner_id";
        public static final String COLUMN_FINGERPRINT_HEX_ID = "hex_id";
        /**
         * Stored as TEXT; FingerprintSequenceDAO writes "T" or "F" here and reads only "T" as
         * true.
         */
        public static final String COLUMN_FINGERPRINT_MERGED_IN_SYNC = "merged_in_sync";
        public static final String COLUMN_FINGERPRINT_IMAGE_PATH = "fingerprint_image_path";
    }

    @Override
    protected String createTable() {
        // IF NOT EXISTS leaves an existing table untouched. sequence_id is a plain column separate
        // from the _ID rowid, with no uniqueness constraint, so several rows may share a
        // sequence_id.
        return "CREATE TABLE IF NOT EXISTS " +
                FingerprintSequenceTable.TABLE_NAME + " ( " +
                FingerprintSequenceTable._ID + INTEGER_TYPE + " PRIMARY KEY," +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID + INTEGER_TYPE + COMMA_SEP +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID + INTEGER_TYPE + COMMA_SEP +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID + TEXT_TYPE + COMMA_SEP +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC + TEXT_TYPE + COMMA_SEP +
                FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH + TEXT_TYPE + " ) ";
    }

    @Override
    protected String deleteTable() {
        // IF EXISTS lets the drop run even when the table was never created.
        return "DROP TABLE IF EXISTS  " +
                FingerprintSequenceTable.TABLE_NAME;
    }
}
