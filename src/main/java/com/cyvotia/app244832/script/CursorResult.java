/*
 * Adapts an Android Cursor to ScriptResult, reading values from column index 1 and advancing one
 * row per read.
 */
package com.cyvotia.app244832.script;

import android.database.Cursor;

/**
 * Wrapper for native Cursor functionality.
 *
 */
public final class CursorResult
extends ScriptResult
{
    private Cursor cursor;
    private boolean rowAvailable = false;
    
    public CursorResult(Cursor cursor) 
    {
        this.cursor = cursor;
        // Positions on the first row; an empty cursor gives false, so hasRow is false from the
        // start.
        this.rowAvailable = this.cursor.moveToFirst();
    }

    @Override
    public final boolean hasRow()
    {
        return rowAvailable;
    }
    
    @Override
    public final boolean nextBoolean()
    {
        // Only an int 1 reads as true; 0 or 2 read as false. The cursor then moves on, and hasRow
        // turns false after the last row.
        boolean val = cursor.getInt(1) == 1;
        rowAvailable = cursor.moveToNext();
        return val;
    }

    @Override
    public final long nextLong()
    {
        long val = cursor.getLong(1);
        rowAvailable = cursor.moveToNext();
        return val;
    }
    
    @Override
    public final void close()
    {
        cursor.close();
    }

    @Override
    public final boolean hasColumn(String name)
    {
        return cursor.getColumnIndex(name) >= 0;
    }
}
