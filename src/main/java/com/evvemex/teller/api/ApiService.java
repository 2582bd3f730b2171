/*
 * Declares the backend endpoints as Retrofit calls, each returning a Result wrapper around its
 * payload type. The GET endpoints send their maps as query strings. The form-encoded POSTs put
 * FieldMap entries in the request body. Every method takes a header map supplied per call, which
 * ApiClient builds.
 */
package com.evvemex.teller.api;

import com.evvemex.teller.face.model.AWSCredential;
import com.evvemex.teller.face.model.FaceResult;
import com.evvemex.teller.model.ConfigParams;
import com.evvemex.teller.model.Result;
import com.evvemex.teller.model.Transaction;
import com.evvemex.teller.model.User;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * The user id in the path is fixed; ApiClient identifies the user through the device_id query
     * parameter.
     */
    @GET("/v1/users/0")
    Call<Result<User>> getUser(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v1/android-orders")
    Call<Result<Transaction>> createOrder(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    @GET("/v1/zhipei/juquan")
    Call<Result<ConfigParams>> getConfigParams(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

    @GET("/v1/user/credential")
    Call<Result<AWSCredential>> getCredential(@HeaderMap Map<String, String> header);

    @FormUrlEncoded
    @POST("/v1/face/baby")
    Call<Result<String>> babyFace(@HeaderMap Map<String, String> header, @Query("version") String version, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v1/face/detect")
    Call<Result<FaceResult>> detectFace(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);


}
