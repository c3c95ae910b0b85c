package si.bravario.android.mobile.news.rest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RestClientUrlBuilder {
    
    public String getUrl(String url, String paramList) {
        return addParamListToUrl(url, paramList);
    }
    
    public String getUrl(String url, HashMap<String, String> paramsHashMap) {
        return getUrl(url, paramsToString(paramsHashMap));
    }
    
    private boolean containsParams(String url) {
        // A "?" at position 0 does not count as existing parameters.
        return (url.indexOf("?") > 0);
    }

    private String addParamListToUrl(String url, String paramList) {
        return url + (containsParams(url) ? "&" : "?") + paramList;
    }
    
    /**
     * Keys and values are joined without URL encoding. Order follows HashMap iteration, not
     * insertion. Example: {offset=0} gives "offset=0". An empty map gives "", so the URL ends in
     * "?" or "&".
     */
    private String paramsToString(HashMap<String, String> params) {
        String res = "";
        Set<String> keys = params.keySet();
        Iterator<String> i = keys.iterator();
        
        while(i.hasNext()) {
            String key = i.next();
            res += key + "=" + params.get(key);
            if(i.hasNext()) {
                res += "&";
            }
        }
        return res;
    }
}
