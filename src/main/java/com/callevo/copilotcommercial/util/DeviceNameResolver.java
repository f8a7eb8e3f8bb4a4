package com.callevo.copilotcommercial.util;

import android.text.TextUtils;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.prefs.AppPreferences;

public final class DeviceNameResolver {

    private final AppPreferences prefs;

    public DeviceNameResolver() {
        // Preferences are taken from the application at construction, so it must already exist.
        prefs = DirectvApplication.getInstance2().getPrefs();
    }

    public String getDeviceDisplayName(String customer, String deviceMake) {
        String deviceName;
        String id = customer;
        // customer must be non-null. Ids longer than four characters keep their last four, so
        // "123456789" gives "6789"; shorter ids are used whole.
        int idLength = id.length();

        if (idLength > 4) {
            id = id.substring(idLength - 4, idLength);
        }

        deviceName = DirectvApplication.getInstance2().getResources().
                getString(R.string.receiver_model_and_device_id_short_formatter, deviceMake, id);
        return deviceName;
    }

    /**
     * Resolves the name to show for a device and saves it in the preferences.
     * <p/>
     * A non-empty rxName is cut to 25 characters and saved as the short name. If both rxName and sgName
     * are empty, a name is built from the device make and the last four characters of customer.
     * If only sgName is empty, the saved name is used, or rxName when no name is saved.
     * Otherwise sgName is kept. The resolved name is saved as the device name.
     *
     * @param customer   key under which the names are saved
     * @param rxName     name reported by the receiver
     * @param sgName     display name of the device
     * @param deviceMake model used when no name is available
     * @return the resolved device name
     */
    public String resolveDeviceName(String customer, String rxName, String sgName, String deviceMake) {
        // Read before anything is saved below, so comparisons see the previously saved name.
        String preference = getSavedName(customer);
        // Keeps the caller's sgName, since sgName is reassigned in the branches.
        String displayName = sgName;

        if (!TextUtils.isEmpty(rxName)) {
            // The cut name is both saved and used in every comparison below.
            if (rxName.length() > 25) {
                rxName = rxName.substring(0, 25);
            }
            saveShortName(customer, rxName);
        }

        // Both names are empty, so build a name from the device make and id
        if (TextUtils.isEmpty(rxName) && TextUtils.isEmpty(sgName)) {
            sgName = getDeviceDisplayName(customer, deviceMake);
            // Save the Device name in a shared preference
            saveDeviceName(customer, sgName);
        } else if ((!TextUtils.isEmpty(rxName)) && (TextUtils.isEmpty(sgName))) {
            // A previously saved name wins over the receiver's name when no display name is given.
            if (!TextUtils.isEmpty(preference)) {
                // Save the Device name in a shared preference
                saveDeviceName(customer, preference);
                sgName = preference;
            } else {
                sgName = rxName;
                saveDeviceName(customer, sgName);
            }
        } else if (TextUtils.isEmpty(rxName) && (!TextUtils.isEmpty(sgName))) {
            sgName = displayName;
            // Save the Device name in a shared preference
            saveDeviceName(customer, sgName);
        } else if ((rxName.equals(sgName)) || (!rxName.equals(sgName) && rxName.equals(preference))) {
            // Save the Device name in a shared preference
            saveDeviceName(customer, sgName);
        } else if (!rxName.equals(sgName) && !rxName.equals(preference)) {
            // Save the Device name in a shared preference
            saveDeviceName(customer, sgName);
        } else {
            sgName = "";
        }
        return sgName;
    }

    public String getSavedName(String customer) {
        return prefs.getLocalPreference(customer);
    }

    public String getSavedNickname(String customer) {
        return prefs.getPreferenceValue(customer);
    }

    public void saveDeviceName(String customer, String prefName) {
        prefs.setLocalPreference(customer, prefName);  // Save the Device name in a shared preference
    }

    /**
     * Uses the same customer key as saveDeviceName but writes through setUserPreference, so it
     * does not overwrite the device name.
     */
    public void saveShortName(String customer, String displayName) {
        prefs.setPreferenceValue(customer, displayName);   // Save the Device short name in a shared preference
    }
}
