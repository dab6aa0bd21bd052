/*
 * Supplies attribution identifiers by passing each request to a content delivery platform module
 * given at construction, and reports a fixed version string. Each of the two attribution methods
 * reads the module through its getter and, when no module is set, returns an empty string without
 * making any call.
 */
package com.jalriria.playlinksdk.system.domain_logic.attribution;

import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;

/**
 * Domain Logic use to handle the third party services attribution SDKs to report third tpart attribution data
 *
 */

public class PSDomainLogicAttributionImpl implements PSDomainLogicAttribution {

    /***
     * ********************************************************************************************
     *                                      VARIABLES
     * ********************************************************************************************
     */

    /***
     * Module ContentDelivery instance to perform specif calls for attribution
     */
    public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;


    /***
     * ********************************************************************************************
     *                                      INITIALIZERS
     * ********************************************************************************************
     */
    /**
     * Constructor.
     */
    public PSDomainLogicAttributionImpl(PSModuleContentDeliveryPlatform contentDeliveryPlatform) {
        // The module may be null; both attribution methods check for that before use, and because
        // the field is public it can also be replaced after construction.
        mContentDeliveryPlatform = contentDeliveryPlatform;
    }

    /***
     * ********************************************************************************************
     *                                      GETTERS & SETTERS
     * ********************************************************************************************
     */

    /**
     * Reference to the Content Delivery Platform Module
     *
     * @return Module contentDelivery instance
     */
    public PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {
        return mContentDeliveryPlatform;
    }

    /***
     * ********************************************************************************************
     *                                  PUBLIC IMPLEMENTED METHODS
     * ********************************************************************************************
     */

    @Override
    public String getVersion() {
        // A fixed literal, the same value the coupon domain logic in this document reports.
        return "1.2.0.1027";
    }

    @Override
    public String attributionDeviceIdentifier() {

        // Copied into a local so the null check and the call use the same reference, even if the
        // public field is reassigned in between.
        PSModuleContentDeliveryPlatform contentDeliveryPlatform = getContentDeliveryPlatform();
        if (contentDeliveryPlatform != null) {
            return contentDeliveryPlatform.attributionDeviceIdentifier();
        }
        // An empty string, not null, is what callers get when no module was provided.
        return "";
    }

    @Override
    public String attributionNetworkID() {
        // Same null-guarded delegation as the device identifier method above.
        PSModuleContentDeliveryPlatform contentDeliveryPlatform = getContentDeliveryPlatform();
        if (contentDeliveryPlatform != null) {
            return contentDeliveryPlatform.attributionNetworkID();
        }
        return "";
    }
}
