package com.att.halox.HaloCHotUpdate.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.att.halox.HaloCHotUpdate.sqlite.RemoteErrorDBHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Reads back the rows written by HttpResourceProvider.processRemoteJson. Each method opens its own
 * RemoteErrorDBHelper and closes it again.
 */
@Instrumented
public class RemoteConfigLoader implements ConfigLoader {

    /**
     * Returns the stored package names split on commas, so "p.one,p.two" gives ["p.one", "p.two"].
     * It returns null when context is null, when no row or an empty value is stored, or when the
     * query throws. Only the first row is read.
     */
    public static String[] loadHSIMPackagesList(Context context) {
        String HSIMPackagesListStr = "";
        try {
            if(context != null) {
                SQLiteOpenHelper errorsTableHelper = new RemoteErrorDBHelper(context);
                SQLiteDatabase db = errorsTableHelper.getReadableDatabase();

                    Cursor cursor = null;
                    if(!(db instanceof SQLiteDatabase)) {
                        cursor = db.query(
                                "HSIMPackagesList",  // The table to query
                                null,             // The array of columns to return (pass null to get all)
                                null,              // The columns for the WHERE clause
                                null,          // The values for the WHERE clause
                                null,                   // don't group the rows
                                null,                   // don't filter by row groups
                                null               // The sort order
                        );
                    } else {
                        cursor = SQLiteInstrumentation.query(db, "HSIMPackagesList",  // The table to query
                                null,             // The array of columns to return (pass null to get all)
                                null,              // The columns for the WHERE clause
                                null,          // The values for the WHERE clause
                                null,                   // don't group the rows
                                null,                   // don't filter by row groups
                                null);
                    }


                try {
                    if (cursor.moveToFirst()) {
                        HSIMPackagesListStr = cursor.getString(cursor.getColumnIndex("HSIMPackages"));
                    }
                } finally {
                    cursor.close();

                    errorsTableHelper.close();
                }
            }
            // String.split drops trailing empty strings, so "a,b," gives two entries.
            if(!TextUtils.isEmpty(HSIMPackagesListStr)) {
                String[] HSIMPackagesList = HSIMPackagesListStr.split(",");
                return HSIMPackagesList;
            }
        } catch(Exception e) {
            new StringBuilder().append("HSIM packages table query exception ").append(e.toString());
        }

        return null;
    }

    /**
     * Returns the JSON array text from the first row. It returns an empty string when context is
     * null, when no row exists, or when the query throws.
     */
    public static String loadMccMcnForATTList(Context context) {
        String MccMcnForATTListStr = "";
        if(context != null) {
            try {
                SQLiteOpenHelper errorsTableHelper = new RemoteErrorDBHelper(context);
                SQLiteDatabase db = errorsTableHelper.getReadableDatabase();

                    Cursor cursor = null;

                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(
                            "MccMncListForATT",  // The table to query
                            null,             // The array of columns to return (pass null to get all)
                            null,              // The columns for the WHERE clause
                            null,          // The values for the WHERE clause
                            null,                   // don't group the rows
                            null,                   // don't filter by row groups
                            null               // The sort order
                    );
                } else {
                    cursor = SQLiteInstrumentation.query(db, "MccMncListForATT",  // The table to query
                            null,             // The array of columns to return (pass null to get all)
                            null,              // The columns for the WHERE clause
                            null,          // The values for the WHERE clause
                            null,                   // don't group the rows
                            null,                   // don't filter by row groups
                            null);

                }

                // Only the first row is read, whatever other rows the table holds.
                try {
                    if (cursor.moveToFirst()) {
                        MccMcnForATTListStr = cursor.getString(cursor.getColumnIndex("MccMncList"));
                    }
                } finally {
                    cursor.close();

                    errorsTableHelper.close();
                }
            } catch(Exception e) {
                new StringBuilder().append("MccMnc table query exception ").append(e.toString());
            }
        }

