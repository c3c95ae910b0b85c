package si.bravario.android.mobile.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import si.bravario.android.mobile.news.rest.NajdiApi;
import si.bravario.android.mobile.news.utils.NetworkTester;
import stubs.NewsService;

/** Starts the news service stand-in once and gives each test a fresh network and API state. */
public abstract class AppTest {

    static NewsService service;

    @Before
    public void startService() throws Exception {
        if (service == null) {
            service = new NewsService(Path.of("stubs", "news.tsv")).start(80);
        }
        // NajdiApi and NetworkTester keep the first context they are given in static fields.
        ReflectionHelpers.setStaticField(NajdiApi.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkTester.class, "connectivityManager", null);
        network(true);
    }

    @After
    public void finishRequests() throws Exception {
        NajdiApi api = ReflectionHelpers.getStaticField(NajdiApi.class, "instance");
        if (api != null) {
            for (Thread t : new Thread[] {api.getDailyNewsThread(), api.getNewsAbstractsThread(),
                    api.getNewsSearchThread(), api.getNewestVersoinCodeThread()}) {
                if (t != null) t.join(10000);
            }
        }
        idle();
    }

    /** A connected WIFI network as a device reports it, or none. */
    static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connected) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        }
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Waits for a request thread of NajdiApi, then delivers its answer on the main looper. */
    static void answer(Thread request) throws InterruptedException {
        request.join(10000);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static NajdisiAppContext app() {
        return (NajdisiAppContext) RuntimeEnvironment.getApplication();
    }
}
