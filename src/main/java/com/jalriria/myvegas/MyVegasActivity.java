/*
 * Hosts the Unity player through the Teak base activity and wires native services to it. onCreate
 * stores itself in a static field, creates the Firebase analytics and Crashlytics instances and a
 * Facebook callback manager, then routes the launch intent through handleDeeplink; onNewIntent
 * does the same for later intents. Activity results are forwarded to the Facebook callback
 * manager. The static handleException turns a text stack trace into Java frames and reports it
 * through the Crashlytics instance of the stored activity, so onCreate must have run first.
 */
package com.jalriria.myvegas;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.unity.FB;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalriria.playlinksdk.PlayLinkSDK;

import io.teak.sdk.wrapper.unity.TeakUnityPlayerActivity;

import java.io.IOException;

public class MyVegasActivity extends TeakUnityPlayerActivity {
	protected static final String TAG = "MyVegasActivity";
	private FirebaseAnalytics mFirebaseAnalytics;
	private FirebaseCrashlytics mFirebaseCrashlytics;
	public CallbackManager callbackManager;

	/**
	 * Set in onCreate and read by the static handleException to reach Crashlytics; it is null
	 * until the first onCreate and then points at the latest activity created.
	 */
	public static MyVegasActivity activityInstance;

	@Override protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate: Start");
		// Stored before super.onCreate, so anything reading activityInstance during the superclass
		// setup already finds this activity.
		activityInstance = this;

		super.onCreate(savedInstanceState);

		// Application startup metadata
		try {
			final Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException nnfe) {
			Log.e(TAG, "Failed to load meta-data, NameNotFound: " + nnfe.getMessage());
		} catch (NullPointerException npe) {
			Log.e(TAG, "Failed to load meta-data, NullPointer: " + npe.getMessage());
		}

		final Intent intent = getIntent();
		Log.d(TAG, "onCreate: intent[" + (intent == null ? "null" : intent) + "]");

		// Obtain the FirebaseAnalytics instance.
		Log.d(TAG, "onCreate: create FirebaseAnalytics Instance");
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Log.d(TAG, "onCreate: create FirebaseCrashlytics Instance");
		mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();

		Log.d(TAG, "onCreate: create Facebook callbackManager");
		// Must exist before any result arrives, since onActivityResult forwards every result to
		// it.
		callbackManager = CallbackManager.Factory.create();

