/*
 * Declares the public coupon calls: reading the last validated coupon, redeeming through a
 * two-type callback, and setting or reading the listener.
 */
package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * Coupon domain.
 */
public interface PSDomainCoupon {

    /**
     * The last coupon validated.
     */
    PSCouponDataModel getCoupon();

    void redeemCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback);

    void setListener(PSDomainCouponListener listener);

    PSDomainCouponListener getListener();

    interface CouponCallback<T, E> {
        void onSuccess(T result);

        /**
         * A failure still passes a result beside the error, so the result may be present even when
         * the call failed.
         */
        void onFailure(T result, E error);
    }
}
