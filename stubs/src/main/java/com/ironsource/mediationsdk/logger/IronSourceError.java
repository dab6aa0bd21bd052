// Stand-in for the ironSource mediation SDK (not served): an error an adapter reports to the SDK.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String mErrorMessage;

    /**
     * Unlike ironSource's error, it carries no error code.
     */
    public IronSourceError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "IronSourceError: " + mErrorMessage;
    }
}
