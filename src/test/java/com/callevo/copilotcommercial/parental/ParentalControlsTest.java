/*
 * Exercises the ParentalControls singleton and its dialogs against the application's preferences,
 * and against the sign-in server from SignInHost, which is started once for the class. setUp
 * resets the shared controls and builds a fresh activity whose FragmentManager hosts the passcode,
 * unlock and unblock dialogs. request, choose and type show a dialog or press its buttons, then
 * idle the main looper so that posted work has run before the assertions. Each callback of a
 * passcode request appends its Boolean to results, so the list's contents tell which requests
 * reported back.
 */
package com.callevo.copilotcommercial.parental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.MovieRating;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.TvRating;
import com.callevo.copilotcommercial.ApplicationCase;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import hosts.SignInHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Parental controls: the passcode keypad (set, change, unlock, refuse and lock), the unlock with
 * the account password against the sign-in stand-in, the rating and title policy and the
 * four-hour unblock.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlsTest extends ApplicationCase {

    private AppPreferences prefs;
    private ParentalControls parental;
    private FragmentManager fm;
    /**
     * Filled by the callback that request passes in; it is a field, so it is cleared for each test
     * through a new instance.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();

    @BeforeClass
    public static void startHosts() throws Exception {
        SignInHost.start();
    }

    @AfterClass
    public static void stopHosts() {
        SignInHost.stop();
    }

    @Before
    public void setUp() {
        prefs = DirectvApplication.getInstance2().getPrefs();
        // The controls are one per process; each test starts them from the same state.
        parental = ParentalControls.getInstance();
        // ParentalControls outlives each test, so the attempt count, the unblock flag and the
        // listeners are reset here; otherwise a lock or an unblock would leak into the next test.
        parental.resetPassCodeAttempts();
        parental.unblockActive = false;
        parental.expirationListeners.clear();
        // A fresh activity per test gives an empty FragmentManager, so the tag lookups only find
        // dialogs from this test.
        fm = Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager();
    }

    @Test
    public void setsAndChangesPassCode() {
        request(1, -1);
        type("1234");
        // After these four keys the stored passcode is 1234 and the callback has reported true
        // once.
        assertEquals("1234", prefs.getParentalPasscode());
        assertEquals(List.of(true), results);

        // A change asks for the current passcode first, then for the new one.
        request(2, 1);
        type("1234");
        // Once the current passcode is accepted, the same dialog switches its message to the
        // enter-new prompt.
        assertEquals(text(R.string.passcode_enter_new), message().getText().toString());
        type("5678");
        assertEquals("5678", prefs.getParentalPasscode());
        assertEquals(List.of(true, true), results);
        // The dialog is gone after the change completes.
        assertNull(fm.findFragmentByTag("passcodeFrag"));
    }

    @Test
    public void wrongPassCodeIsRefusedThenLocksUntilAccountPasswordUnlocks() throws Exception {
        prefs.setParentalPasscode("2468");
        request(0, -1);
        type("1357");
        assertEquals(text(R.string.passcode_wrong), message().getText().toString());
        // A wrong entry shows the message but makes no callback, and the dialog stays open for
        // another try.
        assertTrue(results.isEmpty());
        type("2468");
        assertEquals(List.of(true), results);

        // Three wrong entries in a row lock the passcode and bring up the unlock dialog.
        request(0, -1);
        type("0000");
        type("1111");
        type("2222");
        // The lock is recorded in the preferences, and results still holds one entry, so locking
        // makes no callback of its own.
        assertTrue(prefs.isParentalPasscodeLocked());
        assertEquals(List.of(true), results);
        DialogFragment unlock = (DialogFragment) fm.findFragmentByTag("passcodeUnlockFrag");
        assertNotNull(unlock);

        // The unlock checks the password against SignInHost, so the auth URL and the account email
        // have to be set before submitting.
        prefs.setAuthUrl(SignInHost.URL);
        prefs.setEmail("demo@example.com");
        ((EditText) unlock.getView().findViewById(R.id.passcode_unlock_password)).setText("wrong");
        unlock.getView().findViewById(R.id.passcode_unlock_submit).performClick();
        final TextView unlockMessage = (TextView) unlock.getView().findViewById(R.id.passcode_unlock_message);
        // The password check goes over the network, so the test polls until the refusal message is
        // shown.
        await(() -> text(R.string.passcode_unlock_refused).equals(unlockMessage.getText().toString()));
        assertTrue(prefs.isParentalPasscodeLocked());

        ((EditText) unlock.getView().findViewById(R.id.passcode_unlock_password)).setText("demo1234");
        unlock.getView().findViewById(R.id.passcode_unlock_submit).performClick();
        // A successful unlock completes the original request, which appends a second true.
        await(() -> results.size() == 2);
        assertEquals(List.of(true, true), results);
        assertFalse(prefs.isParentalPasscodeLocked());
        // Unlocking clears the lock but keeps the passcode that was stored.
        assertEquals("2468", prefs.getParentalPasscode());
    }

    @Test
    public void blocksByRatingAndHidesAdultTitles() {
        parental.setParentalEnabled(true);
        // With the controls on but no rating limits stored yet, nothing is blocked and the title
        // passes through unchanged.
        assertFalse(parental.isMovieRatingBlocked());
        assertFalse(parental.isTvRatingBlocked());
        assertEquals("Night Train", parental.getProgramTitle(true, "Night Train"));

        // Ratings up to R and TV-14: NC-17 and X are blocked, and so is TV-MA.
        store(prefs.parentalScopedKey("PARENTAL_CONTROLS_PROGRAMS_MOVIE_RATINGS"),
                MovieRating.AllowAll.value() & ~MovieRating.NC17_BIT.value() & ~MovieRating.X_BIT.value());
        // Both settings are read through parentalScopedKey, the same scoping the preferences
        // apply, so the controls see these values.
        store(prefs.parentalScopedKey("PARENTAL_CONTROLS_PROGRAMS_TV_RATINGS"), TvRating.TV14.value());
        assertTrue(parental.isMovieRatingBlocked());
        assertTrue(parental.isTvRatingBlocked());
        // A blocked program's title is replaced by the guide_blocked_title string.
        assertEquals(text(R.string.guide_blocked_title), parental.getProgramTitle(true, "Night Train"));
        assertTrue(parental.isBlockedTitle("Adult", "adult"));
        assertFalse(parental.isBlockedTitle("Drama", "Drama"));

        // Channels and titles are blocked while the controls are on and adult titles are hidden.
        prefs.getPreferences().edit().putBoolean(prefs.parentalScopedKey("HIDE_ADULT_TITLES"), true).commit();
        // isParentalLocked turns true once the controls are enabled and adult titles are hidden.
        assertTrue(prefs.isParentalLocked());
        parental.setParentalEnabled(false);
        assertFalse(prefs.isParentalLocked());
        // Turning the controls off also stops the title blocking.
        assertFalse(parental.isBlockedTitle("Adult", "adult"));
    }

    @Test
    public void unblockPeriodEndsAfterFourHours() {
        parental.setParentalEnabled(true);
        prefs.getPreferences().edit().putBoolean(prefs.parentalScopedKey("HIDE_ADULT_TITLES"), true).commit();
        // Title blocking needs both the controls on and the hide-adult setting stored just above.
        assertTrue(parental.isBlockedTitle("Mature", "Mature"));

        // This program only: the title is unlocked, the rest stays blocked.
        choose("MV0000090001", R.id.unlock_program_only);
        assertTrue(parental.isTitleUnlocked("MV0000090001"));
        // The program-only unlock does not start the unblock period.
        assertFalse(parental.isUnblockActive());

        final boolean[] expired = new boolean[1];
        // The cast gives the lambda its listener type, so it can go into the expirationListeners
        // list.
        parental.expirationListeners.add((UnblockExpirationListener) () -> expired[0] = true);
        // Taken before the choice, so it bounds the alarm time from below.
        long chosen = SystemClock.elapsedRealtime();
        choose("MV0000090001", R.id.unlock_unblock_period);
        assertTrue(parental.isUnblockActive());
        // Starting the unblock period drops the single-title unlock recorded before.
        assertFalse(parental.isTitleUnlocked("MV0000090001"));
        assertFalse(parental.isBlockedTitle("Mature", "Mature"));

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) DirectvApplication.getInstance2()
                .getSystemService(Context.ALARM_SERVICE));
        // The alarm must use ELAPSED_REALTIME and fall between four hours after chosen and four
        // hours after the current time, which brackets the moment it was set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertTrue(alarm.triggerAtTime >= chosen + Duration.ofHours(4).toMillis());
        assertTrue(alarm.triggerAtTime <= SystemClock.elapsedRealtime() + Duration.ofHours(4).toMillis());

        // Firing the alarm and idling the looper runs the expiry, which must notify the listener,
        // end the unblock and restore blocking.
        alarms.fireAlarm(alarm);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expired[0]);
        assertFalse(parental.isUnblockActive());
        assertTrue(parental.isBlockedTitle("Mature", "Mature"));
    }

    private void request(int mode, int validateAction) {
        // results::add is the callback, so each answer of the request lands in results.
        parental.requestPassCode(fm, results::add, mode, validateAction, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(String title, int button) {
        // The dialog reads the program id from the TITLE argument, so the argument is set before
        // show.
        UnlockDialogFragment dialog = new UnlockDialogFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        dialog.setArguments(args);
        dialog.show(fm, "unlockDialog");
        // The first idle commits the show so getView is non-null; the second runs what the click
        // posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the keypad keys of the passcode dialog shown. */
    private void type(String code) {
        View view = fm.findFragmentByTag("passcodeFrag").getView();
        int[] keys = {R.id.passcode_key_0, R.id.passcode_key_1, R.id.passcode_key_2, R.id.passcode_key_3,
                R.id.passcode_key_4, R.id.passcode_key_5, R.id.passcode_key_6, R.id.passcode_key_7,
                R.id.passcode_key_8, R.id.passcode_key_9};
        for (char digit : code.toCharArray()) {
            // digit - '0' turns the character into an index into keys, so code may only contain
            // the digits 0 to 9.
            view.findViewById(keys[digit - '0']).performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView message() {
        return (TextView) fm.findFragmentByTag("passcodeFrag").getView().findViewById(R.id.passcode_message);
    }

    private void store(String key, int value) {
        prefs.getPreferences().edit().putInt(key, value).commit();
    }

    private static String text(int id) {
        return DirectvApplication.getInstance2().getString(id);
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, and the real sleep gives the network thread time to
        // answer between looper idles.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
