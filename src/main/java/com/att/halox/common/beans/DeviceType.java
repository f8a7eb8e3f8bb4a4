/*
 * Classifies the running device as phone or tablet from its screen size class, each constant
 * carrying the string value that stands for it. getDeviceType asks isPad_google, which reads the
 * screen layout from the context's resources, and logs the result before returning it.
 */
package com.att.halox.common.beans;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.att.halox.common.utils.LogUtils;

public enum  DeviceType {
    MOBILE("mobile_device"),
    TABLET("tablet_device");
    private String value;
    private DeviceType(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Never returns null: any screen below the large size class, an undefined size included, maps
     * to MOBILE.
     */
    public static DeviceType getDeviceType(Context context){
        DeviceType deviceType = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        if(isPad_google(context)){
            deviceType = TABLET;
            LogUtils.d(DeviceType.class.getSimpleName(),"the device type is:"+deviceType);
        }else {
            deviceType = MOBILE;
            LogUtils.d(DeviceType.class.getSimpleName(),"the device type is:"+deviceType);
        }
        return deviceType;
    }

    private static boolean isPad(Context context) {

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return true;
        boolean flag = tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        return flag;
    }

    // large or bigger screens count as tablets
    private static boolean isPad_google(Context context){
        int layout = context.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits, whose values rise with screen size (small 1, normal
        // 2, large 3, xlarge 4), so a normal phone screen gives 2, below large, and an xlarge
        // tablet gives 4.
        int result = layout&Configuration.SCREENLAYOUT_SIZE_MASK;
        return result >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
