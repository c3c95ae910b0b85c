/*
 * Runs each news-portal REST request on its own background thread and reports the result to a
 * Handler supplied by the caller. Each public read or find method creates and starts a fresh
 * thread, stores it in a field readable through a getter, and returns at once. Each thread builds
 * its URL, using RestClientUrlBuilder for all but the version check, fetches JSON with
 * HttpManager, and sends a Message whose Bundle holds the JSON text under "restResponse". The
 * news-list threads also add category and query keys. Category names are translated to their
 * request form through a lazily built map shared by the threads.
 */
package si.bravario.android.mobile.news.rest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import si.bravario.android.mobile.news.utils.Commons;
import si.bravario.android.mobile.news.utils.Log;
import si.bravario.android.mobile.news.utils.NajdiConstants;

public class NajdiApi {

    /**
     * Each field holds only the thread from the latest call of its kind. A new call replaces the
     * reference, while an earlier thread keeps running and still posts its result.
     */
    private DailyNewsThread dailyNewsThread;
    private NewsAbstractsThread newsAbstractsThread;
    private NewsSearchThread newsSearchThread;
    private NewestVersoinCodeThread newestVersoinCodeThread;

    private Context context;
    /**
     * Shared instance returned by getInstance. The constructor stays public, so other instances
     * can also exist.
     */
    private static NajdiApi instance;
    
    private HashMap<String, String> categoryNameHashMap;
    
    public NajdiApi(Context context) {
        this.context = context;
    }
    
    /**
     * Returns immediately, and the result arrives later as a Message on the handler's thread.
     */
    public void readNewestVersoinCode(Handler handler) {
        newestVersoinCodeThread = new NewestVersoinCodeThread(handler);
        newestVersoinCodeThread.start();
    }
    
    public void readDailyNews(Handler handler) {
        dailyNewsThread = new DailyNewsThread(handler);
        dailyNewsThread.start();
    }

    /**
     * offset is sent as its decimal text, so 20 becomes offset=20, and categoryName is mapped
     * before it is sent.
     */
    public void readNewsAbstracts(Handler handler, String categoryName, int offset) {
        newsAbstractsThread = new NewsAbstractsThread(handler, categoryName, offset);
        newsAbstractsThread.start();
    }
    
    /**
     * Same flow as readNewsAbstracts, with the search text added as an extra parameter.
     */
    public void findNewsAbstracts(Handler handler, String query, String categoryName, int offset) {
        newsSearchThread = new NewsSearchThread(handler, query, categoryName, offset);
        newsSearchThread.start();
    }

    /**
     * Falls back to the name itself when the map has no entry. "Šport" gives "Sport", while an
     * unlisted name passes through unchanged. A null name returns null, which paramsToString turns
     * into the text null.
     */
    private String getCategoryNameForGetParam(String categoryName) {
        HashMap<String, String> map = getCategoryNameHashMap();
        if(map.containsKey(categoryName)) {
            return map.get(categoryName);
        } else {
            return categoryName;    
        }
    }
    
    /**
     * Returns null until the matching read method has been called.
     */
    public DailyNewsThread getDailyNewsThread() {
        return dailyNewsThread;
    }

    public NewsAbstractsThread getNewsAbstractsThread() {
        return newsAbstractsThread;
    }

    public NewsSearchThread getNewsSearchThread() {
        return newsSearchThread;
    }

    public NewestVersoinCodeThread getNewestVersoinCodeThread() {
        return newestVersoinCodeThread;
    }

    /**
     * Built lazily on first use, under the lock, since request threads call it at the same time.
     * Keys with diacritics map to their plain ASCII forms.
     */
    public synchronized HashMap<String, String> getCategoryNameHashMap() {
        if(categoryNameHashMap == null) {
            //initialize map
            categoryNameHashMap = new HashMap<String, String>();
            categoryNameHashMap.put("Vroče zgodbe", "Vroce zgodbe");
            categoryNameHashMap.put("Šport", "Sport");
            categoryNameHashMap.put("Vse regionalne novice", "Regionalne novice");
            categoryNameHashMap.put("Goriška", "Goriska");
            categoryNameHashMap.put("Koroška in šaleška", "Koroska in Saleska");
            categoryNameHashMap.put("Goriška", "Goriska");
            categoryNameHashMap.put("Obala, Kras in Notranjska", "Obala Kras in Notranjska");
        }
        return categoryNameHashMap;
    }

