package com.jalriria.playlinksdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Activates the PlayLink SDK from the native Java side.
 * It also provides utility methods that help Unity communicate with the native Java side.
 *
 * NOTE: Clients of this class should have a valid and populated "PlayLink.xml" configuration file,
 * which is used by this class to resolve available Unity GameObject names and Callback method names.
 */
public class PlayLinkUnityProxyActivator {
    private static final String TAG = PlayLinkUnityProxyActivator.class.getSimpleName();

    /**
     *  Buffer to store runnables for the Unity side when
     *  Unity PlayLink binding is yet to be initialized.
     */
    private static final List<Runnable> sRunnableBuffer = new ArrayList<>();

    /**
     *  Flag indicates whether Unity binding is initialized or not.
     */
    private static boolean sUnityBindingInitialized = false;

    /**
     * Triggers stored activation events.
     * Marks the Unity binding as initialized and runs any runnables that were buffered before that.
     */
    public static void triggerStoredActivationEvents() {
        // The flag is set before draining so a runnable posted during the drain runs at once
        // through onRunnableReceived. Otherwise it would be added to the list under the open
        // iterator, and the next iterator.next() would throw ConcurrentModificationException. Such a
        // runnable runs ahead of any buffered ones not yet reached.
        Log.v(TAG, String.format("%s::triggerStoredActivationEvents", TAG));
        sUnityBindingInitialized = true;
        Iterator<Runnable> iterator = sRunnableBuffer.iterator();
        while(iterator.hasNext()) {
            Runnable runnable = iterator.next();
            // An entry is removed only after its runnable returns. If one throws, it and every
            // later entry stay buffered and run again on the next call.
            handleRunnable(runnable);
            iterator.remove();
        }
    }

    /**
     * Activate the PlayLink SDK.
     *
     * NOTE: Clients of this method should have a valid and populated "PlayLink.xml" configuration file.
     */
    public static void activateFromNative() {
        // With no current Unity activity this returns without activating and without firing any
        // callback.
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return;
        }

