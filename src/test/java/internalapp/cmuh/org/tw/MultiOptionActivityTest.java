/*
 * Robolectric tests for the tile menu activity on a tall phone-sized screen. Tapping a tile toasts
 * its name and slides a submenu into one of the menu rows. The submenu's buttons open pages, some
 * through WebviewActivity with a URL type set in UrlFactory. Tests set UserType.UserCategory and
 * other static state before building the activity, because the activity reads them during setup.
 * tearDown resets shared state through TestSupport so that one test's user or hospital does not
 * leak into the next.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.adapter.ViewPagerAdapter;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MultiOptionActivityTest {

    @After
    public void tearDown() {
        // Null is passed because no test in this class starts a server.
        TestSupport.reset(null);
    }

    /**
     * The user category is static and is read while the activity builds, so it has to be set
     * before buildActivity; setting it afterwards would not affect the built screen.
     */
    private static MultiOptionActivity start(define user) {
        UserType.UserCategory = user;
        return Robolectric.buildActivity(MultiOptionActivity.class).setup().get();
    }

    /** Taps a tile and waits out its bounce or slide-up. */
    private static void tap(MultiOptionActivity a, int tile) {
        a.findViewById(tile).performClick();
        // Advancing the main looper 600 ms lets the tile's animation finish before visibility is
        // checked. A shorter wait could catch the row mid-slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void tilesDropTheirSubmenusWhoseButtonsOpenThePages() throws Exception {
        // The preferences are written before start so the greeting can include the stored account.
        // commit() writes synchronously, so the values are in place when the activity reads them.
        TestSupport.launcherPrefs().edit().putBoolean("SwitchStatus", true).putString("Account", "amy").commit();
        SingletonInfo.hospitalType = SingletonInfo.HospitalType.Taipei_branchHospital;
        MultiOptionActivity a = start(define.MEMBER);
        assertEquals("amy   會員\n您好", ((TextView) a.findViewById(R.id.SaytoUsertitle)).getText().toString());
        assertEquals("臺北分院", ((TextView) a.findViewById(R.id.DetialToolbarTitle)).getText().toString());

        // Each row lists the tile id, the menu row it opens into, the toast text, the submenu
        // button, the activity that button should start, and the expected UrlFactory type (null
        // when unchecked). Several rows share a tile, so that tile opens and closes once per row.
        Object[][] cases = {
                {R.id.Btn1, R.id.menuTop, "醫院資訊", R.id.HospitalInfosubbutton1, HospitalIntroductionActivity.class, null},
                {R.id.Btn1, R.id.menuTop, "醫院資訊", R.id.HospitalInfosubbutton2, NoticeVisitRegSystemActivity.class, null},
                {R.id.Btn1, R.id.menuTop, "醫院資訊", R.id.HospitalInfosubbutton3, SearchServicePhoneActivity.class, null},
                {R.id.Btn2, R.id.menuTop, "查詢服務", R.id.SearchServicesubbutton1, WebviewActivity.class, UrlFactory.URLTYPE.clinicProgressByPatientUrl},
                {R.id.Btn4, R.id.menuCenter, "交通資訊", R.id.TrafficMapsubbutton2, GoogleMapActivity.class, null},
                {R.id.Btn5, R.id.menuCenter, "預約掛號", R.id.RegisterSystemsubbutton2, WebviewActivity.class, UrlFactory.URLTYPE.registerSystemDoctorUrl},
                {R.id.Btn7, R.id.menuBottom, "最新消息", R.id.NewInfosubbutton2, WebviewActivity.class, UrlFactory.URLTYPE.newhealthinfoUrl},
                {R.id.Btn9, R.id.menuBottom, "我的小幫手", R.id.MyHelpersubbutton1, WebviewActivity.class, null},
                {R.id.Btn10, R.id.rightmenuTop, "用藥管理", R.id.MedicalManagersubbutton1, WebviewActivity.class, UrlFactory.URLTYPE.medicalSearchUrl},
                {R.id.Btn11, R.id.rightmenuTop, "我的衛教", R.id.HealthEducationsubbutton1, SearchHealthEducationActivity.class, null},
                {R.id.Btn11, R.id.rightmenuTop, "我的衛教", R.id.HealthEducationsubbutton2, WebviewActivity.class, UrlFactory.URLTYPE.healthEducationUrl}};
        for (Object[] c : cases) {
            int tile = (Integer) c[0];
            View row = a.findViewById((Integer) c[1]);
            tap(a, tile);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, row.getVisibility());
            View sub = row.findViewById((Integer) c[3]);
            sub.performClick();
            // getNextStartedActivity removes the intent from the queue, so each case reads only
            // the screen its own button started.
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) c[4]).getName(), started.getComponent().getClassName());
            // UrlFactory.urlType is static and is set by the button before the web page starts, so
            // it can be checked after the intent.
            if (c[5] != null) assertEquals(c[5], UrlFactory.urlType);

            // A second tap on the same tile closes its submenu: the row goes GONE and the inflated
            // submenu layout is removed, so the next case starts from a closed row.
            tap(a, tile); // slides up again
            assertEquals(View.GONE, row.getVisibility());
            assertNull(row.findViewById(R.id.popSubmenuLayout));
        }
    }

    @Test
    public void guestsGetGrayTilesAndLeaveAtOnceMembersConfirm() throws Exception {
        // A guest tapping this tile gets it painted gray and no submenu, as the next two
        // assertions check.
        MultiOptionActivity guest = start(define.GENERAL);
        tap(guest, R.id.Btn9);
        assertEquals(Color.GRAY, ((ColorDrawable) guest.findViewById(R.id.Btn9).getBackground()).getColor());
        assertEquals(View.GONE, guest.findViewById(R.id.menuBottom).getVisibility());
        guest.findViewById(R.id.DetialphoneCallBtn).performClick();
        assertEquals(WebMyMessageActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        guest.findViewById(R.id.backHomeBtn).performClick();
        // For a guest the home button finishes the activity at once, with no confirmation dialog.
        assertTrue(guest.isFinishing());

        MultiOptionActivity member = start(define.MEMBER);
        // A member must confirm logging out first: the activity stays alive until the dialog's
        // positive button is pressed.
        member.findViewById(R.id.backDetialBtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertEquals("確定要登出嗎？", shadowOf(ask).getMessage().toString());
        assertFalse(member.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(member.isFinishing());
    }

    @Test
    public void clockShowsTheTimeAndTheRocDateWithItsWeekday() {
        MultiOptionActivity a = start(define.GENERAL);
        // Half a second of looper time lets the clock's first tick fill in the time and date
        // fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Calendar now = Calendar.getInstance();
        String time = ((TextView) a.findViewById(R.id.TimeDisplaytitle)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));
        // The expected date uses the year minus 1911 and picks the weekday character at
        // DAY_OF_WEEK minus one, since Calendar numbers Sunday 1. A Wednesday, for example, is 4
        // and maps to index 3.
        assertEquals("民國" + (now.get(Calendar.YEAR) - 1911) + "年" + (now.get(Calendar.MONTH) + 1) + "月"
                        + now.get(Calendar.DAY_OF_MONTH) + "日  星期" + "日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1),
                ((TextView) a.findViewById(R.id.DateDisplaytitle)).getText().toString());
    }

    @Test
    public void clockStopsWhenTheMenuIsDestroyed() {
        UserType.UserCategory = define.GENERAL;
        ActivityController<MultiOptionActivity> menu = Robolectric.buildActivity(MultiOptionActivity.class).setup();
        TextView time = menu.get().findViewById(R.id.TimeDisplaytitle);
        // After destroy, the clock's callbacks should be gone. Blanking the text and then
        // advancing a full second shows that no tick rewrote it.
        menu.destroy();
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("", time.getText().toString());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")
    public void tabletPagerFitsUnderTheHeadersOnTheScreen() {
        // isTablet is static and read during layout, so it is set before start.
        SystemInfo.isTablet = true;
        MultiOptionActivity a = start(define.GENERAL);
        int screen = a.getResources().getDisplayMetrics().heightPixels;
        // The pager height is expected to be the screen height minus two 550-pixel header
        // allowances. For a 2560-pixel screen height that is 2560 − 1100 = 1460.
        assertEquals(screen - 550 * 2, a.findViewById(R.id.RootViewPager).getLayoutParams().height);
    }

    @Test
    public void pagerAdapterKnowsTheShownPage() {
        MultiOptionActivity a = start(define.MEMBER);
        ViewPager pager = a.findViewById(R.id.RootViewPager);
        // Jumping without smooth scroll and then idling lets the page-change callback run before
        // the adapter's index is read.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPagerAdapter) pager.getAdapter()).getViewPagerIndex());
    }
}
