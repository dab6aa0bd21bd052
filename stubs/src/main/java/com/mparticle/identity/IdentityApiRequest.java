// Stand-in for mParticle's identity request: the identities to identify, log in or modify with (a null value removes one).
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

public class IdentityApiRequest {
    private final Map<MParticle.IdentityType, String> mUserIdentities = new HashMap<>();

    private IdentityApiRequest() {
    }

    public static Builder withEmptyUser() {
        return new Builder();
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return new HashMap<>(mUserIdentities);
    }

    public static class Builder {
        private final IdentityApiRequest mRequest = new IdentityApiRequest();

        public Builder userIdentity(MParticle.IdentityType type, String value) {
            mRequest.mUserIdentities.put(type, value);
            return this;
        }

        public IdentityApiRequest build() {
            return mRequest;
        }
    }
}
