// Stand-in for the ironSource mediation SDK (not served): builds the errors adapters report.
package com.ironsource.mediationsdk.utils;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class ErrorBuilder {
    public static IronSourceError buildLoadFailedError(String message) {
        return new IronSourceError("Load failed: " + message);
    }

    public static IronSourceError buildNoAdsToShowError(String adUnit) {
        return new IronSourceError(adUnit + " show failed: no ads to show");
    }
}
