package com.cyvotia.app244832.script;

/**
 * Class for abstracting results from scripted queries
 *
 */
public abstract class ScriptResult
{
    /**
     * Indicates whether the result has a current row
     */
    public abstract boolean hasRow();
    
    /**
     * Indicates whether the result has a column with the given name
     */
    public abstract boolean hasColumn(String name);
    
    /**
     * Returns the next boolean value on the result
     */
    public abstract boolean nextBoolean();
    
    /**
     * Returns the next long value on the result
     */
    public abstract long nextLong();
    
    /**
     * Closes underlying resources
     */
    public abstract void close();
}
