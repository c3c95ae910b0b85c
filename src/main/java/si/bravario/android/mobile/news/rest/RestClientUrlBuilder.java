package si.bravario.android.mobile.news.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
     * Values are URL encoded as UTF-8; keys are joined as they are. Order follows HashMap
     * iteration, not insertion. Example: {q=a b} gives "q=a+b". An empty map gives "", so the URL
     * ends in "?" or "&".
     */
    private String paramsToString(HashMap<String, String> params) {
        String res = "";
        Set<String> keys = params.keySet();
        Iterator<String> i = keys.iterator();
        
        while(i.hasNext()) {
            String key = i.next();
            try {
                res += key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            if(i.hasNext()) {
                res += "&";
            }
        }
        return res;
    }
}
