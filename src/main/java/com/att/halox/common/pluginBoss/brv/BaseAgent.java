/*
 * Turns a received broadcast Intent into a BrvCommunicationParameter by reading the LOGIC_ACTION,
 * MY_CREDENTIAL and REQUESTER_PKGNAME extras. LOGIC_ACTION is mapped to a BrvAction and
 * MY_CREDENTIAL to a CredentialId. The context argument is not used.
 */
package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

import com.att.halox.common.utils.LogUtils;

public abstract class BaseAgent {
	public BrvCommunicationParameter HandleMe(Context context, Intent intent) {
		String action = intent.getAction();
		String logic_action = intent
				.getStringExtra("LOGIC_ACTION");
		String my_credential = intent
				.getStringExtra("MY_CREDENTIAL");
		String inquiringPackageName = intent
				.getStringExtra("REQUESTER_PKGNAME");
		LogUtils.d(
				getClass().getSimpleName(),
				"the action in HaloXBroadCastReceiver:" + action
						+ ",logic_action:" + logic_action + ",my_credential:"
						+ my_credential);

		BrvAction brvtionAction = BrvAction.fromValue(logic_action);
		CredentialId creId = CredentialId.fromValue(my_credential);
		// Only an unknown or missing action aborts with null; an unknown credential just yields a
		// null CredentialId.
		if (brvtionAction == null) {
			LogUtils.d(getClass().getSimpleName(),
					"invalide logic_action in BaseAgent...");
			return null;
		}
		return new BrvCommunicationParameter(brvtionAction, creId, inquiringPackageName);
	}
}
