/*
 * Answers a LOAD_SESSIONS request by reading every stored AuthsvcResponse through DaoBoss's SQLite
 * session and broadcasting each one back. Each broadcast carries the token fields as extras and
 * LOGIC_ACTION set to DELIVERY_SESSIONS_RCVR. It goes only to receivers holding the ICCA
 * permission, and it targets the requester's receiver component when the request names a package.
 * Nothing is sent on the PC release.
 */
package com.att.halox.common.pluginBoss.brv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.utils.LogUtils;
import com.hadoopz.MyDroidLib.orm.dao.DaoBoss;
import com.hadoopz.MyDroidLib.orm.dao.MyQueryCondition;
import com.hadoopz.MyDroidLib.orm.dao.ResultHelp;
import com.mycomm.itool.StringUtil;

import java.util.List;

public class LoadSessionHandler implements LogicHandler {

	/**
	 * Receiver permission passed to sendBroadcast; receivers without it do not get the session
	 * data.
	 */
	private final String EAP_AKA_BRC_PERMISSION = "com.att.csoiam.mobilekey.permission.ICCA";
	/**
	 * Used as the intent action of every outgoing session broadcast.
	 */
	private final String CUNSUMER_BRC_DELIVERY_SESSION = "com.att.halox.common.DefaultBroadCastReceiver";
	
	public LoadSessionHandler() {
	}

	private void sendAuthsvcData(Context contextForBrv,
			AuthsvcResponse authSvcRse, BrvCommunicationParameter brcp) {
		// A null context or response means nothing is sent for that row.
		if (contextForBrv == null
				|| authSvcRse == null) {
			return;
		}
		Intent it = new Intent(CUNSUMER_BRC_DELIVERY_SESSION);
		// Lets the broadcast reach packages that are in the stopped state.
		it.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		it.putExtra("access_token", authSvcRse.getAccess_token());
		it.putExtra("state", authSvcRse.getState());
		it.putExtra("token_type", authSvcRse.getToken_type());
		it.putExtra("id_token", authSvcRse.getId_token());
		it.putExtra("data_from", contextForBrv.getPackageName());
		it.putExtra("refresh_token", authSvcRse.getRefresh_token());
		// expires_in is sent as a String, so receivers must read it with getStringExtra.
		it.putExtra("expires_in", "" + authSvcRse.getExpires_in());
		// Tagging the reply DELIVERY_SESSIONS_RCVR means a receiver that dispatches through
		// HaloXBradcastHandler passes it to ReceiveDeviceSessions rather than back to this
		// handler.
		it.putExtra("LOGIC_ACTION",BrvAction.DELIVERY_SESSIONS_RCVR.getValue());
		// With a requester package the broadcast is explicit to that package's
		// HaloXCommonDefaultBrdRcv; without one, any receiver matching the action and holding the
		// permission gets it.
		if (!StringUtil.isEmpty(brcp.getRequesterPackage())) {
			it.setComponent(new ComponentName(brcp.getRequesterPackage(),
					"com.att.halox.common.core.HaloXCommonDefaultBrdRcv"));
		}
		
		contextForBrv.sendBroadcast(it, EAP_AKA_BRC_PERMISSION);
	}

	@Override
	public void onLogic(Context contextForBrv, Intent intent,
			BrvCommunicationParameter brcp) {
		// protect from pc and other platforms
		if (ReleaseID.PC.equals(SdkConfiguration.make_Release)) {
			LogUtils.d(LoadSessionHandler.class.getSimpleName(),
					"it is PC platform,give up in LoadSessionHandler...");
			return;
		} 
		// Repeats the action check so a direct call with another action does nothing.
		if (!BrvAction.LOAD_SESSIONS.getValue().equals(
				brcp.getAction().getValue())) {

			LogUtils.d(LoadSessionHandler.class.getSimpleName(), "invalide BrvAction in LoadSessionHandler...");
			return;
		}

		MyQueryCondition myQueryCondition = new MyQueryCondition(-1l, -1, null,
				"  ", null, null, null);
		// The records returned by this query are the sessions sent back; each matching stored
		// AuthsvcResponse becomes one broadcast.
		ResultHelp resultHelp = DaoBoss.getSqliteSession(contextForBrv).find(
				AuthsvcResponse.class, myQueryCondition);

		LogUtils.d(LoadSessionHandler.class.getSimpleName(),
				"the resultHelp:" + resultHelp);

		if (resultHelp == null) {
			LogUtils.d(LoadSessionHandler.class.getSimpleName(),
					"the resultHelp is null in LoadSessionHandler...");
			return;
		}
		LogUtils.d(LoadSessionHandler.class.getSimpleName(),
				"the resultHelp.getTotalrecord:" + resultHelp.getTotalrecord());
		List<?> datas = resultHelp.getResultlist();
		// Null result or result list ends the request with nothing sent.
		if (datas == null) {
			LogUtils.d(LoadSessionHandler.class.getSimpleName(),
					"the resultHelp.datas is null in LoadSessionHandler...");
			return;
		}
		// One broadcast per row: three stored responses produce three separate intents to the
		// requester.
		for (Object data : datas) {
			//send back to consumer
			LogUtils.d(LoadSessionHandler.class.getSimpleName(),
					"the resultHelp.data:" + data);
			// Rows of any other type are logged and skipped without stopping the loop.
			if(!(data instanceof AuthsvcResponse))
			{				
				LogUtils.d(LoadSessionHandler.class.getSimpleName(),
						"the authsvcResponse is not AuthsvcResponse.....");
				continue;
			}
			
			AuthsvcResponse authSvcRse = (AuthsvcResponse) data;

			sendAuthsvcData(contextForBrv, authSvcRse, brcp);
 
				
		}

	}
}
