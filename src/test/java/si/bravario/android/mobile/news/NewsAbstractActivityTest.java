/*
 * Checks the news list screen as a user reaches it: opened by a category tap on the home screen,
 * or by search intents. Each path waits for the NajdiApi request thread and idles the main looper
 * before rows, footer or dialogs are read. The controller field keeps the current activity, so
 * later searches reach that same instance through newIntent. The class's h3000dp screen is tall
 * enough that every row is laid out, which lets child counts match adapter counts.
 */
package si.bravario.android.mobile.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import si.bravario.android.mobile.news.db.NewsAbstractDAO;

/** A category's news with paging, similar news and search results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class NewsAbstractActivityTest extends AppTest {

    /**
     * Null until the first open; search() uses it to tell the first search from later ones.
     */
    private ActivityController<NewsAbstractActivity> controller;

    /** Opens the list as the home screen does: tapping the category at this position. */
    private NewsAbstractActivity category(int position) throws Exception {
        // Home sends the real request for the category's news, and the intent it starts carries
        // the category name that the list screen reads.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf((ListView) home.findViewById(R.id.categoryListView)).performItemClick(position);
        answer(home.getNajdisiApi().getNewsAbstractsThread());
        return open(started(home));
    }

    private NewsAbstractActivity open(Intent intent) {
        // After setup() starts the activity, the idle runs any work queued on the main looper
        // before rows are read.
        controller = Robolectric.buildActivity(NewsAbstractActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private NewsAbstractActivity search(String query) throws Exception {
        Intent intent = new Intent(app(), NewsAbstractActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, query);
        // The first search creates the activity. Later ones go through newIntent, so the same
        // activity and list view are reused and only the results change.
        if (controller == null) {
            open(intent);
        } else {
            controller.newIntent(intent);
        }
        // Each search sends a request, and its answer must arrive before the list is checked.
        answer(controller.get().getNajdisiApi().getNewsSearchThread());
        return controller.get();
    }

    private static ListView list(NewsAbstractActivity activity) {
        return activity.findViewById(R.id.newsAbstractList);
    }

    /**
     * Works on a single row or on the whole window's decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsACategoryOpensArticlesAndPagesThroughTheFooter() throws Exception {
        NewsAbstractActivity news = category(1);
        assertEquals("Slovenija", text(news.getWindow().getDecorView(), R.id.category_name_text));
        ListView list = list(news);
        // Ten news rows plus the footer row at position 10.
        assertEquals(11, list.getAdapter().getCount());

        View first = list.getChildAt(0);
        assertEquals("Poplave na Celjskem so se umirile", text(first, R.id.list_item_news_title));
        assertEquals("Delo pred 1 h", text(first, R.id.list_item_news_source));
        assertEquals("Novica 1 iz Slovenije, slovenska tema dneva.", text(first, R.id.list_item_news_abstract_text));
        // An item without similar news hides the count. An item with one similar item shows the
        // count, underlined by a single UnderlineSpan.
        assertEquals(View.GONE, first.findViewById(R.id.list_item_news_similar_news_count).getVisibility());
        TextView similar = list.getChildAt(1).findViewById(R.id.list_item_news_similar_news_count);
        assertEquals(View.VISIBLE, similar.getVisibility());
        assertEquals("Podobne novice (1)", similar.getText().toString());
        assertEquals(1, ((Spanned) similar.getText()).getSpans(0, similar.length(), UnderlineSpan.class).length);

        shadowOf(list).performItemClick(0);
        Intent article = started(news);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Poplave na Celjskem so se umirile", article.getStringExtra("TITLE"));
        assertEquals(app().getNewsAbstractsHashMap().get("Slovenija").get(0).getLink(), article.getStringExtra("URL"));

        // A one-element array, since the anonymous observer can only capture an effectively final
        // local.
        final boolean[] changed = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Tapping the footer at position 10 asks for the next page: the footer shows the more-news
        // text and the progress bar shows until the answer arrives.
        shadowOf(list).performItemClick(10);
        assertEquals(news.getString(R.string.show_more_news), text(news.getWindow().getDecorView(), R.id.list_item_news_last_text));
        assertEquals(View.VISIBLE, news.findViewById(R.id.newsItemProgressBar).getVisibility());
        answer(news.getNajdisiApi().getNewsAbstractsThread());

        // The answer adds two items, taking the count from 11 to 13, and the adapter tells its
        // observers. Row 11, right after the first ten, is the first new item.
        assertTrue("the shown list is told of the next page", changed[0]);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals(13, list.getChildCount());
        assertEquals("Nov most čez Dravo odprt", text(list.getChildAt(11), R.id.list_item_news_title));
        // After paging the progress bar is invisible, not gone.
        assertEquals(View.INVISIBLE, news.findViewById(R.id.newsItemProgressBar).getVisibility());
    }

    @Test
    public void fewerThanTenNewsShowTheMaxNewsText() throws Exception {
        NewsAbstractActivity news = category(3);
        ListView list = list(news);
        // Two rows: this category's single news item and the footer.
        assertEquals(2, list.getAdapter().getCount());
        Thread categoryRequest = news.getNajdisiApi().getNewsAbstractsThread();
        // Tapping the footer here shows the no-more-news text and sends no request, which the
        // unchanged thread object proves.
        shadowOf(list).performItemClick(1);
        assertEquals(news.getString(R.string.show_max_news), text(news.getWindow().getDecorView(), R.id.list_item_news_last_text));
        assertTrue(categoryRequest == news.getNajdisiApi().getNewsAbstractsThread());
    }

    @Test
    public void similarNewsDialogListsTheClusterAndOpensOne() throws Exception {
        NewsAbstractActivity news = category(3);
        NewsAbstractDAO item = app().getNewsAbstractsHashMap().get("Svet").get(0);
        // Tapping the similar-news count stores that same item object as the app's selected news
        // item.
        list(news).getChildAt(0).findViewById(R.id.list_item_news_similar_news_count).performClick();
        idle();
        assertTrue(item == app().getSelectedNewsAbstract());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog reuses the region list's id; its three rows are the item's clusters, each
        // showing its source.
        ListView clusters = dialog.findViewById(R.id.regionListView);
        assertEquals(3, clusters.getAdapter().getCount());
        assertEquals("CNN", text(clusters.getChildAt(1), R.id.list_item_news_source));

        // Picking cluster 1 closes the dialog and opens that cluster's link and title.
        shadowOf(clusters).performItemClick(1);
        idle();
        assertFalse(dialog.isShowing());
        Intent article = started(news);
        assertEquals(item.getClusterList().get(1).getLink(), article.getStringExtra("URL"));
        assertEquals("NATO po vrhu", article.getStringExtra("TITLE"));
    }

    @Test
    public void searchShowsPagesAndReplacesResults() throws Exception {
        ActivityInfo info = app().getPackageManager().getActivityInfo(
                new ComponentName(app(), NewsAbstractActivity.class), PackageManager.GET_META_DATA);
        // The single-top launch mode and the searchable metadata let search intents reach the list
        // activity that is already running.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        assertEquals(R.xml.searchable, info.metaData.getInt("android.app.searchable"));

        NewsAbstractActivity results = search("SLOVEN");
        // Search results take a fixed heading in place of a category name; the list shows and the
        // no-results view is invisible.
        assertEquals("Rezultati iskanja", text(results.getWindow().getDecorView(), R.id.category_name_text));
        ListView list = list(results);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, results.findViewById(R.id.newsAbstractNoResults).getVisibility());
        assertEquals(11, list.getAdapter().getCount());

        // Footer paging also works for search: 11 rows become 14.
        shadowOf(list).performItemClick(10);
        answer(results.getNajdisiApi().getNewsSearchThread());
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(14, list.getChildCount());

        // The new results replace the old ones rather than being added to them, so the same list
        // view drops from 14 rows to 2.
        search("burja");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Burja podrla drevesa na Krasu", text(list.getChildAt(0), R.id.list_item_news_title));

        // A query with a space and a percent sign still finds its match.
        search("pod 3 %");
        assertEquals("Inflacija se je znižala", text(list.getChildAt(0), R.id.list_item_news_title));

        // No match hides the list, shows the no-results view and puts the no-results text into the
        // first-text view.
        search("xyzzy");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.newsAbstractNoResults).getVisibility());
        assertEquals("Ni zadetkov.", text(results.getWindow().getDecorView(), R.id.list_item_news_first_text));
    }
}
