// Stand-in for the mParticle Singular kit (not served): the kit hands each Singular link, as an attribution result
// carrying the link and its parameters, to this proxy.
package com.mparticle.kits;

public class SingularKit {
    public static OnSingularDeeplinkEventListener singularDeeplinkResponseListenerProxy;
}
