// Stand-in for mParticle's Adjust kit (not served): the kit hands each Adjust deep link to this proxy.
package com.mparticle.kits;

public class AdjustKit {
    public static OnDeeplinkEventListener deeplinkResponseListenerProxy;
}
