package com.att.halox.common.base;

import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.core.XLogger;
import com.att.halox.common.utils.LogUtils;
import com.att.halox.common.utils.inits.HaloXRemoteConfigInitializer;
import com.mycomm.IProtocol.log.UniversalLogSupporter;
import com.mycomm.YesHttp.core.RequestLog;

/**
 * State shared by the whole library, set from the app's XConfig when HaloXCommonPlatform makes an
 * OAuth context: the environment, project, app information and logger.
 */
public class HaloXCommonCore {

    /**
     * Environment whose endpoints are used; XEnvManager keeps it in step with the saved one.
     */
    public static XEnv xEnv = XEnv.PROD;

    public static ProjectId mProjectId = ProjectId.MK_HALOC;

    /**
     * The app's client information, or null before a context is made.
     */
    public static HaloAppInfor haloAppInfor;

    /**
     * The app's logger; while it is null, nothing is logged.
     */
    public static XLogger xLogger;

    /**
     * Log output of the JSON readers, sent to LogUtils: the remote config plugin's logger.
     */
    public static UniversalLogSupporter logProvider = HaloXRemoteConfigInitializer.LOG_SUPPORTER;

    /**
     * Log output of the HTTP requests, tagged with this class's simple name, each at the matching
     * LogUtils level.
     */
    public static RequestLog.Logger yeslog = new RequestLog.Logger() {
        @Override
        public void info(String msg) {
            LogUtils.i(HaloXCommonCore.class.getSimpleName(), msg);
        }

        @Override
        public void error(String msg) {
            LogUtils.e(HaloXCommonCore.class.getSimpleName(), msg);
        }

        @Override
        public void verbose(String msg) {
            LogUtils.v(HaloXCommonCore.class.getSimpleName(), msg);
        }

        @Override
        public void debug(String msg) {
            LogUtils.d(HaloXCommonCore.class.getSimpleName(), msg);
        }

        @Override
        public void warn(String msg) {
            LogUtils.w(HaloXCommonCore.class.getSimpleName(), msg);
        }
    };
}
