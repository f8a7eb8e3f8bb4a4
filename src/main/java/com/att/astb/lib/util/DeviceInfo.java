/*
 * Static helpers that report device, OS and SDK details, mostly through LoginConfigLoader's
 * context.
 */
package com.att.astb.lib.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.att.astb.lib.login.LoginConfigLoader;

import java.util.UUID;

public abstract class DeviceInfo {
	/**
	 * Prefers DeviceIdentifierManager's ID and falls back to ANDROID_ID when that is null or
	 * empty. If either call throws, it uses a new random UUID, which differs on each call. Returns
	 * an empty string when no context is set.
	 */
	public static String getDeviceId() {
		String deviceId="";
		if (LoginConfigLoader.getContext()!= null) {
			try {
				deviceId = DeviceIdentifierManager.getDeviceIdentifier();
				if (deviceId == null || deviceId.isEmpty()) {
					deviceId = getAndroidId();
				}
			} catch (Exception ex) {
				deviceId = UUID.randomUUID().toString();
			}
		}

		return deviceId;
	}

	/**
	 * Requires LoginConfigLoader's context to be set.
	 */
	public static String getAndroidId() {
		return Settings.Secure.getString(LoginConfigLoader.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsName() {
		return "Android";
	}

	public static String getOsVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * TV and watch UI modes are checked first; otherwise the physical screen diagonal decides, and
	 * PHONE is returned without a context. Example: 1080×2340 pixels at 400 dpi on both axes gives
	 * 2.7 by 5.85 inches, a diagonal of about 6.44, so PHONE. A diagonal of 6.5 or more gives
	 * TABLET.
	 */
	public static String getDeviceType() {
		String DEVICE_TYPE_PHONE = "PHONE";
		String DEVICE_TYPE_TABLET = "TABLET";
		String DEVICE_TYPE_TV = "TV";
		String DEVICE_TYPE_WATCH = "WATCH";

		Context context = LoginConfigLoader.getContext();
		if(context==null){
			return DEVICE_TYPE_PHONE;
		}

		UiModeManager uiManager = (UiModeManager) LoginConfigLoader.getContext().getSystemService(Context.UI_MODE_SERVICE);
		if (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
			return DEVICE_TYPE_TV;
		} else if (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH) {
			return DEVICE_TYPE_WATCH;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		float yInches = dm.heightPixels /dm.ydpi;
		float xInches = dm.widthPixels / dm.xdpi;
		double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
		if (diagonalInches >= 6.5) {
			return DEVICE_TYPE_TABLET;
		} else {
			return DEVICE_TYPE_PHONE;
		}
	}

	public static String getSdkVersion() {
		return "1.0.068";
	}


	public static String getSdkBuildVersion() {
		return "1.0.068";
	}

	/**
	 * Never returns null; a missing local token becomes an empty string.
	 */
	public static String getPushToken() {
		String pushToken = SdkUtils.getPushTokenFromLocal();
		if (pushToken == null) {
			pushToken = "";
		}
		return pushToken;
	}
}
