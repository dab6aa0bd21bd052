/*
 * Adds a URL check, a validation call that uses the same callback type as redeeming, and a version
 * string.
 */
package com.jalriria.playlinksdk.system.domain_logic.coupon;

import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * Coupon domain as the SDK holds it.
 */
public interface PSDomainLogicCoupon extends PSDomainCoupon {

    boolean isPlaylinkCoupon(String url);

    void validateCoupon(CouponCallback<PSCouponDataModel, PSCouponError> result);

    String getVersion();
}
