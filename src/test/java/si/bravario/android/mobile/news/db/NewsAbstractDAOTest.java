/*
 * Feeds literal JSON bodies to the DAO parsers and checks what they give for good, error and
 * malformed input.
 */
package si.bravario.android.mobile.news.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reading of the service's answers that every list rests on. */
@RunWith(RobolectricTestRunner.class)
public class NewsAbstractDAOTest {

    @Test
    public void readsItemsAndTheirClusters() {
        // The document array mixes two objects with the number 7; only objects become items, so
        // the list holds two.
        ArrayList<NewsAbstractDAO> list = NewsAbstractDAO.convertToList("{\"results\":{\"document\":["
                + "{\"title\":\"A &amp; B\",\"description\":\" opis \",\"clusters\":{\"cluster\":[{\"title\":\"C\",\"link\":\"l\"}]}},"
                + "7,{\"title\":\"D\",\"clusters\":{\"cluster\":[]}}]}}");
        assertEquals(2, list.size());
        // HTML entities in titles are decoded and descriptions are trimmed; the second document
        // has an empty cluster array and no description, and gives zero clusters.
        assertEquals("A & B", list.get(0).getTitle());
        assertEquals("opis", list.get(0).getDescription());
        assertEquals(1, list.get(0).getClusterListSize());
        assertEquals("l", list.get(0).getClusterList().get(0).getLink());
        assertEquals(0, list.get(1).getClusterListSize());
    }

    @Test
    public void errorAnswersGiveNoItems() {
        // An empty body gives null, while an error code, or a document object where an array is
        // expected, gives an empty list.
        assertNull(NewsAbstractDAO.convertToList(""));
        assertTrue(NewsAbstractDAO.convertToList("{\"opr_code\":-1}").isEmpty());
        assertTrue(NewsAbstractDAO.convertToList("{\"results\":{\"document\":{}}}").isEmpty());
    }

    @Test
    public void onlyA404StatusOrNoJsonMeansNoSearchResults() {
        // Only a 404 status or a body that is not JSON counts as no results; a body without any
        // status counts as results.
        assertFalse(NewsAbstractDAO.containsSearchResults("{\"responseStatus\":404}"));
        assertFalse(NewsAbstractDAO.containsSearchResults(""));
        assertTrue(NewsAbstractDAO.containsSearchResults("{\"responseStatus\":200}"));
        assertTrue(NewsAbstractDAO.containsSearchResults("{\"results\":{\"document\":[]}}"));
    }

    @Test
    public void appVersionIsNullWithoutJsonAndStopsAtAWrongType() {
        // The missing closing brace makes the JSON unreadable, hence null. In the second body
        // appName is read, but responseStatus holds a string and reading stops there, leaving
        // version null.
        assertNull(MobileAppVersionDAO.convertToObject("{\"opr_code\":-1"));
        MobileAppVersionDAO version = MobileAppVersionDAO.convertToObject(
                "{\"appName\":\"bravario.si\",\"responseStatus\":\"x\",\"version\":\"9\"}");
        assertEquals("bravario.si", version.getAppName());
        assertNull(version.getVersion());
    }
}
