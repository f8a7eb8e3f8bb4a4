/*
 * Runs universal-profile web service requests through Android loaders and routes their results
 * back to the caller. A public load method stores its callback, packs its arguments into a Bundle
 * and restarts a loader under a request id. ProfileLoaderCallbacks.onCreateLoader maps that id to
 * a CallableLoader wrapping a ProfileTask, whose call turns the service's return value or any
 * thrown exception into a ChainedResult. When loading finishes, handleLoadResult dispatches on the
 * same id, hands user profiles to the stored callback and device profiles to DeviceProfileCache,
 * then destroys the loader. Credentials are read once at construction, while the service URL is
 * read again each time a loader is built.
 */
package com.callevo.copilotcommercial.universalprofile;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.util.LruCache;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.upws.UniversalProfileClient;
import com.callevo.commercialcommon.lib.upws.domain.Account;
import com.callevo.commercialcommon.lib.upws.domain.DeviceProfile;
import com.callevo.commercialcommon.lib.upws.domain.Profile;
import com.callevo.commercialcommon.lib.upws.domain.ViewingHistory;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.ResultLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class UniversalProfileManager {
    private Context context;
    /**
     * Read from preferences once in the constructor, so every client built later uses these
     * credentials even if the stored credentials change afterwards.
     */
    private final WSCredentials credentials;
    private AppPreferences preferences;
    private LoaderManager loaderManager;
    /**
     * A single callbacks object serves every request, so the loader id is the only thing that
     * tells onCreateLoader and handleLoadResult which request is meant.
     */
    private final LoaderManager.LoaderCallbacks loaderCallbacks = new ProfileLoaderCallbacks();
    /**
     * Overwritten by each loadUserProfile call, so a result is delivered to whichever callback was
     * stored last.
     */
    private UserProfileCallback userProfileCallback;
    /**
     * Null until the first successful device profile load. After that, newly loaded profiles go
     * through updateProfile.
     */
    private DeviceProfileCache deviceProfileCache;
    /**
     * Static, so it is shared by every manager instance. It is set to null when a newly loaded
     * device profile replaces the cached one.
     */
    private static LruCache cache;

    public static interface AddViewingHistoryCallback extends ErrorCallback {
    }

    public static interface UserProfileCallback extends ErrorCallback {
        /**
         * filterResults is 1 with the loaded profile on success, and 0 with a null profile on
         * failure, as set in handleLoadResult.
         */
        void onProfileResult(Profile profile, int filterResults);
    }

    public static interface DeviceProfileCallback extends ErrorCallback {
    }

    public static interface UpdateDeviceProfileCallback extends ErrorCallback {
    }

    public static interface ViewingHistoryCallback extends ErrorCallback {
    }

    public static interface ViewingHistoryParamsCallback extends ErrorCallback {
    }

    public static interface AccountCallback extends ErrorCallback {
    }

    public static interface AccountFieldCallback extends ErrorCallback {
    }

    public static interface DeleteViewingHistoryCallback extends ErrorCallback {
    }

    public static interface DeleteAllViewingHistoryCallback extends ErrorCallback {
    }

    /**
     * Supplies onError to every public callback type, while the interface itself stays private to
     * this class.
     */
    private interface ErrorCallback {
        void onError(Exception ex);
    }

    /**
     * preferences must be non-null, because the credentials are read from it here.
     */
    public UniversalProfileManager(Context context, LoaderManager loaderManager,
            AppPreferences preferences) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.preferences = preferences;
        credentials = preferences.getCredentials();
    }

    /**
     * The column names travel in the Bundle under the key that onCreateLoader reads back.
     * restartLoader replaces any loader already running under this id, so only the newest request
     * delivers a result.
     */
    public void loadUserProfile(final UserProfileCallback callback, final String... profileColumns) {
        this.userProfileCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putStringArray("profileColumns", profileColumns);
        loaderManager.restartLoader(R.id.get_universal_profile_user_profile, bundle, loaderCallbacks);
    }

    private final class ProfileLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult(loader, (ChainedResult) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // NOOP
        }

        /**
         * Each case reads the Bundle keys that its request stored, so the key names must match on
         * both sides. An id not listed leaves loader null, and null is returned.
         */
        @Override
        public Loader onCreateLoader(int id, Bundle bundle) {
            Loader loader = null;
            switch (id) {
                case R.id.get_universal_profile_user_profile:
                    loader = createUserProfileLoader(bundle.getStringArray("profileColumns"));
                    break;
                case R.id.get_universal_profile_device_profile:
                    loader = createDeviceProfileLoader(
                            bundle.getStringArray("deviceProfileColumns"));
                    break;
                case R.id.get_universal_profile_viewing_history:
                    loader = createViewingHistoryLoader();
                    break;
                case R.id.get_universal_profile_viewing_history_with_params:
                    loader = createViewingHistoryParamsLoader(
                            (HashMap) bundle.getSerializable("urlParams"));
                    break;
                case R.id.update_or_add_universal_profile_viewing_history:
                    loader = createAddViewingHistoryLoader(bundle.getString("materialId"),
                            bundle.getLong("pausePoint"));
                    break;
                case R.id.delete_universal_profile_viewing_history_all:
                    loader = createDeleteAllHistoryLoader();
                    break;
                case R.id.delete_universal_profile_viewing_history:
                    loader = createDeleteHistoryLoader(bundle.getStringArray("materialId_array"));
                    break;
                case R.id.update_universal_profile_device_profile:
                    loader = createUpdateDeviceProfileLoader(bundle.getBoolean("shared"));
                    break;
                case R.id.get_universal_profile_account:
                    loader = createAccountLoader(bundle.getStringArray("accountColumns"));
                    break;
                case R.id.get_universal_profile_account_with_field_selector:
                    loader = createAccountFieldLoader(bundle.getString("fieldSelector"));
                    break;
            }
            return loader;
        }

        /**
         * As in most loaders below, an exception from the service call is caught and null is
         * returned. ProfileTask then wraps a null value rather than the exception.
         */
        private Loader createDeleteAllHistoryLoader() {
            return new CallableLoader(
                    context,
                    new ProfileTask<Boolean>(new UniversalProfileClient(preferences.getUpdsUrl(),
                            credentials)) {
                        @Override
                        protected Boolean execute() {
                            try {
                                return service.deleteAllViewingHistory();
                            } catch (Exception ex) {
                                return null;
                            }
                        }
                    }
            ) {
            };
        }


        /**
         * materialIds is captured by the task and passed unchanged to deleteViewingHistory when
         * the loader runs.
         */
        private Loader createDeleteHistoryLoader(final String... materialIds) {

            return new CallableLoader(
                    context,
                    new ProfileTask<Boolean>(new UniversalProfileClient(preferences.getUpdsUrl(),
                            credentials)) {
                        @Override
                        protected Boolean execute() {
                            try {
                                return service.deleteViewingHistory(materialIds);
                            } catch (Exception ex) {
                                return null;
                            }
                        }
                    }
            ) {
            };
        }

        /**
         * Requests the account limited to the given columns. A service exception yields a null
         * Account value instead of an error.
         */
        private Loader createAccountLoader(final String[] accountColumns) {
            return new CallableLoader(
                    context,
                    new ProfileTask<Account>(new UniversalProfileClient(preferences.getUpdsUrl(),
                            credentials)) {
                        @Override
                        protected Account execute() {
                            try {
                                return service.getAccount(accountColumns);
                            } catch (Exception ex) {
                                return null;
                            }
                        }
                    }
            ) {
            };
        }

        /**
         * Same pattern as the column-based account load, but the account is selected by a single
         * field selector string.
         */
        private Loader createAccountFieldLoader(final String fieldSelector) {
            return new CallableLoader(
                    context,
                    new ProfileTask<Account>(new UniversalProfileClient(preferences.getUpdsUrl(),
                            credentials)) {
                        @Override
                        protected Account execute() {
                            try {
                                return service.getAccountByField(fieldSelector);
                            } catch (Exception ex) {
                                return null;
                            }
                        }
                    }
            ) {
            };
        }

        /**
         * The DeviceProfile produced here is what handleLoadResult passes to DeviceProfileCache.
         */
        private Loader createDeviceProfileLoader(final String[] deviceProfileColumns) {
            return new CallableLoader(
                    context,
                    new ProfileTask<DeviceProfile>(
                            new UniversalProfileClient(preferences.getUpdsUrl(), credentials)) {
                        @Override
                        protected DeviceProfile execute() {
                            try {
                                return service.getDeviceProfile(deviceProfileColumns);
                            } catch (Exception ex) {
                                return null;
                            }
                        }
                    }

            ) {
            };
        }

        /**
         * This is the only loader whose service failure reaches ProfileTask.call as an exception.
         * The other loaders return null or false from their catch blocks.
         */
        private Loader createUserProfileLoader(final String[] profileColumns) {
            return new CallableLoader(
                    context,
                    new ProfileTask<Profile>(new UniversalProfileClient(preferences.getUpdsUrl(),
                            credentials)) {
                        @Override
                        protected Profile execute() {
                            try {
                                return service.getProfile(profileColumns);
                            } catch (Exception ex) {
                                // The failure becomes an error result, and handleLoadResult
                                // notifies the callback once when the load finishes.
                                throw new RuntimeException(ex);
                            }
                        }
                    }
            ) {
            };
        }

        private Loader createViewingHistoryLoader() {
            return new CallableLoader(
                    context,
                    new ProfileTask<ViewingHistory>(
                            new UniversalProfileClient(preferences.getUpdsUrl(), credentials)) {
                        @Override
                        protected ViewingHistory execute() {
                            try {
                                return service.getDefaultViewingHistory();
                            } catch (Exception ex) {
                                return null;
                            }
                        }
                    }
            ) {
            };
        }

        /**
         * urlParams arrives from the Bundle as a Serializable cast to HashMap and is handed to
         * getViewingHistory as is.
         */
        private Loader createViewingHistoryParamsLoader(final HashMap urlParams) {
            return new CallableLoader(
                    context,
                    new ProfileTask<ViewingHistory>(
                            new UniversalProfileClient(preferences.getUpdsUrl(), credentials)) {
                        @Override
                        protected ViewingHistory execute() {
                            try {
                                return service.getViewingHistory(urlParams);
                            } catch (Exception ex) {
                                return null;
                            }
                        }
                    }
            ) {
            };
        }

        private Loader createAddViewingHistoryLoader(final String materialId,
                final long pausePoint) {
            return new CallableLoader(
                    context,
                    new ProfileTask<Boolean>(new UniversalProfileClient(preferences.getUpdsUrl(),
                            credentials)) {
                        @Override
                        protected Boolean execute() {
                            boolean result = false;

                            // numRetries runs from 0 through 3, so the update is tried up to four
                            // times. A false return and an exception both count as a failed
                            // attempt, and the first true result ends the loop. If all four
                            // attempts fail, false is returned, so this loader never yields null.
                            for (int numRetries = 0; numRetries <= 3; numRetries++) {
                                try {
                                    result = service.updateViewingHistory(materialId, pausePoint);
                                } catch (Exception ex) {
                                    result = false;
                                }

                                if (result) {
                                    break;
                                }
                            }

                            return result;
                        }
                    }
            ) {
            };
        }

        /**
         * shared comes from Bundle.getBoolean, which gives false when the key is absent. It is
         * passed straight to updateDeviceProfile.
         */
        private Loader createUpdateDeviceProfileLoader(final boolean shared) {
            return new CallableLoader(
                    context,
                    new ProfileTask<Boolean>(new UniversalProfileClient(preferences.getUpdsUrl(),
                            credentials)) {
                        @Override
                        protected Boolean execute() {
                            try {
                                return service.updateDeviceProfile(shared);
                            } catch (Exception ex) {
                                return null;
                            }
                        }
                    }
            ) {
            };
        }

        /**
         * Dispatches on the loader id. Only the user profile and device profile ids act on the
         * result; every other case falls through to destroyLoader.
         */
        public void handleLoadResult(final Loader loader, final ChainedResult result) {
            int id = loader.getId();

            switch (id) {
                case R.id.get_universal_profile_user_profile:
                    // With no stored callback, the user profile result is dropped.
                    if (userProfileCallback != null) {
                        if (result.isSuccess()) {
                            Profile profile = (Profile) result.getValue();
                            userProfileCallback.onProfileResult(profile, 1);
                        } else {
                            // A failed load is reported through onProfileResult with a null
                            // profile and 0, not through onError.
                            userProfileCallback.onProfileResult(null, 0);
                        }
                    }
                    break;
                case R.id.get_universal_profile_device_profile:
                    // A failed device profile load leaves both the device profile cache and the
                    // static cache unchanged.
                    if (result.isSuccess()) {
                        DeviceProfile deviceProfile = (DeviceProfile) result.getValue();
                        if (deviceProfileCache == null) {
                            // getInstance stores this profile only when it builds a new instance.
                            // If an earlier instance is still reachable through its weak
                            // reference, that instance is returned with its own profile.
                            deviceProfileCache = DeviceProfileCache.getInstance(deviceProfile);
                        } else if (deviceProfileCache.updateProfile(deviceProfile)) {
                            cache = null;
                        }
                    }
                    break;

                case R.id.get_universal_profile_viewing_history:
                    break;
                case R.id.get_universal_profile_viewing_history_with_params:
                    break;
                case R.id.update_or_add_universal_profile_viewing_history:
                    break;
                case R.id.delete_universal_profile_viewing_history_all:
                    break;
                case R.id.delete_universal_profile_viewing_history:
                    break;
                case R.id.update_universal_profile_device_profile:
                    break;
                case R.id.get_universal_profile_account:
                    break;
                case R.id.get_universal_profile_account_with_field_selector:
                    break;

            }
            // Destroying the loader after handling means LoaderManager will not deliver the same
            // finished result again, for example when callbacks are reattached. Each request is
            // therefore handled once, and the next request with this id starts a fresh loader.
            loaderManager.destroyLoader(id);
        }
    }

    /**
     * Abstract only in the sense that each factory method creates an anonymous subclass. The
     * loader's work is delegated entirely to the wrapped task.
     */
    private abstract static class CallableLoader extends ResultLoader {
        private final ProfileTask task;

        private CallableLoader(Context context, ProfileTask task) {
            super(context);
            this.task = task;
        }

        @Override
        public ChainedResult loadInBackground() {
            // task.call never throws, so this always returns a ChainedResult, holding either a
            // value or an error.
            return task.call();
        }
    }

    /**
     * T is the service call's return type. Subclasses put the service call in execute, and call
     * wraps the outcome.
     */
    private abstract static class ProfileTask<T> implements Callable<ChainedResult> {
        protected final UniversalProfileClient service;

        /**
         * Each task gets its own client, built from the URL and credentials at the moment its
         * loader is created.
         */
        public ProfileTask(UniversalProfileClient service) {
            this.service = service;
        }

        @Override
        public ChainedResult call() {
            ChainedResult result;
            // Any exception from execute, including the RuntimeException rethrown by the user
            // profile task, becomes the result's error instead of propagating.
            try {
                result = new ChainedResult(execute());
            } catch (Exception e) {
                result = new ChainedResult(e);
            }
            return result;
        }

        protected abstract T execute();
    }
}
