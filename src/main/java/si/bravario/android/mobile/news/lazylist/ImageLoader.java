package si.bravario.android.mobile.news.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import si.bravario.android.mobile.news.R;
import si.bravario.android.mobile.news.utils.Log;

/**
 * Loads images into list rows without blocking the UI thread. Each URL is looked up in the memory
 * cache, then the file cache, then the network. A single low-priority thread serves all requests.
 */
public class ImageLoader {
    
    MemoryCache memoryCache=new MemoryCache();
    FileCache fileCache;
    /**
     * Holds the last URL requested for each view. The loader uses it to drop results for views
     * that have since been given another URL. Keys are weak, so views that are no longer in use
     * are not kept in memory by this map.
     */
    private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    PhotosQueue photosQueue=new PhotosQueue();
    PhotosLoader photoLoaderThread=new PhotosLoader();
    final int stub_id=R.drawable.placeholder;
    
    public ImageLoader(Context context){
        //Make background thread low priority, to avoid affecting UI performance
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
        
        fileCache=new FileCache(context);
    }
    
    public void DisplayImage(String url, Activity activity, ImageView imageView)
    {
        // Recorded before the lookup so that a result still in flight for an older URL is not
        // shown in this view.
        imageViews.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        if(bitmap!=null)
            imageView.setImageBitmap(bitmap);
        else
        {
            queuePhoto(url, activity, imageView);
            // The placeholder stays until BitmapDisplayer replaces it on the UI thread.
            imageView.setImageResource(stub_id);
        }
    }
        
    private void queuePhoto(String url, Activity activity, ImageView imageView)
    {
        //This ImageView may be used for other images before. So there may be some old tasks in the queue. We need to discard them. 
        photosQueue.Clean(imageView);
        PhotoToLoad p=new PhotoToLoad(url, imageView);
        synchronized(photosQueue.photosToLoad){
            // A stack, so the most recently requested image is loaded first. notifyAll wakes the
            // loader waiting on this same monitor.
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }
        
        //start thread if it's not started yet
        if(photoLoaderThread.getState() == Thread.State.NEW) {
            photoLoaderThread.start();
        }
    }
    
    private Bitmap getBitmap(String url) 
    {
        File f=fileCache.getFile(url);
        
        //from file cache
        Bitmap b = decodeFile(f);
        if(b != null) {
            return b;
        }
        
        //from web
        try {
            URL imageUrl = new URL(url);
            Log.d("Image loader", "Downloading image from: " + url);
            HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
            // Both connect and read give up after 30 seconds. The failure is logged and null is
            // returned.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            InputStream is = conn.getInputStream();
            try {
                OutputStream os = new FileOutputStream(f);
                Utils.CopyStream(is, os);
                os.close();
            } finally {
                is.close();
                conn.disconnect();
            }
            // Decoding from the written file applies the same downscaling to fresh downloads as to
            // cached ones.
            return decodeFile(f);
        } catch (Exception ex){
           Log.d("Image loader", "url="+url+"  Error: " + ex);
           return null;
        }
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the dimensions are read and no pixels are
            // allocated.
            o.inJustDecodeBounds = true;
            if(!f.isDirectory()) {
                FileInputStream boundsStream=new FileInputStream(f);
                BitmapFactory.decodeStream(boundsStream,null,o);
                boundsStream.close();
            }
            
            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves until a further halving would drop either side below 70. Example: 500x300
            // gives 250x150 (scale 2), then 125x75 (scale 4); 62 < 70 stops it, so the scale is 4.
            // Unknown bounds (zero or negative) stop at once with scale 1.
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            Log.d("ImageLoader", "decoding file " + f.getAbsolutePath());
            if(!f.isDirectory()) {
                FileInputStream stream=new FileInputStream(f);
                Bitmap bitmap=BitmapFactory.decodeStream(stream, null, o2);
                stream.close();
                return bitmap;
            }
        } catch (FileNotFoundException e) {
            Log.d("ImageLoader", "File not found: " + f.getAbsolutePath());
        } catch (IOException e) {
            Log.d("ImageLoader", "Could not read file: " + f.getAbsolutePath() + " " + e);
        }
        return null;
    }
        
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        String url;
        public BitmapDisplayer(Bitmap b, ImageView i, String u){bitmap=b;imageView=i;url=u;}
        public void run()
        {
            // The view may have been given another URL since this result was posted.
            if(!url.equals(imageViews.get(imageView)))
                return;
            // A failed load shows the placeholder instead of leaving an older image.
            if(bitmap != null)
                imageView.setImageBitmap(bitmap);
            else
                imageView.setImageResource(stub_id);
        }
    }

    public void stopThread()
    {
        // The loader exits from its wait through InterruptedException. If it is busy, it exits
        // after the current item at the interrupted() check.
        photoLoaderThread.interrupt();
    }

    //stores list of photos to download
    class PhotosQueue
    {
        private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();

        //removes all instances of this ImageView
        public void Clean(ImageView view)
        {
            // The index advances only when nothing was removed, because remove shifts later items
            // down. The lock keeps the loader from popping while the loop runs.
            synchronized(photosToLoad){
                for(int i = 0 ;i < photosToLoad.size();)
                {
                    if(photosToLoad.get(i).imageView==view)
                        photosToLoad.remove(i);
                    else
                        ++i;
                }
            }
        }
    }
    
    class PhotosLoader extends Thread {
        public void run() 
        {
            try {
                while(true) {
                    //thread waits until there are images in the 
                    //queue to be retrieved
                    synchronized(photosQueue.photosToLoad){
                        if(photosQueue.photosToLoad.size()==0) {
                            photosQueue.photosToLoad.wait();
                        }
                    }
                    
                    if(photosQueue.photosToLoad.size()!=0) 
                    {
                        PhotoToLoad photoToLoad;
                        synchronized(photosQueue.photosToLoad){
                            // Clean may have emptied the stack since the check above.
                            if(photosQueue.photosToLoad.size()==0)
                                continue;
                            photoToLoad=photosQueue.photosToLoad.pop();
                        }
    
                        // Download the image and save to cache
                        Bitmap bmp = getBitmap(photoToLoad.url);
                        // A null result is stored too. Its reference yields null, so a later
                        // DisplayImage queues the URL again.
                        memoryCache.put(photoToLoad.url, bmp);
                        String tag = imageViews.get(photoToLoad.imageView);
                        // Shown only if the view still wants this URL; otherwise it was reused for
                        // another image.
                        if(tag != null && tag.equals(photoToLoad.url)){
                            // Placing image in image view should happen in UI thread. For that we run it as runnable. 
                            BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.url);
                            // The view's context must be an Activity, because the result is posted
                            // through runOnUiThread.
                            Activity a=(Activity)photoToLoad.imageView.getContext();
                            a.runOnUiThread(bmpDisplayer);
                        }
                    }
                    // interrupted() also clears the flag.
                    if(Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {
                // allow thread to exit
            }
        }
    }
    
    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }

    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
    }
}
