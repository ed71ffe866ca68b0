/*
 * Robolectric tests that drive AnimationHomeActivity as a guest and as a member. They cover the
 * toolbar title, the helper button, the activities the buttons start, the logout confirmation, the
 * bounce animation of the member icon and the phone-call dialog. Each test sets the global
 * UserType.UserCategory through start before the activity is built, because what the screen shows
 * after setup already depends on it. tearDown clears shared static state afterwards so that one
 * test's category cannot reach the next.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.AlertDialog.CalltelephoneDialog;
import internalapp.cmuh.org.tw.util.UserType;

@RunWith(RobolectricTestRunner.class)
public class AnimationHomeActivityTest {

    @After
    public void tearDown() {
        // Null is passed because no test in this class starts a server.
        TestSupport.reset(null);
    }

    private static AnimationHomeActivity start(define category) {
        // This must be set before buildActivity, since setup() runs onCreate and the title and
        // helper text asserted afterwards depend on the category.
        UserType.UserCategory = category;
        // setup() drives the activity through create, start and resume, so listeners and the first
        // toast already exist when the test continues.
        return Robolectric.buildActivity(AnimationHomeActivity.class).setup().get();
    }

    private static String text(AnimationHomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestMenuHasNoHelperOpensRegistrationAndLeaves() {
        AnimationHomeActivity activity = start(define.GENERAL);
        assertEquals("現在登入的是一般民眾", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.General), text(activity, R.id.HomeToolbarTitle));
        // A guest gets an empty helper label, and performClick returning false shows that no click
        // listener is attached to that button.
        assertEquals("", text(activity, R.id.HelperBtn));
        assertFalse(activity.findViewById(R.id.HelperBtn).performClick());

        activity.findViewById(R.id.RegSysBtn).performClick();
        // getNextStartedActivity takes the oldest intent out of the shadow's queue, so each call
        // checks the next start in turn.
        assertEquals(RegServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // For a guest, back finishes the activity at once with no dialog, unlike the member case
        // below.
        activity.findViewById(R.id.backAnimationBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memberMenuHasTheHelperAndConfirmsLogout() {
        AnimationHomeActivity activity = start(define.MEMBER);
        assertEquals(activity.getString(R.string.Member), text(activity, R.id.HomeToolbarTitle));
        assertEquals(activity.getString(R.string.HelpertextStr), text(activity, R.id.HelperBtn));
        activity.findViewById(R.id.HelperBtn).performClick();
        assertEquals(activity.getString(R.string.Helper), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.backAnimationBtn).performClick();
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.logoutMessage), String.valueOf(shadowOf(logout).getMessage()));
        // Cancel keeps the screen. Idling first runs any posted work, so a finish queued by the
        // click would already show in isFinishing.
        logout.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(activity.isFinishing());
        // A second back opens a fresh dialog, and getLatestAlertDialog returns that newest one
        // rather than the cancelled one.
        activity.findViewById(R.id.backAnimationBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memberIconBouncesOverItsShadow() {
        // Frames only when the clock is moved: otherwise Robolectric runs the bounce through at once.
        ShadowChoreographer.setPaused(true);
        // The activity is started after pausing the choreographer so that its animation starts
        // under the controlled clock.
        AnimationHomeActivity activity = start(define.GENERAL);
        View icon = activity.findViewById(R.id.loginmemberImg), shadow = activity.findViewById(R.id.loginmembershadowImg);
        // After 600 ms the icon is above its rest position (negative translationY) while the
        // shadow has shrunk and faded.
        frames(6);
        float top = icon.getTranslationY();
        assertTrue(top < 0);
        assertTrue(shadow.getScaleX() < 1f && shadow.getAlpha() < 1f);
        // Three more frames, 900 ms in all, take the icon back down, so its translationY is
        // greater than the value read at 600 ms.
        frames(3);
        assertTrue(icon.getTranslationY() > top);
    }

    /** One paused-choreographer frame per 100 ms. */
    private static void frames(int count) {
        // With the choreographer paused, each idleFor moves the main looper's clock on and runs
        // what falls due, so the animation advances only here.
        for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void callDialogDialsTheTappedNumber() {
        AnimationHomeActivity activity = start(define.GENERAL);
        activity.findViewById(R.id.telephoneCallBtn).performClick();
        // Idling lets the click's posted work show the dialog before ShadowDialog is asked for it.
        TestSupport.idle();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof CalltelephoneDialog);
        assertEquals(activity.getString(R.string.telephoneCallTitle), String.valueOf(shadowOf(call).getTitle()));

        // Row 0 of the first list only has its action and tel scheme checked, not the number
        // itself.
        tap(call.findViewById(R.id.ArtificialList), 0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        ListView voice = call.findViewById(R.id.VoiceList);
        // The voice list must have eight rows. Row 5 is tapped and its number must end with the
        // digits after a comma.
        assertEquals(8, voice.getAdapter().getCount());
        tap(voice, 5);
        dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertTrue(dial.getData().getSchemeSpecificPart().endsWith(",3154"));
    }

    private static void tap(ListView list, int position) {
        // A row view is built through the adapter and passed to performItemClick, with the
        // position also used as the id. This fires the list's item listener without any layout
        // pass.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
