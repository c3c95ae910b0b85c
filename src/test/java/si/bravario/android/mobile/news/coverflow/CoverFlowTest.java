/*
 * Lays out a CoverFlow filled with rows from the news adapter and checks that it gives every child
 * a static transformation.
 */
package si.bravario.android.mobile.news.coverflow;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.Transformation;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import si.bravario.android.mobile.news.AppTest;
import si.bravario.android.mobile.news.HomeActivity;
import si.bravario.android.mobile.news.R;
import si.bravario.android.mobile.news.controlers.NewsAbstractAdapter;
import si.bravario.android.mobile.news.db.NewsAbstractDAO;

/** The cover flow turns rows of the news adapter, which tags them with its own holder. */
@RunWith(RobolectricTestRunner.class)
public class CoverFlowTest extends AppTest {

    @Test
    public void transformsTheNewsAdaptersRows() {
        // HomeActivity serves as the context; two empty news items are enough to produce rows.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ArrayList<NewsAbstractDAO> news = new ArrayList<NewsAbstractDAO>();
        news.add(new NewsAbstractDAO());
        news.add(new NewsAbstractDAO());
        CoverFlow flow = new CoverFlow(home);
        flow.setAdapter(new NewsAbstractAdapter(home, R.layout.news_item, news));
        // An exact 480 by 300 measure followed by a layout creates the children; before layout the
        // flow has none.
        flow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 480, 300);

        assertTrue(flow.getChildCount() > 1);
        for (int i = 0; i < flow.getChildCount(); i++) {
            // True means the flow supplied a transformation for that child; every laid-out child
            // is checked.
            assertTrue(flow.getChildStaticTransformation(flow.getChildAt(i), new Transformation()));
        }
    }
}
