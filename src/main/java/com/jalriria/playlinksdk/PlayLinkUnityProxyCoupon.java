package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * A Coupon proxy used by Unity and the SDK.
 */
public class PlayLinkUnityProxyCoupon implements PSDomainCoupon {
    /**
     * Get the coupon.
     */
    @Override
    public PSCouponDataModel getCoupon() {
        return PlayLinkSDK.coupon().getCoupon();
    }

    /**
     * Redeem the coupon.
     */
    @Override
    public void redeemCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback) {
        PlayLinkSDK.coupon().redeemCoupon(callback);
    }

    /**
     * Set the coupon callback for unity.
     */
    public void setListener(final CouponListener listener) {
        // This replaces the SDK's coupon listener with one that hands Unity strings. Both the
        // coupon and the error are encoded on every call.
        setListener(new PSDomainCouponListener() {
            @Override
            public void didReceiveCoupon(PSCouponDataModel coupon, PSCouponError couponError) {
                if (listener != null) {
                    String couponModel = Converters.encodeCouponBridgeModelToString(coupon);
                    String couponErrorJson = Converters.encodeCouponError(couponError);
                    listener.DidReceiveCoupon(couponModel, couponErrorJson);
                }
            }
        });
    }

    /**
     * Set the coupon listener on the SDK.
     */
    @Override
    public void setListener(PSDomainCouponListener listener) {
        PlayLinkSDK.coupon().setListener(listener);
    }

    /**
     * Always returns null.
     */
    @Override
    public PSDomainCouponListener getListener() {
        return null;
    }

    /**
     * Get the coupon string for unity.
     *
     * @return unity's coupon string.
     */
    public String getCouponString(){
        // Encodes the coupon as returned by getCoupon at call time.
        return Converters.encodeCouponBridgeModelToString(getCoupon());
    }

    /**
     * Redeem the coupon and report the result as strings.
     *
     */
    public void redeemCoupon(final RedeemCouponCallback callback) {
        // This wraps the native redeemCoupon overload and converts its results to strings for
        // Unity.
        redeemCoupon(new CouponCallback<PSCouponDataModel, PSCouponError>() {
            @Override
            public void onSuccess(PSCouponDataModel couponModel) {
                // The coupon is encoded before the callback check, so encoding runs even when
                // callback is null.
                String unityCouponModel =  Converters.encodeCouponBridgeModelToString(couponModel);
                if (callback != null) {
                    callback.OnSuccess(unityCouponModel);
                }
            }

            @Override
            public void onFailure(PSCouponDataModel couponModel, PSCouponError couponError) {
                Log.d("Unity", "Unity-validateCoupon error result: "+couponError.getMessage());
                if (callback != null) {
                    String unityCouponError =  Converters.encodeCouponError(couponError);
                    callback.OnFailure(unityCouponError);
                }
            }
        });
    }

    // --- Helper unity callback methods

    /** Redeem coupon callback for unity. */
    public interface RedeemCouponCallback {
        void OnSuccess(String couponModel);
        void OnFailure(String couponError);
    }

    /** Coupon listener callback for unity. */
    public interface CouponListener {
        void DidReceiveCoupon(String couponModel, String couponError);
    }
}
