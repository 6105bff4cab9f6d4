/*
 * Runs script SQL against the SQLiteDatabase given at construction, while the asset name goes to
 * the parent AssetScriptRunner. Queries return the raw cursor wrapped in a CursorResult. Updates
 * and inserts compile the SQL into a statement, run it once and close it.
 */
package com.cyvotia.app244832.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteRuleDatabase extends AssetScriptRunner {
    private SQLiteDatabase database;
    
    public SqliteRuleDatabase(SQLiteDatabase database, String assetName) {
        super(assetName);
        
        this.database = database;
    }
    
    @Override
    public final ScriptResult query(String sql) {
        // No bind arguments are passed, so the SQL must be complete as given; the cursor is handed
        // on without being closed here.
        Cursor cursor = database.rawQuery(sql, null);
        return new CursorResult(cursor);
    }
    
    @Override
    public final void executeUpdate(String sql) {
        SQLiteStatement sqLiteStatement = database.compileStatement(sql);
        try {
            sqLiteStatement.execute();
        } finally {
            sqLiteStatement.close();
        }
    }
    
    @Override
    public final void executeInsert(String sql) {
        // Same path as executeUpdate: execute() runs the insert but no row id is read or returned.
        SQLiteStatement sqLiteStatement = database.compileStatement(sql);
        try {
            sqLiteStatement.execute();
        } finally {
            sqLiteStatement.close();
        }
    }
}
