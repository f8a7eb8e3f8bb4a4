package com.callevo.copilotcommercial.universalprofile;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.upws.domain.DeviceProfile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the most recently loaded device profile.
 */
public class DeviceProfileCache {
    private List listeners;
    private DeviceProfile profile;
    /**
     * Static weak reference: the instance lives only while some other object holds it strongly.
     * Once it is collected, the next getInstance call builds a new one from the profile passed in.
     */
    private static WeakReference instance;

    private DeviceProfileCache(DeviceProfile profile) {
        this.listeners = new ArrayList();
        this.profile = profile;
    }

    /**
     * Get the singleton instance, creating it when none is held.
     *
     * @param deviceProfile the device profile a new instance starts with
     */
    static DeviceProfileCache getInstance(DeviceProfile deviceProfile) {
        // The argument is used only when a new instance is created. When a live instance exists,
        // it is returned unchanged and the argument is ignored.
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<DeviceProfileCache>(new DeviceProfileCache(deviceProfile));
        }
        return (DeviceProfileCache) instance.get();
    }

    /**
     * Update the cached info about a device profile. The cached profile is replaced when the
     * {@link DeviceProfile#isShared()} value, the account id, the device id or the profile id
     * differs from the cached one.
     *
     * @param deviceProfile the new version of the cache
     * @return true if the cached profile was replaced
     */
    public boolean updateProfile(DeviceProfile deviceProfile) {
        boolean profileCacheUpdated = false;

        // A null profile never replaces the cached one and always reports false.
        if (deviceProfile == null) {
            return false;
        }

        boolean sharedProfileUpdate = false;
        boolean accountNumberUpdate = false;
        boolean deviceIdUpdate = false;
        boolean profileIdUpdate = false;

        if (this.profile != null) {
            sharedProfileUpdate = deviceProfile.isShared() != this.profile.isShared();
            accountNumberUpdate =
                    !TextUtils.equals(deviceProfile.getAccountId(), this.profile.getAccountId());
            deviceIdUpdate =
                    !TextUtils.equals(deviceProfile.getDeviceId(), this.profile.getDeviceId());
            profileIdUpdate =
                    !TextUtils.equals(deviceProfile.getProfileId(), this.profile.getProfileId());
        }

        // Besides an empty cache, only these four fields decide replacement. A profile that differs
        // only in other fields returns false, and the older object stays cached.
        profileCacheUpdated = this.profile == null || sharedProfileUpdate || accountNumberUpdate ||
                deviceIdUpdate || profileIdUpdate;

        if (profileCacheUpdated) {
            this.profile = deviceProfile;
            listeners.removeAll(Collections.singleton(null));  // clean up dead references

            for (Object listener : listeners) {
                // no listener type is defined, so nothing is notified
            }
        }

        return profileCacheUpdated;
    }

}