		Log.d(TAG, "onCreate: Complete");
		Log.d(TAG, "onCreate: handleDeeplink");
		// The launch intent takes the same routing as intents delivered later through onNewIntent.
		handleDeeplink(intent);
	}

	@Override protected void onStart() {
		super.onStart();
	}

	@Override public void onStop() {
		super.onStop();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		Log.d(TAG, "onActivityResult: requestCode[" + requestCode + "] resultCode[" + resultCode + "] resultIntent[" + (resultIntent == null ? "null" : resultIntent) + "]");
		super.onActivityResult(requestCode, resultCode, resultIntent);
		callbackManager.onActivityResult(requestCode, resultCode, resultIntent);
	}

	@Override public void onNewIntent(final Intent deepLinkIntent) {
		Log.d(TAG, "onNewIntent: intent[" + (deepLinkIntent == null ? "null" : deepLinkIntent) + "]");
		super.onNewIntent(deepLinkIntent);
		// Replaces the stored intent so later getIntent calls return this deep link rather than
		// the launch intent; the Facebook Unity bridge is given the same intent.
		setIntent(deepLinkIntent);
		FB.SetIntent(deepLinkIntent);

		Log.d(TAG, "onNewIntent: handleDeeplink");
		handleDeeplink(deepLinkIntent);
	}

	public static void handleException(String className, String errorMessage, String stackTrace, boolean isFatal) {
		StackTraceElement[] elements = null;
		try
		{
			String[] traceLines = stackTrace.split ("\n");
			elements = new StackTraceElement[traceLines.length];

			for(int i = 0; i < traceLines.length; ++i)
			{
				final String line = traceLines[i];
				int atSplitLength = 2;
				String methodName = "";
				String fileName = null;
				String rootClassName;
				int lineNumber = -1;

				// Split lines
				String[] atSplit = line.split ("\\s\\(at\\s");
				String[] dotSplit = atSplit[0].split (":");

				// split 1: className:methodName
				// split 2: originating script location
				if (dotSplit.length == atSplitLength) {
					rootClassName = dotSplit[0];
					methodName = dotSplit[1];
				} else {
					// Fall back to className.methodName
					dotSplit = atSplit[0].split ("\\.");
					// A line like "A.B" gives class A and method B; with any other number of dots
					// only the first piece becomes the class and the method stays empty.
					rootClassName = dotSplit[0];
					if (dotSplit.length == atSplitLength) {
						methodName = dotSplit[1];
					}
				}

				// Split for lineInfo and attempt to parse out line number
				if (atSplit.length == atSplitLength) {
					// Only reached when the line had an "(at" part; otherwise the frame keeps a
					// null file name and line number -1.
					String[] lineInfo = atSplit[1].split (":");
					// Keep only the file name of the source path
					String[] fileNames = lineInfo[0].split ("[/\\\\]");
					fileName = fileNames[fileNames.length - 1];

					// Extract out only digits when determining the line number
					if (lineInfo.length == atSplitLength) {
						// If the text after the colon holds no digits, parseInt receives an empty
						// string and throws, and the catch below then discards the whole parsed
						// trace.
						lineNumber = Integer.parseInt (lineInfo[1].replaceAll ("\\D+",""));
					}
				}

				// Element
				elements[i] = new StackTraceElement (rootClassName, methodName, fileName, lineNumber);
			}
		} catch (Throwable err) {
			Log.e(TAG, "handleLoggedException: Error parsing stack trace: " + err);
			// The exception is still reported, without the partly parsed trace.
			elements = null;
		}
		// Without parsed frames the exception keeps the stack trace of this call site, so the
		// message is still reported.
		Exception ex = new Exception(errorMessage);
		if (elements != null) {
			ex.setStackTrace(elements);
		}
		// Requires onCreate to have run, since Crashlytics is reached through the stored activity.
		activityInstance.mFirebaseCrashlytics.recordException(ex);
	}

	public static void handleDeeplink(Intent deepLinkIntent) {
		try {
			// A null intent, or a URI without a scheme or host, throws here or below and is only
			// logged.
			Uri data = deepLinkIntent.getData();
			String scheme, host;
			if (data != null) {
				scheme = data.getScheme();
				host = data.getHost();
				Log.d(TAG, "handleDeeplink: " + data);
				// If this isn't a Teak link or a JCKPT link, forward it to the Playlink SDK
				if (!scheme.startsWith("teak") && !host.endsWith(".jckpt.me")) {
					// Links whose scheme starts with "teak" or whose host ends in ".jckpt.me" are
					// not forwarded; every other link with data goes to the PlayLink
					// notifications.
					PlayLinkSDK.notifications().onNewIntent(deepLinkIntent);
				}
			}
		}
		catch(Exception ex){
			Log.e(TAG, ex.getMessage());
		}
	}

	public String getAndroidReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getAdvertisingID() {
		// On devices reporting the manufacturer string checked here, the ID comes from secure
		// settings, and any failure there returns an empty string.
		if ("Amazon".equals(Build.MANUFACTURER)) {
			final ContentResolver contentResolver = this.getContentResolver();
			try {
				return Settings.Secure.getString(contentResolver, "advertising_id");
			} catch (Exception e) {

				return "";
			}
		} else {
			AdvertisingIdClient.Info adInfo;
			try {
				// A blocking Play services lookup; any failure, including a call from the main
				// thread, which this library rejects, yields an empty string.
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
			} catch (IOException exception) {
				Log.e(TAG,"getAdvertisingID: " + exception);
				return "";
			} catch (Throwable exception) {
				Log.e(TAG,"getAdvertisingID: " + exception);
				return "";
			}
			return adInfo.getId();
		}
	}
}
