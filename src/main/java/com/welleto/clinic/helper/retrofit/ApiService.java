/*
 * Declares the backend endpoints as Retrofit methods, which ApiClient.getClient().create turns
 * into a working implementation. Each method returns a Call that sends nothing until it is
 * enqueued or executed. Relative paths resolve against the base URL from ApiClient. Most endpoints
 * are GETs whose arguments travel as query parameters, and a few POST form fields or a JSON body.
 * Responses are parsed by Gson into the model response classes, which mCallback then reads as
 * BaseResponse.
 */
package com.welleto.clinic.helper.retrofit;

import com.welleto.clinic.model.SendImage;
import com.welleto.clinic.model.response.BaseListResponse;
import com.welleto.clinic.model.response.BaseResponse;
import com.welleto.clinic.model.response.CheckListResponse;
import com.welleto.clinic.model.response.ClinicResponse;
import com.welleto.clinic.model.response.CommentResponse;
import com.welleto.clinic.model.response.ContentResponse;
import com.welleto.clinic.model.response.DoctorResponse;
import com.welleto.clinic.model.response.FavoriteListResponse;
import com.welleto.clinic.model.response.ItemListResponse;
import com.welleto.clinic.model.response.MagazineResponse;
import com.welleto.clinic.model.response.MyQuestionListResponse;
import com.welleto.clinic.model.response.ProfileImageResponse;
import com.welleto.clinic.model.response.ProviderResponse;
import com.welleto.clinic.model.response.ProvidersResponse;
import com.welleto.clinic.model.response.QuestionListResponse;
import com.welleto.clinic.model.response.SyncResponse;
import com.welleto.clinic.model.response.UserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Query keys come from the annotation, not the Java parameter name, and Retrofit leaves out a
     * query parameter whose value is null, so a null id or token is simply not sent.
     */
    @GET("main/UpdateToken")
    Call<SyncResponse> syncToken(@Query("id") String id, @Query("token") String token);

    /**
     * dbVersion and versionCode are sent as decimal text, versionName as given.
     */
    @GET("main/check")
    Call<SyncResponse> syncUser(@Query("id") String id, @Query("token") String token, @Query("dbVersion") int dbVersion, @Query("versionCode") int versionCode, @Query("versionName") String versionName);

    /**
     * FormUrlEncoded requires at least one Field; username and password travel in the request body
     * rather than the URL.
     */
    @FormUrlEncoded
    @POST("profile/login")
    Call<UserResponse> signIn(@Field("username") String username, @Field("password") String password);

    /**
     * registerMobile and sendActivationCodeAgain use the same SendOtp path with the same
     * parameter, so they issue identical requests.
     */
    @GET("profile/SendOtp")
    Call<UserResponse> registerMobile(@Query("mobile") String mobile);

    @GET("profile/SendOtp")
    Call<UserResponse> sendActivationCodeAgain(@Query("mobile") String mobile);

    /**
     * A POST that carries only query parameters and no body, unlike signIn.
     */
    @POST("profile/ConfirmOtp")
    Call<UserResponse> activate(@Query("mobile") String mobile, @Query("code") String code);

    @GET("profile/ForgetPassword")
    Call<UserResponse> forgetPassword(@Query("mobile") String mobile, @Query("ip") String ip);

    /**
     * Mixes both forms: userId goes in the URL while the two passwords are form fields in the
     * body.
     */
    @FormUrlEncoded
    @POST("profile/changePassword")
    Call<BaseResponse> changePassword(@Query("userId") String userId, @Field("password") String password, @Field("newPassword") String newPassword);

    /**
     * gender is a boolean sent as "true" or "false"; relationStatus is sent as an integer.
     */
    @GET("profile/SaveProfile")
    Call<UserResponse> saveProfile(@Query("id") String id, @Query("firstname") String firstname, @Query("lastname") String lastname, @Query("displayname") String displayName, @Query("gender") boolean gender, @Query("relationstatus") int relationStatus, @Query("birthdate") String birthDate);

    @GET("checklist/get")
    Call<CheckListResponse> getCheckList(@Query("userId") String userId, @Query("type") int type, @Query("status") String status);

    /**
     * budget is a long here, while the item amounts below are ints.
     */
    @GET("checkList/create")
    Call<BaseResponse> createCheckList(@Query("userId") String userId, @Query("type") int type, @Query("status") String status, @Query("createList") boolean createList, @Query("budget") long budget, @Query("date") String date);

    /**
     * createItem and putItem take the same twelve arguments in the same order and differ only in
     * path.
     */
    @GET("CheckList/add")
    Call<BaseResponse> createItem(@Query("userId") String userId, @Query("id") String id, @Query("title") String title, @Query("status") int status, @Query("budget") int budget, @Query("realCost") int realCost, @Query("prepayment") int prepayment, @Query("groupId") int groupId, @Query("dueDate") String dueDate, @Query("dueDays") int dueDays, @Query("note") String note, @Query("type") int type);

    @GET("checkList/change")
    Call<BaseResponse> putItem(@Query("userId") String userId, @Query("id") String id, @Query("title") String title, @Query("status") int status, @Query("budget") int budget, @Query("realCost") int realCost, @Query("prepayment") int prepayment, @Query("groupId") int groupId, @Query("dueDate") String dueDate, @Query("dueDays") int dueDays, @Query("note") String note, @Query("type") int type);

    @GET("CheckList/remove")
    Call<BaseResponse> deleteItem(@Query("userId") String userId, @Query("id") String id, @Query("type") int type);

    @GET("checkList/clear")
    Call<BaseResponse> deleteAllItems(@Query("userId") String userId, @Query("type") int type);

    @GET("profile/getFavourites")
    Call<FavoriteListResponse> getFavoriteList(@Query("userId") String userId);

    /**
     * The SendImage object is serialized to JSON by the Gson converter as the request body.
     */
    @POST("profile/ChangePhoto")
    Call<ProfileImageResponse> updateImageProfile(@Body SendImage sendImage);

    @GET("profile/submitPresenter")
    Call<UserResponse> submitPresenter(@Query("userId") String userId, @Query("mobile") String mobile);

    /**
     * The Java argument sendToRelated is sent under the key sentToRelated.
     */
    @GET("provider/priceRequest")
    Call<UserResponse> getPrice(@Query("userId") String userId, @Query("sentToRelated") boolean sendToRelated, @Query("providerId") String providerId);

    /**
     * page and count select a slice of results; query carries search text and is dropped when
     * null.
     */
    @GET("content/getItems")
    Call<ItemListResponse> getItems(@Query("userId") String userId, @Query("id") String id, @Query("page") int page, @Query("count") int count, @Query("query") String query);

    /**
     * Overloaded with the two-argument getProvider at provider/get; the argument list decides
     * which endpoint and response type apply.
     */
    @GET("main/GetProviders")
    Call<ProvidersResponse> getProvider(@Query("userId") String userId, @Query("id") String id, @Query("page") int page, @Query("count") int count, @Query("pricelevels") String priceLevels, @Query("query") String query, @Query("stateId") int stateId);

    @GET("clinic/get")
    Call<ClinicResponse> getClinic(@Query("id") String id);

    @GET("clinic/Consultant")
    Call<DoctorResponse> getDoctor(@Query("id") String id);

    @GET("provider/get")
    Call<ProviderResponse> getProvider(@Query("id") String id, @Query("userId") String userId);

    @GET("content/get")
    Call<ContentResponse> getItem(@Query("userId") String userId, @Query("id") String id);

    @GET("main/getComments")
    Call<CommentResponse> getComments(@Query("userId") String userId, @Query("id") String id, @Query("page") int page, @Query("count") int count);

    @GET("main/GetServices")
    Call<BaseListResponse> getServices(@Query("userId") String userId);

    @GET("main/PostComment")
    Call<BaseResponse> putComments(@Query("userId") String userId, @Query("id") String id, @Query("replyId") int replyId, @Query("message") String message);

    @GET("clinic/AnswerQuestion")
    Call<UserResponse> submitAnswer(@Query("id") String id, @Query("body") String body);

    /**
     * The phone argument is sent under the key call.
     */
    @GET("provider/LogCalls")
    Call<BaseResponse> putCallLog(@Query("userId") String userId, @Query("id") String id, @Query("call") String phone, @Query("label") String label, @Query("token") String token);

    @GET("provider/like")
    Call<BaseResponse> submitLike(@Query("userId") String userId, @Query("id") String id, @Query("token") String token, @Query("isLike") boolean like);

    @GET("clinic/ask")
    Call<UserResponse> question(@Query("userId") String userId, @Query("clinicId") String clinicId, @Query("consultantId") String consultantId, @Query("q") String question, @Query("privacyMode") int privacyMode);

    /**
     * Pages here are sized by rows rather than count.
     */
    @GET("clinic/questions")
    Call<QuestionListResponse> getQuestions(@Query("consultantId") String consultantId, @Query("status") int status, @Query("page") int page, @Query("rows") int rows);

    /**
     * The user id is sent under the key id, and status is a String, unlike the int status of
     * getQuestions.
     */
    @GET("profile/MyQuestions")
    Call<MyQuestionListResponse> myQuestion(@Query("id") String userId, @Query("page") int page, @Query("rows") int rows, @Query("status") String status);

    @GET("profile/SubmitMessage")
    Call<UserResponse> submitProblem(@Query("id") String userId, @Query("type") int type, @Query("message") String message);

    /**
     * The user id goes under the all-lowercase key userid.
     */
    @GET("error/log")
    Call<UserResponse> report(@Query("userid") String userId, @Query("api") String api, @Query("message") String message, @Query("priority") int priority);

    @GET("profile/getMagazine")
    Call<MagazineResponse> getMagazine(@Query("userId") String userId);

    /**
     * mail is sent under the key email, and gender as "true" or "false".
     */
    @GET("profile/putMagazine")
    Call<BaseResponse> putMagazine(@Query("userId") String userId, @Query("id") String id, @Query("stateId") String stateId,
                                   @Query("firstName") String firstName, @Query("lastName") String lastName,
                                   @Query("mobile") String mobile, @Query("gender") boolean gender,
                                   @Query("address") String address, @Query("postalCode") String postalCode,
                                   @Query("email") String mail, @Query("date") String date);

    /**
     * questionId is sent under the key id.
     */
    @GET("content/doPublic")
    Call<BaseResponse> publicQuestion(@Query("id") String questionId, @Query("userId") String userId);

    @GET("profile/putState")
    Call<BaseResponse> submitState(@Query("id") String id, @Query("stateId") String stateId);

}
