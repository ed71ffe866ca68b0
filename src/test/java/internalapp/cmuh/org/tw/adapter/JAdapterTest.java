/*
 * Tests JAdapter, which takes its rows from a list, an ordered map of groups or a Cursor and
 * builds each row's view through a GenView. The ROWS GenView turns each item into a TextView of
 * its text, so row order can be read back. groups() builds a two-group adapter for the grouped
 * tests.
 */
package internalapp.cmuh.org.tw.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JAdapterTest {

    @Test
    public void refusesAnUnsupportedTypeAndKeepsTheEarlierData() throws Exception {
        JAdapter adapter = new JAdapter(RuntimeEnvironment.getApplication(), new GenView());
        adapter.setData(new java.util.ArrayList<>(Arrays.asList("a", "b")));

        // A HashSet is not a supported source, so setData throws UnsupportedListException. The two
        // items set before stay, and getCount is still 2.
        assertThrows(UnsupportedListException.class, () -> adapter.setData(new HashSet<>(Arrays.asList("c"))));
        assertEquals(2, adapter.getCount());
    }

    /** A row shows its item as text. */
    private static final GenView ROWS = new GenView() {
        @Override
        protected View genBody(Context context, View convertView, Object body, int position) {
            TextView row = new TextView(context);
            row.setText(String.valueOf(body));
            return row;
        }
    };

    private static JAdapter groups() throws Exception {
        // A LinkedHashMap keeps A before B, which fixes the expected row order.
        LinkedHashMap<String, List<String>> groups = new LinkedHashMap<>();
        groups.put("A", Arrays.asList("a1", "a2"));
        groups.put("B", Arrays.asList("b1"));
        JAdapter adapter = new JAdapter(RuntimeEnvironment.getApplication(), ROWS);
        adapter.setData(groups);
        return adapter;
    }

    @Test
    public void groupsCountAKeyRowEach() throws Exception {
        // Each key adds a row of its own: 2 keys plus 3 items give 5.
        assertEquals(5, groups().getCount());
    }

    @Test
    public void groupRowsShowEachKeyThenItsItems() throws Exception {
        JAdapter adapter = groups();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 5; i++) rows.append(((TextView) adapter.getView(i, null, null)).getText()).append(' ');
        assertEquals("A a1 a2 B b1", rows.toString().trim());
    }

    @Test
    public void cursorItemIsTheCursorAtItsRow() throws Exception {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "name"});
        cursor.addRow(new Object[] {1, "a"});
        cursor.addRow(new Object[] {2, "b"});
        JAdapter adapter = new JAdapter(RuntimeEnvironment.getApplication(), ROWS);
        adapter.setData(cursor);
        // getItem returns the cursor moved to the requested row, so column 1 of row 1 reads b.
        assertEquals("b", ((Cursor) adapter.getItem(1)).getString(1));
    }
}
