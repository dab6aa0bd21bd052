// Stand-in for mParticle's attribution listener, which its kits call with attribution results and errors.
package com.mparticle;

public interface AttributionListener {
    void onResult(AttributionResult result);

    void onError(AttributionError error);
}
