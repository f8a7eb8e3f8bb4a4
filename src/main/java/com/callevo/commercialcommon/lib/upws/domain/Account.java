/*
 * Holds a subscriber account read from a Universal Profile JSON response and parses it with Gson's
 * streaming reader. The parser expects a top-level object, enters only the "Account" member and
 * skips all other members whole. Inside that member it passes each name in the requested field set
 * to readField, which assigns the matching field or hands "receivers" to readReceivers. The stream
 * is closed in a finally block whether parsing succeeds or fails.
 */
package com.callevo.commercialcommon.lib.upws.domain;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Account
 */
public class Account {

    /**
     * The default selection used when the parser receives a null field list; each entry is a JSON
     * name handled by readField, with "id" filling accountIdentifier.
     */
    public static final String[] FIELD_NAMES = new String[] {
            "id", "primaryOwner", "secondaryId",
            "dealerFlag", "firstName", "lastName",
            "homeAreaCode", "homePhone", "workAreaCode",
            "workPhone", "emailAddress", "serviceZipCode",
            "type", "status", "dtvRegistered", "receivers"
    };

    /**
     * Taken from the numeric "id" member and stored as decimal text.
     */
    private String accountIdentifier;
    private String primaryOwner;
    private String secondaryId;
    private boolean dealerFlag;
    private String firstName;
    private String lastName;
    private String homeAreaCode;
    private String homePhone;
    private String workAreaCode;
    private String workPhone;
    private String emailAddress;
    private String serviceZipCode;
    private String      type;
    private String      status;
    private boolean dtvRegistered;

    // Receiver entry of the account
    public static class Receiver {
        private String receiverId;
        private String accountId;
        private String              model;
        private String              location;
        private String              accessCardId;
        private String              accessCardStatus;
        private String              cardType;
        private boolean 			mirroredFlag;
        private String        manufacturer;
        private boolean			broadbandConnected;
    }

    /**
     * A raw list of Receiver objects that stays null until a "receivers" member is both requested
     * and present.
     */
    private List receivers;

    public static abstract class AccountParser {

        /** Reads the Account from a json stream. The stream is closed afterwards.
         * @throws java.io.IOException
         */
        public static Account parse(InputStream in, String... fieldNames)
                throws IOException {
            return readAccount(in, fieldNames);
        }

        private static Account readAccount(InputStream in, String[] fieldNames) throws IOException {
            // Only null falls back to every name; an empty array is kept and therefore selects no
            // field.
            String[] prunedFieldNames= fieldNames==null ? Account.FIELD_NAMES : fieldNames;
            Set<String> fields=new HashSet<String>(Arrays.asList(prunedFieldNames));
            Account account = null;
            JsonReader reader = null;
            try {
                // Decodes the body as UTF-8, and closing this reader also closes the underlying
                // stream.
                reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
                account = new Account();

                // Example: {"Account":{"id":42,"x":1},"meta":{}} with fields {"id"} sets
                // accountIdentifier to "42" and skips "x" and the whole "meta" object.
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    if ("Account".equals(tag)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            tag = reader.nextName();
                            // skipValue consumes a whole nested value, such as an object or array,
                            // which keeps the reader aligned on the next name.
                            if(!fields.contains(tag)) {
                                reader.skipValue();
                            } else {
                                readField(account, reader, tag);
                            }
                        }
                        // If "Account" appears more than once, each copy is read into the same
                        // object, so later values overwrite earlier ones.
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
            return account;
        }

        private static void readField(Account account, JsonReader reader, String tag) throws IOException {
            if ("id".equals(tag)) {
                // Example: 42 becomes "42"; a value that is not a whole number makes nextLong
                // throw and aborts the parse.
                account.accountIdentifier = Long.toString(reader.nextLong());
            }
            else if ("primaryOwner".equals(tag)) {
                account.primaryOwner = reader.nextString();
            }
            else if ("secondaryId".equals(tag)) {
                account.secondaryId = reader.nextString();
            }
            else if ("dealerFlag".equals(tag)) {
                // nextBoolean accepts only a JSON true or false, so a quoted "true" throws here.
                account.dealerFlag = reader.nextBoolean();
            }
            else if ("firstName".equals(tag)) {
                account.firstName = reader.nextString();
            }
            else if ("lastName".equals(tag)) {
                account.lastName = reader.nextString();
            }
            else if ("homeAreaCode".equals(tag)) {
                account.homeAreaCode = reader.nextString();
            }
            else if ("homePhone".equals(tag)) {
                account.homePhone = reader.nextString();
            }
            else if ("workAreaCode".equals(tag)) {
                account.workAreaCode = reader.nextString();
            }
            else if ("workPhone".equals(tag)) {
                account.workPhone = reader.nextString();
            }
            else if ("emailAddress".equals(tag)) {
                account.emailAddress = reader.nextString();
            }
            else if ("serviceZipCode".equals(tag)) {
                account.serviceZipCode = reader.nextString();
            }
            else if ("type".equals(tag)) {
                account.type = reader.nextString();
            }
            else if ("status".equals(tag)) {
                account.status = reader.nextString();
            }
            else if ("dtvRegistered".equals(tag)) {
                account.dtvRegistered = reader.nextBoolean();
            }
            else if ("receivers".equals(tag)) {
                account.receivers = readReceivers(reader);
            }
            else {
                // Reached only when the caller requests a name this method does not handle;
                // skipping keeps the stream in step.
                reader.skipValue();
            }
        }

        /**
         * Expects an array of objects and appends one Receiver per object in array order, so an
         * empty array yields an empty list. A JSON null here makes beginArray throw.
         */
        private static List readReceivers(JsonReader reader) throws IOException {
            List receivers = new ArrayList();
            reader.beginArray();
            while (reader.hasNext()) {
                Receiver receiver = new Receiver();
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    if("rid".equals(tag)) {
                        receiver.receiverId = reader.nextString();
                    }
                    else if ("accountId".equals(tag)) {
                        // The numeric account id is converted to decimal text, just as the
                        // top-level "id" is.
                        receiver.accountId = Long.toString(reader.nextLong());
                    } else if ("model".equals(tag)) {
                        receiver.model = reader.nextString();
                    } else if ("location".equals(tag)) {
                        receiver.location = reader.nextString();
                    } else if ("accessCardId".equals(tag)) {
                        receiver.accessCardId = reader.nextString();
                    } else if ("accessCardStatus".equals(tag)) {
                        receiver.accessCardStatus = reader.nextString();
                    } else if ("mirroredFlag".equals(tag)) {
                        receiver.mirroredFlag = reader.nextBoolean();
                    } else if ("cardType".equals(tag)) {
                        receiver.cardType = reader.nextString();
                    } else if ("manufacturer".equals(tag)) {
                        receiver.manufacturer = reader.nextString();
                    }
                    else if ("broadbandConnected".equals(tag)) {
                        receiver.broadbandConnected = reader.nextBoolean();
                    }
                    else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                receivers.add(receiver);
            }
            reader.endArray();
            return receivers;
        }
    }
}
