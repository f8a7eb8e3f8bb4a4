/*
 * Finds installed packages whose names start with the prefix checked in getAttPackages, excluding
 * the host app. Each one is turned into a content provider authority by appending
 * ".HaloContentProvider". Both steps need LoginConfigLoader's context to be set.
 */
package com.att.astb.lib.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.att.astb.lib.login.LoginConfigLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class AttPackageFinder {
    /**
     * Scans all installed applications returned with metadata; only packages the package manager
     * reports to this app can match.
     */
    private static ArrayList getAttPackages() {
        ArrayList<String> packageList = new ArrayList<>();
        List<ApplicationInfo> packages = LoginConfigLoader.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.startsWith("com.att.") && !isCurrentPackage(packageInfo.packageName)) {
                    packageList.add(packageInfo.packageName);
                }
            }
        }

        return packageList;
    }

    /**
     * Compares case-insensitively with the host's own package name; an empty name on either side
     * never counts as current.
     */
    private static boolean isCurrentPackage(String pkg) {
        return !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(LoginConfigLoader.getContext().getPackageName()) && LoginConfigLoader.getContext().getPackageName().equalsIgnoreCase(pkg);
    }

    /**
     * Returns null, not an empty list, when nothing matches. Example: a package named com.att.foo
     * yields "com.att.foo.HaloContentProvider".
     */
    public static ArrayList getHaloProviderAuthorities() {
        ArrayList<String> attPackageNames = getAttPackages();
        ArrayList<String> haloContentProviderAuthoritys = null;
        if (attPackageNames != null && attPackageNames.size() > 0) {
            int limit = attPackageNames.size();
            haloContentProviderAuthoritys = new ArrayList<>();

            for (int i = 0; i < limit; ++i) {
                haloContentProviderAuthoritys.add(String.format("%s%s", attPackageNames.get(i), ".HaloContentProvider"));
            }
        }

        return haloContentProviderAuthoritys;
    }
}
