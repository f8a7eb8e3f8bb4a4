package com.att.halox.HaloCHotUpdate.iPlugin;

import android.content.Context;

import com.att.halox.HaloCHotUpdate.utils.HttpResourceProvider;
import com.mycomm.IProtocol.bridge.IPlugin;
import com.mycomm.IProtocol.log.UniversalLogSupporter;

/**
 * Plugin that fetches the remote error and config tables (HttpResourceProvider.syncErrorInfors)
 * when the library starts.
 */
public class ConfigHotUpdatePlugin implements IPlugin {

    /**
     * The project whose tables are fetched, by ProjectId value.
     */
    public enum TheProjectId {
        HaloC,
        HaloFN;

        /**
         * The project of that value, or null for an unknown one.
         */
        public static TheProjectId fromValue(String value) {
            for (TheProjectId id : values()) {
                if (id.name().equals(value)) {
                    return id;
                }
            }
            return null;
        }
    }

    public String PluginID() {
        return "HaloXRemoteConfigProceessor";
    }

    public void installPlugin() {
    }

    /**
     * @param projectId the ProjectId value of the app
     * @param context   the app's Context
     * @param logger    the UniversalLogSupporter the fetch logs to
     */
    public void runPlugin(String projectId, Object context, Object logger) {
        HttpResourceProvider.logSupporter = (UniversalLogSupporter) logger;
        HttpResourceProvider.syncErrorInfors((Context) context, TheProjectId.fromValue(projectId));
    }

    public void uninstallPlugin() {
    }
}
