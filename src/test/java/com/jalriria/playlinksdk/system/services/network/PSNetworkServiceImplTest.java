/*
 * Exercises each PSNetworkDomain client of PSNetworkServiceImpl against a local BackendServer
 * under Robolectric. setUp points the service at the server through a system property before it
 * builds the service. The cookie jar keeps cookies in the secure store of the shared persistence,
 * which is where the authentication test finds the session cookie. Callbacks arrive on OkHttp's
 * threads, so each request gets a Calls recorder, and the test blocks on next() for the outcome
 * and its three arguments. Several tests chain calls, passing a token, code or transaction id from
 * one answer into the next request, and they also check that the server refuses repeats.
 */
package com.jalriria.playlinksdk.system.services.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import okhttp3.Headers;
import playlink.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PSNetworkServiceImplTest {
    private BackendServer mServer;
    private PSServicePersistenceImpl mPersistence;
    private PSNetworkServiceImpl mNetwork;

    /** Records each callback (they come on OkHttp's threads) as [outcome, a, b, c]. */
    public static class Calls<A, B, C> implements PSNetworkCallbackListener<A, B, C> {
        /**
         * The queue is unbounded and thread-safe, so OkHttp threads can add to it while the test
         * thread polls. One recorder can serve several requests in a row because each next() is
         * awaited before the next request is sent.
         */
        private final BlockingQueue<List<Object>> mCalls = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(A a, B b, C c) {
            // Arrays.asList accepts null elements, so a callback's null arguments are kept and a
            // whole record can be compared with one list.
            mCalls.add(Arrays.asList("success", a, b, c));
        }

        @Override
        public void onFailure(A a, B b, C c) {
            mCalls.add(Arrays.asList("failure", a, b, c));
        }

        public List<Object> next() throws InterruptedException {
            // Waits up to 10 seconds; a timeout returns null and fails here with no callback.
            List<Object> call = mCalls.poll(10, TimeUnit.SECONDS);
            assertNotNull("no callback", call);
            return call;
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = new BackendServer();
        // start() returns the base URL, and it must be in the property before the service below is
        // constructed.
        System.setProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY, mServer.start());
        Context context = RuntimeEnvironment.getApplication();
        mPersistence = new PSServicePersistenceImpl(context, new PSKeyValueStoreInMemory(), new PSKeyValueStoreOnDisk(context), new PSKeyValueStoreSecure(context));
        mNetwork = new PSNetworkServiceImpl(context, new PSNetworkCookieJar(mPersistence));
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY);
    }

    private PSNetworkHelper client(PSNetworkDomain domain) {
        return mNetwork.getNetworkServiceClient(domain);
    }

    private static int code(List<Object> call) {
        // On failure the PSError sits at index 2 of the record, and its code is the status the
        // tests compare against.
        return ((PSError) call.get(2)).getCode();
    }

    @Test
    public void authenticationAnswersTheJwtIdentitiesKeepsTheSessionCookieAndLogsOut() throws Exception {
        String claims = "{\"sub\":\"p-42\",\"email\":\"ann@example.com\",\"googleId\":\"g-1\"}";
        // Builds a token from a fixed header, the claims in URL-safe Base64 without padding, and
        // an empty signature after the last dot.
        String jwt = "eyJhbGciOiJub25lIn0." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes()) + ".";
        Calls<String, PSAuthenticationError, PSAuthDataModel> login = new Calls<>();
        // A string that is not a token is refused with 401 before the real token is tried.
        client(PSNetworkDomain.Authentication).authenticateWithJWT("not-a-jwt", login);
        assertEquals(401, code(login.next()));

        client(PSNetworkDomain.Authentication).authenticateWithJWT(jwt, login);
        List<Object> ok = login.next();
        PSAuthDataModel identities = (PSAuthDataModel) ok.get(3);
        // On success the record holds success, the status as a string, no error, and then the
        // identities read from the claims. facebookId is not among the claims, so it stays null.
        assertEquals(Arrays.asList("success", "200"), ok.subList(0, 2));
        assertEquals("p-42", identities.playerId);
        assertEquals("ann@example.com", identities.email);
        assertEquals("g-1", identities.googleId);
        assertNull(identities.facebookId);
        // The cookie jar saved the session cookie under COOKIE_OBJECT_KEY in the secure store, and
        // the stored text must contain the server's cookie name.
        String cookie = (String) mPersistence.getSecuredKeyValueStore().objectForKey(PSNetworkCookieJar.COOKIE_OBJECT_KEY);
        assertTrue(cookie.contains(BackendServer.SESSION_COOKIE));

        Calls<String, PSAuthenticationError, Boolean> logout = new Calls<>();
        client(PSNetworkDomain.Authentication).logoutWithJWT(logout);
        assertEquals(Arrays.asList("success", "200", null, true), logout.next());
        // The session has ended: its cookie is expired, no longer sent, and a second logout is refused.
        client(PSNetworkDomain.Authentication).logoutWithJWT(logout);
        assertEquals(401, code(logout.next()));
    }

    @Test
    public void identitySendsAnEmailValidatesItsCodeAndTheIdentityToken() throws Exception {
        Calls<String, PSIdentityError, Headers> calls = new Calls<>();
        client(PSNetworkDomain.Identity).identityByEmailNetworkCall("ann@example.com", calls);
        assertEquals("200", calls.next().get(1));

        // A wrong code gets 401. The right code is read from the server with emailCode, and the
        // first argument of the success is the identity token used in the next call.
        client(PSNetworkDomain.Identity).validateEmailNetworkCall("ann@example.com", "wrong", "com.example.game", calls);
        assertEquals(401, code(calls.next()));
        client(PSNetworkDomain.Identity).validateEmailNetworkCall("ann@example.com", mServer.emailCode("ann@example.com"), "com.example.game", calls);
        List<Object> validated = calls.next();
        assertEquals("success", validated.get(0));

        client(PSNetworkDomain.Identity).validateIdentityJWT((String) validated.get(1), calls);
        assertEquals(Arrays.asList("success", "200"), calls.next().subList(0, 2));
        client(PSNetworkDomain.Identity).validateIdentityJWT("unknown.token.", calls);
        assertEquals(401, code(calls.next()));

        // a success with no content brings no token: the caller hears a failure
        HttpServer noContent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noContent.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        noContent.start();
        try {
            // The property now names the throwaway server, and a new service instance is built to
            // use it. tearDown clears the property afterwards.
            System.setProperty(PSNetworkServiceImpl.BASE_URL_PROPERTY, "http://127.0.0.1:" + noContent.getAddress().getPort() + "/");
            new PSNetworkServiceImpl(RuntimeEnvironment.getApplication(), new PSNetworkCookieJar(mPersistence))
                    .getNetworkServiceClient(PSNetworkDomain.Identity).validateEmailNetworkCall("ann@example.com", "123456", "com.example.game", calls);
            assertEquals(204, code(calls.next()));
        } finally {
            // stop(0) shuts the server at once without waiting for open exchanges.
            noContent.stop(0);
        }
    }

    @Test
    public void couponValidatesKnownRefusesUnknownAndRedeemsOnce() throws Exception {
        Calls<String, PSCouponError, PSCouponDataModel> calls = new Calls<>();
        client(PSNetworkDomain.Coupon).validateCouponNetworkCall("WELCOME-100K", calls);
        PSCouponDataModel coupon = (PSCouponDataModel) calls.next().get(3);
        assertEquals("Welcome bonus", coupon.couponName);
        assertEquals(100000, coupon.rewardsInfo.get(0).get("amount").getAsInt());
        // Validating does not redeem: redemptionSuccessful stays false, so the redeem below can
        // still succeed once.
        assertFalse(coupon.redemptionSuccessful);

        client(PSNetworkDomain.Coupon).validateCouponNetworkCall("NO-SUCH", calls);
        List<Object> unknown = calls.next();
        assertEquals(404, code(unknown));
        // The server's refusal text comes through as the error's message and names the code.
        assertEquals("unknown coupon NO-SUCH", ((PSError) unknown.get(2)).getMessage());

        client(PSNetworkDomain.Coupon).redeemCouponNetworkCall("WELCOME-100K", calls);
        assertTrue(((PSCouponDataModel) calls.next().get(3)).redemptionSuccessful);
        client(PSNetworkDomain.Coupon).redeemCouponNetworkCall("WELCOME-100K", calls);
        // A second redeem of the same code gets 409.
        assertEquals(409, code(calls.next()));
    }

    @Test
    public void rewardedAdRedeemsThenVerifiesItsTransaction() throws Exception {
        Calls<String, String, PSAdRewardRedeemResultModel> redeem = new Calls<>();
        client(PSNetworkDomain.RewardedAds).redeemAd("ad-1", "customer-token", redeem);
        PSAdRewardRedeemResultModel redeemed = (PSAdRewardRedeemResultModel) redeem.next().get(3);
        assertTrue(redeemed.redeemed);

        Calls<String, String, RewardedAdsVerifyModel> verify = new Calls<>();
        // verifyAd takes the transaction id from the redeem answer, and the verification names the
        // ad that was redeemed.
        client(PSNetworkDomain.RewardedAds).verifyAd(redeemed.transactionId, verify);
        RewardedAdsVerifyModel verified = (RewardedAdsVerifyModel) verify.next().get(3);
        assertEquals("ad-1", verified.adId);
        assertTrue(verified.verified);

        client(PSNetworkDomain.RewardedAds).redeemAd("ad-1", "customer-token", redeem);
        // A second redeem of the same ad fails. This client reports failures as plain strings,
        // Error and Conflict 409, with no model.
        assertEquals(Arrays.asList("failure", "Error", "Conflict 409", null), redeem.next());
    }

    @Test
    public void paymentsAnswerUnpaid() throws Exception {
        Calls<String, String, PaymentsUserTokenModel> token = new Calls<>();
        // The product goes in as a JSON string, and the issued token is then used for the receipt
        // and completion calls.
        client(PSNetworkDomain.Payment).getPurchaseToken("{\"productId\":\"chips_100k\"}", token);
        PaymentsUserTokenModel issued = (PaymentsUserTokenModel) token.next().get(3);
        assertEquals("unpaid", issued.status);
        client(PSNetworkDomain.Payment).getPurchaseReceipt(issued.token, token);
        assertEquals("unpaid", ((PaymentsUserTokenModel) token.next().get(3)).status);

        Calls<String, String, Boolean> complete = new Calls<>();
        client(PSNetworkDomain.Payment).completePurchaseReceipt(issued.token, complete);
        // Completing an unpaid purchase fails, giving Payment Required, 402 as a string, and
        // false.
        assertEquals(Arrays.asList("failure", "Payment Required", "402", false), complete.next());

        Calls<String, String, List<PaymentRestoreReceiptModel>> restore = new Calls<>();
        client(PSNetworkDomain.Payment).restorePurchases(restore);
        // The record holds Objects, so the cast to a list of receipts is unchecked.
        @SuppressWarnings("unchecked")
        List<PaymentRestoreReceiptModel> receipts = (List<PaymentRestoreReceiptModel>) restore.next().get(3);
        assertEquals(1, receipts.size());
        assertEquals("unpaid", receipts.get(0).status);
    }

    @Test
    public void packageVersionCheckComparesVersions() throws Exception {
        Calls<String, String, PSPackageManagementVersionCheckModel> calls = new Calls<>();
        client(PSNetworkDomain.PackageManagement).getVersion("com.jalriria.myvegas.blackjack", "android", "1.1.9", calls);
        // The server reports an update for version 1.1.9 of this package.
        assertTrue(((PSPackageManagementVersionCheckModel) calls.next().get(3)).updateAvailable);
    }

    @Test
    public void crossPromoRewardsAreSavedListedAndDeletedAndLinksAnswered() throws Exception {
        Calls<Boolean, String, String> save = new Calls<>();
        JsonObject reward = new JsonObject();
        reward.addProperty("playerId", "p-7");
        client(PSNetworkDomain.CrossPromo).storeCrossPromoReward(reward, save);
        // Without couponId the save is refused. In this domain the arguments are a Boolean, a
        // message and then the status as a string.
        assertEquals(Arrays.asList("failure", false, "bad request: missing couponId", "400"), save.next());
        reward.addProperty("couponId", "XPROMO-LP50");
        client(PSNetworkDomain.CrossPromo).storeCrossPromoReward(reward, save);
        assertEquals(Arrays.asList("success", true, "Created", "201"), save.next());

        Calls<String, String, PSCrossPromoRewardModel> list = new Calls<>();
        client(PSNetworkDomain.CrossPromo).getCrossPromoRewards(list);
        // The listed rewards equal the JsonObject that was saved, including the couponId added to
        // it.
        assertEquals(Arrays.asList(reward), ((PSCrossPromoRewardModel) list.next().get(3)).rewards);

        Calls<String, String, String> delete = new Calls<>();
        client(PSNetworkDomain.CrossPromo).deleteCrossPromoRewardById("p-7", delete);
        assertEquals(Arrays.asList("success", "200", null, "Reward deleted"), delete.next());
        client(PSNetworkDomain.CrossPromo).deleteCrossPromoRewardById("p-7", delete);
        // Deleting by player id succeeds once with Reward deleted. The second delete finds nothing
        // and gets Not Found with 404.
        assertEquals(Arrays.asList("failure", "Not Found", "404", null), delete.next());

        Calls<String, String, PSCrossPromoLinkResultModel> link = new Calls<>();
        client(PSNetworkDomain.CrossPromo).getCrossPromoLink("summer", link);
        assertEquals(mServer.baseUrl() + "crosspromo/summer", ((PSCrossPromoLinkResultModel) link.next().get(3)).url);
        client(PSNetworkDomain.CrossPromo).getSegmentedCrossPromoLink("c1", "x2", "US", "en", link);
        PSCrossPromoLinkResultModel segmented = (PSCrossPromoLinkResultModel) link.next().get(3);
        // Links start with the server's base URL. The segmented link joins the two ids with a
        // hyphen and adds country and language as query parameters.
        assertEquals(mServer.baseUrl() + "crosspromo/c1-x2?country=US&language=en", segmented.url);
    }

    @Test
    public void developmentFetchesAPost() throws Exception {
        Calls<DevelopmentModel, String, Headers> calls = new Calls<>();
        client(PSNetworkDomain.Development).developmentCall(calls);
        List<Object> post = calls.next();
        // In this domain the model comes first and a string second, which is none on success.
        assertEquals("none", post.get(2));
        assertEquals("first post", ((DevelopmentModel) post.get(1)).title);
    }
}
