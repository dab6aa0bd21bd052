// Stand-in for mParticle's domain mapping: one kind of traffic (config, events, identity, alias) sent to a host,
// trusted under the given certificates.
package com.mparticle.networking;

import java.util.ArrayList;
import java.util.List;

/**
 * Certificates and the subdirectory flag are stored, but unlike mParticle's class nothing here
 * reads them back.
 */
public class DomainMapping {
    private final String mEndpoint;
    private final String mUrl;
    private final boolean mOverridesSubdirectory;
    private List<Certificate> mCertificates = new ArrayList<>();

    private DomainMapping(String endpoint, String url, boolean overridesSubdirectory) {
        mEndpoint = endpoint;
        mUrl = url;
        mOverridesSubdirectory = overridesSubdirectory;
    }

    public static Builder configMapping(String url, boolean overridesSubdirectory) {
        return new Builder(new DomainMapping("config", url, overridesSubdirectory));
    }

    public static Builder eventsMapping(String url, boolean overridesSubdirectory) {
        return new Builder(new DomainMapping("events", url, overridesSubdirectory));
    }

    public static Builder identityMapping(String url, boolean overridesSubdirectory) {
        return new Builder(new DomainMapping("identity", url, overridesSubdirectory));
    }

    public static Builder aliasMapping(String url, boolean overridesSubdirectory) {
        return new Builder(new DomainMapping("alias", url, overridesSubdirectory));
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    public String getUrl() {
        return mUrl;
    }

    public static class Builder {
        private final DomainMapping mMapping;

        private Builder(DomainMapping mapping) {
            mMapping = mapping;
        }

        public Builder setCertificates(List<Certificate> certificates) {
            mMapping.mCertificates = new ArrayList<>(certificates);
            return this;
        }

        public DomainMapping build() {
            return mMapping;
        }
    }
}
