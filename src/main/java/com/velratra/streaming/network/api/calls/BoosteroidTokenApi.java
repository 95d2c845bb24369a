/*
 * Declares Retrofit endpoints for the user's account (profile, phone, password, avatar, login
 * sessions, logout and deletion), subscriptions, and streaming (gateways, the possibility check,
 * and session start, details and logging). It also covers the game store catalogue: collections,
 * carousel banners, genres, platforms, search, the full listing and installed games. A single
 * object comes wrapped in CommonObjectResponse and a list in CommonListResponse, while the paged
 * game listing uses LibraryResponse. Call<Void> methods keep only the HTTP status. Each request is
 * built and sent only when its Call is executed or enqueued.
 */
package com.velratra.streaming.network.api.calls;

import com.velratra.streaming.network.api.model.ActiveSessions;
import com.velratra.streaming.network.api.model.AvatarResponse;
import com.velratra.streaming.network.api.model.Banner;
import com.velratra.streaming.network.api.model.Collection;
import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.Game;
import com.velratra.streaming.network.api.model.GameInfo;
import com.velratra.streaming.network.api.model.Genre;
import com.velratra.streaming.network.api.model.GwAddress;
import com.velratra.streaming.network.api.model.LibraryResponse;
import com.velratra.streaming.network.api.model.MessageResponse;
import com.velratra.streaming.network.api.model.Platform;
import com.velratra.streaming.network.api.model.Possibility;
import com.velratra.streaming.network.api.model.SessionLog;
import com.velratra.streaming.network.api.model.SessionResponse;
import com.velratra.streaming.network.api.model.StreamingDetailsResponse;
import com.velratra.streaming.network.api.model.SubscribeResponse;
import com.velratra.streaming.network.api.model.UrlResponse;
import com.velratra.streaming.network.api.model.User;
import com.velratra.streaming.network.api.request.ChangePasswordRequest;
import com.velratra.streaming.network.api.request.StartStreamingRequest;
import com.velratra.streaming.network.api.request.UpdatePhoneRequest;
import com.velratra.streaming.network.api.request.UpdateUserRequest;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface BoosteroidTokenApi {

    @GET("/api/v1/auth/logout")
    Call<Void> logOut();

    @GET("/api/v1/user")
    Call<CommonObjectResponse<User>> getUserInfo();

    @PATCH("/api/v1/user")
    Call<CommonObjectResponse<User>> updateUserInfo(@Body UpdateUserRequest updateUserRequest);

    /**
     * The reason goes in the query string; a null message leaves the parameter out entirely.
     */
    @DELETE("/api/v1/user")
    Call<Void> deleteUser(@Query("delete_reason") String message);

    @PATCH("/api/v1/user/update/phone")
    Call<CommonObjectResponse<User>> updatePhone(@Body UpdatePhoneRequest updatePhoneRequest);

    @POST("/api/v1/user/password/change")
    Call<CommonObjectResponse<MessageResponse>> changePassword(@Body ChangePasswordRequest request);


    @Multipart
    @POST("/api/v1/user/upload/avatar")
    Call<CommonObjectResponse<AvatarResponse>> uploadAvatar(@Part("width") RequestBody width,
                                                            @Part("height") RequestBody height,
                                                            @Part("padding_x") RequestBody padding_x,
                                                            @Part("padding_y") RequestBody padding_y,
                                                            @Part("avatar") RequestBody avatar,
                                                            @Part MultipartBody.Part file);

    @GET("/api/v1/streaming/gateways")
    Call<CommonListResponse<GwAddress>> getGwList();

    /**
     * The primitive boolean is always sent, as "true" or "false".
     */
    @GET("/api/v1/payments/subscriptions")
    Call<CommonListResponse<SubscribeResponse>> getSubscriptionInfo(@Query("active") boolean active);

    @POST("/api/v1/streaming/session/details")
    Call<CommonObjectResponse<StreamingDetailsResponse>> getStreamingDetails(@Query("session") String sessionId);

    @GET("/api/v1/streaming/user/possibility")
    Call<CommonObjectResponse<Possibility>> getStreamPossibility(@Query("appId") int appId);

    @GET("/api/v1/user/sessions")
    Call<CommonListResponse<SessionResponse>> getActiveSessions();

    /**
     * Removes one login session by its numeric id; deleteAllSessions below targets the collection
     * path without an id.
     */
    @DELETE("/api/v1/user/sessions/{id}")
    Call<Void> deleteSession(@Path("id") int sessionId);

    @DELETE("/api/v1/user/sessions")
    Call<Void> deleteAllSessions();

    @GET("/api/v1/streaming/user/active-sessions")
    Call<CommonObjectResponse<ActiveSessions>> getActiveSessionsCount();

    /**
     * collection is a primitive int and always goes in the query. Any boxed Integer or String
     * filter left null is omitted, so collection 3 with only pageNum 2 set yields
     * ?collection=3&page=2, in parameter order. The result is LibraryResponse rather than a common
     * wrapper because it carries Meta alongside the game list.
     */
    @GET("/api/v1/boostore/applications")
    Call<LibraryResponse> getAllGames(@Query("collection") int collection,
                                      @Query("platform") Integer platform,
                                      @Query("genre") Integer genre,
                                      @Query("monetizeType") String monetizeType,
                                      @Query("controller") String controller,
                                      @Query("orderBy") String orderBy,
                                      @Query("page") Integer pageNum);

    @GET("/api/v1/boostore/carousel")
    Call<CommonListResponse<Banner>> getBanners();

    @GET("/api/v1/boostore/applications/collections")
    Call<CommonListResponse<Collection>> getCollections();

    @GET("/api/v1/boostore/applications/search")
    Call<CommonListResponse<Game>> searchGame(@Query("name") String query, @Query("controller") String controller);

    @GET("/api/v1/boostore/applications/platforms")
    Call<CommonListResponse<Platform>> getPlatforms(@Query("controller") String controller);

    /**
     * Takes the same filters as getAllGames except collection and page, and the list comes back in
     * a CommonListResponse with no Meta.
     */
    @GET("/api/v1/boostore/applications/installed")
    Call<CommonListResponse<Game>> getInstalled(@Query("platform") Integer platform,
                                                @Query("genre") Integer genre,
                                                @Query("monetizeType") String monetizeType,
                                                @Query("controller") String controller,
                                                @Query("orderBy") String orderBy);

    /**
     * A PATCH on installed/{id} returns the game's GameInfo; deleteGame sends DELETE to the same
     * path.
     */
    @PATCH("/api/v1/boostore/applications/installed/{id}")
    Call<CommonObjectResponse<GameInfo>> installGame(@Path("id") int appId);

    @DELETE("/api/v1/boostore/applications/installed/{id}")
    Call<Void> deleteGame(@Path("id") int appId);

    @GET("/api/v1/boostore/applications/genres")
    Call<CommonListResponse<Genre>> getGenres(@Query("controller") String controller);

    @GET("/api/v1/boostore/applications/{id}")
    Call<CommonObjectResponse<GameInfo>> getGameInfo(@Path("id") int id, @Query("controller") String controller);

    @POST("/api/v1/streaming/session/start")
    Call<CommonObjectResponse<UrlResponse>> startStreaming(@Body StartStreamingRequest startRequest);

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root. The two resolve the same only when the base URL
     * has no path.
     */
    @POST("api/v1/streaming/session/log")
    Call<Void> logSession(@Body SessionLog logRequest);
}
