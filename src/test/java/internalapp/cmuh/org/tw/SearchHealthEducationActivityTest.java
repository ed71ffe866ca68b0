/*
 * Tests the health education search screen, which lists eight leaflets in a
 * HealthEducationSearchAdapter and filters them as the user types. titles() joins the adapter's
 * row titles with "|", so each filter result is compared as a single string, and an empty result
 * gives "".
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import internalapp.cmuh.org.tw.adapter.HealthEducationSearchAdapter;

@RunWith(RobolectricTestRunner.class)
public class SearchHealthEducationActivityTest {

    private static String titles(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come from the adapter's getView with no convertView, not from the ListView's
            // children, so rows that have not been laid out are counted too.
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.CeiltitleItem);
            sb.append(sb.length() == 0 ? "" : "|").append(title.getText());
        }
        return sb.toString();
    }

    @Test
    public void listsTheLeafletsAndFiltersByTitleOrText() {
        SearchHealthEducationActivity a = Robolectric.buildActivity(SearchHealthEducationActivity.class).setup().get();
        ListView list = a.findViewById(R.id.healtheducationlistView);
        EditText search = a.findViewById(R.id.SearchHealthEduEditText);
        assertEquals("衛教查詢", ((TextView) a.findViewById(R.id.DetialToolbarTitle)).getText().toString());
        assertTrue(list.getAdapter() instanceof HealthEducationSearchAdapter);
        assertEquals(8, list.getAdapter().getCount());
        TextView firstText = list.getAdapter().getView(0, null, list).findViewById(R.id.CeilsubtitleItem);
        assertTrue(firstText.getText().toString().startsWith("濕、搓、沖、捧、擦"));

        // The spaces around the query must be ignored. One leaflet matches by its title, the other
        // only by its text, and clearing the box brings back all eight.
        search.setText(" 血壓 "); // in a title and in another leaflet's text
        assertEquals("高血壓的居家照護|規律運動的好處", titles(list));
        search.setText("沒有這個");
        assertEquals("", titles(list));
        search.setText("");
        assertEquals(8, list.getAdapter().getCount());

        a.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(a.isFinishing());
    }
}
