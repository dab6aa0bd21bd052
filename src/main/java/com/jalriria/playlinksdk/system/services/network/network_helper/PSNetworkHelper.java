/*
 * Declares every call the SDK makes to its back ends as a default method with an empty body, so
 * each domain's helper overrides only the calls its domain serves and inherits no-ops for the
 * rest. A call made on a helper that does not override it returns at once and never invokes the
 * callback, so the caller gets no reply. In the implementations here, the three type arguments of
 * PSNetworkCallbackListener line up in order with the three arguments passed to onSuccess and
 * onFailure: the auth helper passes status code text, error and data model, and the BI helper
 * passes a flag, text and headers.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;

import java.util.List;

import okhttp3.Headers;

public interface PSNetworkHelper {
    default void validateIdentityJWT(String identityJWT, PSNetworkCallbackListener<String, PSIdentityError, Headers> callback){}
    /**
     * The auth helper overrides this, sending the token as a bearer header and keeping that header
     * for logoutWithJWT.
     */
    default void authenticateWithJWT(String jwt, PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> callback){}
    default void validateEmailNetworkCall(String email, String otp, String clientId, PSNetworkCallbackListener<String, PSIdentityError, Headers> callback){}
    default void identityByEmailNetworkCall(String email, PSNetworkCallbackListener<String, PSIdentityError, Headers> callback){}
    /**
     * Unlike most calls here, the data model sits in the first type slot and the error in the
     * second, as plain text.
     */
    default void developmentCall(PSNetworkCallbackListener<DevelopmentModel, String, Headers> callback){}
    /**
     * Takes no token: the auth helper reuses the one stored by its last authenticateWithJWT, so
     * that call must come first.
     */
    default void logoutWithJWT(PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> callback){}
    default void redeemCouponNetworkCall(String couponCode, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> callback){}
    default void validateCouponNetworkCall(String couponCode, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> callback){}
    /**
     * Overridden by the BI helper, which posts the object as JSON and reports true with the
     * response headers on success.
     */
    default void sendDataToTheBi(JsonObject jsonObject, PSNetworkCallbackListener<Boolean, String, Headers> callback){}
    default void verifyAd(String adId, PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> callback) {}
    default void redeemAd(String adId, String tokenId, PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> callback) {}
    default void userServiceEvent(String eventName, JsonObject jsonObject, PSNetworkCallbackListener<Boolean, String, Headers> callback){}

    default void getPurchaseToken(String productId, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> callback) {}
    default void getPurchaseReceipt(String receipt, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> callback) {}
    default void completePurchaseReceipt(String receipt, PSNetworkCallbackListener<String, String, Boolean> callback) {}
    default void restorePurchases(PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> callback) {}
    /**
     * Shares only its name with the no-argument getVersion the network service overrides; this one
     * is a network call answered through its callback.
     */
    default void getVersion(String bundleId, String platform, String currentVersionCode, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> callback) {}

    default void getMParticleDNSConfig(int configId, PSNetworkCallbackListener<String, String, PSDnsConfigurationModel> callback) {}

    default void getCrossPromoRewards(PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> callback) {}

    default void getCrossPromoLink(String linkId, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> callback) {}


    default void storeCrossPromoReward(JsonObject jsonObject, PSNetworkCallbackListener<Boolean, String, String> callback){}

    default void deleteCrossPromoRewardById(String id, PSNetworkCallbackListener<String, String, String> callback){}


    default void getSegmentedCrossPromoLink(String consistentId, String contextualId, String countryCode, String languageCode, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> callback) {}
}
