/*
 * Holds the device profile returned by the Universal Profile service and exposes it through
 * read-only getters. Its streaming parser enters the top-level "DeviceProfile" member, reads only
 * the requested names among accountId, profileId, deviceId and shared, and skips everything else.
 * The stream is closed in a finally block, and a well-formed response always yields a non-null
 * object.
 */
package com.callevo.commercialcommon.lib.upws.domain;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DeviceProfile {

    /**
     * Used as the selection only when the parser receives null.
     */
    public static final String[] FIELD_NAMES=new String[] {
            "accountId", "profileId", "deviceId", "shared"
    };

    private String accountId;
    private String profileId;
    private String deviceId;
    /**
     * Stays false when "shared" is absent or not requested.
     */
    private boolean shared;	// default false


    public String getAccountId() {
        return accountId;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public String getProfileId() {
        return profileId;
    }
    public boolean isShared() {
        return shared;
    }



    public static abstract class DeviceProfileParser {

        public static DeviceProfile parse(InputStream in, String... fieldNames)
                throws IOException {
            return readDeviceProfile(in, fieldNames);
        }

        private static DeviceProfile readDeviceProfile(InputStream in, String[] fieldNames) throws IOException {

            // A null list selects every field, while an empty array, such as one from a call with
            // no arguments, selects none.
            String[] prunedFieldNames= fieldNames==null ? DeviceProfile.FIELD_NAMES : fieldNames;
            Set<String> fields=new HashSet<String>(Arrays.asList(prunedFieldNames));
            DeviceProfile deviceProfile = null;
            JsonReader reader = null;
            try {
                reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
                deviceProfile = new DeviceProfile();

                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    if ("DeviceProfile".equals(tag)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            tag = reader.nextName();
                            if(!fields.contains(tag)) {
                                reader.skipValue();
                            } else {
                                readField(deviceProfile, reader, tag);
                            }
                        }
                        // A repeated "DeviceProfile" member is read into the same object, so its
                        // values overwrite the earlier ones.
                        reader.endObject();
                    }
                    else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            return deviceProfile;
        }

        private static void readField(DeviceProfile deviceProfile, JsonReader reader, String tag) throws IOException {
            if ("accountId".equals(tag)) {
                // Example: 1001 becomes "1001"; a non-numeric value makes nextLong throw.
                deviceProfile.accountId = Long.toString(reader.nextLong());
            }
            else if ("profileId".equals(tag)) {
                deviceProfile.profileId = reader.nextString();
            }
            else if ("deviceId".equals(tag)) {
                deviceProfile.deviceId = reader.nextString();
            }
            else if ("shared".equals(tag)) {
                // Only a JSON true or false literal is accepted here.
                deviceProfile.shared = reader.nextBoolean();
            }
            else {
                reader.skipValue();
            }
        }
    }
}
