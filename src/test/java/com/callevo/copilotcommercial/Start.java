package com.callevo.copilotcommercial;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.login.AuthnContext;
import com.att.astb.lib.push.PushNotificationHandler;
import com.callevo.commercialcommon.SponsoredData.SponsoredDataService;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hosts.Hosts;
import hosts.ReceiverHost;
import hosts.ServicesHost;
import hosts.SignInHost;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command: starts the stand-in hosts, boots DirectvApplication from the manifest under
 * Robolectric, opens the launcher activity (or -Dscreen=class with -Dextras=key=value,...), follows the
 * activities it starts and goes through the steps -Dclick=step,... gives, following again after each:
 * "id" clicks the view with that id name or tag (or taps it, when it listens to touches only), "id=text" types the text into it, "id#n" taps row n of the list (tab n of the tabs, or
 * the n-th child) that has the id, "id:n" is the n-th view shown with that id (in
 * the n-th list row), "back" presses back, "id=name=value&name=value" on a WebView sends its page's form with these fields. -Dprefs=key=value,... sets preferences before the start. -Dsignedin=true starts with the demo user's session, as after an earlier run. A step finds its view in the top-most window first
 * (a dialog or popup), then below. At the end it prints each visible view of every window, saves
 * their PNGs under target/screens/ and prints what the receiver stand-ins are tuned to.
 * <p>
 * As the system does, an implicit intent opens the activity whose manifest intent filter matches it,
 * and an activity started for a result hands its result to its starter's onActivityResult when it
 * finishes. The sign-in library's screens that a client app opens through the library's entry
 * points (not by an intent) are reached by the step "@method:arg:...", which calls that public
 * method of the library's AuthnContext (else of its PushNotificationHandler) as a client app does:
 * the args fill its boolean and String parameters in order, and one more arg, the rest of the step,
 * fills its first Map as key=value&amp;... (e.g. a push payload; other maps stay null); a Context
 * parameter gets the application and an interface parameter (the client's callback) a listener that
 * prints each call. The step "send:receiver:k=v&k=v" sends the app's receiver a broadcast, as another app does, and prints
 * the broadcasts that the app sends back. The step "push:device" has the named (second) device ask the sign-in stand-in to
 * sign in by SNAP, and hands the push the stand-in sends the account holder for it to the library's
 * handlePayload, as the client app hands a received push on.
 * <p>
 * The step "query:content-uri:selection:arg&amp;arg" queries the app's content provider as another app does and
 * prints each row it answers (column=value); "update:content-uri:k=v&amp;k=v" updates it with those
 * values (true/false as booleans), as another app does. -Dsim=mccmnc (e.g. 310410) gives the device a
 * ready SIM of that operator, as a phone on that network has. The device has an ANDROID_ID, as every
 * device has (Robolectric's has none).
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        Hosts.startAll();
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        for (String address : new String[] {"127.0.0.2", "127.0.0.3"}) {
            ReceiverHost receiver = Hosts.receiver(address);
            System.out.println("receiver " + address + ": tuned to " + receiver.tunedMajor() + ", power "
                    + (receiver.isPowerOn() ? "on" : "off") + ", last key " + receiver.lastKey()
                    + ", playing " + receiver.playing());
        }
        Hosts.stopAll();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Robolectric's WebView, which neither fetches nor renders, with what a browser does for a step:
     * it loads the page the WebView was given from its host, sends the page's form and follows the
     * redirects, telling the WebViewClient each step as the platform does.
     */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {

        private String postUrl;
        private byte[] postData;
        /** The page shown: its address and HTML. */
        private String pageUrl;
        private String html;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postUrl = url;
            postData = data;
        }

        /** Sends the shown page's form (loaded first if need be) with its hidden fields and the given ones. */
        void submit(WebView view, String fields) throws IOException {
            if (html == null && !load(view, postUrl != null ? postUrl : getLastLoadedUrl(), postData, "GET")) {
                return;
            }
            Matcher form = Pattern.compile("<form([^>]*)>").matcher(html);
            if (!form.find()) {
                throw new IllegalStateException("no form on " + pageUrl);
            }
            Map<String, String> formAttrs = attributes(form.group(1));
            StringBuilder body = new StringBuilder();
            Matcher input = Pattern.compile("<input([^>]*)>").matcher(html);
            while (input.find()) {
                Map<String, String> attrs = attributes(input.group(1));
                if ("hidden".equals(attrs.get("type")) && attrs.containsKey("name")) {
                    body.append(URLEncoder.encode(attrs.get("name"), "UTF-8")).append('=')
                            .append(URLEncoder.encode(attrs.getOrDefault("value", ""), "UTF-8")).append('&');
                }
            }
            for (String field : fields.split("&")) {
                int eq = field.indexOf('=');
                body.append(URLEncoder.encode(field.substring(0, eq), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.substring(eq + 1), "UTF-8")).append('&');
            }
            String action = new URL(new URL(pageUrl), formAttrs.getOrDefault("action", "")).toString();
            byte[] data = body.substring(0, body.length() - 1).getBytes(StandardCharsets.UTF_8);
            if ("get".equalsIgnoreCase(formAttrs.get("method"))) {
                load(view, action + "?" + new String(data, StandardCharsets.UTF_8), null, "GET");
            } else {
                load(view, action, data, "POST");
            }
        }

        /**
         * Loads a page (posting the data when given); a redirect goes to shouldOverrideUrlLoading
         * first and is followed unless the client takes it. False when the client took it.
         */
        private boolean load(WebView view, String url, byte[] data, String method) throws IOException {
            WebViewClient client = getWebViewClient();
            client.onPageStarted(view, url, null);
            while (true) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                if (data != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(data);
                    }
                }
                int status = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (status / 100 == 3 && location != null) {
                    url = new URL(new URL(url), location).toString();
                    data = null;
                    method = "GET";
                    System.out.println("web page: " + status + " redirect to " + url);
                    if (client.shouldOverrideUrlLoading(view, request(url, method, true))) {
                        return false;
                    }
                    continue;
                }
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
                pageUrl = url;
                html = new String(bytes, StandardCharsets.UTF_8);
                System.out.println("web page: " + status + " " + url + ": "
                        + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                if (status >= 400) {
                    String reason = connection.getResponseMessage();
                    client.onReceivedHttpError(view, request(url, method, false), new WebResourceResponse("text/html", "UTF-8",
                            status, reason == null || reason.isEmpty() ? "Error" : reason,
                            Collections.<String, String>emptyMap(), new ByteArrayInputStream(bytes)));
                }
                client.onPageFinished(view, url);
                return true;
            }
        }

        private static Map<String, String> attributes(String tag) {
            Map<String, String> attrs = new HashMap<>();
            Matcher attr = Pattern.compile("([\\w-]+)=\"([^\"]*)\"").matcher(tag);
            while (attr.find()) {
                attrs.put(attr.group(1).toLowerCase(), attr.group(2).replace("&quot;", "\"").replace("&lt;", "<")
                        .replace("&gt;", ">").replace("&#39;", "'").replace("&amp;", "&"));
            }
            return attrs;
        }

        private static WebResourceRequest request(final String url, final String method, final boolean redirect) {
            return new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return redirect; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return method; }
                public Map<String, String> getRequestHeaders() { return Collections.<String, String>emptyMap(); }
            };
        }
    }

    /** The Robolectric run itself; a nested class so that no test pattern picks it up. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = Browser.class)
    public static class Screen {

        /** The activities opened, oldest first. */
        private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private static final List<ActivityController<? extends Activity>> resumed = new ArrayList<>();
        /** The activities started for a result: their starter and the intent that started them. */
        private static final Map<Activity, Activity> starters = new HashMap<>();
        private static final Map<Activity, Intent> requests = new HashMap<>();

        @Test
        public void show() throws Exception {
            // every device has an ANDROID_ID (the library's device identifier); Robolectric's has none
            if (Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
                Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0d3c9b7f2468");
            }
            // -Dsim=310410: the device holds a ready SIM of that operator (MCC and MNC); Robolectric's has none
            String sim = System.getProperty("sim", "");
            if (!sim.isEmpty()) {
                ShadowTelephonyManager telephony = Shadows.shadowOf((TelephonyManager)
                        RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
                telephony.setSimOperator(sim);
                telephony.setSimState(TelephonyManager.SIM_STATE_READY);
            }
            // the receiver search goes to the SSDP stand-in on this machine, the sports requests to
            // the services stand-in
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("UPNP_SEARCH_ADDRESS", "127.0.0.1:1900").putString("S3_URL", ServicesHost.URL);
            // -Dprefs=key=value,... sets the app's preferences that no screen sets (true/false as booleans, #n as numbers)
            Map<String, String> preset = pairs(System.getProperty("prefs", ""));
            for (Map.Entry<String, String> pair : preset.entrySet()) {
                String key = pair.getKey();
                String value = pair.getValue();
                if (value.equals("true") || value.equals("false")) {
                    prefs.putBoolean(key, Boolean.parseBoolean(value));
                } else if (value.startsWith("#")) {
                    prefs.putInt(key, Integer.parseInt(value.substring(1)));
                } else {
                    prefs.putString(key, value);
                }
            }
            prefs.commit();
            // -Dsignedin=true: the demo user signed in on an earlier run, so the app starts with its session
            if (Boolean.getBoolean("signedin")) {
                ShellSteps.signIn();
            }
            // Robolectric creates no service that is bound: the device creates the sponsored data
            // service that the application binds at its start (with the preferences it finds)
            Robolectric.buildService(SponsoredDataService.class).create();
            // -Dqualifiers=sw600dp runs the app as on a tablet
            String qualifiers = System.getProperty("qualifiers", "");
            if (!qualifiers.isEmpty()) {
                RuntimeEnvironment.setQualifiers(qualifiers);
            }
            String screen = System.getProperty("screen", "");
            Class<?> type = screen.isEmpty()
                    ? Class.forName("com.callevo.copilotcommercial.activity.NavigatorLoginActivity")
                    : Class.forName(screen.contains(".") ? screen : "com.callevo.copilotcommercial.activity." + screen);
            Intent intent = new Intent();
            for (Map.Entry<String, String> extra : pairs(System.getProperty("extras", "")).entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
            // Robolectric binds no service and gives the package no signature: the device does both
            ShellSteps.prepareDevice();
            Activity activity = follow(launch(type, intent));
            for (String step : System.getProperty("click", "").split(",")) {
                if (!step.isEmpty()) {
                    System.out.println("step: " + step);
                    try {
                        step(activity, step);
                    } catch (IllegalStateException e) {
                        // the screen it stopped at is printed below
                        System.out.println("step failed: " + e.getMessage());
                        break;
                    }
                    idle();
                    activity = follow(activity);
                }
            }
            System.out.println("resumed: " + activity.getClass().getName()
                    + " (application " + activity.getApplication().getClass().getName() + ")");
            // what became of the preferences -Dprefs set
            Map<String, ?> values = PreferenceManager.getDefaultSharedPreferences(activity.getApplication()).getAll();
            for (String key : preset.keySet()) {
                System.out.println("preference " + key + ": " + values.get(key));
            }
            List<View> roots = roots(activity);
            for (int i = 0; i < roots.size(); i++) {
                View root = roots.get(i);
                if (root.isShown()) {
                    System.out.println("window " + i + ":");
                    print(root, 0);
                    save(root, activity.getClass().getSimpleName() + (i == 0 ? "" : "-" + i));
                }
            }
        }

        /**
         * "send:receiver:k=v&k=v" sends the app's receiver a broadcast with those extras, as another
         * app does, and prints the broadcasts the app sends back.
         */
        private static void send(Context context, String step) throws InterruptedException {
            int colon = step.indexOf(':');
            Intent intent = new Intent().setClassName(context, colon < 0 ? step : step.substring(0, colon));
            for (Map.Entry<String, String> extra : pairs(colon < 0 ? "" : step.substring(colon + 1).replace('&', ',')).entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
            int sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
            context.sendBroadcast(intent);
            idle();
            List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent answer : broadcasts.subList(sent + 1, broadcasts.size())) {
                System.out.println("broadcast: " + answer.getAction() + " " + answer.getExtras());
            }
        }

        /**
         * "query:content-uri:selection:arg&amp;arg" queries the provider as another app does and prints
         * the rows; "update:content-uri:k=v&amp;k=v" updates it with the values (true/false as booleans).
         */
        private static void provider(Context context, String step, boolean update) {
            int colon = step.indexOf(':', step.indexOf("://") + 3);
            Uri uri = Uri.parse(colon < 0 ? step : step.substring(0, colon));
            String rest = colon < 0 ? "" : step.substring(colon + 1);
            if (update) {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, String> pair : pairs(rest.replace('&', ',')).entrySet()) {
                    String value = pair.getValue();
                    if (value.equals("true") || value.equals("false")) {
                        values.put(pair.getKey(), Boolean.parseBoolean(value));
                    } else {
                        values.put(pair.getKey(), value);
                    }
                }
                System.out.println("updated: " + context.getContentResolver().update(uri, values, null, null) + " rows");
                return;
            }
            int split = rest.indexOf(':');
            String selection = split < 0 ? rest : rest.substring(0, split);
            String[] args = split < 0 ? null : rest.substring(split + 1).split("&");
            try (Cursor cursor = context.getContentResolver().query(uri, null, selection.isEmpty() ? null : selection, args, null)) {
                System.out.println("query: " + (cursor == null ? "no cursor" : cursor.getCount() + " rows"));
                while (cursor != null && cursor.moveToNext()) {
                    StringBuilder row = new StringBuilder("row:");
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                    }
                    System.out.println(row);
                }
            }
        }

        private static void step(Activity activity, String step) throws Exception {
            if (step.equals("back")) {
                activity.onBackPressed();
                return;
            }
            if (step.startsWith("@")) {
                call(activity.getApplication(), step.substring(1));
                return;
            }
            if (step.startsWith("push:")) {
                push(activity.getApplication(), step.substring(5));
                return;
            }
            if (step.startsWith("send:")) {
                send(activity.getApplication(), step.substring(5));
                return;
            }
            if (step.startsWith("query:") || step.startsWith("update:")) {
                provider(activity.getApplication(), step.substring(step.indexOf(':') + 1), step.startsWith("update:"));
                return;
            }
            int eq = step.indexOf('=');
            int row = step.indexOf('#');
            String name = eq > 0 ? step.substring(0, eq) : row > 0 ? step.substring(0, row) : step;
            // "name:n" is the n-th of the views shown with that name (one in each list row)
            int nth = 0;
            if (name.indexOf(':') > 0) {
                nth = Integer.parseInt(name.substring(name.indexOf(':') + 1));
                name = name.substring(0, name.indexOf(':'));
            }
            // a name that is no id is looked up as a view's tag (the remote's keys)
            int id = name.matches("\\d+") ? 0 : activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (id == 0 && !name.matches("\\d+")) {
                // the platform's ids, e.g. a ListFragment's list
                id = activity.getResources().getIdentifier(name, "id", "android");
            }
            List<View> views = find(activity, id != 0 ? id : name);
            View view = views.size() > nth ? views.get(nth) : null;
            if (view == null) {
                throw new IllegalStateException("no view " + name + " on screen");
            }
            if (eq > 0 && view instanceof WebView) {
                // "id=name=value&name=value" fills the web page's form and sends it, as its user would
                Shadow.<Browser>extract(view).submit((WebView) view, step.substring(eq + 1));
            } else if (eq > 0) {
                ((TextView) view).setText(step.substring(eq + 1));
            } else if (row > 0) {
                int position = Integer.parseInt(step.substring(row + 1));
                if (view instanceof TabLayout) {
                    ((TabLayout) view).getTabAt(position).select();
                } else if (view instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    View child = list.getChildAt(position - list.getFirstVisiblePosition());
                    // a row that listens to clicks itself takes the tap, as on a screen
                    if (child != null && child.hasOnClickListeners()) {
                        child.performClick();
                    } else {
                        list.performItemClick(child, position, list.getItemIdAtPosition(position));
                    }
                } else {
                    ((ViewGroup) view).getChildAt(position).performClick();
                }
            } else if (view.hasOnClickListeners()) {
                view.performClick();
            } else {
                // a view that listens to touches only gets a tap
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                if (!activity.isFinishing()) {
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
                }
            }
        }

        /** Calls the sign-in library's entry point "name:arg:..." as a client app does (see the class comment). */
        private static void call(Context app, String step) throws Exception {
            String name = step.split(":")[0];
            String rest = step.substring(name.length());
            for (Object entry : new Object[] {AuthnContext.getAuthnContext(app), new PushNotificationHandler()}) {
                for (Method method : entry.getClass().getMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    int plain = 0;
                    boolean map = false;
                    for (Class<?> type : types) {
                        plain += type == boolean.class || type == String.class ? 1 : 0;
                        map |= type == Map.class;
                    }
                    // the args, the last one (a map's) taking the rest of the step
                    String[] given = rest.isEmpty() ? new String[0] : rest.substring(1).split(":", map ? plain + 1 : -1);
                    if (!method.getName().equals(name) || given.length != plain && (!map || given.length != plain + 1)) {
                        continue;
                    }
                    Object[] args = new Object[types.length];
                    String pairs = given.length > plain ? given[plain] : null;
                    for (int i = 0, next = 0; i < types.length; i++) {
                        Class<?> type = types[i];
                        if (type == boolean.class) {
                            args[i] = Boolean.parseBoolean(given[next++]);
                        } else if (type == String.class) {
                            args[i] = given[next++];
                        } else if (type == Context.class) {
                            args[i] = app;
                        } else if (type == Map.class) {
                            args[i] = pairs == null ? null : pairs(pairs.replace('&', ','));
                            pairs = null;
                        } else if (type.isInterface()) {
                            args[i] = listener(type);
                        }
                    }
                    method.invoke(entry, args);
                    return;
                }
            }
            throw new IllegalStateException("no library entry " + step);
        }

        /**
         * A sign-in request by push: the device named asks the sign-in stand-in to sign in by SNAP
         * (its SNAP token, then authsvc with it), and the push the stand-in then sends the account
         * holder goes to the library's handlePayload, as the client app hands a push on.
         */
        private static void push(Context app, String device) throws Exception {
            JsonObject snap = JsonParser.parseString(post(SignInHost.URL, "{\"device-id\":\"" + device + "\"}")).getAsJsonObject();
            post(SignInHost.URL + "mga/sps/authsvc", "{\"haloAuthNToken\":\"" + snap.get("data").getAsString()
                    + "\",\"deviceIdentifier\":\"" + device + "\",\"redirect_uri\":\"https://oauth-callback.example\"}");
            // the stand-in runs outside Robolectric's sandbox, whose copy of its class holds no requests
            @SuppressWarnings("unchecked")
            Map<String, String> payload = (Map<String, String>) ClassLoader.getSystemClassLoader().loadClass(SignInHost.class.getName())
                    .getMethod("pushRequest", String.class).invoke(null, device);
            System.out.println("push: " + payload);
            new PushNotificationHandler().handlePayload(app, payload, (AuthCallback) listener(AuthCallback.class), null);
        }

        /** The answer of a JSON POST, redirects not followed. */
        private static String post(String url, String json) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        /** A client's callback of the given type that prints each call. */
        private static Object listener(Class<?> type) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, called, values) -> {
                if (called.getDeclaringClass() == Object.class) {
                    return called.invoke(type.getName(), values);
                }
                StringBuilder line = new StringBuilder("callback " + type.getSimpleName() + "." + called.getName() + ":");
                for (Object value : values == null ? new Object[0] : values) {
                    line.append(' ').append(value instanceof Context || value == null ? String.valueOf(value) : shown(value));
                }
                System.out.println(line);
                return null;
            });
        }

        /** The value as JSON (a bean's fields), else as its text. */
        private static String shown(Object value) {
            try {
                return value instanceof String ? (String) value : new Gson().toJson(value);
            } catch (RuntimeException e) {
                return String.valueOf(value);
            }
        }

        /** key=value,... as a map, in order. */
        private static Map<String, String> pairs(String list) {
            Map<String, String> pairs = new LinkedHashMap<>();
            for (String pair : list.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            return pairs;
        }

        /** The shown views with the id (or tag) in the top-most window that holds one, in order. */
        private static List<View> find(Activity activity, Object key) {
            List<View> roots = roots(activity);
            List<View> found = new ArrayList<>();
            for (int i = roots.size() - 1; i >= 0 && found.isEmpty(); i--) {
                shown(roots.get(i), key, found);
            }
            return found;
        }

        private static void shown(View view, Object key, List<View> found) {
            if (!view.isShown()) {
                return;
            }
            if (key.equals(view.getId()) || key.equals(view.getTag())) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    shown(group.getChildAt(i), key, found);
                }
            }
        }

        /** The windows on screen, bottom first: the activities' and those of dialogs and popups. */
        @SuppressWarnings("unchecked")
        private static List<View> roots() {
            try {
                Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
                views.setAccessible(true);
                return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The activity's window and those opened over it. */
        private static List<View> roots(Activity activity) {
            List<View> roots = roots();
            int own = roots.indexOf(activity.getWindow().getDecorView());
            return own < 0 ? roots : roots.subList(own, roots.size());
        }

        private static Activity launch(Class<?> type, Intent intent) throws InterruptedException {
            // a copy: the intent as started stays the key of its result
            intent = new Intent(intent).setClassName("com.callevo.copilotcommercial", type.getName());
            // the activity below goes to the background
            if (!stack.isEmpty() && resumed.remove(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).pause().stop();
            }
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) type, intent).create();
            // an activity that finishes in onCreate (e.g. to show the terms first) goes no further
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
                resumed.add(controller);
            }
            stack.add(controller);
            idle();
            return controller.get();
        }

        /**
         * Opens the activities that the given one started, as the system would, and goes back to the
         * one below when it finished without starting another.
         */
        private static Activity follow(Activity activity) throws Exception {
            for (int hop = 0; hop < 5; hop++) {
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                // the same start with its request code (both are logged at each start)
                ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
                if (next == null) {
                    break;
                }
                String name = next.getComponent() == null ? null : next.getComponent().getClassName();
                if (name == null) {
                    // an implicit intent: the activity whose intent filter in the manifest matches it
                    ResolveInfo match = activity.getPackageManager().resolveActivity(next, 0);
                    if (match == null) {
                        System.out.println("no activity for " + next);
                        break;
                    }
                    name = match.activityInfo.name;
                }
                System.out.println("started: " + name);
                Activity starter = activity;
                activity = launch(Class.forName(name), next);
                if (request != null && request.requestCode >= 0) {
                    starters.put(activity, starter);
                    requests.put(activity, request.intent);
                }
            }
            // finished activities close their windows; the top one left is on screen
            boolean answered = false;
            for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> finished = stack.remove(i);
                    if (resumed.remove(finished)) {
                        finished.pause().stop();
                    }
                    finished.destroy();
                    // the result goes to the starter's onActivityResult
                    Activity starter = starters.remove(finished.get());
                    Intent request = requests.remove(finished.get());
                    if (starter != null && !starter.isDestroyed()) {
                        ShadowActivity done = Shadows.shadowOf(finished.get());
                        System.out.println("result " + done.getResultCode() + " to: " + starter.getClass().getName());
                        Shadows.shadowOf(starter).receiveResult(request, done.getResultCode(), done.getResultIntent());
                        answered = true;
                    }
                }
            }
            if (answered) {
                idle();
                return follow(activity);
            }
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!resumed.contains(top) && !top.get().isFinishing()) {
                // back from the background
                top.restart().resume();
                resumed.add(top);
                idle();
            }
            if (activity != top.get()) {
                activity = top.get();
                System.out.println("back to: " + activity.getClass().getName());
            }
            return activity;
        }

        /** Runs the main looper for -Dwait ms, a frame at a time, drawing the windows (animations). */
        private static void idle() throws InterruptedException {
            long until = System.currentTimeMillis() + Long.getLong("wait", 4000L);
            // a canvas as large as the screen, so that no view is left out of a frame
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
            while (System.currentTimeMillis() < until) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                for (View root : roots()) {
                    root.draw(canvas);
                }
                Thread.sleep(20);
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
