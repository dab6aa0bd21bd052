package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MPReceiver;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.mparticle.commerce.CommerceEvent;
import com.mparticle.commerce.Product;
import com.mparticle.commerce.TransactionAttributes;
import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.IdentityHttpResponse;
import com.mparticle.identity.MParticleUser;
import com.mparticle.kits.AdjustKit;
import com.mparticle.kits.SingularKit;
import com.mparticle.networking.Certificate;
import com.mparticle.networking.DomainMapping;
import com.mparticle.networking.NetworkOptions;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.user.PSCDPUserImpl;
import com.singular.sdk.Singular;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PSModuleContentDeliveryPlatformImpl implements PSModuleContentDeliveryPlatform, PSModuleContentDeliveryPlatformDeepLinkHandler.Delegate {

	private static final String TAG = "PSModuleContentDeliveryPlatformImpl";

	//Managed Credentials Path
	private static final String MParticleKey = "PS_PlayLink_MParticleKey";
	private static final String MParticleSecret = "PS_PlayLink_MParticleSecret";

	public final PSServiceDeviceInformation mServiceDeviceInformation;
	public final PSServiceEventBus mEventBusService;
	@NonNull
	public final Context mContext;
	@Nullable
	public HashMap<PSFeatureFlags, Boolean> mActiveFeatures;
	public volatile boolean mDidInitialize;
	public volatile boolean mUserLoggedIn;
	@Nullable
	public PSCDPUser mCurrentUser;

	@NonNull
	public final Handler mMainHandler;

	@Nullable
	public PSModuleContentDeliveryPlatformDeepLinkHandler mDeeplinkHandler;

	@Nullable
	public HashMap<String, String> mDeepLinkPayload;
	public MPReceiver mpReceiver = new MPReceiver();

	@Nullable
	public PSAttributionServiceHandler mAttributionHandler;
	public PSNetworkService mNetworkService;


	public PSModuleContentDeliveryPlatformImpl(@NonNull Context context, @NonNull PSServiceEventBus eventBusService, @NonNull PSServiceDeviceInformation serviceDeviceInformation, @NonNull PSNetworkService networkService) {
		super();
		mContext = context;
		mDidInitialize = false;
		mUserLoggedIn = false;
		mEventBusService = eventBusService;
		mServiceDeviceInformation = serviceDeviceInformation;
		mDeepLinkPayload = null;
		mMainHandler = new Handler(Looper.getMainLooper());
		// The handler starts with no callback. setDeeplinkResponseListener supplies the callback
		// later, and this instance acts as its delegate for storing payloads.
		mDeeplinkHandler = new PSModuleContentDeliveryPlatformDeepLinkHandler(null, getEventBusService(), this);
		mNetworkService = networkService;
		// Registration happens at construction, so bus events can arrive before mParticle has been
		// started.
		registerToEventBusEvents();
	}

	/**
	 * called when we have a deeplink to execute
	 */
	private void activateStoredDeepLinkCallback() {
		//we store a payload, we have a handler, and a callback, we send the deeplink payload
		HashMap<String, String> deepLinkPayload = getDeepLinkPayload();
		// The payload is cleared only after it has been delivered. If no listener is set yet, the
		// payload is kept for a later trigger, such as the one after a successful activation.
		PSModuleContentDeliveryPlatformDeepLinkHandler deepLinkHandler = getDeepLinkHandler();
		if (deepLinkHandler != null) {
			PlayLinkSDK.DeeplinkResponseListener listener = deepLinkHandler.getCallback();
			if (deepLinkPayload != null && listener != null) {
				listener.launchReceivedDeeplink(deepLinkPayload);
				//we've handled the deeplink, erase it
				clearDeepLinkPayload();
			}
		}
	}

	/**
	 * returns a mParticle identity task to handle the authentication requirements
	 *
	 * @param listener parent callback
	 * @return the task to be executed
	 */
	@NonNull
	private BaseIdentityTask activationStateListenerTask(@Nullable final PlayLinkSDK.ActivationStateListener listener) {
		return new BaseIdentityTask()
				.addSuccessListener(result -> {
					// Order matters here. The event bus delegate and both state flags are set
					// before the integrator's onSuccess runs, so the SDK already reports itself
					// initialized and logged in inside that callback. Any stored deep link is
					// delivered after onSuccess, posted to the main thread.
					MParticleUser user = result.getUser();
					mCurrentUser = new PSCDPUserImpl(user);
					//am now ready to start listening to any game events as required
					PSServiceEventBus eventBus = getEventBusService();
					if (eventBus != null) {
						eventBus.setDelegate(this);
					}
					setUserLoggedIn(true);
					setDidInitialize(true);
					if (listener != null) {
						listener.onSuccess();
					}
					triggerStoredDeepLinkCallback();
				})
				.addFailureListener(result -> {
					// the first failure retries the activation once with the stored arguments
					if (actCounter == 0) {
						actCounter = actCounter + 1;
						startWithAPIKeyApiSecretOptionsListener(apiKeyTemp, apiSecretTemp, optionsTemp, activationStateListenerTemp, attributionListenerTemp);
					} else {
						setDidInitialize(false);
						PSAuthenticationError error;
						if (result != null) {
							// -1003 means the error details were available, and -1002 means the
							// failure response itself was null.
							PSError.ThirdPartyError thirdPartyError = convertToThirdPartyError(result);
							error = new PSAuthenticationError("Could not activate SDK due to Third party error, check in the third party error object for more information", -1003, thirdPartyError);
						} else {
							error = new PSAuthenticationError("Could not activate SDK due to Third party error, unable to retrieve more information", -1002, null);
						}
						if (listener != null) {
							listener.onFailure(error);
						}
					}
				});
	}

	/**
	 * handles converting the third party error response into the highlevel error object
	 *
	 * @param result the third party response
	 * @return the sdk error response
	 */
	@NonNull
	private PSError.ThirdPartyError convertToThirdPartyError(@NonNull IdentityHttpResponse result) {
		final ArrayList<PSError.ThirdPartyError.ErrorInfo> errors = new ArrayList<>();
		for (IdentityHttpResponse.Error rawError : result.getErrors()) {
			final PSError.ThirdPartyError.ErrorInfo info = new PSError.ThirdPartyError.ErrorInfo(rawError.code, rawError.message);
			errors.add(info);
		}
		return new PSError.ThirdPartyError(result.getHttpCode(), errors);
	}

	/**
	 * converts mParticle product to our representation
	 *
	 * @param data the raw product parameters
	 * @return the formatted product
	 */
	@Nullable
	private Product extractProductFromEventData(@NonNull HashMap<String, String> data) {
		Product product = null;
		String name = data.get("bundle_name");
		String sku = data.get("sku");
		String priceString = data.get("purchase_amount");

		// All three fields must be present and non-empty. The price is parsed as a double, for
		// example "4.99" gives 4.99. Unparsable text such as "4,99" leaves the product null, so
		// the caller logs no event.
		if (name != null && sku != null && priceString != null && !name.isEmpty() && !priceString.isEmpty() && !sku.isEmpty()) {
			try {
				double price = Double.parseDouble(priceString);
				Product.Builder ps = new Product.Builder(name, sku, price);
				product = ps.build();
			} catch (Exception exception) {
				//invalid product data, no product is returned
			}
		}
		return product;
	}

	/**
	 * Handles the event to unsubscribe the user from any emails
	 *
	 * @param actionEvent the email event
	 */
	private void handleEmailUnsubscribeEvent(@NonNull PSActionEvent actionEvent) {
		String email = actionEvent.getAttribute("app_marketing_email_unsubscribe");
		if (email != null && !email.isEmpty() && getAttributionHandler() != null) {
			// Boolean.parseBoolean is case-insensitive. "true" or "TRUE" gives true, and any other
			// non-empty text, such as "yes", gives false. The attribution handler is created during
			// activation, so the event is dropped before it.
			getAttributionHandler().globalEmailUnsubscribe(Boolean.parseBoolean(email));
		}
	}

	/**
	 * Helper function. checks if the object is not null and prints an error to log if it is null
	 *
	 * @param object the object to evaluate
	 * @return true if object valid, false otherwise
	 */
	public static boolean isObjectNotNull(@Nullable Object object) {
		if (object != null) {
			return true;
		} else {
			// The message names only this class, not the object that was null.
			Log.e(TAG, (TAG + " error, object value should not be null"));
			return false;
		}
	}

	/**
	 * register to any internal sdk events
	 */
	private void registerToEventBusEvents() {
		PSServiceEventBus eventBus = getEventBusService();
		eventBus.register(PSInfoEvent.class, event -> handleInfoEvent((PSInfoEvent) event));
		eventBus.register(PSNavigationEvent.class, event -> handleNavigationEvent((PSNavigationEvent) event));
		eventBus.register(PSCommerceEvent.class, event -> handleCommerceEvent((PSCommerceEvent) event));
		eventBus.register(PSActionEvent.class, event -> handleActionEvent((PSActionEvent) event));
	}

	/**
	 * executes the callback on the main ui thread, required for deeplinking handling
	 *
	 * @param task the task to be executed
	 */
	private void runOnUiThread(@NonNull Runnable task) {
		// The task is always posted, so it runs on a later main-loop pass even when the caller is
		// already on the main thread.
		getMainHandler().post(task);
	}

	/**
	 * Helper function that determines if we should try to anonymously login the users
	 *
	 * @param options the startup options specified by the integrator
	 * @return true if we should attempt anonymous login, false otherwise
	 */
	private boolean shouldAnonymouslyAutoLogin(PSActivationOptions options) {
		// Only the NewUser option adds an empty-user identify request. With any other option the
		// builder is left without an explicit identify request.
		return options.getAutoLoginType() == PSAutoLoginOptions.NewUser;
	}

	/**
	 * Static, so the retry count is shared by every instance. activateWithOptionsAndStateListener
	 * sets it back to 0, which gives each activation exactly one retry.
	 */
	public static int actCounter = 0;
	public String apiKeyTemp;
	public String apiSecretTemp;
	public PSActivationOptions optionsTemp;
	public PlayLinkSDK.ActivationStateListener activationStateListenerTemp;
	public PlayLinkSDK.AttributionListener attributionListenerTemp;

	/**
	 * starts the third party system once its DNS configuration has been obtained
	 *  @param apiKey   the app key
	 * @param apiSecret the app credentials
	 * @param options  the startup options
	 * @param listener     callback to execute once the third party system has been started
	 * @param attributionListener callback for attribution results
	 */
	private void startWithAPIKeyApiSecretOptionsListener(
			@NonNull String apiKey,
			@NonNull String apiSecret,
			@NonNull PSActivationOptions options,
			@Nullable final PlayLinkSDK.ActivationStateListener listener,
			@Nullable PlayLinkSDK.AttributionListener attributionListener) {
		final MParticleOptions.Builder builder = MParticleOptions.builder(getContext());
		builder.environment(Utility.environmentFromOptions(options));
		builder.logLevel(Utility.logLevelFromOptions(options));
		builder.credentials(apiKey, apiSecret);
		builder.androidIdEnabled(true);
		builder.dataplan(Defaults.dataPlanId, Defaults.dataPlanVersion);
		builder.uploadInterval(Defaults.uploadInterval);
		//check if we should do anonymous login
		if (shouldAnonymouslyAutoLogin(options)) {
			builder.identify(IdentityApiRequest.withEmptyUser().build());
		}
		builder.operatingSystem(Utility.operatingSystemFromOptions(options, getServiceDeviceInformation().isRunningOnAmazonOS()));
		builder.identifyTask(activationStateListenerTask(listener));
		builder.attributionListener(createMParticleAttributionListener(attributionListener));


		// The options builder is only finished and mParticle only started inside onSuccess. The
		// activation listener hears of success through the identify task, once this request
		// succeeds and mParticle runs its identify; a failed request is reported to it at once.
		getNetworkService().getNetworkServiceClient(PSNetworkDomain.MparticleDNS)
				.getMParticleDNSConfig(actCounter, new PSNetworkCallbackListener<String, String, PSDnsConfigurationModel>() {
			@Override
			public void onSuccess(String status, String error, PSDnsConfigurationModel config) {
				// The same root and intermediate certificate pair is attached to all four domain
				// mappings below. All of config, events, identity and alias traffic goes to the
				// hosts from the DNS config under these certificates.
				List<Certificate> certs = Arrays.asList(
						Certificate.with("rootca", config.rootCertificate),
						Certificate.with("intca", config.intermediateCertificate)
				);

				NetworkOptions networkOptions = NetworkOptions.builder()
						.addDomainMapping(DomainMapping.configMapping(config.configHost, true).setCertificates(certs).build())
						.addDomainMapping(DomainMapping.eventsMapping(config.eventsHost, true).setCertificates(certs).build())
						.addDomainMapping(DomainMapping.identityMapping(config.identityHost, true).setCertificates(certs).build())
						.addDomainMapping(DomainMapping.aliasMapping(config.aliasHost, true).setCertificates(certs).build())
						.build();

				builder.networkOptions(networkOptions);
				MParticleOptions mParticleOptions = builder.build();
				startParticleSystem(mParticleOptions);
			}

			@Override
			public void onFailure(String message, String code, PSDnsConfigurationModel config) {
				setDidInitialize(false);
				if (listener != null) {
					listener.onFailure(new PSAuthenticationError("Could not activate SDK, its DNS configuration could not be obtained: " + message, -1002, null));
				}
			}
		});

	}

	public void startParticleSystem(MParticleOptions mParticleOptions) {
		//clear any existing instance so that MParticle can be started again
		MParticle.setInstance(null);
		MParticle.start(mParticleOptions);
	}

	@NonNull
	public AttributionListener createMParticleAttributionListener(@Nullable final PlayLinkSDK.AttributionListener attributionListener) {
		AttributionListener mParticleAttributionListener = new AttributionListener() {
			@Override
			public void onError(AttributionError attributionError) {
				if (attributionListener != null) {
					String serviceProviderId = String.valueOf(attributionError.getServiceProviderId());
					String message = attributionError.getMessage();
					PSAttributionError error = new PSAttributionError(serviceProviderId, message);
					attributionListener.onFailure(error);
				}
			}

			@Override
			public void onResult(AttributionResult attributionResult) {
				if (attributionListener != null) {
					String serviceProviderId = Integer.toString(attributionResult.getServiceProviderId());
					String link = attributionResult.getLink();
					JSONObject parameters = attributionResult.getParameters();
					PSAttributionResult result = new PSAttributionResult(serviceProviderId, link, parameters);
					attributionListener.onSuccess(result);
				}
			}
		};
		return mParticleAttributionListener;
	}

	//region Internal Getters

	public MParticle getMParticleInstance() {
		return MParticle.getInstance();
	}

	@NonNull
	public Context getContext() {
		return mContext;
	}

	public PSServiceDeviceInformation getServiceDeviceInformation() {
		return mServiceDeviceInformation;
	}

	public PSServiceEventBus getEventBusService() {
		return mEventBusService;
	}

	@Nullable
	public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
		return mActiveFeatures;
	}

	@NonNull
	public Handler getMainHandler() {
		return mMainHandler;
	}

	/**
	 * gets the current user credentials if they are available
	 *
	 * @return the credentials if logged in, null otherwise
	 */
	@Override
	@Nullable
	public PSUserIdentityCredentials getUserCredentials() {
		PSUserIdentityCredentials credentials = null;
		// Credentials are returned only when the logged-in flag is set and mParticle also has a
		// current user. Otherwise the result is null.
		if (isLoggedIn()) {
			MParticleUser user = getMParticleInstance().Identity().getCurrentUser();
			if (user != null) {
				credentials = Utility.Converters.convert(user);
			}
		}

		return credentials;
	}

	@Nullable
	public PSModuleContentDeliveryPlatformDeepLinkHandler getDeepLinkHandler() {
		return mDeeplinkHandler;
	}

	//endregion

	//region Internal Setters

	/**
	 * helper that controls if the third party system is initialized
	 *
	 * @param didInitialize the value
	 */
	public void setDidInitialize(boolean didInitialize) {
		mDidInitialize = didInitialize;
	}

	/**
	 * helper that sets if the third party system is logged in
	 *
	 * @param userLoggedIn the value
	 */
	public void setUserLoggedIn(boolean userLoggedIn) {
		mUserLoggedIn = userLoggedIn;
		//clear flags
		if (!userLoggedIn) {
			mCurrentUser = null;
		}
	}

	public void setActiveFeatures(@Nullable HashMap<PSFeatureFlags, Boolean> activeFeatures) {
		mActiveFeatures = activeFeatures;
	}
	//endregion

	//region Third Party Converters

	public static class Defaults {
		/**
		 * Activation passes the data plan ID, version and upload interval into every mParticle
		 * start.
		 */
		public static final Integer dataPlanVersion = 1;
		public static final String dataPlanId = "playlink_1_0_data_plan";
		public static final int uploadInterval = 10;
		public static final PSEnvironment environment = PSActivationOptions.DEFAULT_ENVIRONMENT;
		public static final PSLogLevel logLevel = PSActivationOptions.DEFAULT_LOG_LEVEL;
	}

	public static class Utility {

		/**
		 * extracts the environment setting from the options and casts it to its mParticle representation. will provide defaults if there's a problem
		 *
		 * @param options the startup options set by the user
		 * @return the formatted mParticle environment
		 */
		@NonNull
		public static MParticle.Environment environmentFromOptions(@NonNull PSActivationOptions options) {
			PSEnvironment environment = options.getEnvironment();
			// A missing environment falls back to the default declared in PSActivationOptions.
			if (environment == null) {
				environment = Defaults.environment;
				return Converters.convert(environment);
			}
			return Converters.convert(environment);
		}

		/**
		 * extracts the current log level from the options and casts it to its mParticle representation. will set default if there's a problem
		 *
		 * @param options the start up options set by the user
		 * @return the formatted mParticle log level
		 */
		@NonNull
		public static MParticle.LogLevel logLevelFromOptions(@NonNull PSActivationOptions options) {
			PSLogLevel level = options.getLogLevel();

			// A missing log level falls back to the default declared in PSActivationOptions.
			if (level == null) {
				level = Defaults.logLevel;
				return Converters.convert(level);
			}

			return Converters.convert(level);
		}

		/**
		 * extracts the current operating system from the options and casts it to its mParticle representation. will set default if there's a problem
		 *
		 * @param options the start up options set by the user
		 * @return the formatted operating system
		 */
		@NonNull
		public static MParticle.OperatingSystem operatingSystemFromOptions(@NonNull final PSActivationOptions options, boolean isRunningOnAmazonDevice) {
			// A null operating system option throws in the switch. ANDROID is the fallback, and
			// AutoDetect switches to FIRE_OS only when the device reports Amazon OS.
			MParticle.OperatingSystem operatingSystem = MParticle.OperatingSystem.ANDROID;
			switch (options.getOperatingSystem()) {
				case AutoDetect:
					if (isRunningOnAmazonDevice) {
						operatingSystem = MParticle.OperatingSystem.FIRE_OS;
					}
					break;

				case Android:
					operatingSystem = MParticle.OperatingSystem.ANDROID;
					break;

				case FireOS:
					operatingSystem = MParticle.OperatingSystem.FIRE_OS;
					break;

				default:
					break;
			}
			return operatingSystem;
		}

		public static class Converters {

			/**
			 * Converts a mParticle user identity type into our representation
			 *
			 * @param identity the mParticle object
			 * @return the sdk representation
			 */
			@Nullable
			public static PSUserIdentityType convert(@NonNull MParticle.IdentityType identity) {
				// This mapping must stay the exact inverse of the PSUserIdentityType converter
				// below: Other is AppleID, Other2 is JalriRiaGuestID and Other3 is PlayerID.
				// Unmapped mParticle types return null.
				PSUserIdentityType type = null;
				switch (identity) {
					case CustomerId:
						type = PSUserIdentityType.PSUserIdentityTypeJalriria;
						break;
					case Facebook:
						type = PSUserIdentityType.FacebookID;
						break;
					case Email:
						type = PSUserIdentityType.PSEmail;
						break;
					case Google:
						type = PSUserIdentityType.GoogleID;
						break;
					case Other:
						type = PSUserIdentityType.AppleID;
						break;
					case Other2:
						type = PSUserIdentityType.JalriRiaGuestID;
						break;
					case MobileNumber:
						type = PSUserIdentityType.PSPhoneNumber;
						break;
					case Other3:
						type = PSUserIdentityType.PlayerID;
						break;
					default:
				}
				return type;
			}

			/**
			 * converts the mParticle user object to our representation
			 *
			 * @param user the third party object
			 * @return the third party users credentials
			 */
			@NonNull
			public static PSUserIdentityCredentials convert(@NonNull MParticleUser user) {
				PSUserIdentityCredentials userIdentity = PSUserIdentityCredentials.newIdentity();
				Map<MParticle.IdentityType, String> identityMap = user.getUserIdentities();
				for (Map.Entry<MParticle.IdentityType, String> entry : identityMap.entrySet()) {
					// Email is stored in the dedicated email field and not in the identity list.
					// Every other type goes through the converter, which can yield a null key for
					// unmapped types.
					if (entry.getKey() == MParticle.IdentityType.Email) {
						userIdentity.setEmailAddress(entry.getValue());
					} else {
						userIdentity.addUserIdentityOfType(Converters.convert(entry.getKey()), entry.getValue());
					}
				}
				return userIdentity;
			}

			/**
			 * converts a internal identity type into its mParticle representation
			 *
			 * @param type the internal identity type
			 * @return the mParticle one
			 */
			@Nullable
			public static MParticle.IdentityType convert(@NonNull PSUserIdentityType type) {
				// Unmapped internal types return null, and callers must skip them.
				MParticle.IdentityType identityType = null;
				switch (type) {
					case PSUserIdentityTypeJalriria:
						identityType = MParticle.IdentityType.CustomerId;
						break;
					case FacebookID:
						identityType = MParticle.IdentityType.Facebook;
						break;
					case PSEmail:
						identityType = MParticle.IdentityType.Email;
						break;
					case GoogleID:
						identityType = MParticle.IdentityType.Google;
						break;
					case AppleID:
						identityType = MParticle.IdentityType.Other;
						break;
					case JalriRiaGuestID:
						identityType = MParticle.IdentityType.Other2;
						break;
					case PSPhoneNumber:
						identityType = MParticle.IdentityType.MobileNumber;
						break;
					case PlayerID:
						identityType = MParticle.IdentityType.Other3;
						break;

					default:
				}
				return identityType;
			}

			/**
			 * converts the log level into its mParticle representation
			 *
			 * @param level the log level
			 * @return mParticle log level
			 */
			@NonNull
			public static MParticle.LogLevel convert(@NonNull PSLogLevel level) {
				// DEBUG is the fallback for any level not listed, including Debug. Error and
				// Assert both collapse to ERROR.
				MParticle.LogLevel logLevel = MParticle.LogLevel.DEBUG;
				switch (level) {
					case Info:
						logLevel = MParticle.LogLevel.INFO;
						break;
					case Warning:
						logLevel = MParticle.LogLevel.WARNING;
						break;
					case Error:
					case Assert:
						logLevel = MParticle.LogLevel.ERROR;
						break;
					case None:
						logLevel = MParticle.LogLevel.NONE;
						break;
					case Verbose:
						logLevel = MParticle.LogLevel.VERBOSE;
						break;
				}
				return logLevel;
			}

			/**
			 * converts our internal environment into its mParticle representation
			 *
			 * @param environment the sdk environment
			 * @return the third party environment
			 */
			@NonNull
			public static MParticle.Environment convert(@NonNull final PSEnvironment environment) {
				// Any environment other than Production or Development, including an auto-detect
				// value, maps to mParticle AutoDetect.
				MParticle.Environment translatedEnvironment = MParticle.Environment.AutoDetect;
				switch (environment) {
					case Production:
						translatedEnvironment = MParticle.Environment.Production;
						break;

					case Development:
						translatedEnvironment = MParticle.Environment.Development;
						break;

					default:
						break;
				}
				return translatedEnvironment;
			}
		}
	}
	//endregion

	//region EventBus handlers

	/**
	 * handles the triggering of the commerce data
	 */
	public void handleCommerceEvent(@NonNull PSCommerceEvent commerceEvent) {
		// Events that arrive before mParticle has been started are dropped.
		if (!isActive()) {
			return;
		}
		String name = commerceEvent.getName();
		HashMap<String, String> data = commerceEvent.getAttributes();
		BaseEvent event = null;
		// Only "purchase_attempt", "purchase_complete" and "sale" produce an event. Any other name
		// is dropped without logging or upload. A null name throws in the string switch.
		switch (name) {
			case "purchase_attempt":
				// A purchase attempt is logged as a "view_detail" commerce event. If the product
				// data is incomplete or unparsable, nothing is logged.
				Product viewProduct = extractProductFromEventData(data);
				if (viewProduct != null) {
					CommerceEvent.Builder viewBuilder = new CommerceEvent.Builder("view_detail", viewProduct);
					String viewCurrencyCode = data.get("currency_type");
					if (viewCurrencyCode != null) {
						viewBuilder.currency(data.get("currency_type"));
					}
					event = viewBuilder.build();
				}
				break;

			case "purchase_complete":
				Product product = extractProductFromEventData(data);
				if (product != null) {
					//transaction
					String transactionID = data.get("transactionID");
					// The transaction ID comes from the "transactionID" attribute and may be null
					// if the caller omitted it.
					TransactionAttributes attributes = new TransactionAttributes(transactionID);
					CommerceEvent.Builder builder = new CommerceEvent.Builder("purchase", product);
					builder.transactionAttributes(attributes);
					String currencyCode = data.get("currency_type");
					if (currencyCode != null) {
						builder.currency(data.get("currency_type"));
					}
					event = builder.build();
				}
				break;

			case "sale":
				// Sales are not commerce events. The attributes are sent unchanged as custom
				// attributes of a Transaction-type event that carries the original name.
				MPEvent.Builder saleBuilder = new MPEvent.Builder(commerceEvent.getName(), MParticle.EventType.Transaction);
				MPEvent saleEvent = saleBuilder.build();
				saleEvent.setCustomAttributes(data);
				event = saleEvent;
				break;
		}
		//did we handle this event successfully
		if (event != null) {
			getMParticleInstance().logEvent(event);
			//attempt to flush the current data
			forceUploadIfPossible();
		}

	}

	/**
	 * handles the triggering of an action
	 *
	 * @param actionEvent the event to be handled
	 */
	public void handleActionEvent(@NonNull PSActionEvent actionEvent) {
		String actionEventName = actionEvent.getName();
		if (actionEventName.equals("marketing_email_unsubscribe")) {
			handleEmailUnsubscribeEvent(actionEvent);
		}
	}

	/**
	 * handles the triggering of a navigation screen
	 *
	 * @param navigationEvent the data from the event
	 */
	public void handleNavigationEvent(@NonNull PSNavigationEvent navigationEvent) {
		// Events that arrive before mParticle has been started are dropped.
		if (!isActive()) {
			return;
		}
		getMParticleInstance().logScreen(navigationEvent.getScreenName(), navigationEvent.getAttributes());
		forceUploadIfPossible();
	}

	/**
	 * handles the triggering of an info event
	 *
	 * @param infoEvent the event to possibly upload to third party
	 */
	public void handleInfoEvent(@NonNull PSInfoEvent infoEvent) {
		// Events that arrive before mParticle has been started are dropped.
		if (!isActive()) {
			return;
		}
		MPEvent mpEvent = new MPEvent.Builder(infoEvent.getName(), MParticle.EventType.Other)
				.customAttributes(infoEvent.getAttributes())
				.shouldUploadEvent(infoEvent.shouldUploadEvent())
				.build();
		getMParticleInstance().logEvent(mpEvent);
		forceUploadIfPossible();
	}

	//endregion

	//region Getters Api
	@Override
	public String getVersion() {
		// This fixed string is returned as the module version.
		return "1.2.0.1027";
	}

	@Override
	public String getStorageUserID() {
		// With no cached user the result is an empty string, never null.
		PSCDPUser user = getCurrentUser();
		if (user != null) {
			long userId = user.getUserId();
			return Long.toString(userId);
		}
		return "";
	}


	//endregion

	//region Module Contract

	@Override
	public void forceUploadIfPossible() {
		// Uploads are only forced when the Events flag is present and true. Otherwise the events
		// stay queued for the regular upload interval.
		if (isFeatureActive(PSFeatureFlags.Events)) {
			getMParticleInstance().upload();
		}
	}

	/**
	 * checks if a feature is active
	 *
	 * @param feature the feature to check
	 * @return true if the feature is active, false otherwise
	 */
	public boolean isFeatureActive(PSFeatureFlags feature) {
		// No features are active before activation or after reset(), which sets them to null. A key
		// present with a null value would fail when it is unboxed to boolean.
		if (getActiveFeatures() != null && getActiveFeatures().containsKey(feature)) {
			return getActiveFeatures().get(feature);
		}
		return false;
	}

	@Override
	public boolean isActive() {
		//lets check if we have an instance
		return getMParticleInstance() != null;
	}

	@Override
	public void setDeeplinkResponseListener(PlayLinkSDK.DeeplinkResponseListener callback) {
		// One handler instance is set as the callback holder and as the deep link proxy for both
		// the Adjust and Singular kits, so links from either kit reach the same listener.
		getDeepLinkHandler().setCallback(callback);
		AdjustKit.deeplinkResponseListenerProxy = getDeepLinkHandler();
		SingularKit.singularDeeplinkResponseListenerProxy = getDeepLinkHandler();

	}

	@Override
	public void activateWithOptionsAndStateListener(
			@NonNull PSActivationOptions options,
			@Nullable PlayLinkSDK.ActivationStateListener listener,
			@Nullable final PlayLinkSDK.AttributionListener attributionListener) {

		// Resetting the counter here is what allows the single retry for this activation. It is
		// also passed to the DNS config request as that call's first argument.
		actCounter = 0;
		final HashMap<String, String> mParticleServiceCredentials = options.getServicesCredentials().get(PSSupportedServices.CDP);
		setActiveFeatures(options.getActiveFeatures());
		// The attribution handler is created even when the credential checks below fail, so it
		// exists after any activation attempt.
		mAttributionHandler = new PSAttributionServiceHandler(mContext, options.getActiveFeatures());
		if (isObjectNotNull(mParticleServiceCredentials)) {
			final String apiKey = mParticleServiceCredentials.get(MParticleKey);
			final String apiSecret = mParticleServiceCredentials.get(MParticleSecret);
			//attempt to start the SDK
			apiKeyTemp = apiKey;
			apiSecretTemp = apiSecret;
			optionsTemp = options;
			activationStateListenerTemp = listener;
			attributionListenerTemp = attributionListener;
			if (isObjectNotNull(apiKey) && isObjectNotNull(apiSecret)) {
				// Keys that are present but empty are reported as 2002. Missing keys and a missing
				// CDP entry are both reported as 2001.
				if (!apiKey.isEmpty() && !apiSecret.isEmpty()) {
					startWithAPIKeyApiSecretOptionsListener(apiKey, apiSecret, options, listener, attributionListener);
				} else {
					setDidInitialize(false);
					if (listener != null) {
						listener.onFailure(new PSAuthenticationError("Invalid Credentials. Please verify that you passed valid arguments for \"app\" and \"secret\" keys.", 2002));
					}
				}
			} else {
				setDidInitialize(false);
				if (listener != null) {
					listener.onFailure(new PSAuthenticationError("Unable to locate app key or secret key in the Options Object. Are you sure you have added the relevant information?", 2001));
				}
			}
		} else {
			setDidInitialize(false);
			if (listener != null) {
				listener.onFailure(new PSAuthenticationError("Unable to locate CDP credentials in the Options Object. Are you sure you have added the relevant Service Credential information?", 2001));
			}
		}
	}

	/**
	 * builds an mParticle Identity request object from the data provided by a login operation
	 *
	 * @param credentials the user credentials
	 * @return the mParticle request object
	 */
	@NonNull
	public IdentityApiRequest buildIdentityRequestFromCredentials(@NonNull PSInternalCredentials credentials) {
		IdentityApiRequest.Builder builder = IdentityApiRequest.withEmptyUser();
		Map<PSUserIdentityType, String> userIdentityMap = credentials.getUserIdentities();
		for (Map.Entry<PSUserIdentityType, String> entry : userIdentityMap.entrySet()) {
			// Types with no mParticle equivalent are skipped, so they never reach the identity
			// request.
			MParticle.IdentityType type = Utility.Converters.convert(entry.getKey());
			if (type != null) {
				builder.userIdentity(type, entry.getValue());
			}
		}
		return builder.build();
	}

	@Override
	public boolean isInitialized() {
		return didInitialize();
	}

	public boolean didInitialize() {
		return mDidInitialize;
	}

	public boolean isLoggedIn() {
		return mUserLoggedIn;
	}

	@Override
	@Nullable
	public PSCDPUser getCurrentUser() {
		return mCurrentUser;
	}

	@Override
	public void loginWithUserCredential(final
	@NonNull PSInternalCredentials credentials,
										@NonNull final PSDomainAuthentication.LoginCallback callback) {
		IdentityApiRequest request = buildIdentityRequestFromCredentials(credentials);
		//now, login
		getMParticleInstance().Identity().login(request)
				.addSuccessListener(result -> {
					// The logged-in flag is set before mCurrentUser is replaced. Setting it to
					// true never clears the previous user.
					setUserLoggedIn(true);
					MParticleUser user = result.getUser();
					//store credentials
					PSUserIdentityCredentials userIdentityCredentials = Utility.Converters.convert(user);
					mCurrentUser = new PSCDPUserImpl(user);

					//set the mParticle events delegate to this class.
					getEventBusService().setDelegate(this);
					// Aliasing uses the mParticle user ID as a decimal string, and it needs the
					// attribution handler created during activation.
					getAttributionHandler().applyUserAliasing(Long.toString(user.getId()));
					Map<PSUserIdentityType, String> userIdentities = userIdentityCredentials.getUserIdentities();
					// This is null when the login returned no PlayerID identity. That null value
					// is passed to Singular as the custom user ID.
					String playerId = userIdentities.get(PSUserIdentityType.PlayerID);
					Singular.setCustomUserId(playerId);
					//return callback
					callback.onSuccess(userIdentityCredentials);
				})
				.addFailureListener(result -> {
					setUserLoggedIn(false);
					//extract error
					PSError.ThirdPartyError thirdPartyError = null;
					if (result != null) {
						thirdPartyError = convertToThirdPartyError(result);
					}
					// Login failures always use -1001. The third-party error is null when no
					// response was received.
					PSAuthenticationError error = new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError);
					callback.onFailure(error);
				});
	}

	@Override
	public void modifyUserIdentity(@NonNull PSInternalCredentials credentials, @Nullable PSDomainAuthentication.ModifyCallback callback) {
		IdentityApiRequest identityRequest = buildIdentityRequestFromCredentials(credentials);
		getMParticleInstance().Identity().modify(identityRequest)
				.addSuccessListener(result -> {
					MParticleUser user = result.getUser();
					PSUserIdentityCredentials newCredentials = Utility.Converters.convert(user);
					// A successful modify replaces the cached user but leaves the logged-in flag
					// unchanged.
					mCurrentUser = new PSCDPUserImpl(user);
					if (callback != null) {
						callback.onSuccess(newCredentials);
					}
				})
				.addFailureListener(result -> {
					if (callback != null) {
						PSAuthenticationError error;
						if (result != null) {
							PSError.ThirdPartyError thirdPartyError = convertToThirdPartyError(result);
							error = new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError);
						} else {
							error = new PSAuthenticationError("Could not modify user identity due to Third party error, unable to retrieve more information", -1002, null);
						}
						callback.onFailure(error);
					}
				});
	}

	@Override
	public void logout(@NonNull PSDomainAuthentication.LogoutCallback callBack) {
		IdentityApiRequest logoutIdentity = IdentityApiRequest.withEmptyUser().build();
		getMParticleInstance().Identity().logout(logoutIdentity)
				.addSuccessListener(result -> {
					// Setting the flag to false also clears mCurrentUser, so getStorageUserID
					// returns "" afterwards.
					setUserLoggedIn(false);
					Singular.unsetCustomUserId();
					callBack.onSuccess();
				})
				.addFailureListener(result -> {
					//extract error
					PSError.ThirdPartyError thirdPartyError = null;
					if (result != null) {
						thirdPartyError = convertToThirdPartyError(result);
					}

					PSAuthenticationError error = new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError);

					callBack.onFailure(error);
				});
	}

	@Override
	public synchronized void reset() {
		setUserLoggedIn(false);
		setDidInitialize(false);
		resetMParticle();
		setActiveFeatures(null);
	}

	public void resetMParticle() {
		MParticle.reset(getContext());
	}

	@Override
	public void storeDeepLinkPayload(@Nullable HashMap<String, String> payload) {
		mDeepLinkPayload = payload;
	}

	@Override
	public HashMap<String, String> getDeepLinkPayload() {
		return mDeepLinkPayload;
	}

	@Override
	public void clearDeepLinkPayload() {
		storeDeepLinkPayload(null);
	}

	/**
	 * called when we have a deeplink to execute
	 */
	@Override
	public void triggerStoredDeepLinkCallback() {
		runOnUiThread(this::activateStoredDeepLinkCallback);
	}

	/**
	 * Activates push notifications.
	 */
	@Override
	public void activatePushNotifications(String senderId, String token) {
		// mParticle takes the token first and the sender ID second, the reverse of this method's
		// parameters.
		getMParticleInstance().logPushRegistration(token, senderId);
	}

	@Override
	public void activatePushNotifications(String senderId) {
		getMParticleInstance().Messaging().enablePushNotifications(senderId);
	}

	/**
	 * Deactivates push notifications.
	 */
	@Override
	public void deactivatePushNotifications() {
		getMParticleInstance().Messaging().disablePushNotifications();
	}

	@Override
	public void notificationPresented(Intent intent) {
		getMParticleInstance().logNotificationOpened(intent);
	}

	@Override
	public void notificationReceived(Intent intent) {
		// Received notifications go to mParticle's receiver with the stored context, not to the
		// mParticle instance.
		mpReceiver.onReceive(getContext(), intent);
	}

	@Override
	public String attributionNetworkID() {
		// An empty string is returned both when Adjust has no attribution yet and when the
		// attribution has no network.
		String networkID = "";
		AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();
		if (attribution == null) {
			return networkID;
		}
		networkID = attribution.network;
		if (networkID == null) {
			return "";
		}
		return networkID;
	}

	@Override
	public String attributionDeviceIdentifier() {
		// A missing Adjust device ID is reported as an empty string, never null.
		String adid = Adjust.getDefaultInstance().getAdid();
		if (adid == null) {
			return "";
		}
		return adid;
	}

	public PSNetworkService getNetworkService() {
		return mNetworkService;
	}

	@Nullable
	public PSAttributionServiceHandler getAttributionHandler() {
		return mAttributionHandler;
	}

	//endregion
}
