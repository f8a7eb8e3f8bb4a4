/*
 * Collects a snapshot of the device's build properties into instance fields, adds the device id
 * when the phone-state permission is granted, and writes the snapshot to the debug log through
 * toString. The init framework calls onInit(Object), which casts to Context and delegates to
 * onInit(Context). Nothing is collected on a PC release build. The fields are read only by
 * toString, so each call to onInit overwrites them and logs the fresh values.
 */
package com.att.halox.common.utils.inits;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.utils.LogUtils;
import com.mycomm.itool.listener.T.InitListener;

public class DeviceStatistic implements InitListener {
	private String board;
	private String bootloader;
	private String brand;
	private String cpu_ABI;
	private String cpu_ABI2;
	private String device;
	private String display;
	private String fingerprint;
	private String hardware;
	private String host;
	private String id;
	private String model;
	private String product;
	private String serial;
	private String radio;
	private String tags;
	private long time;
	private String type;
	private String user;
	private String version_CODENAME;
	private String version_INCREMENTAL;
	private String version_RELEASE;
	private String version_SDK;
	private int version_SDK_INT;
	private String manufacturer;

	/**
	 * imei = deviceId.
	 *
	 */
	private String imei;

	/**
	 * Each Build and Build.VERSION value is plainly assigned, so a second call replaces the
	 * earlier snapshot. The exception is imei, which is written only when the permission check
	 * passes and otherwise keeps whatever it held before.
	 */
	public void onInit(Context context) {
		// On a PC release the method returns before any assignment. The string fields then stay
		// null, time and version_SDK_INT stay 0, and nothing is logged.
		if (ReleaseID.PC.equals(SdkConfiguration.make_Release)) {
			// do nothing in case of PC platform
			return;
		}
		this.manufacturer = Build.MANUFACTURER;
		this.hardware = Build.HARDWARE;
		this.bootloader = Build.BOOTLOADER;
		this.brand = Build.BRAND;
		this.fingerprint = Build.FINGERPRINT;
		this.host = Build.HOST;
		this.id = Build.ID;
		this.model = Build.MODEL;
		this.product = Build.PRODUCT;
		this.serial = Build.SERIAL;
		this.display = Build.DISPLAY;
		this.version_SDK_INT = android.os.Build.VERSION.SDK_INT;
		this.board = Build.BOARD;
		this.cpu_ABI = Build.CPU_ABI;
		this.cpu_ABI2 = Build.CPU_ABI2;
		this.device = Build.DEVICE;
		this.radio = Build.RADIO;
		this.tags = Build.TAGS;
		this.time = Build.TIME;
		this.type = Build.TYPE;
		this.user = Build.USER;
		this.version_CODENAME = Build.VERSION.CODENAME;
		this.version_RELEASE = Build.VERSION.RELEASE;
		this.version_INCREMENTAL = Build.VERSION.INCREMENTAL;
		this.version_SDK = Build.VERSION.SDK;

		// read the device id only when READ_PHONE_STATE is granted
		if (ContextCompat
				.checkSelfPermission(context,
						Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			// The telephony service is fetched only inside the permission branch, so getDeviceId
			// is never reached without READ_PHONE_STATE granted.
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				this.imei = tm.getDeviceId();
			} catch (SecurityException e) {
				// Android 10 and later deny the device id to non-privileged apps; imei stays null.
				this.imei = null;
			}
		}
		// The logged text includes every field, imei among them.
		LogUtils.d(DeviceStatistic.class.getSimpleName(), this.toString());
	}

	/**
	 * @see com.mycomm.itool.listener.T.InitListener#onInit(java.lang.Object)
	 */
	@Override
	public void onInit(Object object) {
		// The argument must be a Context; anything else raises ClassCastException at this cast.
		onInit((Context) object);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		{
			return "DeviceStatistic{" + "manufacturer=" + manufacturer
					+ ", hardware=" + hardware + ", bootloader=" + bootloader
					+ ", brand=" + brand + ", device=" + device
					+ ", fingerprint=" + fingerprint + ", host=" + host
					+ ", id=" + id + ", model=" + model + ", product="
					+ product + ", serial=" + serial + ", display=" + display
					+ ", version_SDK_INT=" + version_SDK_INT + ", board="
					+ board + ", cpu_ABI=" + cpu_ABI + ", cpu_ABI2=" + cpu_ABI2
					+ ", radio=" + radio + ", tags=" + tags + ", time=" + time
					+ ", type=" + type + ", user=" + user
					+ ", version_CODENAME=" + version_CODENAME
					+ ", version_RELEASE=" + version_RELEASE
					+ ", version_INCREMENTAL=" + version_INCREMENTAL
					+ ", version_SDK=" + version_SDK + ", imei=" + imei + '}';
		}
	}
}
