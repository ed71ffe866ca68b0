/*
 * Robolectric tests for the hospital-info screen, reached from the home screen as a guest,
 * covering its text banner and its two-level expandable menu. A leaf row of that menu either
 * starts a detail activity or only shows a toast. subMenu and click drive the nested
 * ExpandableListViews and idle the main looper, so layout and click handlers have run before each
 * assertion reads the views. tearDown resets shared test state after every test.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.util.PrismFlipper;

@RunWith(RobolectricTestRunner.class)
public class HospitalInfoActivityTest {

    @After
    public void tearDown() {
        // Null because this class starts no server, unlike the test classes that pass theirs.
        TestSupport.reset(null);
    }

    /** The home screen's 醫院簡介 button, as a guest. */
    private static HospitalInfoActivity open() {
        return TestSupport.fromHome(R.id.HospitalInfoBtn, HospitalInfoActivity.class);
    }

    @Test
    public void bannerFlipsToTheNextText() {
        HospitalInfoActivity activity = open();
        PrismFlipper banner = activity.findViewById(R.id.hospitalInfo_BannerviewFlipper);
        // Before any looper time passes, the banner shows the marquee string resource.
        assertEquals(activity.getString(R.string.MarqueeTextStr), shown(banner));

        // Idling the full six seconds runs both flips, and the second one leaves the banner on the
        // asserted text.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // flips at 1 s and 6 s
        assertEquals("go to last read position", shown(banner));
    }

    @Test
    public void leafOpensItsDetailPageAndLeavesWithoutOneOnlyToast() {
        HospitalInfoActivity activity = open();
        ExpandableListView menu = activity.findViewById(R.id.hosipitalInfoExpandableListview);

        // 就診須知 > 門診須知 > 門診注意事項: no page of its own
        ExpandableListView outpatient = subMenu(menu, 1, 0);
        // Row 0 of the inner list is the sub-group header that subMenu expanded, so row 3 is its
        // third child.
        click(outpatient, 3);
        assertEquals("門診注意事項", ShadowToast.getTextOfLatestToast());
        // No started activity proves this leaf only toasted.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 醫院簡介 > 董事長介紹 > 董事長的話
        ExpandableListView chairman = subMenu(menu, 0, 0);
        click(chairman, 2);
        // For the chairman list, row 2 is the second child under its header.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("DESCRIPTIONVIEW", detail.getStringExtra("category"));
        assertEquals("1", detail.getStringExtra("who"));
    }

    /** Opens the group, then the inner list of its child-th sub-group. */
    private static ExpandableListView subMenu(ExpandableListView menu, int group, int child) {
        // Row positions are predictable only when no other group is open. After
        // expandGroup(group), the visible rows are headers 0..group followed by that group's
        // children. Child sits at group + 1 + child; for group 1, child 0 that is index 2.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) menu.collapseGroup(g);
        menu.expandGroup(group);
        // Idling lets the list lay out the expanded rows before getChildAt reads them.
        layOut();
        // Each child row of the outer menu is itself an ExpandableListView.
        ExpandableListView inner = (ExpandableListView) menu.getChildAt(group + 1 + child);
        inner.expandGroup(0);
        layOut();
        return inner;
    }

    private static void click(ExpandableListView list, int row) {
        // The visible row view, its position and id 0 go to the click listener, and idling then
        // runs any work it posted.
        list.performItemClick(list.getChildAt(row), row, 0);
        TestSupport.idle();
    }

    private static void layOut() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static String shown(PrismFlipper banner) {
        // The flipper's current child is cast to a TextView, so each banner page is expected to be
        // one.
        return ((TextView) banner.getCurrentView()).getText().toString();
    }
}
