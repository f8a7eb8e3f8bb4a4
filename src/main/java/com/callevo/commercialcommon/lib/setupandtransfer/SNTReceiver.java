package com.callevo.commercialcommon.lib.setupandtransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.util.IntentDebugUtil;
import com.callevo.commercialcommon.lib.util.PropertiesLoader;

import java.util.Properties;

/**
 * Broadcast receiver class for connection manager to handle incoming
 * SNT intent that is broadcast by SNT client.
 */
public class SNTReceiver extends BroadcastReceiver {
    private static final String TAG = "SNTReceiver";

    private static final String PROPERTIES_FILE = "setupandtransfer.properties";
    private static final String ACTIVITY_PROPERTY_KEY = "activityForSetupAndTransfer";

    private static Intent savedIntent = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String responseReceiver = intent.getStringExtra("responseReceiver");
        String requestLaunchSource = intent.getStringExtra("launchSource");
        String launchVersion = intent.getStringExtra("launchVersion");
        String launchType = intent.getStringExtra("launchType");
        String token = intent.getStringExtra("token");

        if (!TextUtils.isEmpty(requestLaunchSource)) {
            savedIntent = intent;
        }

        SharedPreferences prefs = context.getSharedPreferences("com.callevo.common.lib.setupandtransfer.SNTReceiver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("responseReceiver", responseReceiver);
        editor.putString("token", token);
        editor.putString("launchSource", requestLaunchSource);
        editor.putString("launchVersion", launchVersion);
        editor.putString("launchType", launchType);

        boolean status = editor.commit();

        String versionName = "";
        String configuredAccountNumbers = prefs.getString("accountsList", "");

        try {

            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        IntentDebugUtil.printIntentBundle(intent, "intent", TAG);

        // Read the properties
        Properties prop = new Properties();
        PropertiesLoader.loadProperties(context, prop, PROPERTIES_FILE);
        String launchSource = prop.getProperty(ACTIVITY_PROPERTY_KEY);

        Intent responseIntent = new Intent(intent.getStringExtra("responseReceiver"));
        responseIntent.putExtra("token", intent.getStringExtra("token"));
        responseIntent.putExtra("launchSource", launchSource);
        responseIntent.putExtra("launchPackageName", context.getPackageName());
        responseIntent.putExtra("launchVersion", versionName);
        // Indicates if a connection to a cellular network is required to run this client.
        responseIntent.putExtra("cellConnectionRequired", false);
        // Indicates if a connection to a voice dialing capable cellular network is required
        // to run this client.
        responseIntent.putExtra("voiceConnectionRequired", false);
        // Indicates if a connection to a cellular or wifi network is required to run this
        // client.
        responseIntent.putExtra("networkConnectionRequired", false);
        // Indicates if a connection to the Internet is required to run this client.
        responseIntent.putExtra("internetConnectionRequired", true);
        // Comma delimited list of device types the client is optimized for.
        responseIntent.putExtra("optimizedSupport", "handset,tablet");
        // Comma delimited list of support languages by client.
        responseIntent.putExtra("languagesSupported", "en");
        // Indicates whether client is already configured or not.
        boolean isConfigured = !TextUtils.isEmpty(configuredAccountNumbers);
        responseIntent.putExtra("configured", isConfigured);
        if (isConfigured) {
            // Configured account numbers
            responseIntent.putExtra("accountsList", configuredAccountNumbers);
        }

        responseIntent.putExtra("eligible", true);

        // Only apps holding the app's signature permission receive the token and account numbers.
        context.sendBroadcast(responseIntent, context.getPackageName() + ".permission.SETUP_AND_TRANSFER");
        IntentDebugUtil.printIntentBundle(responseIntent, "response", TAG);
    }

}
