// Stand-in for mParticle's identity result: the user an identity request ended with.
package com.mparticle.identity;

public class IdentityApiResult {
    private final MParticleUser mUser;

    IdentityApiResult(MParticleUser user) {
        mUser = user;
    }

    public MParticleUser getUser() {
        return mUser;
    }
}