    /**
     * Creates the instance on the first call only. The context from that call is kept, and later
     * calls ignore their argument.
     */
    public static NajdiApi getInstance(Context context) {
        if(instance == null) {
            instance = new NajdiApi(context);
        }
        return instance;
    }

    /**
     * Requests the latest Android app version from a fixed URL and posts it to the handler in the
     * same way as the other threads, with no category or query keys.
     */
    public class NewestVersoinCodeThread extends Thread 
    {                                                                     
        /**
         * Set to STATE_RUNNING when run starts. setState lets another thread overwrite it.
         */
        int mState;
        Handler handler;
        String categoryName;
        int offset;

        NewestVersoinCodeThread(Handler handler){
            this.handler = handler;
        }
        
        @Override
        public void run() 
        {
            mState = NajdiConstants.STATE_RUNNING;
            
            JSONObject jsonResponse = null; 
            
            try {
                // The query string is written into the URL directly instead of being built from a
                // map.
                String url = "http://www.news-portal.example/rest-service/mobileappservice/1/getMobileAppVersion?os=android&appName=news-portal";
                
                Log.d("NajdiApi", "Getting app version from server. URL: " + url);
                
                //call the rest service    
                HttpManager httpManager = new HttpManager(context);
                // execHttpGetJson catches its own failures and returns the opr_code -1 object, so
                // jsonResponse stays null only if an exception escapes it.
                jsonResponse = httpManager.execHttpGetJson(url);
                
            } catch (Exception e) {
                Log.e("NajdiApi", "Failed to get news abstracts from server for category " + categoryName + ": " + e);
            }
            Log.d("NajdiApi", "Version data from server: " + ((jsonResponse != null) ? jsonResponse.toString() : "EMPTY!!!"));
            /* update UI */
            Bundle bundle = new Bundle();
            // A null response becomes "", so the handler always receives a restResponse key, and
            // receivers must handle the empty string.
            bundle.putString("restResponse", (jsonResponse != null) ? jsonResponse.toString() : "");
            // obtainMessage binds the Message to this handler, so sendMessage has handleMessage
            // run on the handler's own thread rather than on this worker. what and the args stay
            // at their defaults, so receivers tell results apart only by Bundle keys and by which
            // handler they passed.
            Message m = handler.obtainMessage();
            m.setData(bundle);
            handler.sendMessage(m);
        }                                                                    
        public void setState(int state) {            
            mState = state;                                             
        }                                                                   
    }

    public class DailyNewsThread extends Thread 
    {
        int mState;
        Handler handler;

        DailyNewsThread(Handler handler){
            this.handler = handler;
        }
        
        @Override
        public void run() 
        {
            mState = NajdiConstants.STATE_RUNNING;
            
            // Only the shared basic parameters are sent for daily news.
            HashMap<String, String> urlParams = Commons.getBasicUrlParams(context);
            
            // The base URL has no "?", so the builder appends "?" before the parameters.
            String url = new RestClientUrlBuilder().getUrl("http://www.news-portal.example/rest-service/newsservice/1/getDailyNews", urlParams);
            
            JSONObject jsonResponse = null; 
            
            try {
                Log.d("NajdiApi", "Loading daily news from server. URL:" + url);
                
                //call the rest service    
                HttpManager httpManager = new HttpManager(context);
                jsonResponse = httpManager.execHttpGetJson(url);
                
            } catch (Exception e) {
                Log.e("NajdiApi", "Failed to get daily news from server: " + e.toString());
            }
            Log.d("NajdiApi", "Data from server for daily news: " + ((jsonResponse != null) ? jsonResponse.toString() : "EMPTY!!!"));
            /* update UI */
            Bundle bundle = new Bundle();
            bundle.putString("restResponse", (jsonResponse != null) ? jsonResponse.toString() : "");
            Message m = handler.obtainMessage();
            m.setData(bundle);
            handler.sendMessage(m);
        }                                                                    
        public void setState(int state) {            
            mState = state;
        }                                                                   
    }

    public class NewsAbstractsThread extends Thread 
    {
        int mState;
        Handler handler;
        String categoryName;
        int offset;

