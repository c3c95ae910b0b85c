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

/** Job 11: row images through the memory cache, the file cache and the service. */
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
}
