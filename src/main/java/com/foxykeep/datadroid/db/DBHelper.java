package com.foxykeep.datadroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Classe utilitaire pour gérer la base de données SQLite.
 */
public class DBHelper extends SQLiteOpenHelper
{

    // --------------------------------------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------------------------------------

    private static final String DATABASENAME = "datadroid_cache.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the cache table, so every cached row
     * is lost on the next open.
     */
    private static final int DATABASEVERSION = 1;
    
    public static final String TABLE_CACHE = "DATADROID_CACHE";
    
    /**
     * url is the primary key, so the table holds at most one row per URL. A second plain insert
     * for the same URL fails on the constraint.
     */
    public static final String CREATETABLE_CACHE = "CREATE TABLE "+TABLE_CACHE + "(timestamp BIGINT, url VARCHAR(255) PRIMARY KEY, result TEXT);";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
    
    
    public static final String REQUEST_RESULT = "result";
    public static final String REQUEST_URL = "url";
    public static final String REQUEST_TIMESTAMP = "timestamp";
    


    //les differentes clef de la table cache
    public static final String[] PARAMS_CACHE = {REQUEST_URL, REQUEST_RESULT, REQUEST_TIMESTAMP};

    // --------------------------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------------------------

    /**
     * Créer une base de données SQLite.
     *
     * @param context Context de l'application (ne doit pas être null)
     */
    public DBHelper(Context context)
    {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    // --------------------------------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATETABLE_CACHE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // destroy old tables if they exist
        try
        {
            // Any failure of the drop is swallowed, so onCreate below still runs.
            database.execSQL(DROP_TABLE + TABLE_CACHE);
        }
        catch (Exception e)
        {
        }

        // create the new tables
        onCreate(database);
    }

}
