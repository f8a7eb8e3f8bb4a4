/*
 * Splits a dotted version string into major, minor and patch integers and compares versions
 * numerically. Equality and hashing use only those three numbers, so "1.2" and "1.2.0" are equal
 * even though toString returns each one's own original text.
 */
package com.callevo.copilotcommercial.util;

import android.text.TextUtils;

public class AppVersion {
    private String[] parts;
    private String versionText;

    public final int major;
    public final int minor;
    public final int patch;

    public AppVersion(String versionText) {
        this.versionText = versionText;
        // Null or empty text gives no parts, so all three numbers become 0.
        this.parts = TextUtils.isEmpty(versionText) ? new String[0] : versionText.split("\\.");

        major = parsePart(0);
        minor = parsePart(1);
        patch = parsePart(2);
    }

    private int parsePart(int index) {
        // Non-digits are stripped before parsing, so "3-beta" gives 3. A part with no digits, such
        // as "rc", becomes an empty string and parseInt throws NumberFormatException. Missing
        // parts give 0.
        return (index < parts.length) ? Integer.parseInt(parts[index].replaceAll("[^0-9]", "")) : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AppVersion other = (AppVersion) obj;
        if (major != other.major)
            return false;
        if (minor != other.minor)
            return false;
        if (patch != other.patch)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        result = prime * result + major;
        result = prime * result + minor;
        result = prime * result + patch;
        return result;
    }

    /**
     * Compares major, then minor, then patch: 1.10.0 is not older than 1.9.5 because 10 > 9 as
     * numbers.
     */
    public boolean isOlderThan(AppVersion rhs) {
        return ((major < rhs.major) || (major == rhs.major && minor < rhs.minor) || (major == rhs.major
                && minor == rhs.minor && patch < rhs.patch));
    }

    @Override
    public String toString() {
        return versionText;
    }
}
