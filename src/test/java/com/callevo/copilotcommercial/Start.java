package com.callevo.copilotcommercial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevo.copilotcommercial.activity.ShellSteps;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: starts the stand-in hosts, boots DirectvApplication from the manifest under
 * Robolectric, opens the launcher activity (or -Dscreen=class with -Dextras=key=value,...), follows the
 * activities it starts, clicks the views -Dclick=id,... names (following again after each), prints each visible view of the resumed activity and saves its PNG under
 * target/screens/.
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        Object hosts = null;
        try {
            Class<?> type = Class.forName("hosts.Hosts");
            type.getMethod("startAll").invoke(null);
            hosts = type;
        } catch (ClassNotFoundException e) {
            System.out.println("no stand-in hosts in this build");
        }
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (hosts != null) {
            ((Class<?>) hosts).getMethod("stopAll").invoke(null);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The Robolectric run itself; a nested class so that no test pattern picks it up. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            // the receiver search goes to the SSDP stand-in on this machine
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("UPNP_SEARCH_ADDRESS", "127.0.0.1:1900").commit();
            String screen = System.getProperty("screen", "");
            Class<?> type = screen.isEmpty()
                    ? Class.forName("com.callevo.copilotcommercial.activity.NavigatorLoginActivity")
                    : Class.forName(screen.contains(".") ? screen : "com.callevo.copilotcommercial.activity." + screen);
            Intent intent = new Intent();
            for (String pair : System.getProperty("extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            // Robolectric binds no service and gives the package no signature: the device does both
            ShellSteps.prepareDevice();
            Activity activity = follow(launch(type, intent));
            for (String id : System.getProperty("click", "").split(",")) {
                if (!id.isEmpty()) {
                    System.out.println("click: " + id);
                    activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
                    idle();
                    activity = follow(activity);
                }
            }
            System.out.println("resumed: " + activity.getClass().getName()
                    + " (application " + activity.getApplication().getClass().getName() + ")");
            View root = activity.getWindow().getDecorView();
            print(root, 0);
            save(root, activity.getClass().getSimpleName());
        }

        private static Activity launch(Class<?> type, Intent intent) throws InterruptedException {
            intent.setClassName("com.callevo.copilotcommercial", type.getName());
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) type, intent).create();
            // an activity that finishes in onCreate (e.g. to show the terms first) goes no further
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            idle();
            return controller.get();
        }

        /** Opens the activities that the given one started, as the system would. */
        private static Activity follow(Activity activity) throws Exception {
            for (int hop = 0; hop < 5; hop++) {
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                System.out.println("started: " + next.getComponent().getClassName());
                activity = launch(Class.forName(next.getComponent().getClassName()), next);
            }
            return activity;
        }

        private static void idle() throws InterruptedException {
            long until = System.currentTimeMillis() + Long.getLong("wait", 4000L);
            while (System.currentTimeMillis() < until) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }

        private static void print(View view, int depth) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException e) {
                    id = Integer.toHexString(view.getId());
                }
            }
            line.append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (view instanceof TextView) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), depth + 1);
                }
            }
        }

        private static void save(View root, String name) throws Exception {
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: " + file.getPath() + " (" + width + "x" + height + ")");
        }
    }
}
