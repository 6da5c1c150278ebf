/*
 * Connects the game runner, through RunnerJNILib, to Firebase Remote Config and Crashlytics using
 * static calls. fetchAndActivate starts an asynchronous fetch and, when it completes, posts a DS
 * map back to the runner as an async event. After that, the getters read values from the shared
 * Remote Config singleton. throwException turns a JSON error description into a RemoteThrowable
 * and records it as a non-fatal Crashlytics report instead of throwing it.
 */
package com.drareza.ornamentaltheapp;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yoyogames.runner.RunnerJNILib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashlyticsRemoteconfigWrapper {
    /**
     * Written as the map's "id" so the runner's async handler can tell this response apart from
     * other events.
     */
    private final static int ASYNC_RESPONSE_CONFIG_FETCHED = 758800;
    private final static int EVENT_OTHER_SOCIAL = 70;

    public static void fetchAndActivate() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Task<Boolean> fetchTask = remoteConfig.fetchAndActivate();

        fetchTask.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // A new map is built on every completion, whether the fetch succeeded or failed.
                int DS_map_remote_config = RunnerJNILib.jCreateDsMap(null, null, null);
                RunnerJNILib.DsMapAddDouble(DS_map_remote_config, "id", ASYNC_RESPONSE_CONFIG_FETCHED);
                if (task.isSuccessful()) {
                    RunnerJNILib.DsMapAddDouble(DS_map_remote_config, "isFetched", 1.0);
                    // The task result is true only when activation changed the active values. On
                    // failure, isUpdated is left out of the map entirely.
                    RunnerJNILib.DsMapAddDouble(DS_map_remote_config, "isUpdated", task.getResult() ? 1.0 : 0.0);
                } else {
                    RunnerJNILib.DsMapAddDouble(DS_map_remote_config, "isFetched", 0.0);
                }
                RunnerJNILib.CreateAsynEventWithDSMap(DS_map_remote_config, EVENT_OTHER_SOCIAL);
            }
        });
    }

    public static double getConfigValueDouble(String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    public static String getConfigValueString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static void setCustomKeyString(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setMinimumFetchInterval(double time) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Math.round rounds halves up to a long, so 2.5 becomes 3 seconds and 3600.4 becomes 3600.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(Math.round(time)).build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
    }

    public static void throwException(String jsonObjStr) throws RemoteThrowable {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        // recordException only logs a non-fatal report, so nothing reaches the caller despite the
        // throws clause.
        instance.recordException(new RemoteThrowable(jsonObjStr));
    }
    public static final class RemoteThrowable extends Exception {
        public final String message;
        public final String longMessage;

        public RemoteThrowable(String jsonObjStr) {
            JSONObject jsonObj = null;
            String message = "";
            String longMessage = "";
            // A malformed string or any missing key resets both messages to "". For example, if
            // "stacktrace" is absent, the message and longMessage already parsed are discarded.
            try {
                jsonObj = new JSONObject(jsonObjStr);
                message = jsonObj.getString("message");
                longMessage = jsonObj.getString("longMessage");
                JSONArray stackTraceJson = jsonObj.getJSONArray("stacktrace");
                StackTraceElement[] stackTraceObj = new StackTraceElement[stackTraceJson.length()];
                for (int i = 0; i < stackTraceJson.length(); i++) {
                    stackTraceObj[i] = new StackTraceElement("", stackTraceJson.getString(i), null, 0);
                }
                setStackTrace(stackTraceObj);
            } catch (JSONException e) {
                message = "";
                longMessage = "";
            }
            this.message = message;
            this.longMessage = longMessage;
        }
        /**
         * toString gives the short message, while getMessage gives longMessage.
         */
        @Override
        public final String toString(){
            return message;
        }

        @Override
        public final String getMessage() {
            return longMessage;
        }
    }
}
