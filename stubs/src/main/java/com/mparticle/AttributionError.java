// Stand-in for mParticle's attribution error, as a kit hands it on: the kit's id and a message.
package com.mparticle;

public class AttributionError {
    private final int mServiceProviderId;
    private final String mMessage;

    public AttributionError(int serviceProviderId, String message) {
        mServiceProviderId = serviceProviderId;
        mMessage = message;
    }

    public int getServiceProviderId() {
        return mServiceProviderId;
    }

    public String getMessage() {
        return mMessage;
    }
}
