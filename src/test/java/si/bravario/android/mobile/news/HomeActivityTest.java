/*
 * Drives the home screen through Robolectric against the news service that AppTest starts. Each
 * test builds HomeActivity and lets its version request answer. It then taps lists, menus and
 * dialogs and checks the intents started, the news kept in the app object and the image folder.
 * Answers reach the screen only on the main looper, so each request thread is joined and the
 * looper idled before anything is checked. The controller field holds the latest activity's
 * lifecycle, so a test can pause, resume or destroy it.
 */
package si.bravario.android.mobile.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import si.bravario.android.mobile.news.utils.Commons;
import si.bravario.android.mobile.news.utils.NajdiConstants;

/** The home screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    /**
     * The category names in the order the lists show them; the large-screen test splits this same
     * list at index 6.
     */
    private static final List<String> CATEGORIES = Arrays.asList("Vroče zgodbe", "Slovenija",
            "Regionalne novice", "Svet", "Gospodarstvo", "Šport", "Kronika", "Zanimivosti",
            "Avtomobilizem", "Znanost in IT", "Kultura", "Lepota in zdravje");

    /**
     * Set on each home() call, so a second home() in one test replaces it and later lifecycle
     * steps go to the newer activity.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Every start of HomeActivity sends a version request. Answering it here means any update
     * dialog is already shown, and that request finished, before the test body runs.
     */
    private HomeActivity home() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        answer(home.getNajdisiApi().getNewestVersoinCodeThread());
        return home;
    }

    /**
     * The adapter's items are the category names themselves, hence the String cast; an empty
     * adapter gives an empty list.
     */
    private static List<String> items(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    @Test
    public void tappingACategoryLoadsItsNewsAndOpensTheList() throws Exception {
        HomeActivity home = home();
        ListView list = home.findViewById(R.id.categoryListView);
        assertEquals(CATEGORIES, items(list));
        // The rows exist as children because setup() laid the list out. Position 2, the regions
        // entry, has its own icon; the row at 3 shows the icon the others share.
        ImageView regional = list.getChildAt(2).findViewById(R.id.list_item_category_icon);
        ImageView other = list.getChildAt(3).findViewById(R.id.list_item_category_icon);
        assertEquals(R.drawable.path2, shadowOf(regional.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.path, shadowOf(other.getDrawable()).getCreatedFromResId());

        shadowOf(list).performItemClick(0);
        // Right after the tap the request is still pending: the tapped row shows its progress bar
        // and the whole list is disabled.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.categoryNewsProgressBar).getVisibility());
        assertFalse(list.isEnabled());
        // Only once the answer is delivered does the list screen open. It gets the category name
        // as an extra, and the category's two news items are stored in the app under that name.
        answer(home.getNajdisiApi().getNewsAbstractsThread());

        Intent opened = started(home);
        assertEquals(NewsAbstractActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Vroče zgodbe", opened.getStringExtra("categoryName"));
        assertEquals(2, app().getNewsAbstractsHashMap().get("Vroče zgodbe").size());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenSplitsTheCategoriesSixAndSix() throws Exception {
        HomeActivity home = home();
        assertEquals(CATEGORIES.subList(0, 6), items(home.findViewById(R.id.categoryListView)));
        assertEquals(CATEGORIES.subList(6, 12), items(home.findViewById(R.id.categoryListView2)));
    }

    @Test
    public void newsOfTheDayAreFetchedWhileEmptyAndOpenTheArticle() throws Exception {
        HomeActivity home = home();
        // The daily news list is empty when home starts, so home fetches it itself; the strip's
        // five items come from that answer.
        answer(home.getNajdisiApi().getDailyNewsThread());
        HorizontalListView strip = home.findViewById(R.id.newsOfTheDayListView);
        assertEquals(5, strip.getAdapter().getCount());
        idle();

        View item = strip.getChildAt(0);
        // A Gallery's child index need not equal the adapter position, so the position is asked of
        // the view and passed as both position and id.
        int position = strip.getPositionForView(item);
        strip.performItemClick(item, position, position);
        // The tapped item takes the click colour, and the article opens with the link and title of
        // the daily news item at that position.
        assertEquals(R.color.news_abstract_click, shadowOf(item.getBackground()).getCreatedFromResId());
        Intent opened = started(home);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(app().getDailyNewsList().get(position).getLink(), opened.getStringExtra("URL"));
        assertEquals(app().getDailyNewsList().get(position).getTitle(), opened.getStringExtra("TITLE"));

        // Back on the home screen the list is not empty, so nothing is fetched again.
        Thread firstFetch = home.getNajdisiApi().getDailyNewsThread();
        controller.pause().resume();
        // Compared by identity, since a new fetch would have replaced the thread object; the
        // item's background is also back to its normal shape.
        assertTrue(firstFetch == home.getNajdisiApi().getDailyNewsThread());
        assertEquals(R.drawable.shape_news_of_the_day, shadowOf(item.getBackground()).getCreatedFromResId());
    }

    @Test
    public void withoutNetworkTheHomeScreenGoesBackToTheSplash() throws Exception {
        HomeActivity home = home();
        // The network check runs on resume: once the network is dropped, resuming sends the user
        // to WelcomeActivity and finishes home.
        network(false);
        controller.pause().resume();
        assertEquals(WelcomeActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRegionLoadsItsNewsAndOpensTheList() throws Exception {
        HomeActivity home = home();
        ListView categories = home.findViewById(R.id.categoryListView);
        // Position 2 is the regions entry; instead of loading news it opens a dialog listing 11
        // regions.
        shadowOf(categories).performItemClick(2);
        idle();
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.regionListView);
        assertEquals(11, regions.getAdapter().getCount());

        // Region 4 loads like a category: the list opens under the region's name, and that name
        // also keys its news in the app's map.
        shadowOf(regions).performItemClick(4);
        answer(home.getNajdisiApi().getNewsAbstractsThread());

        Intent opened = started(home);
        assertEquals(NewsAbstractActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Koroška in šaleška", opened.getStringExtra("categoryName"));
        assertEquals("Velenjski rudarji praznujejo",
                app().getNewsAbstractsHashMap().get("Koroška in šaleška").get(0).getTitle());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheStorePage() throws Exception {
        HomeActivity home = home();
        Menu menu = shadowOf(home).getOptionsMenu();
        // The first options item is the info entry with an icon; clicking it shows the about
        // dialog with the app's version.
        assertEquals("Info", menu.getItem(0).getTitle().toString());
        assertNotNull(menu.getItem(0).getIcon());

        assertTrue(shadowOf(home).clickMenuItem(menu.getItem(0).getItemId()));
        idle();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Različica: 1.3", ((TextView) about.findViewById(R.id.textViewAppVersion)).getText().toString());

        // The clickable layer in the about dialog opens a store page as an ACTION_VIEW intent with
        // a market: URI.
        about.findViewById(R.id.layer_clickable_planet_siol_net).performClick();
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.siol.android.mobile.portal", store.getDataString());
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogOnceADay() throws Exception {
        // The service is shared by all tests, so the newer version is set here and put back in
        // finally, even when an assertion fails.
        service.version = "1.4";
        try {
            HomeActivity home = home();
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            // The negative button only closes the dialog; no activity is started.
            update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(update.isShowing());
            assertNull(started(home));

            // Shown again to test the positive button, which opens this app's own store page.
            update.show();
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("market://details?id=si.bravario.android.mobile.news", started(home).getDataString());

            // A second start within the day asks nothing.
            Thread asked = home.getNajdisiApi().getNewestVersoinCodeThread();
            // Clears the last dialog, so the null check below passes only if the second start
            // shows none.
            ShadowDialog.reset();
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // AppTest clears NajdiApi only between tests, so both activities share it; the same
            // thread object means no second version request.
            assertTrue(asked == again.getNajdisiApi().getNewestVersoinCodeThread());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            service.version = "1.3";
        }
    }

    @Test
    public void aVersionNotNewerOpensNothing() throws Exception {
        home();
        // The service reports 1.3, the same version the about dialog shows, so no update dialog
        // appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void destroyingHomeDeletesImagesOlderThanTwoDaysOnceADay() throws Exception {
        // With storage mounted, the image folder lies on external storage, where FileCache also
        // keeps its images.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Commons.getSdCardPath(NajdiConstants.PATH_APP_IMAGE_LOCALE_DIR));
        long now = System.currentTimeMillis();
        // Three days back is 259,200,000 ms, past the two-day limit, and one day back is
        // 86,400,000 ms, within it. The trailing L keeps the millisecond product in long.
        File old = image(dir, "old", now - 3 * 24 * 3600 * 1000L);
        File recent = image(dir, "recent", now - 24 * 3600 * 1000L);

        home();
        // Destroying home cleans the folder: the three-day-old file is deleted and the one-day-old
        // file stays.
        controller.pause().stop().destroy();
        assertFalse(old.exists());
        assertTrue(recent.exists());

        // A second destroy on the same day skips the cleaning, so another old file survives.
        File oldAgain = image(dir, "old2", now - 3 * 24 * 3600 * 1000L);
        home();
        controller.pause().stop().destroy();
        assertTrue(oldAgain.exists());
    }

    /**
     * createNewFile fails the test if the name already exists in the folder; the modification time
     * sets the file's age.
     */
    private static File image(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        assertTrue(f.createNewFile());
        assertTrue(f.setLastModified(modified));
        return f;
    }
}
