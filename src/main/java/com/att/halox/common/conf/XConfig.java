package com.att.halox.common.conf;

import android.content.Context;

import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.core.XLogger;

/**
 * What an app hands to HaloXCommonPlatform.getOAuthContextInstance: its context, project,
 * environment, logger and client information.
 */
public interface XConfig {

    Context ConfigContext();

    ProjectId ConfigProjectId();

    XEnv ConfigXEnv();

    XLogger ConfigXLogger();

    /**
     * Receives the version of this library once the context is made.
     */
    void RcvHaloXCommonAPIVersion(APIVersion apiVersion);

    HaloAppInfor appInformation();
}
