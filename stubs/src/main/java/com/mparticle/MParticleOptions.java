// Stand-in for mParticle's start options and their builder: each setting is kept as given.
package com.mparticle;

import android.content.Context;

import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.networking.NetworkOptions;

public class MParticleOptions {
    String mApiKey;
    String mApiSecret;
    MParticle.Environment mEnvironment;
    MParticle.LogLevel mLogLevel;
    MParticle.OperatingSystem mOperatingSystem;
    boolean mAndroidIdEnabled;
    String mDataplanId;
    Integer mDataplanVersion;
    int mUploadInterval;
    IdentityApiRequest mIdentifyRequest;
    BaseIdentityTask mIdentifyTask;
    AttributionListener mAttributionListener;
    NetworkOptions mNetworkOptions;

    private MParticleOptions() {
    }

    public static Builder builder(Context context) {
        // The context is ignored here, while mParticle's builder keeps it to start the SDK with.
        return new Builder();
    }

    public String getApiKey() {
        return mApiKey;
    }

    public NetworkOptions getNetworkOptions() {
        return mNetworkOptions;
    }

    public AttributionListener getAttributionListener() {
        return mAttributionListener;
    }

    public static class Builder {
        private final MParticleOptions mOptions = new MParticleOptions();

        public Builder credentials(String apiKey, String apiSecret) {
            mOptions.mApiKey = apiKey;
            mOptions.mApiSecret = apiSecret;
            return this;
        }

        public Builder environment(MParticle.Environment environment) {
            mOptions.mEnvironment = environment;
            return this;
        }

        public Builder logLevel(MParticle.LogLevel logLevel) {
            mOptions.mLogLevel = logLevel;
            return this;
        }

        public Builder operatingSystem(MParticle.OperatingSystem operatingSystem) {
            mOptions.mOperatingSystem = operatingSystem;
            return this;
        }

        public Builder androidIdEnabled(boolean enabled) {
            mOptions.mAndroidIdEnabled = enabled;
            return this;
        }

        public Builder dataplan(String dataplanId, Integer dataplanVersion) {
            mOptions.mDataplanId = dataplanId;
            mOptions.mDataplanVersion = dataplanVersion;
            return this;
        }

        public Builder uploadInterval(int seconds) {
            mOptions.mUploadInterval = seconds;
            return this;
        }

        public Builder identify(IdentityApiRequest request) {
            mOptions.mIdentifyRequest = request;
            return this;
        }

        public Builder identifyTask(BaseIdentityTask task) {
            mOptions.mIdentifyTask = task;
            return this;
        }

        public Builder attributionListener(AttributionListener listener) {
            mOptions.mAttributionListener = listener;
            return this;
        }

        public Builder networkOptions(NetworkOptions networkOptions) {
            mOptions.mNetworkOptions = networkOptions;
            return this;
        }

        public MParticleOptions build() {
            return mOptions;
        }
    }
}
