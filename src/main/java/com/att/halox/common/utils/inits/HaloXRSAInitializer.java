package com.att.halox.common.utils.inits;

import android.content.Context;

import com.att.halox.common.rsa.HaloXSecurityAgent;
import com.mycomm.itool.listener.T.InitListener;

/**
 * @brief load the RSA Engine to provide cipher/decipher services
 */
public class HaloXRSAInitializer implements InitListener {

	public void onInit(Context context) {
		HaloXSecurityAgent.initializeRSAEngine(context);
	}

	/**
	 * Any argument that is not a Context throws ClassCastException.
	 */
	public void onInit(Object object) {
		onInit((Context) object);
	}

}
