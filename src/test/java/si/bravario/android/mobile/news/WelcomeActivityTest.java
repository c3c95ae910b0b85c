/*
 * Covers the splash screen's three outcomes: a daily-news answer opens home, no network shows a
 * dialog, and an error answer shows the no-connection dialog. In each case the progress bar and
 * the started activity, if any, show which path was taken.
 */
package si.bravario.android.mobile.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen, the app's launcher. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTest {

    @Test
    public void fetchesDailyNewsAndOpensHome() throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Only after the daily news answer does the splash start home and finish; the answer fills
        // the app's daily news list with five items.
        answer(splash.getNajdisiApi().getDailyNewsThread());

        assertEquals(HomeActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(5, app().getDailyNewsList().size());
        assertEquals("Vlada sprejela proračun za prihodnje leto", app().getDailyNewsList().get(0).getTitle());
    }

    @Test
    public void withoutNetworkShowsDialogWhoseOkClosesTheSplash() {
        // The network is dropped before the activity is built, so the check already fails while
        // the splash starts.
        network(false);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button finishes the splash without opening another screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(null, started(splash));
    }

    @Test
    public void errorBodyFromTheServiceShowsTheNoConnectionDialog() throws Exception {
        // create() alone leaves the looper paused, so the real answer stays queued until removed.
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        // Waits for the real request so that its message is queued, then removes every queued
        // message and callback, which the null token matches.
        splash.getNajdisiApi().getDailyNewsThread().join(10000);
        splash.dailyNewsHandler.removeCallbacksAndMessages(null);

        // The handler reads the answer from the restResponse key; the opr_code body is handled as
        // an error, as the no-connection dialog shows.
        Message error = splash.dailyNewsHandler.obtainMessage();
        Bundle body = new Bundle();
        body.putString("restResponse", "{\"opr_code\":1}");
        error.setData(body);
        splash.dailyNewsHandler.sendMessage(error);
        idle();

        assertEquals(null, started(splash));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
    }
}
