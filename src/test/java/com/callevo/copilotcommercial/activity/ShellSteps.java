package com.callevo.copilotcommercial.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.copilotcommercial.ApplicationCase;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.widget.SlideNavView;

import hosts.Hosts;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the screen tests: starts the stand-in hosts around each class, releases the data policy
 * after each test, and holds the steps they share: the user's sign-in on the login screen with the
 * channel lineup it loads, the main screen and its drawer, receivers as discovery stores them, and
 * what Robolectric leaves out of a device (the content service's binding, a package signature).
 */
public abstract class ShellSteps extends ApplicationCase {

    @BeforeClass
    public static void startHosts() {
        Hosts.startAll();
    }

    @AfterClass
    public static void stopHosts() {
        Hosts.stopAll();
    }

    public static AppPreferences prefs() {
        return DirectvApplication.getInstance2().getPrefs();
    }

    /** Runs the main looper, its clock included, until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long until = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < until);
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the login screen (terms accepted) and waits for the form the config leads to. */
    static ActivityController<NavigatorLoginActivity> loginForm() {
        prefs().setTermsAccepted(true);
        final ActivityController<NavigatorLoginActivity> login = Robolectric.buildActivity(NavigatorLoginActivity.class).setup();
        waitFor(() -> login.get().findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE);
        return login;
    }

    static void type(NavigatorLoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.userNameEdit)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /**
     * Prepares the device, signs in as the stand-in's demo user on the login screen, which takes its
     * hosts from the navigator config and loads the channel lineup, and waits until the lineup is in.
     */
    public static AppPreferences signIn() {
        prepareDevice();
        ActivityController<NavigatorLoginActivity> login = loginForm();
        type(login.get(), "demo@example.com", "demo1234");
        waitFor(login.get()::isFinishing);
        // Finished, it is stopped as on a device: else it stays a sign-in listener of later tests.
        login.pause().stop().destroy();
        // Held for one more pass once the lineup is in: its channel sets are built on the main looper.
        final int[] passes = {0};
        waitFor(() -> !GenieGoApplication.getPendingEntries().isEmpty() && passes[0]++ > 0);
        return prefs();
    }

    /**
     * Robolectric binds no service by itself: the content service's own binder is handed out. The
     * package gets a (non-release) signature for SignatureUtil.
     */
    public static void prepareDevice() {
        DirectvApplication app = DirectvApplication.getInstance2();
        Intent bind = new Intent("com.callevo.navigator.content.ACTION_BIND");
        IBinder binder = Robolectric.buildService(NavigatorContentManager.class, bind).create().get().onBind(bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NavigatorContentManager.class), binder);
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
    }

    /** A receiver row as discovery leaves it: available, SHEF on, at 127.0.0.last. */
    public static void storeReceiver(String deviceId, String location, int last, boolean selected) {
        ContentValues values = new ContentValues();
        values.put("device_id", deviceId);
        values.put("location_name", location);
        values.put("model", "HR54");
        values.put("ip", new byte[] {127, 0, 0, (byte) last});
        values.put("available", 1);
        values.put("is_shef", 1);
        values.put("ext_device_accessible", 1);
        values.put("is_selected", selected);
        DirectvApplication.getInstance2().getContentResolver().insert(CopilotContract.ReceiverContract.URI, values);
    }

    public static NavigatorMainActivity openMain() {
        return Robolectric.buildActivity(NavigatorMainActivity.class).setup().get();
    }

    /** Opens the drawer with the menu button and taps the item, as the user does. */
    public static void select(Activity main, SlideNavView.NavItem item) {
        main.findViewById(R.id.btnMenu).performClick();
        animate(main);
        ListView menu = (ListView) main.findViewById(R.id.navigationMenu);
        menu.performItemClick(menu.getChildAt(item.getId()), item.getId(), menu.getItemIdAtPosition(item.getId()));
        animate(main);
    }

    /** Runs the main looper while the screen is drawn, for the drawer's slide and the layouts. */
    public static void animate(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
        }
    }

    /** Opens the activity that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        Activity activity = nextController(from).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Sets up the activity that the given one started last, and returns its controller. */
    public static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
    }
}
