// Stand-in for mParticle's network options: the domain mappings that send each kind of traffic to another host.
package com.mparticle.networking;

import java.util.ArrayList;
import java.util.List;

public class NetworkOptions {
    private final List<DomainMapping> mDomainMappings = new ArrayList<>();

    private NetworkOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<DomainMapping> getDomainMappings() {
        return new ArrayList<>(mDomainMappings);
    }

    public static class Builder {
        private final NetworkOptions mOptions = new NetworkOptions();

        public Builder addDomainMapping(DomainMapping mapping) {
            mOptions.mDomainMappings.add(mapping);
            return this;
        }

        public NetworkOptions build() {
            return mOptions;
        }
    }
}
