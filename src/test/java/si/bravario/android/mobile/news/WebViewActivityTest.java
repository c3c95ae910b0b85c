/*
 * Opens WebViewActivity with URL and title extras, the way the list screens start it. It checks
 * the title, the URL given to the WebView and the header progress bar. A null or empty URL
 * finishes the screen.
 */
package si.bravario.android.mobile.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The article view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTest {

    /**
     * The title is fixed; only the URL differs between the tests.
     */
    private static WebViewActivity open(String url) {
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("URL", url).putExtra("TITLE", "Naslov");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTitleAndLoadsTheLinkWithTheProgressBar() {
        String url = "http://www.news-portal.example/clanek/1";
        WebViewActivity article = open(url);

        assertEquals("Naslov", ((TextView) article.findViewById(R.id.news_title_text)).getText().toString());
        WebView browser = article.findViewById(R.id.WebView);
        assertEquals(url, shadowOf(browser).getLastLoadedUrl());
        View progress = article.findViewById(R.id.HeaderProgressBar);
        // The progress bar stays visible until the activity's WebViewClient reports the page
        // finished. Robolectric loads nothing, so the callback is called by hand.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(browser).getWebViewClient().onPageFinished(browser, url);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertFalse(article.isFinishing());
    }

    @Test
    public void aMissingOrEmptyLinkClosesTheScreen() {
        // A missing URL and an empty URL both leave the activity finishing once setup is done.
        assertTrue(open(null).isFinishing());
        assertTrue(open("").isFinishing());
    }
}
