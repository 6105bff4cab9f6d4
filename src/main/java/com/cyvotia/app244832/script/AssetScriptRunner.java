/*
 * Reads a statement script from an asset file named at construction, parses it, and runs each
 * statement through the subclass's query, update and insert methods. load returns runAll's count
 * of executed statements.
 */
package com.cyvotia.app244832.script;

import android.content.Context;

import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.exception.WrappedException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extension of {@link StatementRunner} which loads its configuration from the Android context assets
 *
 */
public abstract class AssetScriptRunner
extends StatementRunner
{
    private String assetName;
    
    public AssetScriptRunner(String assetName)
    {
        this.assetName = assetName;
    }
    
    public final int load(Context context) 
    throws WrappedException
    {
        InputStream istream = null;
        ScriptConfig config = null; 
        
        try
        {
            istream = context.getAssets().open(assetName);
            config = ScriptConfig.parse(istream);
        }
        catch (Exception e)
        {
            // Open and parse failures of any kind reach the caller wrapped, and runAll is not
            // called.
            throw new WrappedException(e);
        }
        finally
        {
            if (istream != null)
            {
                try
                {
                    istream.close();
                }
                catch (IOException e)
                {
                    // A close failure is only logged, so it never hides a parsed config.
                    ErrorLogger.logException(e);
                }
            }
        }
        
        return config != null ? runAll(config.getStatements()) : -1;
    }
}
