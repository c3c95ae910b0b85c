package si.bravario.android.mobile.news.rest;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import si.bravario.android.mobile.news.AppTest;

/** The service calls: their error answer and their URLs. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest extends AppTest {

    private final HttpManager http = new HttpManager(RuntimeEnvironment.getApplication());

    @Test
    public void anUnreachableOrFailingServiceGivesTheConnectionError() throws Exception {
        assertEquals("{\"opr_code\":-1}", http.execHttpGetJson("http://unknown.example/x").toString());
        assertEquals("{\"opr_code\":-1}", http.execHttpGetJson("http://www.news-portal.example/none").toString());
        assertEquals("{\"opr_code\":-1}", http.execHttpGetJson("http://www.news-portal.example/a|b").toString());
    }

    @Test
    public void readsUtf8AnswersWithSpacesInTheQuery() throws Exception {
        String url = "http://www.news-portal.example/rest-service/newsservice/1/getNewsByCategory?categoryName=Vroce zgodbe&offset=0";
        assertEquals("Vlada sprejela proračun za prihodnje leto", http.execHttpGetJson(url)
                .getJSONObject("results").getJSONArray("document").getJSONObject(0).getString("title"));
    }

    @Test
    public void urlsJoinParametersAfterAnExistingQuery() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", "10");
        RestClientUrlBuilder builder = new RestClientUrlBuilder();
        assertEquals("http://h/p?offset=10", builder.getUrl("http://h/p", params));
        assertEquals("http://h/p?a=1&offset=10", builder.getUrl("http://h/p?a=1", params));
    }
}
