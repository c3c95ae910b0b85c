/*
 * Keeps decoded bitmaps in memory by string key through soft references, so the garbage collector
 * may drop any of them under memory pressure, and a dropped or unknown key then reads as null.
 */
package si.bravario.android.mobile.news.lazylist;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryCache {
    private HashMap<String, SoftReference<Bitmap>> cache=new HashMap<String, SoftReference<Bitmap>>();

    public Bitmap get(String id){
        if(!cache.containsKey(id))
            return null;
        
        SoftReference<Bitmap> ref = cache.get(id);
        return ref.get();
    }
    
    public void put(String id, Bitmap bitmap){
        cache.put(id, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
        cache.clear();
    }
}