        return MccMcnForATTListStr;
    }

    /**
     * Looks up the first GroupNames row whose group_new_name equals Group exactly, with case and
     * whitespace counting. Returns null for a null argument or when nothing matches. Exceptions
     * from opening or querying the database propagate, because only the reading of the row is
     * inside the try.
     */
    @Override
    public RemoteJsonGroupConfig LoadGroupFriendlyNameFromGroup(String Group, Context context) {
        RemoteJsonGroupConfig data = null;
        if(Group != null && context != null) {

            SQLiteOpenHelper errorsTableHelper = new RemoteErrorDBHelper(context);
            SQLiteDatabase db = errorsTableHelper.getReadableDatabase();

            String selection = "group_new_name = ?";

            String[] selectionArgs = new String[]{Group};

            Cursor cursor = null;

            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.query(
                        "GroupNames",  // The table to query
                        null,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        null               // The sort order
                );
            } else {
                cursor = SQLiteInstrumentation.query(db, "GroupNames",  // The table to query
                        null,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        null);
            }

            try {
                if (cursor != null && cursor.moveToNext()) {

                    data = new RemoteJsonGroupConfig();

                    data.setID(cursor.getInt(cursor.getColumnIndex("_id")));
                    data.setGroup(cursor.getString(cursor.getColumnIndex("group_new_name")));
                    data.setGroupFriendlyName(cursor.getString(cursor.getColumnIndex("Group_new_friendly_name")));
                }
            } catch (Exception e) {
                new StringBuilder().append("RemoteJsonGroupConfig LoadGroupFriendlyNameFromGroup exception ").append(e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            errorsTableHelper.close();
        }

        return data;
    }


    /**
     * Looks up the first ServiceNames row whose Service column equals Service exactly. Returns
     * null for a null argument or when nothing matches. Exceptions from opening or querying the
     * database propagate, because only the reading of the row is caught.
     */
    @Override
    public RemoteJsonServiceConfig LoadServiceFriendlyNameFromService(String Service, Context context) {
        RemoteJsonServiceConfig data = null;
        if(Service != null && context != null) {

            SQLiteOpenHelper errorsTableHelper = new RemoteErrorDBHelper(context);
            SQLiteDatabase db = errorsTableHelper.getReadableDatabase();

            String selection = "Service = ?";

            String[] selectionArgs = new String[]{Service};

            Cursor cursor = null;

            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.query(
                        "ServiceNames",  // The table to query
                        null,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        null               // The sort order
                );
            } else {
                cursor = SQLiteInstrumentation.query(db, "ServiceNames",  // The table to query
                        null,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        null);
            }

            try {
                if (cursor != null && cursor.moveToNext()) {

                    data = new RemoteJsonServiceConfig();

                    data.setID(cursor.getInt(cursor.getColumnIndex("_id")));
                    data.setService(cursor.getString(cursor.getColumnIndex("Service")));
                    data.setServiceFriendlyName(cursor.getString(cursor.getColumnIndex("Service_friendly_name")));
                }
            } catch (Exception e) {
                new StringBuilder().append("RemoteJsonServiceConfig LoadServiceFriendlyNameFromService exception ").append(e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            errorsTableHelper.close();
        }

        return data;

    }


    /**
     * The number is matched against error_des, the column filled from Error_description, not
     * against the error column. Returns the first matching row, or null when the argument is null
     * or nothing matches. Exceptions from opening or querying the database propagate.
     */
    @Override
    public RemoteJsonErrorConfig LoadValueFromNumber(String number, Context context) {
        RemoteJsonErrorConfig data = null;
        if(number != null && context != null) {

            SQLiteOpenHelper errorsTableHelper = new RemoteErrorDBHelper(context);
            SQLiteDatabase db = errorsTableHelper.getReadableDatabase();

            String selection = "error_des = ?";

            String[] selectionArgs = new String[]{number};

            Cursor cursor = null;

            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.query(
                        "RemoteErrors",  // The table to query
                        null,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        null               // The sort order
                );

            } else {
                cursor = SQLiteInstrumentation.query(db, "RemoteErrors",  // The table to query
                        null,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        null);
            }

            try {
                if (cursor != null && cursor.moveToNext()) {

                    data = new RemoteJsonErrorConfig();

                    data.setID(cursor.getInt(cursor.getColumnIndex("_id")));
                    data.setError(cursor.getString(cursor.getColumnIndex("error")));
                    data.setErrorDescription(cursor.getString(cursor.getColumnIndex("error_des")));
                    data.setErrorMessageEnglish(cursor.getString(cursor.getColumnIndex("error_msg_english")));
                    data.setErrorMessageSpanish(cursor.getString(cursor.getColumnIndex("error_msg_spanish")));
                    // error_type was written as text. getInt relies on SQLite converting numeric
                    // text, and non-numeric text reads as 0.
                    data.setErrorType(cursor.getInt(cursor.getColumnIndex("error_type")));
                    // the style column may be absent in older tables
                    if(cursor.getColumnIndex("error_style") != -1) {
                        data.setErrorStyle(cursor.getString(cursor.getColumnIndex("error_style")));
                    }
                }
            } catch (Exception e) {
                new StringBuilder().append("RemoteJsonErrorConfig LoadValueFromNumber exception ").append(e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            errorsTableHelper.close();
        }

        return data;

    }

}
