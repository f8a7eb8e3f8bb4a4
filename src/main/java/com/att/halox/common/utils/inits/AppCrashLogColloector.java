package com.att.halox.common.utils.inits;

import android.content.Context;

import com.att.halox.common.utils.LogUtils;
import com.hadoopz.MyDroidLib.util.JFileKit;
import com.mycomm.itool.StringUtils;
import com.mycomm.itool.listener.T.InitListener;

import java.io.File;

/**
 * Works out the crash log directory under the app data folder when it starts.
 */
public class AppCrashLogColloector implements InitListener {
	/**
	 * the directory where to save the crash Log included in application data
	 * directory
	 */
	private String crashLogSavedDirectoryInSDCard = null;

	public void onInit(Context context) {
		// The path is built only when StringUtils.isEmpty is true for the current value. Otherwise the
		// earlier path is kept.
		if (StringUtils
				.isEmpty(crashLogSavedDirectoryInSDCard)) {
			String dataFolderPath = JFileKit
					.getDataFolderPath(context);
			// A separator is added only when one is missing: "/data/x" and "/data/x/" both give
			// "/data/x/crashLog/".
			crashLogSavedDirectoryInSDCard = (dataFolderPath
					.endsWith(File.separator) ? dataFolderPath
					: (dataFolderPath + File.separator)) + "crashLog"
							+ File.separator;
		}
		LogUtils.d(
				HaloXRemoteConfigInitializer.class.getSimpleName(),
				"in AppCrashLogColloector.onInit() ...   ");
	}

	/**
	 * @see com.mycomm.itool.listener.T.InitListener#onInit(java.lang.Object)
	 */
	@Override
	public void onInit(Object object) {
		onInit((Context) object);
	}

}
