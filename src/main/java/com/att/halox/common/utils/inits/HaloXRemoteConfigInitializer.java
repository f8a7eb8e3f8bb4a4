/*
 * Looks for the remote-config plugin by its id and, when it is available, invokes it with the
 * project id and a log adapter. LOG_SUPPORTER forwards each of its five levels unchanged to the
 * matching LogUtils method, so plugin output lands in the SDK's own log. onInit(Object) casts its
 * argument to Context before delegating.
 */
package com.att.halox.common.utils.inits;

import android.content.Context;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.utils.HaloXUtils;
import com.att.halox.common.utils.LogUtils;
import com.mycomm.IProtocol.log.UniversalLogSupporter;
import com.mycomm.itool.listener.T.InitListener;

public class HaloXRemoteConfigInitializer implements InitListener {

	public static final UniversalLogSupporter LOG_SUPPORTER = new UniversalLogSupporter() {

		@Override
		public void d(String tag, String msg) {
			LogUtils.d(tag, msg);

		}

		@Override
		public void e(String tag, String msg) {
			LogUtils.e(tag, msg);

		}

		@Override
		public void i(String tag, String msg) {
			LogUtils.i(tag, msg);

		}

		@Override
		public void v(String tag, String msg) {
			LogUtils.v(tag, msg);

		}

		@Override
		public void w(String tag, String msg) {
			LogUtils.w(tag, msg);

		}
	};
	private static final String remoteConfigUpdatePluginId = "HaloXRemoteConfigProceessor";

	public void onInit(Context context) {
		LogUtils.d(HaloXRemoteConfigInitializer.class.getSimpleName(),
				"in HaloXRemoteConfigInitializer.onInit() ...   ");
		// When the plugin is absent, only this result is logged and initialisation ends without
		// error.
		boolean isPlugExsit = HaloXUtils.isPluginAvaiable(context,
				remoteConfigUpdatePluginId);
		LogUtils.d(HaloXRemoteConfigInitializer.class.getSimpleName(),
				"isPluginExsit:" + isPlugExsit
						+ ", in HaloXRemoteConfigInitializer.onInit()!");
		if (isPlugExsit) {
			HaloXUtils.invokePlugin(context, remoteConfigUpdatePluginId,
					HaloXCommonCore.mProjectId.getValue(), LOG_SUPPORTER);
		}
	}

	@Override
	public void onInit(Object object) {
		onInit((Context) object);

	}
}
