/*
 * Declares Retrofit endpoints for the account flows under /api/v1/auth: password login,
 * registration, password reset and setting a new password, resending and following the email
 * verification link, token refresh, QR-code login sync and Google token login. Every method
 * returns a Call wrapping CommonObjectResponse, so the payload is read through getData(). Nothing
 * is sent until the Call is executed or enqueued, and each Call instance runs once.
 */
package com.velratra.streaming.network.api.calls;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.LoginResponse;
import com.velratra.streaming.network.api.model.MessageResponse;
import com.velratra.streaming.network.api.model.RefreshTokenResponse;
import com.velratra.streaming.network.api.request.LoginRequest;
import com.velratra.streaming.network.api.request.RefreshTokenRequest;
import com.velratra.streaming.network.api.request.ResetPasswordRequest;
import com.velratra.streaming.network.api.request.SetPasswordRequest;
import com.velratra.streaming.network.api.request.SignUpRequest;
import com.velratra.streaming.network.api.request.SyncQrRequest;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BoosteroidApi {

    @POST("/api/v1/auth/login")
    Call<CommonObjectResponse<LoginResponse>> login(@Body LoginRequest loginRequest);

    @POST("/api/v1/auth/registration")
    Call<CommonObjectResponse<MessageResponse>> signUp(@Body SignUpRequest signUpRequest);

    @POST("/api/v1/auth/password/reset")
    Call<CommonObjectResponse<MessageResponse>> resetPassword(@Body ResetPasswordRequest resetRequest);

    /**
     * Reuses ResetPasswordRequest as its body, so a resend carries the same fields as a password
     * reset.
     */
    @POST("/api/v1/auth/resend-verification-link")
    Call<CommonObjectResponse<MessageResponse>> resendVerification(@Body ResetPasswordRequest emailRequest);

    @POST("/api/v1/auth/password/reset/verification")
    Call<CommonObjectResponse<MessageResponse>> setNewPassword(@Body SetPasswordRequest setPasswordRequest);

    /**
     * id and hash fill the path segments, which Retrofit URL-encodes. expires and signature go in
     * the query string, and a null value leaves its parameter out.
     */
    @GET("/api/v1/auth/verification/{id}/{hash}")
    Call<CommonObjectResponse<MessageResponse>> verify(@Path("id") String id, @Path("hash") String hash, @Query("expires") String expires,
                                                       @Query("signature") String signature);

    @POST("/api/v1/auth/refresh-token")
    Call<CommonObjectResponse<RefreshTokenResponse>> refreshToken(@Body RefreshTokenRequest body);

    @POST("/api/v1/auth/login/qr-code/sync")
    Call<CommonObjectResponse<LoginResponse>> syncQr(@Body SyncQrRequest syncToken);

    /**
     * clientId is a primitive int, so it is always sent; a null token or clientSecret is dropped
     * from the query.
     */
    @GET("/api/v1/auth/login/google/verify-token")
    Call<CommonObjectResponse<LoginResponse>> loginWithGoogle(@Query("token") String token, @Query("clientId") int clientId, @Query("clientSecret") String clientSecret);

}
