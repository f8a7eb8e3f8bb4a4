/*
 * Routes incoming broadcasts to a LogicHandler chosen by the request's BrvAction value.
 * BaseAgent.HandleMe parses the intent first, and requests it rejects are dropped. A single lazily
 * created instance is exposed, and creating it fills the static handler map.
 */
package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

import com.att.halox.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HaloXBradcastHandler extends BaseAgent implements
		BroadcastHandler {
	private static BroadcastHandler bradcastHandler;
	/**
	 * Keyed by BrvAction.getValue() strings, the same form looked up in onHandle.
	 */
	private static Map<String, LogicHandler> processors;
	static{
		processors = new HashMap<String, LogicHandler>();
	}
	/**
	 * Handlers are registered only here, so the map stays empty until
	 * getHaloXBradcastHandlerInstance is first called.
	 */
	private HaloXBradcastHandler() {
		processors.put(BrvAction.LOAD_SESSIONS.getValue(),new LoadSessionHandler());
		processors.put(BrvAction.DELIVERY_SESSIONS_RCVR.getValue(),new ReceiveDeviceSessions());
	}
	public static BroadcastHandler getHaloXBradcastHandlerInstance(){
		if(bradcastHandler == null){
			bradcastHandler = new HaloXBradcastHandler();
		}
		return bradcastHandler;
	}
	
	@Override
	public void onHandle(Context context, Intent intent) {
		BrvCommunicationParameter brcv = super.HandleMe(context, intent);
		if (brcv == null) {
			LogUtils.d(HaloXBradcastHandler.class.getSimpleName(),
					"BrcvCommunicationParameter is null in HaloXBradcastHandler...");
			return;
		}
		// getAction cannot be null here because HandleMe returns null whenever the action is
		// unrecognised.
		LogicHandler processor = processors.get(brcv.getAction().getValue());
		// Known actions without a registered handler are ignored silently.
		if(processor == null){
			return;
		}
		
		processor.onLogic(context, intent, brcv);
	}
}
