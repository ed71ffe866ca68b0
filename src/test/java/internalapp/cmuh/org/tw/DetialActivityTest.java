/*
 * Tests that DetialActivity shows the right page for each "category" extra, and for the chairman
 * and dean pages the right "who" extra. Title text, drawable resource ids and string resources are
 * compared. The table categories pass a null "who" and look their content up by resource name,
 * searching the whole view tree because their text views have no fixed id here. A second test
 * checks that the call button opens CalltelephoneDialog and that back finishes the activity.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import internalapp.cmuh.org.tw.AlertDialog.CalltelephoneDialog;

@RunWith(RobolectricTestRunner.class)
public class DetialActivityTest {

    /** As the hospital-information menu starts it. */
    private static DetialActivity open(String category, String who) {
        // "category" selects the page and "who" selects the person. The table pages below pass
        // null for "who".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetialActivity.class)
                .putExtra("category", category).putExtra("who", who);
        return Robolectric.buildActivity(DetialActivity.class, intent).setup().get();
    }

    @Test
    public void eachCategoryShowsItsPage() {
        DetialActivity a = open("JPEGVIEW", "1");
        assertEquals("王大明董事長", title(a));
        // Drawables are compared by the resource id Robolectric records at creation, not by object
        // or pixels.
        assertEquals(R.drawable.chairman, resOf(((ImageView) a.findViewById(R.id.AvatarImg)).getDrawable()));
        a = open("JPEGVIEW", "2");
        assertEquals("林小華院長", title(a));
        assertEquals(R.drawable.dean, resOf(((ImageView) a.findViewById(R.id.AvatarImg)).getDrawable()));

        a = open("DESCRIPTIONVIEW", "1");
        assertEquals("董事長的話", title(a));
        // The description image is read from the view's background rather than an ImageView
        // source.
        assertEquals(R.drawable.page01, resOf(a.findViewById(R.id.DescriptionImg).getBackground()));
        assertEquals(a.getString(R.string.chairmanleftSectionDescription), text(a, R.id.leftBlockText));
        assertEquals(a.getString(R.string.chairmanbottomSectionDescription), text(a, R.id.bottomBlockText));
        a = open("DESCRIPTIONVIEW", "2");
        assertEquals("院長的話", title(a));
        assertEquals(R.drawable.page02, resOf(a.findViewById(R.id.DescriptionImg).getBackground()));
        // For the dean page only the bottom text block is checked.
        assertEquals(a.getString(R.string.deanbottomSectionDescription), text(a, R.id.bottomBlockText));

        // Each row gives the category extra, the expected title, and the name of the string
        // resource the page must show.
        String[][] tables = {
                {"OUTPATIENT_TIME", "門診看診時間", "info_day_afternoon_register"},
                {"OUTPATIENT_SERVICE", "門診掛號服務", "info_service_phone_desc"},
                {"OUTPATIENT_NOTE", "門診注意事項", "info_outpatient_note_text"},
                {"HOSPITALIZATION_FLOW", "住院流程", "info_flow_steps"},
                {"HOSPITALIZATION_NOTE", "住院注意事項", "info_note_text"}};
        for (String[] t : tables) {
            a = open(t[0], null);
            assertEquals(t[1], title(a));
            // getIdentifier turns the name into an id at runtime. A name that is not found gives
            // 0, and getString then throws Resources.NotFoundException, failing the test.
            String content = a.getString(a.getResources().getIdentifier(t[2], "string", a.getPackageName()));
            // The category is used as the assertion message so that a failure names the page.
            assertTrue(t[0], shows(a.getWindow().getDecorView(), content));
        }
    }

    @Test
    public void callButtonOpensThePhoneDialogAndBackLeaves() {
        DetialActivity a = open("OUTPATIENT_TIME", null);
        a.findViewById(R.id.DetialphoneCallBtn).performClick();
        // Idling lets the click's posted work create and show the dialog.
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CalltelephoneDialog);
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.telephoneCallTitle), shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        a.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(a.isFinishing());
    }

    private static String title(Activity a) {
        return text(a, R.id.DetialToolbarTitle);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int resOf(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static boolean shows(View v, String text) {
        // The search goes depth first and needs the whole text of some TextView to equal the
        // string exactly; a partial match is not enough.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
