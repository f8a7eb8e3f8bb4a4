/*
 * Holds a user profile read from a Universal Profile JSON response, exposing only the first name,
 * last name and email through getters. The streaming parser enters the top-level "Profile" member,
 * reads the requested names through readField and skips all other members whole. The stream is
 * closed in a finally block whether or not parsing succeeds.
 */
package com.callevo.commercialcommon.lib.upws.domain;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Profile {

    /**
     * The default selection used when the parser receives a null field list; each entry matches a
     * branch of readField.
     */
    public static final String[] FIELD_NAMES=new String[] {
            "profileId","accountId","type",
            "roleName", "firstName", "lastName",
            "locale", "email", "zipCode", "phoneNumber",
            "login", "areaCode", "fipsCountyCode", "registrationDate",
            "lastActivityDate"
    };

    private String  profileId;
    private String  accountId;
    private String  type;
    private String  roleName;
    private String  firstName;
    private String  lastName;
    /**
     * Read as a JSON integer and left at 0 when it is absent or not requested.
     */
    private int		locale;
    private String  email;
    private String  zipCode;
    private String  phoneNumber;
    private String  login;
    private String areaCode;
    private String fipsCountyCode;
    /**
     * The dates are kept as the raw strings from the response and are not parsed.
     */
    private String registrationDate;
    private String lastActivityDate;

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public static abstract class ProfileParser {

        public static Profile parse(InputStream in,String... fieldNames)
                throws IOException {
            return readProfile(in,fieldNames);
        }

        private static Profile readProfile(InputStream in, String[] fieldNames) throws IOException {
            // Only null falls back to every name; an empty array selects nothing, so the result
            // keeps only default values.
            String[] prunedFieldNames= fieldNames==null ? Profile.FIELD_NAMES : fieldNames;
            Set<String> fields=new HashSet<String>(Arrays.asList(prunedFieldNames));

            Profile profile = null;
            JsonReader reader = null;
            try {
                reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
                profile = new Profile();

                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    // A repeated "Profile" member is read into the same object, so later values
                    // overwrite earlier ones.
                    if ("Profile".equals(tag)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            tag = reader.nextName();
                            if(!fields.contains(tag)) {
                                reader.skipValue();
                            } else {
                                readField(profile, reader, tag);
                            }
                        }
                        // endObject must match the beginObject above, or the outer loop would read
                        // names from the wrong level.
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
            return profile;
        }

        private static void readField(Profile profile, JsonReader reader, String tag) throws IOException {
            if("profileId".equals(tag)) {
                profile.profileId = reader.nextString();
            }
            else if("accountId".equals(tag)) {
                // accountId must be numeric and is stored as decimal text, whereas profileId is
                // read directly as a string.
                profile.accountId = Long.toString(reader.nextLong());
            }
            else if("type".equals(tag)) {
                profile.type = reader.nextString();
            }
            else if("roleName".equals(tag)) {
                profile.roleName = reader.nextString();
            }
            else if("firstName".equals(tag)) {
                profile.firstName = reader.nextString();
            }
            else if("lastName".equals(tag)) {
                profile.lastName = reader.nextString();
            }
            else if("locale".equals(tag)) {
                // nextInt throws when the value is not a whole number that fits in an int, which
                // aborts the whole parse.
                profile.locale = reader.nextInt();
            }
            else if("email".equals(tag)) {
                profile.email = reader.nextString();
            }
            else if("zipCode".equals(tag)) {
                profile.zipCode = reader.nextString();
            }
            else if("phoneNumber".equals(tag)) {
                profile.phoneNumber = reader.nextString();
            }
            else if("login".equals(tag)) {
                profile.login = reader.nextString();
            }
            else if("areaCode".equals(tag)) {
                profile.areaCode = reader.nextString();
            }
            else if("fipsCountyCode".equals(tag)) {
                profile.fipsCountyCode = reader.nextString();
            }
            else if("registrationDate".equals(tag)) {
                profile.registrationDate = reader.nextString();
            }
            else if("lastActivityDate".equals(tag)) {
                profile.lastActivityDate = reader.nextString();
            }
            else {
                // Reached only for requested names that have no branch, so the value is skipped to
                // keep the reader aligned.
                reader.skipValue();
            }
        }
    }
}