        NewsAbstractsThread(Handler handler, String categoryName, int offset){
            this.handler = handler;
            this.categoryName = categoryName;
            this.offset = offset;
        }
        
        @Override
        public void run() 
        {
            mState = NajdiConstants.STATE_RUNNING;
            
            HashMap<String, String> urlParams = new HashMap<String, String>();
            // The mapped name is sent: "Vroče zgodbe" becomes "Vroce zgodbe", which the builder
            // then URL encodes as "Vroce+zgodbe".
            urlParams.put("categoryName", getCategoryNameForGetParam(categoryName));
            urlParams.put("offset", String.valueOf(offset));
            // putAll runs after categoryName and offset are set, so a basic parameter with either
            // of those keys would replace them.
            urlParams.putAll(Commons.getBasicUrlParams(context));
            String url = new RestClientUrlBuilder().getUrl("http://www.news-portal.example/rest-service/newsservice/1/getNewsByCategory", urlParams);
            
            JSONObject jsonResponse = null; 
            
            try {
                Log.d("NajdiApi", "Loading data for category " + categoryName + " from server. URL:" + url);
                
                //call the rest service    
                HttpManager httpManager = new HttpManager(context);
                jsonResponse = httpManager.execHttpGetJson(url);
                
            } catch (Exception e) {
                Log.e("NajdiApi", "Failed to get news abstracts from server for category " + categoryName + ": " + e);
            }
            Log.d("NajdiApi", "Data from server for category " + categoryName + ": " + ((jsonResponse != null) ? jsonResponse.toString() : "EMPTY!!!"));
            /* update UI */
            Bundle bundle = new Bundle();
            bundle.putString("restResponse", (jsonResponse != null) ? jsonResponse.toString() : "");
            // The unmapped category name is echoed back, so the receiver can tell which category
            // this response answers.
            bundle.putString("restResponseCategory", categoryName);
            Message m = handler.obtainMessage();
            m.setData(bundle);
            handler.sendMessage(m);            
        }                                                                    
        public void setState(int state) {            
            mState = state;                                             
        }                                                                   
    }

    public class NewsSearchThread extends Thread 
    {
        int mState;
        Handler handler;
        String categoryName;
        String query;
        int offset;

        NewsSearchThread(Handler handler, String query, String categoryName, int offset){
            this.handler = handler;
            this.query = query;
            this.categoryName = categoryName;
            this.offset = offset;
        }
        
        @Override
        public void run() 
        {
            mState = NajdiConstants.STATE_RUNNING;
            
            HashMap<String, String> urlParams = new HashMap<String, String>();
            // The query is sent as the user typed it; only the category is mapped.
            urlParams.put("q", query);
            urlParams.put("categoryName", getCategoryNameForGetParam(categoryName));
            urlParams.put("offset", String.valueOf(offset));
            urlParams.putAll(Commons.getBasicUrlParams(context));
            // Search uses its own endpoint but the same parameter flow as getNewsByCategory.
            String url = new RestClientUrlBuilder().getUrl("http://www.news-portal.example/rest-service/newsservice/1/getNewsBySearch", urlParams);
            
            JSONObject jsonResponse = null; 
            
            try {
                Log.d("NajdiApi", "Loading data for search string " + query);
                
                //call the rest service    
                HttpManager httpManager = new HttpManager(context);
                jsonResponse = httpManager.execHttpGetJson(url);
                
            } catch (Exception e) {
                Log.e("NajdiApi", "Failed to get search results from server for string " + query + ": " + e);
            }
            Log.d("NajdiApi", "Data from server for string " + query + ": " + ((jsonResponse != null) ? jsonResponse.toString() : "EMPTY!!!"));
            /* update UI */
            Bundle bundle = new Bundle();
            bundle.putString("restResponse", (jsonResponse != null) ? jsonResponse.toString() : "");
            // A fixed label takes the place of the category. A receiver matching on
            // restResponseCategory therefore sees search results under that label rather than
            // under the requested category.
            bundle.putString("restResponseCategory", "Rezultati iskanja");
            // The query is echoed, so the receiver can match results to the search text.
            bundle.putString("restResponseQuery", query);
            Message m = handler.obtainMessage();
            m.setData(bundle);
            handler.sendMessage(m);            
        }                                                                    
        public void setState(int state) {            
            mState = state;                                             
        }                                                                   
    }

}
