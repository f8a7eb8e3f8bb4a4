/*
 * Entry point for the hot-update config. fetchServicesData and syncErrorInfors read the saved
 * client ID from the ParameterConfig preferences and queue a ServicesFetchTask or
 * ErrorInfoSyncTask on ConveyorManager through runTask. Those tasks send their requests and log
 * through yeslog, which forwards to logSupporter once that is set. The error-sync response returns
 * to processRemoteJson, which writes the error, group, service, MCC/MNC and preload-package
 * sections into the RemoteErrorDBHelper database and passes the endpoint section to
 * EndpointsManager. Last-access and last-update times live in a separate preferences file.
 */
package com.att.halox.HaloCHotUpdate.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.att.halox.HaloCHotUpdate.iPlugin.ConfigHotUpdatePlugin;
import com.att.halox.HaloCHotUpdate.sqlite.RemoteErrorDBHelper;
import com.att.halox.common.utils.XEnvManager;
import com.mycomm.IProtocol.log.UniversalLogSupporter;
import com.mycomm.MyConveyor.core.ConveyorManager;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.MyConveyor.core.TaskDescriptor;
import com.mycomm.MyConveyor.core.TaskType;
import com.mycomm.YesHttp.core.RequestLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class HttpResourceProvider {

    /**
     * Preferences file holding the saved client ID under current_clientID; both fetch entry points
     * read the ID from here.
     */
    public static final String ParameterConfig = "ParameterConfig";
    /**
     * Optional top-level array of package names; processRemoteJson joins its entries with commas
     * into a single HSIMPackagesList row.
     */
    private static final String HSIMPackagesArrayKey = "preload_app_package_names";
    /**
     * Keys inside each ErrorMessageConfig entry; each maps to one RemoteErrors column, for example
     * Error_description to error_des, and any other key is ignored.
     */
    private static final String errorKey = "Error";
    private static final String errorDescriptionKey = "Error_description";
    private static final String errorMessageEnglishKey = "Error_message_english";
    private static final String errorMessageSpanishKey = "Error_message_spanish";
    private static final String errorTypeKey = "Error_type";
    private static final String errorStyleKey = "Error_style";
    /**
     * Required top-level array whose entries become RemoteErrors rows; getJSONArray throws when it
     * is missing.
     */
    private static final String androidObjectKey = "ErrorMessageConfig";
    /**
     * Optional object whose supported array is stored whole as JSON text.
     */
    private static final String mccMncObjectKey = "mcc_mnc";
    private static final String mccMncArrayKey = "supported";
    /**
     * Group entry keys, stored as group_new_name and Group_new_friendly_name in GroupNames.
     */
    private static final String groupKey = "Group";
    private static final String groupNameKey = "Group_friendly_name";
    /**
     * Required top-level array of group entries.
     */
    private static final String groupsObjectKey = "HaloConsumer_GroupsConfig";
    /**
     * Service entry keys, stored under columns with the same names in ServiceNames.
     */
    private static final String serviceKey = "Service";
    private static final String serviceNameKey = "Service_friendly_name";
    /**
     * Required top-level array of service entries.
     */
    private static final String servicesObjectKey = "HaloConsumer_TitanServicesConfig";
    public static final String current_clientID = "current_clientID";
    /**
     * Never assigned in this class; until it is set from outside, every yeslog call is dropped
     * without output.
     */
    public static UniversalLogSupporter logSupporter;
    private static final short HTTP_HTTPS_PROTOCOL = 2;

    /**
     * Routes the five callbacks to the matching logSupporter levels, all tagged with this class's
     * simple name.
     */
    static RequestLog.Logger yeslog = new RequestLog.Logger() {

        @Override
        public void verbose(String msg) {
            if(logSupporter != null) {
                logSupporter.v(HttpResourceProvider.class.getSimpleName(), msg);
            }
        }

        @Override
        public void debug(String msg) {
            if(logSupporter != null) {
                logSupporter.d(HttpResourceProvider.class.getSimpleName(), msg);
            }
        }

        @Override
        public void info(String msg) {
            if(logSupporter != null) {
                logSupporter.i(HttpResourceProvider.class.getSimpleName(), msg);
            }
        }

        @Override
        public void warn(String msg) {
            if(logSupporter != null) {
                logSupporter.w(HttpResourceProvider.class.getSimpleName(), msg);
            }
        }

        @Override
        public void error(String msg) {
            if(logSupporter != null) {
                logSupporter.e(HttpResourceProvider.class.getSimpleName(), msg);
            }
        }
    };

    /**
     * With a null context nothing is queued and the listener is never called. The saved client ID
     * may be null; the request then still carries opType and a token entry that begins with null.
     */
    public static void fetchServicesData(final Context context, final String refreshToken, final ServiceInfoListener listener) {
        if(context != null) {
            XEnvManager.getCurrentXEnv(context);
            final SharedPreferences mPreferences = context.getSharedPreferences(ParameterConfig, Context.MODE_PRIVATE);
            String clientId = mPreferences.getString(current_clientID, null);
            runTask(new ServicesFetchTask(context, clientId, listener, refreshToken));
        }
    }

    /**
     * With a null context nothing is queued; otherwise the saved client ID, possibly null, goes
     * into a new ErrorInfoSyncTask, one per call.
     */
    public static void syncErrorInfors(final Context context, final ConfigHotUpdatePlugin.TheProjectId theProjectId) {
        if(context != null) {
            XEnvManager.getCurrentXEnv(context);
            final SharedPreferences mPreferences = context.getSharedPreferences(ParameterConfig, Context.MODE_PRIVATE);
            String clientId = mPreferences.getString(current_clientID, null);
            runTask(new ErrorInfoSyncTask(context, clientId));
        }
    }

    /**
     * Returns -1 when no update time has been stored yet; this file is separate from
     * ParameterConfig.
     */
    private long getLastUpdateTimeStamp(Context context) {
        return context.getSharedPreferences("ConfigHotUpdatePlugin_SP_NAME", Context.MODE_PRIVATE)
                .getLong("ConfigHotUpdatePlugin_SP_LAST_UPDATE", -1L);
    }

    /**
     * Stores the current wall-clock time in milliseconds under the access key; apply updates the
     * in-memory preferences at once and writes to disk asynchronously.
     */
    static void updateLastAcessTimeStamp(Context context) {
        context.getSharedPreferences("ConfigHotUpdatePlugin_SP_NAME", Context.MODE_PRIVATE)
                .edit().putLong("ConfigHotUpdatePlugin_SP_LAST_ACCESS", System.currentTimeMillis()).apply();
    }

    /**
     * Writes the caller-supplied time under the same update key that getLastUpdateTimeStamp reads.
     */
    private static void updateLastUpdateTimeStamp(Context context, long currentTime) {
        context.getSharedPreferences("ConfigHotUpdatePlugin_SP_NAME", Context.MODE_PRIVATE)
                .edit().putLong("ConfigHotUpdatePlugin_SP_LAST_UPDATE", currentTime).apply();
    }

    /**
     * Wraps the task with the fixed type TaskType.TASK_TEXT_HTML before handing it to ConveyorManager.
     */
    private static void runTask(final Task task) {
        ConveyorManager.getInstance().addTask(new TaskDescriptor() {
            @Override
            public TaskType getTaskType() {
                return TaskType.TASK_TEXT_HTML;
            }

            @Override
            public Task getTask() {
                return task;
            }
        });
    }

    /**
     * Returns without opening the database for a null or empty object or a null context.
     */
    static void processRemoteJson(JSONObject jsonObject, Context context) {
        if(jsonObject == null ||jsonObject.length() == 0 || context == null) {
            return;
        }
        RemoteErrorDBHelper errorsTableHelper = null;
        // Sections are handled in order; each of the three getJSONArray calls throws JSONException
        // when its key is absent, which jumps to the catch and skips every later section, while
        // rows already inserted remain.
        try {
            JSONArray errorJsonArray = jsonObject.getJSONArray(androidObjectKey);
            // The helper is created only after the error array is read, so a missing
            // ErrorMessageConfig leaves it null and the finally block has nothing to close.
            errorsTableHelper = new RemoteErrorDBHelper(context);
            SQLiteDatabase db = errorsTableHelper.getWritableDatabase();
            // Called with equal old and new versions before any insert, so whatever it does to the
            // tables happens before this payload's rows are written.
            errorsTableHelper.onUpgrade(db,6,6);
            for (int i = 0; i < errorJsonArray.length(); i++) {
                JSONObject eachError = errorJsonArray.getJSONObject(i);
                java.util.Iterator<String> ite = eachError.keys();
                ContentValues newValues = new ContentValues();
                while (ite.hasNext()) {
                    Object key = ite.next();
                    // getString is called for every key, including keys that match no column.
                    String value = eachError.getString(key.toString());
                    String field;
                    // Each matched branch ends with continue to skip the remaining comparisons; a
                    // key that matches nothing adds no column to the row.
                    if (errorKey.equals(key)) {
                        field = "error";
                        newValues.put(field, value);
                        continue;
                    }
                    if (errorDescriptionKey.equals(key)) {
                        field = "error_des";
                        newValues.put(field, value);
                        continue;
                    }
                    if (errorMessageEnglishKey.equals(key)) {
                        field = "error_msg_english";
                        newValues.put(field, value);
                        continue;
                    }
                    if (errorMessageSpanishKey.equals(key)) {
                        field = "error_msg_spanish";
                        newValues.put(field, value);
                        continue;
                    }
                    if (errorTypeKey.equals(key)) {
                        field = "error_type";
                        newValues.put(field, value);
                        continue;
                    }
                    if (errorStyleKey.equals(key)) {
                        field = "error_style";
                        newValues.put(field, value);
                    }
                }
                // One row per array entry; db comes from getWritableDatabase, so when it is a
                // SQLiteDatabase the insert goes through SQLiteInstrumentation.
                if(!(db instanceof SQLiteDatabase)) {
                    db.insert("RemoteErrors", null, newValues);
                } else {
                    SQLiteInstrumentation.insert(db, "RemoteErrors", null, newValues);
                }

            }

            JSONArray groupJsonArray = jsonObject.getJSONArray(groupsObjectKey);
            for (int i = 0; i < groupJsonArray.length(); i++) {
                JSONObject eachGroup = groupJsonArray.getJSONObject(i);
                java.util.Iterator<String> ite = eachGroup.keys();
                ContentValues newValues = new ContentValues();
                while (ite.hasNext()) {
                    Object key = ite.next();
                    String value = eachGroup.getString(key.toString());
                    String field;
                    // Only Group and Group_friendly_name are copied; other keys are read and
                    // dropped.
                    if (groupKey.equals(key)) {
                        field = "group_new_name";
                        newValues.put(field, value);
                    } else if (groupNameKey.equals(key)) {
                        field = "Group_new_friendly_name";
                        newValues.put(field, value);
                    }
                }

                if(!(db instanceof SQLiteDatabase)) {
                    db.insert("GroupNames", null, newValues);
                } else {
                    SQLiteInstrumentation.insert(db, "GroupNames", null, newValues);
                }

            }

            JSONArray serviceJsonArray = jsonObject.getJSONArray(servicesObjectKey);
            for (int i = 0; i < serviceJsonArray.length(); i++) {
                JSONObject eachService = serviceJsonArray.getJSONObject(i);
                java.util.Iterator<String> ite = eachService.keys();
                ContentValues newValues = new ContentValues();
                while (ite.hasNext()) {
                    Object key = ite.next();
                    String value = eachService.getString(key.toString());
                    // Service keys are written under columns named exactly as the JSON keys.
                    if (serviceKey .equals(key)) {
                        newValues.put("Service", value);
                    } else if (serviceNameKey.equals(key)) {
                        newValues.put("Service_friendly_name", value);
                    }
                }

                if(!(db instanceof SQLiteDatabase)) {
                    db.insert("ServiceNames", null, newValues);
                } else {
                    SQLiteInstrumentation.insert(db, "ServiceNames", null, newValues);
                }
            }

            // Unlike the three arrays above, this section and the next two are optional:
            // optJSONObject and optJSONArray return null instead of throwing.
            JSONObject mcmMncObject = jsonObject.optJSONObject(mccMncObjectKey);
            if(mcmMncObject != null) {
                JSONArray mcmMncJsonArray = mcmMncObject.optJSONArray(mccMncArrayKey);
                if(mcmMncJsonArray != null && mcmMncJsonArray.length() > 0) {
                    // The whole array is kept as its JSON text in one MccMncList value, so a
                    // two-entry array becomes one string like ["x","y"] rather than two rows.
                    String mcmMncListStr = JSONArrayInstrumentation.toString(mcmMncJsonArray);
                    ContentValues newValues = new ContentValues();
                    newValues.put("MccMncList", mcmMncListStr);

                    if(!(db instanceof SQLiteDatabase)) {
                        db.insert("MccMncListForATT", null, newValues);
                    } else {
                        SQLiteInstrumentation.insert(db, "MccMncListForATT", null, newValues);
                    }
                }
            }

            JSONArray HSIMPackagesListJSONArray = jsonObject.optJSONArray(HSIMPackagesArrayKey);
            if(HSIMPackagesListJSONArray != null && HSIMPackagesListJSONArray.length() > 0) {
                String HSIMPackagesListStr = "";
                // Joins entries with commas and no trailing comma: for ["a","b","c"], j=0 and j=1
                // add a separator because j+1 is 1 and 2, but at j=2, j+1 equals the length 3,
                // giving a,b,c.
                for(int j = 0; j < HSIMPackagesListJSONArray.length(); j++) {
                    HSIMPackagesListStr += HSIMPackagesListJSONArray.getString(j);
                    if(j+1 != HSIMPackagesListJSONArray.length()) {
                        HSIMPackagesListStr += ",";
                    }
                }
                ContentValues newValues = new ContentValues();
                newValues.put("HSIMPackages", HSIMPackagesListStr);
                if(!(db instanceof SQLiteDatabase)) {
                    db.insert("HSIMPackagesList", null, newValues);
                } else {
                    SQLiteInstrumentation.insert(db, "HSIMPackagesList", null, newValues);
                }
            }

            // end_point is optional; a missing object is passed on to EndpointsManager as null.
            JSONObject endpointsObject = jsonObject.optJSONObject("end_point");
            EndpointsManager.parsePathsFromConfigJSON(endpointsObject, context);

        } catch (JSONException e) {
            yeslog.error("JSONException" + e.getMessage());
        } finally {
            // Closing in finally releases the database both on success and after a caught
            // JSONException.
            if (errorsTableHelper != null) {
                errorsTableHelper.close();
            }
        }
    }

}
