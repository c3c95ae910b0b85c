/*
 * Holds application-wide state shared by the news screens: a daily news list, lists of news
 * abstracts keyed by category name, the abstract the user picked, and two timestamps. The lists
 * and the selection live only in memory. The two timestamps are also kept in the default shared
 * preferences, so they survive a restart; their getters reload from preferences on every call and
 * their setters write there first.
 */
package si.bravario.android.mobile.news;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

import si.bravario.android.mobile.news.db.NewsAbstractDAO;

public class NajdisiAppContext extends Application {

    private ArrayList<NewsAbstractDAO> dailyNewsList;

    /**
     * Keyed by category name; the news list screen appends fetched pages to the list stored under
     * a category and binds that list to its view.
     */
    private HashMap<String, ArrayList<NewsAbstractDAO>> newsAbstractsHashMap;

    private NewsAbstractDAO selectedNewsAbstract;

    private long lastAppUpdateCheck;

    private long lastImageDeleteTime;

    /**
     * Returns 0 when nothing has been saved yet; the field is overwritten on every read, so it
     * only caches the last value loaded.
     */
    public long getLastAppUpdateCheck() {
        this.lastAppUpdateCheck = PreferenceManager.getDefaultSharedPreferences(this).getLong("lastAppUpdateCheck", 0);
        return lastAppUpdateCheck;
    }

    /**
     * commit writes the preference before returning, and only then is the value mirrored in the
     * field.
     */
    public void setLastAppUpdateCheck(long lastAppUpdateCheck) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("lastAppUpdateCheck", lastAppUpdateCheck);
        editor.commit();

        this.lastAppUpdateCheck = lastAppUpdateCheck;
    }

    public long getLastImageDeleteTime() {
        this.lastImageDeleteTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("lastImageDeleteTime", 0);
        return lastImageDeleteTime;
    }

    public void setLastImageDeleteTime(long lastImageDeleteTime) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("lastImageDeleteTime", lastImageDeleteTime);
        editor.commit();

        this.lastImageDeleteTime = lastImageDeleteTime;
    }

    /**
     * Created empty on first access, so callers get a list rather than null unless
     * setDailyNewsList stored null.
     */
    public ArrayList<NewsAbstractDAO> getDailyNewsList() {
        if (dailyNewsList == null) {
            this.dailyNewsList = new ArrayList<NewsAbstractDAO>();
        }
        return dailyNewsList;
    }

    public void setDailyNewsList(ArrayList<NewsAbstractDAO> dailyNewsList) {
        this.dailyNewsList = dailyNewsList;
    }

    public HashMap<String, ArrayList<NewsAbstractDAO>> getNewsAbstractsHashMap() {
        if (newsAbstractsHashMap == null) {
            this.newsAbstractsHashMap = new HashMap<String, ArrayList<NewsAbstractDAO>>();
        }
        return newsAbstractsHashMap;
    }

    public void setNewsAbstractsHashMap(HashMap<String, ArrayList<NewsAbstractDAO>> newsAbstractsHashMap) {
        this.newsAbstractsHashMap = newsAbstractsHashMap;
    }

    public NewsAbstractDAO getSelectedNewsAbstract() {
        return selectedNewsAbstract;
    }

    public void setSelectedNewsAbstract(NewsAbstractDAO newsAbstract) {
        this.selectedNewsAbstract = newsAbstract;
    }

}
