/*
 * Holds the settings the SDK is activated with. Only getters are exposed, so a new instance
 * reports the AutoDetect environment, the Error log level, the AutoDetect operating system, a null
 * autoLoginType and two empty maps until its fields are filled from outside. The two maps are
 * keyed by the service and feature enums.
 */
package com.jalriria.playlinksdk.configuration;

import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSOperatingSystem;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The options the SDK is activated with. Unity sends them as JSON (see Converters), and the
 * manager keeps deep copies, so every field must stay serializable.
 */
public class PSActivationOptions implements Serializable {

    /**
     * These constants are also the initial values of the environment and logLevel fields below.
     */
    public static final PSEnvironment DEFAULT_ENVIRONMENT = PSEnvironment.AutoDetect;
    public static final PSLogLevel DEFAULT_LOG_LEVEL = PSLogLevel.Error;

    private PSEnvironment environment = DEFAULT_ENVIRONMENT;
    private PSLogLevel logLevel = DEFAULT_LOG_LEVEL;
    private PSOperatingSystem operatingSystem = PSOperatingSystem.AutoDetect;
    /**
     * It has no initializer, so it stays null unless incoming data sets it.
     */
    private PSAutoLoginOptions autoLoginType;
    /**
     * Credentials of each outside service, e.g. the CDP's key and secret.
     */
    private HashMap<PSSupportedServices, HashMap<String, String>> servicesCredentials = new HashMap<>();
    /**
     * A flag that is absent from the map has no entry, so get returns null for it rather than
     * false.
     */
    private HashMap<PSFeatureFlags, Boolean> activeFeatures = new HashMap<>();

    public PSEnvironment getEnvironment() {
        return environment;
    }

    public PSLogLevel getLogLevel() {
        return logLevel;
    }

    public PSOperatingSystem getOperatingSystem() {
        return operatingSystem;
    }

    public PSAutoLoginOptions getAutoLoginType() {
        return autoLoginType;
    }

    /**
     * Returns the live map, not a copy, so any change made through it alters these options.
     */
    public HashMap<PSSupportedServices, HashMap<String, String>> getServicesCredentials() {
        return servicesCredentials;
    }

    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        return activeFeatures;
    }
}
