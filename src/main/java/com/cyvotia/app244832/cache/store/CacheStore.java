package com.cyvotia.app244832.cache.store;

import android.content.Context;

import com.cyvotia.app244832.cache.Cache;
import com.cyvotia.app244832.cache.Cacheable;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.util.HashUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Persists the items of a cache to a flat file, one item per line,
 * optionally gzip compressed.
 */
public abstract class CacheStore {

    private final String fieldSeparator = "|";
    private final String keyValueSeparator = ":";
    private final String pairSeparator = ",";
    
    /** The name of this file */
    private String fileName;
    /** Whether the file should be compressed when written */
    private boolean compressed = true;
    
    /**
     * Constructor
     * 
     * @param fileName Name of the file to hold this cache
     */
    public CacheStore(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * Loads content from the file specified in the constructor
     * @param context - Android context
     * @param cache - Cache to load the content into
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    @SuppressWarnings("unchecked")
    public final void load(Context context, Cache cache) 
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Cleared first, so on a missing file, an empty file or a parse error the cache ends up
        // empty or only partly filled.
        cache.clear();
        
        final String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;            
        final File file = new File(path);

        // The file format is one item per line: the encoded class name, '|', then encoded
        // key:value pairs joined with ','.
        if(file.exists() && file.length() > 0) {
            InputStream in = null;
            
            boolean purge = false;
            
            try {
                in = new FileInputStream(file);

                if(compressed) {
                    in = new GZIPInputStream(in);
                }
                
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(isr);
                
                String nextLine = br.readLine();
                String[] fields;
                String[] pairs;
                String[] kv;
                Map valueMap = new HashMap();
                
                MapSerializable ms = null;
                
                // Reading stops at the first blank line; later lines are ignored.
                while(nextLine != null && nextLine.trim().length() > 0) {
                    valueMap.clear();
                    
                    fields = nextLine.split("\\" + fieldSeparator);
                    // The class must have a public no-argument constructor and implement both
                    // MapSerializable and Cacheable.
                    ms = (MapSerializable)Class.forName(new String(HashUtils.decode(fields[0]))).newInstance();
                    
                    pairs = fields[1].split("\\" + pairSeparator);
                    if(pairs.length > 0) {
                        for(int i=0;i<pairs.length;i++) {
                            kv = pairs[i].split("\\" + keyValueSeparator);
                            // A null value is written as "key:" and splits to a single element,
                            // which reads back as null.
                            valueMap.put(new String(HashUtils.decode(kv[0])), kv.length > 1 ? new String(HashUtils.decode(kv[1])) : null);
                        }
                        
                        ms.fromMap(valueMap);
                    }
                    
                    cache.put(((Cacheable)ms).getKey(), (Cacheable)ms);
                    
                    nextLine = br.readLine();
                }
            } catch(Exception e) {
            	// Any parse failure deletes the file after the stream is closed, then rethrows, so
            	// corrupt data is not read again.
            	purge = true;
                throw e;
            } finally {
                if(in != null) {
                    in.close();
                }
                
                if(purge) {
                	StatsComponent.getLogger().warn("Possible cache file corruption, purging cache");
                	file.delete();
                }
            }
        }
    }
    
    /**
     * Save the cache to disk
     * 
     * @param context - Android context
     * @param cache - the cache to be saved to disk
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
    public final synchronized void save(Context context, Cache cache) throws IOException {
    	// The old file is moved to path + "_tmp", replacing a stale temp file, so it can be
    	// restored if the write fails.
    	File file = null;
    	File tempFile = null;
    	OutputStream out = null;
        try {
            //Grab all of the objects out of the cache
            Set keys = cache.getKeys();
                        
            String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
            String tempPath = path + "_tmp";
            
            file = new File(path);
            if(file.exists()) {
            	//if a temp file is left over, remove it and move the
            	//existing store file there so it can be restored if
            	//the write fails
            	tempFile = new File(tempPath);
            	
            	if(tempFile.exists()) {
            		if(!tempFile.delete()) {
            			throw new IOException("Could not delete temp file [" + tempPath + "]");
            		}
            	}
            		
            	if(!file.renameTo(tempFile)) {
            		throw new IOException("Could not rename store file [" + path + "] to temp file [" + tempPath + "]");
            	}
            }
            
            // Writes a new store file; the old contents wait in the temp copy.
            out = new FileOutputStream(file);
            
            if(compressed) {
                out = new GZIPOutputStream(out);
            }
            
            MapSerializable ms = null;
            StringBuilder sb = new StringBuilder();
            
            Map map = null;
            String key = null;
            String value = null;
            Set kSet = null;
            int pairCount = 0;
            
            for(Iterator i = keys.iterator();i.hasNext();) {
                ms = (MapSerializable)cache.get((Comparable)i.next());
                
                // The instanceof check also filters out null values.
                if(ms != null && ms instanceof MapSerializable) {
                    map = ms.toMap();
                    
                    //write the class name of the object and the map of
                    //field names and values to the file
                    kSet = map.keySet();
                    
                    //write the class name followed by the separator
                    sb.append(HashUtils.encode(ms.getClass().getName().getBytes()));
                    sb.append(fieldSeparator);
                    
                    for(Iterator keyIter=kSet.iterator();keyIter.hasNext();) {
                        key = (String)keyIter.next();
                        // pairCount counts pairs within one item and is reset after each item,
                        // so the first pair of a line has no leading ','.
                        if(pairCount > 0) {
                            sb.append(pairSeparator);
                        }
                        
                        value = (String)map.get(key);
                        sb.append(HashUtils.encode(key.getBytes()));
                        sb.append(keyValueSeparator);
                        
                        if(value != null) {
                            sb.append(HashUtils.encode(value.getBytes()));
                        }
                        
                        pairCount++;
                    }
                    
                    out.write(sb.toString().getBytes());
                    // Uses the platform line separator; the reader's readLine accepts any of them.
                    out.write(System.getProperty("line.separator").getBytes());
                }
                
                sb.delete(0, sb.length());
                pairCount = 0;
            }
        
            
            out.flush();
        } catch(IOException e) {
        	//restore the old file from the temp file
        	if(tempFile != null && file != null) {
            	// The temp copy replaces a missing or partly written new file.
            	if(tempFile.exists()) {
            		tempFile.renameTo(file);
            	}
            }
        	throw e;
        } finally {
        	if(out != null) {
                out.close();
            }
            
            //get rid of the temp file
            if(tempFile != null && tempFile.exists()) {
            	// The backup is always deleted, even after a restore attempt.
            	tempFile.delete();
            }
        }
    }
    
    /**
     * Get the directory responsible for holding the file
     * 
     * @param context
     * @return
     */
    public abstract File getDirectory(Context context);
}
