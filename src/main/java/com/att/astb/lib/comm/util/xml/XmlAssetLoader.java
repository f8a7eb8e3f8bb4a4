package com.att.astb.lib.comm.util.xml;

import android.content.Context;

import com.att.astb.lib.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the SDK's XML configuration files from the app's assets.
 */
public abstract class XmlAssetLoader {

    /**
     * Returns null when the asset is missing, so the caller keeps its defaults.
     */
    public static InputStream openAsset(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            LogUtil.LogMe("asset " + name + " not found: " + e.getMessage());
            return null;
        }
    }

    public static InputStream loadAsset(Context context, String name) {
        return openAsset(context, name);
    }
}