        // The listeners below capture this context, so passing the application context keeps the
        // activity out of them.
        activateFromNative(activity.getApplicationContext());
    }

    /**
     * Activate the PlayLink SDK.
     *
     * NOTE: Clients of this method should have a valid and populated "PlayLink.xml" configuration file.
     *
     * @param context The application context for resolving custom PlayLink.xml fields
     */
    public static void activateFromNative(Context context) {
        // Game object and method names are read from resources each time a callback fires, not
        // once here. Only the activation options are read at call time. Every name used must exist
        // as a string resource under the current platform prefix; see readString.
        PlayLinkSDK.ActivationStateListener activationListener = new PlayLinkSDK.ActivationStateListener() {
            @Override
            public void onSuccess() {
                Log.v(TAG, String.format("%s::ActivationListener::onSuccess", TAG));

                // The package version is stored on the game before Unity is told that activation
                // succeeded.
                String unityPackageVersion = readString(context, getConstant(Constants.UnityPackageVersion.PLAYLINK_UNITY_PACKAGE_VERSION));
                PlayLinkSDK.game().setPlaylinkUnityVersion(unityPackageVersion);

                Log.v(TAG, String.format("%s::ActivationListener::onSuccess -> Playlink unity package version is: %s", TAG, unityPackageVersion));

                String gameObject = readString(context, getConstant(Constants.Activation.SUCCESS_GAME_OBJECT));
                String methodName = readString(context, getConstant(Constants.Activation.SUCCESS_CALLBACK_METHOD));
                MessagingUtilities.sendSDKActivationSuccessToUnity(gameObject, methodName);
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                Log.v(TAG, String.format("%s::ActivationListener::onFailure", TAG));

                String gameObject = readString(context, getConstant(Constants.Activation.FAILURE_GAME_OBJECT));
                String methodName = readString(context, getConstant(Constants.Activation.FAILURE_CALLBACK_METHOD));
                MessagingUtilities.sendSDKActivationFailureToUnity(gameObject, methodName, error);
            }
        };

        PlayLinkSDK.AttributionListener attributionListener = new PlayLinkSDK.AttributionListener() {
            @Override
            public void onSuccess(PSAttributionResult attributionResult) {
                Log.v(TAG, String.format("%s::AttributionListener::onSuccess", TAG));

                String gameObject = readString(context, getConstant(Constants.Attribution.SUCCESS_GAME_OBJECT));
                String methodName = readString(context, getConstant(Constants.Attribution.SUCCESS_CALLBACK_METHOD));
                MessagingUtilities.sendSDKAttributionSuccessToUnity(gameObject, methodName, attributionResult);
            }

            @Override
            public void onFailure(PSAttributionError error) {
                Log.v(TAG, String.format("%s::AttributionListener::onFailure", TAG));

                String gameObject = readString(context, getConstant(Constants.Attribution.FAILURE_GAME_OBJECT));
                String methodName = readString(context, getConstant(Constants.Attribution.FAILURE_CALLBACK_METHOD));
                MessagingUtilities.sendSDKAttributionFailureToUnity(gameObject, methodName, error);
            }
        };

        PlayLinkSDK.DeeplinkResponseListener deeplinkListener = data -> {
            Log.v(TAG, String.format("%s::DeeplinkResponseListener::launchReceivedDeeplink", TAG));

            String gameObject = readString(context, getConstant(Constants.DeepLink.GAME_OBJECT));
            String methodName = readString(context, getConstant(Constants.DeepLink.CALLBACK_METHOD));
            MessagingUtilities.sendSDKDeeplinkResponseToUnity(gameObject, methodName, data);

            // This always reports the deep link as not handled. At this point the message to Unity
            // is only queued, possibly in the pending buffer.
            return false;
        };

        // This overload takes no installation listener, unlike the one used in activateFromUnity.
        PlayLinkSDK.activateWithOptionsAndStateListener(
                Converters.decodePSActivationOptions(readString(context, getConstant(Constants.Activation.OPTIONS))),
                activationListener,
                attributionListener,
                deeplinkListener);
    }

    /**
     * Helper method for activation from Unity.
     *
     * @param unityActivationOptions JSON representation of the PSActivationOptions to be used for activation
     * @param activationListener activation callback
     * @param installationListener installation callback
     * @param attributionListener attribution callback
     * @param deeplinkResponseListener deeplink response callback
     */
    public static void activateFromUnity(String unityActivationOptions,
                                         PlayLinkUnityProxy.ActivationStateListener activationListener,
                                         PlayLinkUnityProxy.InstallationListener installationListener,
                                         PlayLinkUnityProxy.AttributionListener attributionListener,
                                         PlayLinkUnityProxy.DeepLinkResponseListener deeplinkResponseListener) {

        // Unity may pass null for any listener. The native event is then logged and dropped.
        PlayLinkSDK.ActivationStateListener nativeActivationListener = new PlayLinkSDK.ActivationStateListener() {
            @Override
            public void onSuccess() {
                Log.v(TAG, String.format("%s::ActivationListener::onSuccess", TAG));

                // The version is recorded only when a Unity activity exists at success time.
                // Otherwise it is skipped, and the listener is still notified.
                if (UnityPlayer.currentActivity != null) {
                    String unityPackageVersion = readString(UnityPlayer.currentActivity.getApplicationContext(), getConstant(Constants.UnityPackageVersion.PLAYLINK_UNITY_PACKAGE_VERSION));
                    PlayLinkSDK.game().setPlaylinkUnityVersion(unityPackageVersion);
                    Log.v(TAG, String.format("%s::ActivationListener::onSuccess -> Playlink unity package version is : %s", TAG, unityPackageVersion));
                }
                if (activationListener != null) {
                    activationListener.onSuccess();
                }
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                Log.v(TAG, String.format("%s::ActivationStateListener::onFailure", TAG));

                if (activationListener != null) {
                    String errorMessage = Converters.encodeAuthenticationError(error);
                    activationListener.onFailure(errorMessage);
                }
            }
        };

        PlayLinkSDK.AttributionListener nativeAttributionListener = new PlayLinkSDK.AttributionListener() {
            @Override
            public void onSuccess(PSAttributionResult attributionResult) {
                Log.v(TAG, String.format("%s::AttributionListener::onSuccess", TAG));

                if (attributionListener != null) {
                    String successMessage = Converters.encodeAttributionResult(attributionResult);
                    attributionListener.onSuccess(successMessage);
                }
            }

            @Override
            public void onFailure(PSAttributionError error) {
                Log.v(TAG, String.format("%s::AttributionListener::onFailure", TAG));

                if (attributionListener != null) {
                    String failureMessage = Converters.encodeAttributionError(error);
                    attributionListener.onFailure(failureMessage);
                }
            }
        };

        PlayLinkSDK.DeeplinkResponseListener nativeDeeplinkListener = deepLinkData -> {
            Log.v(TAG, String.format("%s::DeeplinkResponseListener::launchReceivedDeeplink", TAG));

            boolean wasHandled = false;
            if (deeplinkResponseListener != null) {
                // encode deep link data into a JSON string before passing it into the Unity proxy.
                JSONObject jsonObject = new JSONObject(deepLinkData);
                wasHandled = deeplinkResponseListener.onDeepLink(jsonObject.toString());
            }
            // Stays false when Unity gave no deep link listener.
            return wasHandled;
        };

        PlayLinkSDK.InstallationListener nativeInstallationListener = new PlayLinkSDK.InstallationListener() {
            @Override
            public boolean isNewInstall() {
                Log.v(TAG, String.format("%s::InstallationListener::isNewInstall", TAG));

                // With no installation listener, the install is reported as not new and its date
                // as null.
                if (installationListener != null) {
                    return installationListener.isNewInstall();
                }

                return false;
            }

            @Override
            public Date newInstallDate() {
                Log.v(TAG, String.format("%s::InstallationListener::newInstallDate", TAG));

                if (installationListener != null) {
                    // Example: a value of 90 gives new Date(90000), 90 seconds after the epoch.
                    // The 1000L factor keeps the multiplication in long.
                    long epochTime = installationListener.newInstallDate();
                    return new Date(epochTime * 1000L); // convert from seconds to milliseconds, then onto Date object.
                }

                return null;
            }
        };

        // All four wrappers are always passed, even when Unity's listeners are null, so the null
        // checks above decide what reaches Unity.
        PlayLinkSDK.activateWithOptionsAndStateListener(
                Converters.decodePSActivationOptions(unityActivationOptions),
                nativeInstallationListener,
                nativeActivationListener,
                nativeAttributionListener,
                nativeDeeplinkListener);
    }

    /**
     * Receive a runnable to be run for Unity, buffering it until the Unity binding is initialized.
     *
     * @param runnable runnable
     */
    public static void onRunnableReceived(Runnable runnable) {
        // Until triggerStoredActivationEvents has run, every runnable is held, so messages raised
        // during activation reach Unity only after its binding is ready. The buffer has no size
        // limit.
        if (sUnityBindingInitialized) {
            handleRunnable(runnable);
        } else {
            Log.d(TAG, "Adding runnable to pending buffer since Unity binding is uninitialized.");
            sRunnableBuffer.add(runnable);
        }
    }

    /**
     * Run the given runnable, if any.
     *
     * @param runnable runnable
     */
    public static void handleRunnable(Runnable runnable) {
        Log.d(TAG, "Trying to run a runnable ");
        // A null runnable is ignored. Otherwise it runs synchronously on the caller's thread.
        if (null == runnable) {
            return;
        }
        runnable.run();
    }

    /**
     * Get constant string for Amazon or Android
     * Does this by concatenating platform name (Amazon or Android), with the passed in string.
     *
     * @param constant the string constant to format
     * @return the formatted string
     */
    static String getConstant(String constant) {
        // format string for either Amazon or Android
        return String.format("com_playlink_%s_%s", isRunningOnAmazonOS() ? "amazon" : "android", constant);
    }

    /**
     * Determine if this is running on Amazon platform
     * @return true if running on Amazon platform, false otherwise
     */
    private static boolean isRunningOnAmazonOS() {
        // Only a device whose manufacturer is exactly "Amazon" and whose model is "Kindle Fire" or
        // starts with "KF" counts. Every other device resolves the android keys, so
        // getConstant("deeplink_game_object") gives "com_playlink_android_deeplink_game_object".
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    /**
     * Read a string resource with the given name
     *
     * @param context current application context
     * @param name the string resource to read
     * @return string value of the string resource
     */
    private static String readString(Context context, String name) {
        Resources resources = context.getResources();
        // Each name must be a string resource in the app package. getIdentifier returns 0 for an
        // unknown name, and getString(0) then throws Resources.NotFoundException. A missing entry
        // therefore fails here, before the checks in MessagingUtilities.
        int resourceId = resources.getIdentifier(name, "string", context.getPackageName());
        return resources.getString(resourceId);
    }

    /**
     * Helper methods to help send SDK events to Unity.
     */
    static class MessagingUtilities {
        private static final String TAG = MessagingUtilities.class.getSimpleName();

        /**
         * Only null or empty counts. A value of spaces passes and is sent.
         */
        private static boolean isNullOrBlank(String s) {
            return (s == null || s.isEmpty());
        }

        public static void sendSDKActivationSuccessToUnity(String unityGameObjectToSendMsgs, String unityCallbackMethod){
            // Only send SDK Activation Success message to Unity if GameObject and Callback functions are populated.
            if (isNullOrBlank(unityGameObjectToSendMsgs)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Activation Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(unityCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Activation Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Activation success carries no payload, so Unity receives an empty string.
            String statusMsg = "";
            sendToUnity(unityGameObjectToSendMsgs, unityCallbackMethod, statusMsg);
        }

        public static void sendSDKActivationFailureToUnity(String unityGameObjectToSendMsgs, String unityCallbackMethod, PSAuthenticationError activationError){
            // Only send SDK Activation Failure message to Unity if GameObject and Callback functions are populated.
            if (isNullOrBlank(unityGameObjectToSendMsgs)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Activation Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(unityCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Activation Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Include the Authentication Error as a string that's sent back to the Unity layer.
            String failureMessage = Converters.encodeAuthenticationError(activationError);
            sendToUnity(unityGameObjectToSendMsgs, unityCallbackMethod, failureMessage);
        }

        public static void sendSDKAttributionSuccessToUnity(String unityGameObjectToSendMsgs, String unityCallbackMethod, PSAttributionResult result){
            // Only send SDK Attribution Success message to Unity if GameObject and Callback functions are populated.
            if (isNullOrBlank(unityGameObjectToSendMsgs)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive Attribution Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(unityCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive Attribution Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            String statusMsg = Converters.encodeAttributionResult(result);
            sendToUnity(unityGameObjectToSendMsgs, unityCallbackMethod, statusMsg);
        }

        public static void sendSDKAttributionFailureToUnity(String unityGameObjectToSendMsgs, String unityCallbackMethod, PSAttributionError attributionError){
            // Only send SDK Attribution Failure message to Unity if GameObject and Callback functions are populated.
            if (isNullOrBlank(unityGameObjectToSendMsgs)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive Attribution Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(unityCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive Attribution Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Include the Attribution Error as a string that's sent back to the Unity layer.
            String failureMessage = Converters.encodeAttributionError(attributionError);
            sendToUnity(unityGameObjectToSendMsgs, unityCallbackMethod, failureMessage);
        }

        /**
         * This is private, unlike the other senders, and its only caller is the deep link listener
         * in activateFromNative.
         */
        private static void sendSDKDeeplinkResponseToUnity(String unityGameObjectToSendMsgs, String unityCallbackMethod, HashMap<String, String> data){
            // Only send SDK Deeplink data message to Unity if GameObject and Callback functions are populated.
            if (isNullOrBlank(unityGameObjectToSendMsgs)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(unityCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            // encode deep link data into a JSON string before passing it into the Unity proxy.
            JSONObject jsonObject = new JSONObject(data);
            sendToUnity(unityGameObjectToSendMsgs, unityCallbackMethod, jsonObject.toString());
        }

        /**
         * Send a message to the Unity Player layer.
         *
         * Note: If the Unity Player isn't available, then the message isn't delivered.
         *
         * @param unityGameObjectToSendMsgs
         * @param unityCallbackMethod
         * @param messageText
         */
        private static void sendToUnity(String unityGameObjectToSendMsgs, String unityCallbackMethod, String messageText) {
            // Log message before sending to Unity.
            String msg = "Sending message to " + unityGameObjectToSendMsgs + ":" + unityCallbackMethod;
            Log.d(TAG, msg);

            // Send message to Unity.
            PlayLinkUnityProxyActivator.onRunnableReceived(() -> {
                Activity activity = UnityPlayer.currentActivity;
                if (activity == null) {
                    return;
                }

                // UnitySendMessage is posted to the UI thread, so delivery happens after both the
                // SDK callback and the buffer drain have returned.
                activity.runOnUiThread(() -> UnityPlayer.UnitySendMessage(unityGameObjectToSendMsgs, unityCallbackMethod, messageText));
            });
        }
    }

    /**
     * Constants for use in resolving values from string resources.
     */
    static class Constants {
        /**
         * These values are suffixes only; getConstant adds the "com_playlink_<platform>_" prefix
         * before lookup.
         */
        static class Activation {
            static final String OPTIONS = "activation_options";
            static final String SUCCESS_GAME_OBJECT = "activation_success_game_object";
            static final String SUCCESS_CALLBACK_METHOD = "activation_success_callback_method";
            static final String FAILURE_GAME_OBJECT = "activation_failure_game_object";
            static final String FAILURE_CALLBACK_METHOD = "activation_failure_callback_method";
        }

        static class Attribution {
            static final String SUCCESS_GAME_OBJECT = "attribution_success_game_object";
            static final String SUCCESS_CALLBACK_METHOD = "attribution_success_callback_method";
            static final String FAILURE_GAME_OBJECT = "attribution_failure_game_object";
            static final String FAILURE_CALLBACK_METHOD = "attribution_failure_callback_method";
        }

        static class DeepLink {
            static final String GAME_OBJECT = "deeplink_game_object";
            static final String CALLBACK_METHOD = "deeplink_callback_method";
        }

        static class UnityPackageVersion {
            static final String PLAYLINK_UNITY_PACKAGE_VERSION = "playlink_unity_package_version";
        }
    }
}
