/*
 * Robolectric tests for the chairman and president tabs of HospitalIntroductionActivity and for
 * the outpatient, emergency and hospitalization tabs of NoticeVisitRegSystemActivity. tab()
 * switches the TabHost and finds the shown fragment by the current tab tag. text() and picture()
 * read that fragment's views, so every assertion checks what the chosen tab displays. The static
 * SystemInfo.NowHospitalType is set before each activity is built, and the per-hospital cases
 * check that texts and pictures follow it. The last test checks that each page's toolbar buttons
 * start the message and settings screens and that the back buttons finish the activity.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import internalapp.cmuh.org.tw.SingletonInfo.HospitalType;
import internalapp.cmuh.org.tw.util.SystemInfo;

/** The two tabbed About screens: HospitalIntroductionActivity and NoticeVisitRegSystemActivity. */
@RunWith(RobolectricTestRunner.class)
public class HospitalIntroductionActivityTest {

    @After
    public void tearDown() {
        // Null: no server is started in this class.
        TestSupport.reset(null);
    }

    /** The fragment the tab host shows after choosing the tab. */
    private static Fragment tab(FragmentActivity activity, int index) {
        TabHost host = activity.findViewById(android.R.id.tabhost);
        host.setCurrentTab(index);
        // Idling commits the fragment transaction for the new tab; without it the lookup below
        // could find no fragment.
        TestSupport.idle();
        // The fragment manager holds each tab's fragment under its tab tag.
        return activity.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
    }

    private static String text(Fragment f, int id) {
        // The fragment's view exists only once tab() has shown and idled it, so call this after
        // tab().
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static int picture(Fragment f) {
        // The Robolectric shadow reports the resource id the DescriptionImg background was created
        // from, so it can be compared with R.drawable ids.
        return shadowOf(f.getView().findViewById(R.id.DescriptionImg).getBackground()).getCreatedFromResId();
    }

    @Test
    public void chairmanAndPresidentTextAndPicturePerHospital() {
        // Each row holds a hospital type, chairman text id, president text id and president
        // picture id. Rows share resources, e.g. Beigang uses the general chairman text but its
        // own president text.
        Object[][] cases = {
                {HospitalType.China_generalHospital, R.string.chairmanbottomSectionDescription, R.string.deanbottomSectionDescription, R.drawable.page02},
                {HospitalType.Children_generalHospital, R.string.ChildchairmanbottomSectionDescription, R.string.ChilddeanbottomSectionDescription, R.drawable.page05},
                {HospitalType.Annan_branchHospital, R.string.AnnanchairmanbottomSectionDescription, R.string.AnnandeanbottomSectionDescription, R.drawable.page03},
                {HospitalType.Beigang_branchHospital, R.string.chairmanbottomSectionDescription, R.string.BeigangdeanbottomSectionDescription, R.drawable.page04},
                {HospitalType.Taipei_branchHospital, R.string.chairmanbottomSectionDescription, R.string.TaipeideanbottomSectionDescription, R.drawable.page02},
                {HospitalType.Hsinchu_branchHospital, R.string.chairmanbottomSectionDescription, R.string.deanbottomSectionDescription, R.drawable.page02}};
        for (Object[] c : cases) {
            // Set before the activity is built, so each row gets a new activity and fragments
            // under that hospital type.
            SystemInfo.NowHospitalType = (HospitalType) c[0];
            FragmentActivity activity = Robolectric.setupActivity(HospitalIntroductionActivity.class);

            Fragment chairman = tab(activity, 0);
            assertTrue(chairman instanceof AboutHospitalChairman);
            assertEquals("董事長的話", text(chairman, R.id.DetialToolbarTitle));
            // The hospital type is the assertion message, so a failure names the row.
            assertEquals(c[0].toString(), activity.getString((Integer) c[1]), text(chairman, R.id.bottomBlockText));
            // The chairman picture is page01 for every hospital, unlike the president picture
            // taken from c[3].
            assertEquals(R.drawable.page01, picture(chairman));

            Fragment president = tab(activity, 1);
            assertTrue(president instanceof AboutHospitalPresident);
            assertEquals("院長的話", text(president, R.id.DetialToolbarTitle));
            assertEquals(c[0].toString(), activity.getString((Integer) c[2]), text(president, R.id.bottomBlockText));
            // The casts unbox to int, so assertEquals compares numbers instead of Integer objects.
            assertEquals(c[0].toString(), (int) (Integer) c[3], picture(president));
        }
    }

    @Test
    public void noticeTabsShowOutpatientHoursEmergencyAndHospitalizationNotes() {
        FragmentActivity activity = Robolectric.setupActivity(NoticeVisitRegSystemActivity.class);

        Fragment outpatient = tab(activity, 0);
        assertEquals("門診須知", text(outpatient, R.id.DetialToolbarTitle));
        ListView hours = outpatient.getView().findViewById(R.id.OutpatientTimelistView);
        assertEquals(3, hours.getAdapter().getCount());
        // Asking the adapter for row 2 (the third, evening row) inflates it directly, without
        // depending on the ListView having laid it out.
        View row = hours.getAdapter().getView(2, null, hours);
        assertEquals("18:30-21:00", ((TextView) row.findViewById(R.id.OutpatientTimeText)).getText().toString());
        assertEquals("西醫 08:00-20:30\n中醫 08:00-21:00",
                ((TextView) row.findViewById(R.id.OutpatientCategoryText)).getText().toString());

        Fragment emergency = tab(activity, 1);
        assertTrue(emergency instanceof AboutHospitalEmergency);
        assertEquals("急診須知", text(emergency, R.id.DetialToolbarTitle));
        assertEquals(activity.getString(R.string.info_emergency_notice), text(emergency, R.id.NoticeText));

        Fragment hospitalized = tab(activity, 2);
        assertTrue(hospitalized instanceof AboutByhospitalized);
        assertEquals("住院須知", text(hospitalized, R.id.DetialToolbarTitle));
        assertEquals(activity.getString(R.string.info_note_text), text(hospitalized, R.id.NoticeText));
    }

    @Test
    public void everyAboutPageOpensMyMessagesAndSettingsAndGoesBack() {
        FragmentActivity intro = Robolectric.setupActivity(HospitalIntroductionActivity.class);
        FragmentActivity notice = Robolectric.setupActivity(NoticeVisitRegSystemActivity.class);
        // Both intro tabs and the first two notice tabs; the hospitalization tab is not in the
        // list.
        Object[][] pages = {{intro, 0}, {intro, 1}, {notice, 0}, {notice, 1}};
        for (Object[] p : pages) {
            FragmentActivity activity = (FragmentActivity) p[0];
            View page = tab(activity, (Integer) p[1]).getView();
            String name = activity.getLocalClassName() + " tab " + p[1];

            // Set to true first, so the assertion below shows the click cleared it.
            SystemInfo.isNewMessage = true;
            // Despite its id, this button opens the messages page.
            page.findViewById(R.id.DetialphoneCallBtn).performClick();
            assertEquals(name, WebMyMessageActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(name, SystemInfo.isNewMessage);

            page.findViewById(R.id.SettingButton).performClick();
            assertEquals(name, WebSettingActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The intro president tab finishes through backHomeBtn and the notice emergency tab
        // through backDetialBtn.
        tab(intro, 1).getView().findViewById(R.id.backHomeBtn).performClick();
        assertTrue(intro.isFinishing());
        tab(notice, 1).getView().findViewById(R.id.backDetialBtn).performClick();
        assertTrue(notice.isFinishing());
    }
}
