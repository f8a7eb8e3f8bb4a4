/*
 * Keeps lists of users in the app's private SharedPreferences file "attsdk_default". Each list is
 * a JSON array of UserInfo.toJson objects, encrypted with ContextCipher before writing and
 * decrypted after reading. A list is stored either under a key built from an AuthMethod and a
 * version, or under one fixed build-list key. Every writing method follows the same path: read the
 * current list, replace or append one user, serialize the whole list again, encrypt it and write
 * it back with apply(). The context comes from LoginConfigLoader, so it has to be set before any
 * call.
 */
package com.att.astb.lib.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.util.ContextCipher;
import com.att.astb.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSOSharedPreferenceManager {

    /**
     * Created lazily by getPrefs and reused afterwards; it stays null until a context is
     * available.
     */
    private SharedPreferences prefs;

    /**
     * Builds a fresh ContextCipher from the LoginConfigLoader context on each call. decrypt2 pairs
     * with the encrypt2 used below, so stored values have to be read back through this pair.
     */
    private String decrypt(String encryptedData) {
        ContextCipher cipher = new ContextCipher(LoginConfigLoader.getContext());
        String decryptedData = cipher.decrypt2(encryptedData);
        return decryptedData;
    }

    private String encrypt(String plainText) {
        ContextCipher cipher = new ContextCipher(LoginConfigLoader.getContext());
        String encryptedData = cipher.encrypt2(plainText);
        return encryptedData;
    }

    /**
     * Example: SSONATIVEAPP with "1.0.22" gives "SHARED_PREF_SSONATIVEAPP_1.0.22". Lists saved
     * under one version string are not seen when reading under another.
     */
    private String getPrefKey(UserInfo.AuthMethod pAuthMethod, String pVersion) {
        String prefKey = String.format("SHARED_PREF_%s_%s", pAuthMethod.toString(), pVersion);
        LogUtil.LogMe("SSOSharedPrefenceManager - getSharePrefKey : Shared Preferences Key : " +prefKey);
        return prefKey;
    }

    /**
     * Fixed key "SHARED_PREF_BuildListUsers_1.0.22", so the build list is kept apart from the
     * per-method lists.
     */
    private String getBuildListKey() {
        String prefKey = String.format("SHARED_PREF_%s_%s", "BuildListUsers", "1.0.22");
        LogUtil.LogMe("SSOSharedPrefenceManager - getSharePrefKeyForBuildList : Shared Preferences Key : " +prefKey);
        return prefKey;
    }

    /**
     * Opens the file only once a LoginConfigLoader context exists and returns null before that.
     * Every caller calls methods on the result directly, so a context is needed first.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null && LoginConfigLoader.getContext() != null) {
            prefs = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Gives an empty list when nothing is stored or the text is not a valid JSON array of users.
     * Parse errors are only printed.
     */
    public ArrayList getBuildListUsers() {
        ArrayList users = new ArrayList<>();
        String key = getBuildListKey();
        String value = getPrefs().getString(key, null);
        value = decrypt(value);
        if (value != null) {
            try {
                users = UserInfo.listFromJson(value);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return users;
    }

    /**
     * Reads the list for one method and version key. An absent entry or bad JSON yields an empty,
     * modifiable list that callers can append to directly.
     */
    public ArrayList getUsers(UserInfo.AuthMethod pAuthMethod, String pVersion ) {
        ArrayList users = new ArrayList<>();
        String key = getPrefKey(pAuthMethod, pVersion);
        String value = getPrefs().getString(key, null);
        value = decrypt(value);
        if (value != null) {
            try {
                users = UserInfo.listFromJson(value);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return users;
    }


    /**
     * Replaces the first stored user that matches on both user id and account type, or appends
     * pUserInfo when none matches, then rewrites the whole list. The new object is stored as
     * given, so no field of the old entry is kept, and the replaced user moves to the end of the
     * list. A null pUserInfo leaves storage untouched.
     */
    public void updateUserInfo(UserInfo pUserInfo, UserInfo.AuthMethod pAuthMethod, String version) {
        if (pUserInfo == null) {
            return;
        }

        ArrayList list = getUsers(pAuthMethod, version);

        if (list == null) {
            list = new ArrayList<>();
        }
        boolean didFindUser = false;
        String updatedUserId = pUserInfo.getUserId();
        String updatedUserAccountType = pUserInfo.getAccountType();
        LogUtil.LogMe("SSOSharedPrefenceManager - updatedUserInfo is : updatedUserId : " + updatedUserId);
        LogUtil.LogMe("SSOSharedPrefenceManager - updatedUserInfo is : updatedUserAccountType :" +updatedUserAccountType);
        Iterator<UserInfo> userInfoIter = list.iterator();
        while (userInfoIter.hasNext()) {
            UserInfo userInfo = userInfoIter.next();
            LogUtil.LogMe("SSOSharedPrefenceManager - updatedUserInfo is : userInfo.getUserid() :" +userInfo.getUserId());
            LogUtil.LogMe("SSOSharedPrefenceManager - updatedUserInfo is : userInfo.getAccountType() :" +userInfo.getAccountType());
            // The getters return "" for null, so two users that both lack an id and an account
            // type count as a match.
            if ( (userInfo.getUserId().equals(updatedUserId)) && ( userInfo.getAccountType().equals(updatedUserAccountType))) {
                list.remove(userInfo);
                list.add(pUserInfo);
                didFindUser = true;
                // the list was modified, so the iterator must not be advanced again
                break;
            }
        }
        LogUtil.LogMe("SSOSharedPrefenceManager - updatedUserInfo is : didFindUser :" +didFindUser);
        if (!didFindUser) {
            list.add(pUserInfo);
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        String key = getPrefKey(pAuthMethod, version);
        LogUtil.LogMe("SSOSharedPrefenceManager - updatedUserInfo is : key :" +key);
        // A user whose toJson throws JSONException is left out of the array and so is dropped from
        // storage on this write.
        JSONArray jsonArray = new JSONArray();
        Iterator<UserInfo> listIter = list.iterator();
        while (listIter.hasNext()) {
            UserInfo tempUserInfo = listIter.next();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(tempUserInfo.toJson());
                LogUtil.LogMe("SSOSharedPrefenceManager - updatedUserInfo is : jsonObject :" +tempUserInfo.getUserId());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String value = jsonArray.toString();
        String encryptedValue = encrypt(value);
        editor.putString(key, encryptedValue);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getUsers already sees the new list.
        editor.apply();
   }

    /**
     * Copies the token fields and the removed flag from pUserInfo into each stored entry that
     * matches on user id and account type, keeping that entry's other fields and clearing its
     * guard flag to "". It appends pUserInfo when nothing matches. pUserInfo must not be null, and
     * the method returns true whenever it completes.
     */
    public boolean saveUserInfo(UserInfo.AuthMethod pAuthMethod, UserInfo pUserInfo, String pVersion) {

        boolean didFindUser = false;

        // This is a working copy of the stored list; matches are collected during the loop and
        // moved only after it.
        CopyOnWriteArrayList userList = new CopyOnWriteArrayList<UserInfo>(getUsers(pAuthMethod, pVersion ));
        String userID =  pUserInfo.getUserId();
        String accountType =  pUserInfo.getAccountType();
        LogUtil.LogMe("SSOSharedPrefenceManager - saveUserInfo : userID: " + userID);
        LogUtil.LogMe("SSOSharedPrefenceManager - saveUserInfo : accountType: " + accountType);
        if(userList.size() > 0) {
            LogUtil.LogMe("SSOSharedPrefenceManager - Total number of users found : " + userList.size());
            CopyOnWriteArrayList removedList = new CopyOnWriteArrayList<UserInfo>();
            CopyOnWriteArrayList addList = new CopyOnWriteArrayList<UserInfo>();

            Iterator<UserInfo> userInfoIter = userList.iterator();

            while(userInfoIter.hasNext()){

                UserInfo userInfo = userInfoIter.next();
                // Every entry that matches both values is updated, not only the first.
                if(userID.equals(userInfo.getUserId()) && accountType.equals(userInfo.getAccountType())){
                    userInfo.setAuthToken(pUserInfo.getAuthToken());
                    userInfo.setAccessToken(pUserInfo.getAccessToken());
                    userInfo.setRefreshToken(pUserInfo.getRefreshToken());
                    userInfo.setIdToken(pUserInfo.getIdToken());
                    userInfo.setUserRemoved(pUserInfo.isUserRemoved());
                    userInfo.setGuardRejectedFlag("");
                    removedList.add(userInfo);
                    addList.add(userInfo);
                    didFindUser = true;
                }
            }
            // Removing and then adding the same objects moves the matched entries to the end, e.g.
            // [A, B, C] with B matched becomes [A, C, B].
            userList.removeAll(removedList);
            userList.addAll(addList);
        }

        // This is also reached when the stored list is empty, so the first save under a key stores
        // pUserInfo itself.
        if(!didFindUser)
            userList.add(pUserInfo);

        JSONArray jsonArray = new JSONArray();
        Iterator<UserInfo> iterator = userList.iterator();
        while (iterator.hasNext()){
            UserInfo tempUserInfo = iterator.next();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(tempUserInfo.toJson());
                LogUtil.LogMe("SSOSharedPrefenceManager - SSOSharedppref : jsonObject " + tempUserInfo.getUserId());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.LogMe("SSOSharedPrefenceManager - SSOSharedppref : Exception " + e.toString());
            }
        }
        LogUtil.LogMe("SSOSharedPrefenceManager - pUserInfo after for loop NOT null: pAuthMethod : " + pAuthMethod + ", pVersion : " + pVersion );
        LogUtil.LogMe("SSOSharedPrefenceManager - pUserInfo after for loop NOT null: jsonArray.length() : " + jsonArray.length() );
        SharedPreferences.Editor editor;
        editor =getPrefs().edit();
        editor.putString(getPrefKey(pAuthMethod, pVersion), encrypt(jsonArray.toString()));
        editor.apply();
        return true;
    }

    /**
     * Deletes the first build-list user whose id contains pUserInfo's id as a substring, then
     * rewrites the build list. Example: with stored ids "user12" then "user1", removing "user1"
     * deletes "user12". Returns true once the encrypted list is handed to apply().
     */
    protected boolean removeUser(UserInfo pUserInfo) {

        ArrayList list = getBuildListUsers();
        if (list == null) {
            list = new ArrayList<>();
        }

       for(int i = 0; i < list.size(); i++)
       {
           UserInfo userInfo = (UserInfo) list.get(i);
           if (userInfo.getUserId().contains(pUserInfo.getUserId()))
           {
               // At most one entry is removed; the break ends the loop before the indexes shift.
               list.remove(userInfo);
               break;
           }
       }
        JSONArray jsonArray = new JSONArray();
        Iterator<UserInfo> iterator = list.iterator();

        while (iterator.hasNext()) {
            UserInfo tempUserInfo = iterator.next();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(tempUserInfo.toJson());

                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            if (pUserInfo != null) {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putString(getBuildListKey(), encrypt(jsonArray.toString()));
                editor.apply();
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    /**
     * Uses the same substring match as removeUser, but pUserInfo is appended whether or not an
     * entry was removed, so the build list always ends with this user.
     */
    protected boolean replaceUser(UserInfo pUserInfo) {

        ArrayList list = getBuildListUsers();
        if (list == null) {
            list = new ArrayList<>();
        }
        for(int i = 0; i < list.size(); i++) {
            UserInfo userInfo = (UserInfo) list.get(i);
            if (userInfo.getUserId().contains(pUserInfo.getUserId())) {
                list.remove(userInfo);
                break;
            }
        }
            list.add(pUserInfo);

        JSONArray jsonArray = new JSONArray();
        Iterator<UserInfo> iterator = list.iterator();

        while (iterator.hasNext()) {
            UserInfo tempUserInfo = iterator.next();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(tempUserInfo.toJson());

                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            if (pUserInfo != null) {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putString(getBuildListKey(), encrypt(jsonArray.toString()));
                editor.apply();
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * In the SSONATIVEAPP list for "1.0.22", marks the first user with exactly this id as removed
     * and blanks its tokens, guard flag and friendly name. The entry is kept and moves to the end
     * of the list. An empty list leaves storage untouched.
     */
    public void updateUserAfterLogout(String userId) {
        UserInfo foundUser = null;
        ArrayList list;
        list = getUsers(UserInfo.AuthMethod.SSONATIVEAPP, "1.0.22");
        if (list == null || list.size() == 0) {
             return;
        } else {
            Iterator<UserInfo> userInfoIter = list.iterator();
            while (userInfoIter.hasNext()) {
                UserInfo userInfo = userInfoIter.next();

                String tempUsrrId = userInfo.getUserId();
                LogUtil.LogMe("SSOSharedPrefenceManager - updateUserAfterLogout userId : " + userId + ", tempUserId : " + tempUsrrId);
                // This is an exact match, unlike the substring match in removeUser, and account
                // type is not compared.
                if (tempUsrrId.equals(userId)) {
                    foundUser = userInfo;;
                    list.remove(userInfo);
                    break;
                }
            }
            if (foundUser != null) // Update the Flag to True
            {
                foundUser.setUserRemoved(true);
                 foundUser.setGuardRejectedFlag("");
                 foundUser.setAuthToken("");
                foundUser.setAccessToken("");
                foundUser.setRefreshToken("");
                foundUser.setIdToken("");
                 foundUser.setFriendlyName("");
            }
            // When no user matched, foundUser is null here. The null check in the loop below keeps
            // that entry out of the JSON, so the list is rewritten with its content unchanged.
            list.add(foundUser);

            SharedPreferences.Editor editor = getPrefs().edit();
            String key = getPrefKey(UserInfo.AuthMethod.SSONATIVEAPP, "1.0.22");
            JSONArray jsonArray = new JSONArray();
            Iterator<UserInfo> listIter = list.iterator();
            while (listIter.hasNext()) {
                UserInfo tempUserInfo = listIter.next();
                JSONObject jsonObject;
                try {
                    if (tempUserInfo != null) {
                        jsonObject = new JSONObject(tempUserInfo.toJson());
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String value = jsonArray.toString();
            String encryptedValue = encrypt(value);
            editor.putString(key, encryptedValue);
            editor.apply();
        }
    }
}
