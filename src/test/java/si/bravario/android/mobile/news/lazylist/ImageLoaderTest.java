package si.bravario.android.mobile.news.lazylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import si.bravario.android.mobile.news.AppTest;
import si.bravario.android.mobile.news.R;
import si.bravario.android.mobile.news.utils.Commons;
import si.bravario.android.mobile.news.utils.NajdiConstants;

/** Row images through the memory cache, the file cache and the service. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest extends AppTest {

    private static Bitmap shown(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.placeholder; i++) {
            Thread.sleep(50);
            idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsThePlaceholderThenTheImageAndKeepsItInBothCaches() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://www.news-portal.example/slike/3.png";

        ImageLoader loader = new ImageLoader(activity);
        ImageView row = new ImageView(activity);
        loader.DisplayImage(url, activity, row);
        assertEquals(R.drawable.placeholder, shadowOf(row.getDrawable()).getCreatedFromResId());
        Bitmap image = shown(row);
        assertEquals(120, image.getWidth());

        File cached = new File(Commons.getSdCardPath(NajdiConstants.PATH_APP_IMAGE_LOCALE_DIR), String.valueOf(url.hashCode()));
        assertTrue(cached.length() > 0);

        ImageView again = new ImageView(activity);
        loader.DisplayImage(url, activity, again);
        assertTrue(image == ((BitmapDrawable) again.getDrawable()).getBitmap());

        // A host that no one serves: only the file cache can give this image.
        String offline = "http://offline.example/3.png";
        Files.copy(cached.toPath(), new File(cached.getParentFile(), String.valueOf(offline.hashCode())).toPath());
        ImageView fromFile = new ImageView(activity);
        new ImageLoader(activity).DisplayImage(offline, activity, fromFile);
        assertEquals(90, shown(fromFile).getHeight());
    }

    @Test
    public void aRowGivenAnotherImageKeepsItWhenTheOlderOneArrives() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String older = "http://www.news-portal.example/slike/4.png";
        String newer = "http://www.news-portal.example/slike/5.png";
        ImageLoader loader = new ImageLoader(activity);
        // A news item without an image comes first; the loader goes on to the next.
        settle(loader, show(loader, null, new ImageView(activity)), null);
        Bitmap image = shown(show(loader, newer, new ImageView(activity)));
        assertEquals(120, image.getWidth());

        // The older image is loaded and its display is waiting on the main looper when the row
        // is reused for the newer one, which the memory cache gives at once.
        ImageView row = settle(loader, show(loader, older, new ImageView(activity)), older);
        show(loader, newer, row);
        idle();
        assertTrue(image == ((BitmapDrawable) row.getDrawable()).getBitmap());
    }

    private static ImageView show(ImageLoader loader, String url, ImageView view) {
        loader.DisplayImage(url, (Activity) view.getContext(), view);
        return view;
    }

    /** Waits until the loader has fetched the URL and waits for the next request. */
    private static ImageView settle(ImageLoader loader, ImageView view, String url) throws InterruptedException {
        for (int i = 0; i < 200 && ((url != null && loader.memoryCache.get(url) == null)
                || loader.photoLoaderThread.getState() != Thread.State.WAITING); i++) {
            Thread.sleep(50);
        }
        return view;
    }
}
