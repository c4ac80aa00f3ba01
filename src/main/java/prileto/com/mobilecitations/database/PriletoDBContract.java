/*
 * Base for table contracts that build their CREATE and DROP statements once, in the constructor,
 * and hand out the cached strings. Because the constructor calls the abstract builders, a
 * subclass's createTable and deleteTable run before that subclass's own fields are initialized, so
 * they must not read them.
 */
package prileto.com.mobilecitations.database;

public abstract class PriletoDBContract {

    //constantes
    protected static final String INTEGER_TYPE = " INTEGER";
    protected static final String TEXT_TYPE = " TEXT";
    protected static final String PRIMARY_KEY = " INTEGER PRIMARY KEY";
    protected static final String COMMA_SEP = ",";
    protected static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS ";
    protected static final String DELETE_STATEMENT = "DROP TABLE IF EXISTS  ";
    protected static final String OPEN_PARENTHESIS = " ( ";
    protected static final String CLOSE_PARENTHESIS = " ) ";

    private String SQL_CREATE_TABLE;
    private String SQL_DELETE_TABLE;

    protected PriletoDBContract(){
        SQL_CREATE_TABLE = createTable();
        SQL_DELETE_TABLE = deleteTable();
    }

    protected abstract String createTable();
    protected abstract String deleteTable();

    public String getTableCreationStatement(){
        return SQL_CREATE_TABLE;
    }

    public String getTableDeletionStatement(){
        return SQL_DELETE_TABLE;
    }
}
