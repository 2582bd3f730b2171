/*
 * Sends the app's backend requests through one shared Retrofit service and turns each reply into
 * one of three ApiCallback outcomes. Each public request method builds a string map of parameters,
 * adds the headers from buildHeaders, enqueues the call asynchronously, and hands the reply to
 * wrapCallback. The only shared state is the lazily created single instance and the service it
 * holds. Results come back later through the caller's callback, so the request methods return
 * before any data exists.
 */
package com.evvemex.teller.api;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.manager.AdvertManager;
import com.evvemex.teller.manager.AnonymousIdManager;
import com.evvemex.teller.face.model.AWSCredential;
import com.evvemex.teller.face.model.FaceResult;
import com.evvemex.teller.model.ConfigParams;
import com.evvemex.teller.model.Result;
import com.evvemex.teller.model.Transaction;
import com.evvemex.teller.model.User;
import com.evvemex.teller.util.Logger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static ApiClient instance;
    private ApiService service;

    /**
     * The base URL comes from the "api.base.url" system property when set, with a built-in
     * fallback; the Gson converter decodes each Result<T> body.
     */
    private ApiClient() {
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.photo-app.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Built fresh for every request; when the anonymous user agent is empty the map stays empty.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> map = new HashMap<>();
        String userAgent = AnonymousIdManager.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            map.put("User-Agent", userAgent);
        }
        Logger.logTagged("HttpClient", "headers = " + map);
        return map;
    }

    /**
     * Maps the reply to one outcome. A 2xx reply with a non-null body and code 0 calls
     * onSuccess(data). Any other code calls onError(code, message). A network error, a non-2xx
     * status or a null body calls onFailure. For example, HTTP 500 goes to onFailure, while HTTP
     * 200 with code 3 goes to onError(3, message).
     */
    private <T> Callback<Result<T>> wrapCallback(final ApiCallback<T> callback) {
        return new Callback<Result<T>>() {
            @Override
            public void onFailure(Call<Result<T>> call, Throwable t) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
                if (response.isSuccessful()) {
                    Logger.logTagged("HttpClient", "request = " + response.toString());
                    Result<T> result = response.body();
                    Logger.logTagged("HttpClient", "response = " + result);
                    if (result != null) {
                        if (result.code == 0) {
                            callback.onSuccess(result.data);
                        } else {
                            callback.onError(result.code, result.message);
                        }
                        // Returning here keeps a decoded result from also reaching onFailure
                        // below.
                        return;
                    }
                }
                callback.onFailure();

            }
        };
    }

    public void fetchUser(ApiCallback<User> callback) {

        Map<String, String> params = new HashMap<>();
        String uuid = AnonymousIdManager.getInstance().getUuid();
        // With an empty uuid, device_id is left out instead of being sent blank.
        if (!TextUtils.isEmpty(uuid)) {
            params.put("device_id", uuid);
        }
        service.getUser(buildHeaders(), params).enqueue(wrapCallback(callback));
    }

    public void detectFace(String imageUrl, ApiCallback<FaceResult> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("image_url", imageUrl);
        params.put("return_attributes", "gender");

        service.detectFace(buildHeaders(), params).enqueue(wrapCallback(callback));

    }

    public void detectBabyFace(String url, String rectangle, ApiCallback<String> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("rectangle", rectangle);

        // The version is sent as a query parameter, while url and rectangle go in the form body.
        service.babyFace(buildHeaders(), "8", params).enqueue(wrapCallback(callback));

    }

    public void createOrder(String token, String productId, String orderId, ApiCallback<Transaction> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("product_id", productId);
        // order_id is optional; the three identifiers below are also added only when they are
        // non-empty.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }

        //追加: advertising_id, appsflyer_id, device_id
        FaceMysteryApplication app = FaceMysteryApplication.getInstance();
        String advertiseId = AdvertManager.getInstance().getAdvertId();
        String appsFid = AppsFlyerLib.getInstance().getAppsFlyerUID(app);
        String anonyId = AnonymousIdManager.getInstance().getUuid();

        if (!TextUtils.isEmpty(advertiseId)) {
            params.put("advertising_id", advertiseId);
        }
        if (!TextUtils.isEmpty(appsFid)) {
            params.put("appsflyer_id", appsFid);
        }
        if (!TextUtils.isEmpty(anonyId)) {
            params.put("device_id", anonyId);
        }

        // the purchase token is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        Logger.logTagged("HttpClient", "params=" + loggedParams);

        service.createOrder(buildHeaders(), params).enqueue(wrapCallback(callback));
    }

    /**
     * The caller's map is sent unchanged as the query string.
     */
    public void fetchConfig(Map<String, String> params, ApiCallback<ConfigParams> callback) {

        service.getConfigParams(buildHeaders(), params).enqueue(wrapCallback(callback));
    }

    public void fetchCredential(ApiCallback<AWSCredential> callback) {

        service.getCredential(buildHeaders()).enqueue(wrapCallback(callback));
    }
}
