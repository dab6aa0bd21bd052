/*
 * Checks the JSON bridge in Converters in both directions. Activation options and user credentials
 * are decoded from the strings a Unity caller sends. Credentials, errors, attribution results and
 * coupons are encoded back and compared as parsed Gson trees, so member order and spacing do not
 * matter. The decoded options also go through ObjectUtilities.deepCopy before they are read, so
 * every field checked must survive that copy.
 */
package com.jalriria.playlinksdk.NativeConverters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSOperatingSystem;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.utilities.ObjectUtilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    /**
     * Parses an object string into a Gson tree. JsonObject equality compares members regardless of
     * order, which is why every encode assertion goes through this helper. A string that is not a
     * JSON object makes getAsJsonObject throw.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void decodesTheActivationOptionsUnitySendsAndTheManagerCopies() {
        String sent = "{\"environment\":\"Development\",\"logLevel\":\"Verbose\",\"operatingSystem\":\"FireOS\","
                + "\"autoLoginType\":\"NewUser\",\"activeFeatures\":{\"Events\":true},\"servicesCredentials\":"
                + "{\"CDP\":{\"PS_PlayLink_MParticleKey\":\"key\",\"PS_PlayLink_MParticleSecret\":\"secret\"}}}";
        // The fields are read only from the deep copy. A field that the copy loses or retypes
        // therefore fails the assertions below, just as a decode error would.
        PSActivationOptions options = (PSActivationOptions) ObjectUtilities.deepCopy(Converters.decodePSActivationOptions(sent));

        assertEquals(PSEnvironment.Development, options.getEnvironment());
        assertEquals(PSLogLevel.Verbose, options.getLogLevel());
        assertEquals(PSOperatingSystem.FireOS, options.getOperatingSystem());
        assertEquals(PSAutoLoginOptions.NewUser, options.getAutoLoginType());
        // Feature flags and service credentials arrive as nested objects keyed by enum names,
        // Events and CDP. They decode into maps keyed by the enum constants.
        assertTrue(options.getActiveFeatures().get(PSFeatureFlags.Events));
        assertEquals("secret", options.getServicesCredentials().get(PSSupportedServices.CDP).get("PS_PlayLink_MParticleSecret"));

        // An empty object still decodes, and each missing field falls back to the class defaults.
        // A top-level JSON array decodes to null instead of throwing.
        PSActivationOptions defaults = Converters.decodePSActivationOptions("{}");
        assertEquals(PSActivationOptions.DEFAULT_ENVIRONMENT, defaults.getEnvironment());
        assertEquals(PSActivationOptions.DEFAULT_LOG_LEVEL, defaults.getLogLevel());
        assertEquals(PSOperatingSystem.AutoDetect, defaults.getOperatingSystem());
        assertNull(Converters.decodePSActivationOptions("[\"not options\"]"));
    }

    @Test
    public void encodesCredentialsErrorsAttributionAndCouponsForUnity() throws Exception {
        // userCreationDate travels in seconds, so 1700000000 decodes to a Date of 1700000000000
        // ms. Encoding yields seconds again, which is why the round trip below equals the input
        // exactly.
        String sent = "{\"userCreationDate\":1700000000,\"userIdentities\":{\"PlayerID\":\"42\",\"FacebookID\":\"fb-1\"}}";
        PSUserIdentityCredentials credentials = Converters.decodePSUserIdentityCredentials(sent);
        assertEquals(new Date(1700000000000L), credentials.getUserCreationDate());
        assertEquals("fb-1", credentials.getUserIdentities().get(PSUserIdentityType.FacebookID));
        assertEquals(json(sent), json(Converters.encodeUserIdentityCredentials(credentials)));

        assertEquals(json("{\"message\":\"Activation options shouldn't be null\",\"code\":1002}"),
                json(Converters.encodeAuthenticationError(new PSAuthenticationError("Activation options shouldn't be null", 1002))));
        assertEquals(json("{\"message\":\"Coupon not valid\",\"code\":4000}"),
                json(Converters.encodeCouponError(new PSCouponError("Coupon not valid", 4000))));
        // The provider id stays a string. The JSONObject parameters are embedded as a nested
        // object, not as a quoted string.
        assertEquals(json("{\"serviceProviderId\":\"7\",\"link\":\"https://x.test/l\",\"parameters\":{\"passthrough\":\"p\"}}"),
                json(Converters.encodeAttributionResult(new PSAttributionResult("7", "https://x.test/l", new JSONObject("{\"passthrough\":\"p\"}")))));

        JsonObject reward = json("{\"chips\":1000}");
        // The rewards are Gson objects and must appear as an array of objects under rewardsInfo.
        // The other five fields are written under their own names.
        PSCouponDataModel coupon = new PSCouponDataModel("Welcome", "c-1", List.of(reward), true, "app", "payload");
        assertEquals(json("{\"couponName\":\"Welcome\",\"couponId\":\"c-1\",\"rewardsInfo\":[{\"chips\":1000}],"
                        + "\"redemptionSuccessful\":true,\"appId\":\"app\",\"serverPayload\":\"payload\"}"),
                json(Converters.encodeCouponBridgeModelToString(coupon)));
    }
}
