/*
 * Declares the single callback through which the coupon domain's listener hears about coupons.
 */
package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * Receives every coupon the SDK validates, with an error when validation failed.
 */
public interface PSDomainCouponListener {
    /**
     * Both values arrive together, so an implementation checks couponError as well as coupon.
     */
    void didReceiveCoupon(PSCouponDataModel coupon, PSCouponError couponError);
}
