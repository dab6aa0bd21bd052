// Stand-in for the ironSource mediation SDK (not served): the tags of the SDK's log.
package com.ironsource.mediationsdk.logger;

public abstract class IronSourceLogger {
    /**
     * ironSource's enum has more tags than these two.
     */
    public enum IronSourceTag { INTERNAL, ADAPTER_API }
}
