/*
 * Wraps the payment Retrofit service and runs four asynchronous requests: complete a receipt, get
 * a receipt, get a token, and restore purchases. The constructor creates the service only for
 * PSNetworkDomain.Payment. It uses an OkHttp client with a timeout in seconds, the caller's cookie
 * jar, and a Gson converter that reads only @Expose fields. Each public call fetches the service
 * through getPaymentApi, enqueues one request, and reports back through PSNetworkCallbackListener.
 * The listener gets a text first, a status code text or null second, and a typed result third. Two
 * of the calls build their JSON request bodies here; the other two pass data straight to the
 * service.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPaymentsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** @noinspection DataFlowIssue*/
public class PSNetworkHelperPaymentsImpl implements PSNetworkHelper {

    /**
     * Written only by setPaymentApi, and null unless the Payment domain was given, so every
     * request method needs a helper built for that domain.
     */
    public PSNetworkHelperPaymentsApi mPaymentApiService;

    public PSNetworkHelperPaymentsImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // Uses the default call timeout of 10 seconds.
        this(baseUrl, domain, 10,cookieJar);
    }

    public PSNetworkHelperPaymentsImpl(String baseUrl, PSNetworkDomain domain, long callTimeout, PSNetworkCookieJar cookieJar) {
        Retrofit.Builder retrofitBuilder;

        // Any other domain leaves the service unset while the constructor still completes
        // normally.
        if (domain == PSNetworkDomain.Payment) {
            // provide api
            retrofitBuilder = provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), callTimeout, baseUrl, cookieJar);
            setPaymentApi(providePaymentApi(retrofitBuilder));
        }
    }

    /**
     * Turns the builder into a Retrofit instance and returns the generated implementation of
     * PSNetworkHelperPaymentsApi.
     */
    public PSNetworkHelperPaymentsApi providePaymentApi(Retrofit.Builder retrofitBuilder) {
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(PSNetworkHelperPaymentsApi.class);
    }


    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long callTimeout, String mBaseUrl, PSNetworkCookieJar cookieJar) {
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(new OkHttpClient.Builder()
                        .callTimeout(callTimeout, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public void setPaymentApi(PSNetworkHelperPaymentsApi mPaymentApiService) {
        this.mPaymentApiService = mPaymentApiService;
    }

    @Override
    public void completePurchaseReceipt(String token, PSNetworkCallbackListener<String, String, Boolean> listener) {
        // built with Gson so the token is escaped properly
        JsonObject requestObject = new JsonObject();
        // A null token makes addProperty store a JSON null, giving {"token":null}.
        requestObject.addProperty("token", token);
        String requestJson = requestObject.toString();
        // The charset in the media type makes OkHttp encode the JSON text as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);

        // The Void type means no body is parsed, so only the HTTP status decides the outcome.
        Call<Void> resultCall = getPaymentApi().completePurchaseReceipt(requestBody);
        resultCall.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {

                if (response.isSuccessful()) {
                    // Success reports "ok" and true. Every failure path passes false as the third
                    // argument.
                    listener.onSuccess("ok", null, true);
                } else {
                    // A rejected request, e.g. 400, gives the reason phrase, "400" and false.
                    listener.onFailure(response.message(), String.valueOf(response.code()), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                // Transport errors pass the Throwable's localized and plain messages with false.
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), false);
            }
        });
    }

    public PSNetworkHelperPaymentsApi getPaymentApi() {
        return mPaymentApiService;
    }

    @Override
    public void getPurchaseReceipt(String purchaseReceipt, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> listener) {
        // The receipt string goes to the service method unchanged, without the JSON wrapping used
        // in completePurchaseReceipt.
        Call<PaymentsUserTokenModel> resultCall = getPaymentApi().getPurchaseReceipt(purchaseReceipt);

        resultCall.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<PaymentsUserTokenModel> call, @NonNull Response<PaymentsUserTokenModel> response) {
                if (response.isSuccessful()) {
                    // The first argument is the model's toString text, and the third is the model
                    // itself.
                    listener.onSuccess(response.body().toString(), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentsUserTokenModel> call, @NonNull Throwable t) {
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void getPurchaseToken(String purchaseDetails, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> listener) {
        // purchaseDetails is sent word for word as the JSON body, so the caller must already pass
        // valid JSON text. Nothing here escapes or wraps it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), purchaseDetails);

        Call<PaymentsUserTokenModel> resultCall = getPaymentApi().getPurchaseToken(requestBody);
        resultCall.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<PaymentsUserTokenModel> call, @NonNull Response<PaymentsUserTokenModel> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body().toString(), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentsUserTokenModel> call, @NonNull Throwable t) {
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> listener) {
        Call<List<PaymentRestoreReceiptModel>> resultCall = getPaymentApi().restorePurchase();

        resultCall.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<List<PaymentRestoreReceiptModel>> call, @NonNull Response<List<PaymentRestoreReceiptModel>> response) {
                if (response.isSuccessful()) {
                    // Only a non-empty list reaches the listener. A successful response with an
                    // empty list calls neither onSuccess nor onFailure.
                    if (!response.body().isEmpty()) {
                        // The first argument is the HTTP reason phrase, not a toString of the data
                        // as in the other payment calls.
                        listener.onSuccess(response.message(), null, response.body());
                    }

                } else {
                    // For a failed status the listener gets the reason phrase, the code as text,
                    // e.g. "403", and a null list.
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PaymentRestoreReceiptModel>> call, @NonNull Throwable t) {
                // This is reached when no response arrived, e.g. after the call timeout set in
                // provideRetrofitBuilder runs out.
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }
}
