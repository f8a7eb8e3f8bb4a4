/*
 * Resolves, stores and reports a device identifier kept in the app's private "attsdk_default"
 * preferences under "haloCDeviceIdentifier". ensureDeviceIdentifier checks the saved value first,
 * then queries each provider authority from AttPackageFinder in turn, and as a last resort stores
 * the Android id, so later calls find a saved value and skip the queries. updateDeviceInfo
 * separately sends an identifier plus DeviceInfo fields to an environment-dependent URL. The
 * preference and provider paths rely on LoginConfigLoader's shared context and return empty or do
 * nothing when it is null.
 */
package com.att.astb.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.att.astb.lib.comm.util.beans.UpdateDeviceInfoBean;
import com.att.astb.lib.comm.util.handler.ResponseCallback;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.login.LoginConfigLoader;

import java.util.ArrayList;

/**
 * Manages the device identifier resolution and persistence process for HaloC.
 * Handles both content provider queries and device info updates.
 */
public abstract class DeviceIdentifierManager {

    /**
     * Retrieves the stored device identifier if available.
     */
    public static String getDeviceIdentifier() {
        // An empty string, not null, is returned when no context is set or nothing has been saved,
        // so callers test with isEmpty.
        String result = "";
        if(null!=LoginConfigLoader.getContext()) {
            SharedPreferences sharedPreferences =
                    LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);

            result = sharedPreferences.getString("haloCDeviceIdentifier", "");
        }
        return result;
    }

    /**
     * Returns null when the cursor or column name is missing; otherwise reads the column from the
     * cursor's current row, so the caller must position it first, as moveToFirst does in the query
     * method.
     */
    private static String readCursorString(Cursor cursor, String columnName) {
        return (cursor != null && !TextUtils.isEmpty(columnName))
                ? cursor.getString(cursor.getColumnIndex(columnName))
                : null;
    }


   /**
    * Returns the identifier one provider exposes, or null when the authority is empty, the query
    * yields no row, or any exception occurs; every exception is caught here and the cursor is
    * closed in finally either way.
    */
   private static String queryDeviceIdentifierFromProvider(String packageAuthority) {

            String authority = null;
            String identifier = null;
            Cursor cursor = null;
            authority=packageAuthority;
            new StringBuilder().append("checking the provider : ").append(authority);
            try {
                String columnName = "haloCDeviceIdentifier";
                if(null != authority && !TextUtils.isEmpty(authority) ) {
                    new StringBuilder().append("Reading from provider : ").append(authority);
                    cursor = LoginConfigLoader.getContext().getContentResolver().query(Uri.parse("content://" + authority),
                            null, null, new String[]{columnName}, null);
                    new StringBuilder().append("cursor from query: ").append(cursor);

                    if (cursor != null && cursor.moveToFirst()) {
                        // Only the first row is read, from the column named
                        // "CURSOR_ROW_DEVICEIDENTIFIER", which is a different string from the
                        // columnName passed to the query.
                        identifier = readCursorString(cursor,"CURSOR_ROW_DEVICEIDENTIFIER");
                    }
                }
            } catch (Exception e) {
                 new StringBuilder().append("Trying to query for string from ").append(LoginConfigLoader.getContext().getPackageName()).append(" Got excpetion").append(e.getMessage());

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            new StringBuilder().append("Device Identifier from cursor : ").append(identifier);
            return identifier;
        }


    /**
     * Builds an UpdateDeviceInfoBean from the given identifier and its source plus current
     * DeviceInfo, SDK and language values, and hands it to AuthRequests; the method returns
     * nothing, so callers get no outcome of the request.
     */
    public static void updateDeviceInfo(String deviceIdentifier,String identifierFrom) {
        String updateDeviceInfoUrl = getUpdateDeviceInfoUrl2();
        UpdateDeviceInfoBean deviceParam = new UpdateDeviceInfoBean(deviceIdentifier,
                identifierFrom,
                DeviceInfo.getManufacturer(), DeviceInfo.getModel(),
                DeviceInfo.getDeviceType(), DeviceInfo.getDeviceId(),
                DeviceInfo.getOsName(), DeviceInfo.getOsVersion(),
                DeviceInfo.getPushToken(), IntentConstants.mkUUId, DeviceInfo.getSdkBuildVersion(),
                DeviceInfo.getSdkVersion(),SdkUtils.getCurrentCCLanguage());
        new StringBuilder().append(" UpdateDeviceInfo Device Identifier: ").append(DeviceInfo.getDeviceId());
        AuthRequests.updateDeviceInfoRequest(updateDeviceInfoUrl, deviceParam, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                new StringBuilder().append("Update Device Info Success - ").append(result);
            }

            @Override
            public void onFailed(Object error) {
            }
        });

    }

    /**
     * Returns the device info update URL for the current environment.
     */
    private static String getUpdateDeviceInfoUrl2(){
        // Prod and any unlisted environment keep this default, and CT gets an empty string. The
        // host can be set in the app's resources as astb_auth_domain.
        String sdkAuthUiUrl = getAuthDomain() + "/cAMAPI/ldapmkdevice/v1/updateDeviceInfo";
        try {

            // A null environment makes this String switch throw NullPointerException, which the
            // catch absorbs, leaving the default URL in place.
            switch (VariableKeeper.environment) {
                case "prod":
                    break;
                case "CT":
                    sdkAuthUiUrl = "";
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        new StringBuilder().append("getUpdateDeviceInfoUrl()  : ").append(sdkAuthUiUrl);

        return sdkAuthUiUrl;
    }
    private static String getAuthDomain() {
        Context context = LoginConfigLoader.getContext();
        int id = context.getResources().getIdentifier("astb_auth_domain", "string", context.getPackageName());
        // getIdentifier returns 0 when no astb_auth_domain string resource exists, so the built-in
        // host is used; otherwise the resource value replaces it.
        return id == 0 ? "https://auth.example" : context.getString(id);
    }

    public static void saveDeviceIdentifier(String identifier) {
        if(null!=LoginConfigLoader.getContext()) {

            SharedPreferences sharedPreferences =
                    LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("haloCDeviceIdentifier", identifier).apply();
        }
    }
    /**
     * Picks the identifier in a fixed order and stores it: a saved value wins, then the first
     * non-empty provider result, then DeviceInfo.getAndroidId(). Once a non-empty value is saved,
     * later calls stop at the first check and skip the provider queries.
     */
    public static void ensureDeviceIdentifier() {
        String deviceIdentifier = getDeviceIdentifier();
        boolean deviceIdentifierFound = (deviceIdentifier != null && !deviceIdentifier.isEmpty());
        if (!deviceIdentifierFound) {
            deviceIdentifier = findDeviceIdentifierFromProviders();
            new StringBuilder().append("device identifier from content provider is: ").append(deviceIdentifier);
            deviceIdentifierFound = (deviceIdentifier != null && !deviceIdentifier.isEmpty());
            if (deviceIdentifierFound) {
                saveDeviceIdentifier(deviceIdentifier);
            } else {
                saveDeviceIdentifier(DeviceInfo.getAndroidId());
                new StringBuilder().append("content provider is not returning device identifier, Generated new one and saved in SharedPref - ").append(DeviceInfo.getAndroidId());
            }
        } else {
            new StringBuilder().append("Device identifier is available in SharedPref - ").append(deviceIdentifier);
        }
    }

    /**
     * Walks authorities in list order and stops at the first provider giving a non-empty
     * identifier. With no context or no authorities it returns ""; when every provider fails it
     * returns the last provider's result, which can be null, so callers must check for null as
     * well as empty.
     */
    public static String findDeviceIdentifierFromProviders() {
        String result = "";
        if(null!=LoginConfigLoader.getContext()) {
             ArrayList authorities = AttPackageFinder.getHaloProviderAuthorities();
            if (authorities != null && authorities.size() > 0) {
                for (int i = 0, n = authorities.size(); i < n; i++) {
                    String authority = (String) authorities.get(i);
                    result = queryDeviceIdentifierFromProvider(authority);
                    if (result != null && !result.isEmpty()) {
                        new StringBuilder().append("deviceIdentifier - ").append(result).append(" , is found for provider : ").append(authority);
                        break;
                    } else {
                        new StringBuilder().append("deviceIdentifier is not found for provider : ").append(authority);
                    }
                }
            }
        }
        return result;
    }

}
