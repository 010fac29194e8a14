/*
 * Declares the Retrofit service for the app's backend, with each method mapping to a POST path
 * resolved against the base URL of whatever Retrofit instance builds it. Calling a method sends
 * nothing; the returned Call must be executed or enqueued, and the body is parsed into the
 * declared response type. All but one method send form-urlencoded fields, often an accesstoken.
 * Several methods share a Java name or a server path, so the argument count and types pick the
 * endpoint.
 */
package com.alrimex.delivereaseuser.RequestInterface;

import com.alrimex.delivereaseuser.model.AddAddressJsonResponse;
import com.alrimex.delivereaseuser.model.AllOrderModel.ItemCategoryJsonResponse;
import com.alrimex.delivereaseuser.model.AllOrderModel.PastOrdersJsonResponse;
import com.alrimex.delivereaseuser.model.EditProfileResponse;
import com.alrimex.delivereaseuser.model.GetAddressJsonResponse;
import com.alrimex.delivereaseuser.model.ItemsListResponse;
import com.alrimex.delivereaseuser.model.LoginJsonResponse;
import com.alrimex.delivereaseuser.model.NotificationJsonResponse;
import com.alrimex.delivereaseuser.model.PackageJsonResponse;
import com.alrimex.delivereaseuser.activity.SignupotpActivity.RequestOtp;
import com.alrimex.delivereaseuser.activity.ResetPassword.SendAddCaseData;
import com.alrimex.delivereaseuser.model.SingleOrderResponse;
import com.alrimex.delivereaseuser.model.UpdateProfileJsonResponse;
import com.alrimex.delivereaseuser.respnsemodel.PromoApplyResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RequestInterface {


    /**
     * This overload has five String parameters, which is how Java picks it over the other getJSON
     * methods; a sixth argument would route to a different method or fail to compile.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginJsonResponse> getJSON(@Field("email") String email,
                                       @Field("password") String password,
                                       @Field("token") String token,
                                       @Field("dev_type") String dev_type,
                                       @Field("user_type")String user_type);

    /**
     * This is the one-argument getJSON; getritemlist below posts the same body to the same path.
     */
    @FormUrlEncoded
    @POST("itemscategory")
    Call<ItemCategoryJsonResponse> getJSON(@Field("accesstoken") String accesstoken);

    /**
     * The request matches the getJSON item-category call, but the reply is parsed into
     * ItemsListResponse, so the two methods read different shapes from one response.
     */
    @FormUrlEncoded
    @POST("itemscategory")
    Call<ItemsListResponse> getritemlist(@Field("accesstoken") String accesstoken);


    /**
     * With only a token, this overload posts to getmainpackagename; the five-argument overload
     * posts to a different path, getpackagemain.
     */
    @FormUrlEncoded
    @POST("getmainpackagename")
    Call<PackageJsonResponse> getPackageJSON(
            @Field("accesstoken") String accesstoken);

    /**
     * Length, width and height go as strings, so the caller formats the numbers and the server
     * parses them.
     */
    @FormUrlEncoded
    @POST("getpackagemain")
    Call<PackageJsonResponse> getPackageJSON(
            @Field("accesstoken") String accesstoken,
            @Field("packagemenu") String packagemenu,
            @Field("package_lt") String package_lt,
            @Field("package_wt") String package_wt,
            @Field("package_ht") String package_ht
    );

    /**
     * This is the two-String getJSON: a token plus an order status filter.
     */
    @FormUrlEncoded
    @POST("fetchorders")
    Call<PastOrdersJsonResponse> getJSON(@Field("accesstoken") String accesstoken,
                                         @Field("orderstatus") String orderstatus);


    /**
     * Because it is multipart, every part must be a RequestBody built by the caller with its own
     * media type. The photo part's name injects a filename into the Content-Disposition header, so
     * every upload is labelled myfile.jpg whatever the source file is called.
     */
    @Multipart
    @POST("updateprofile")
    Call<EditProfileResponse>getJSON(@Part("phone") RequestBody phone,
                                     @Part("email") RequestBody email,
                                     @Part("accesstoken") RequestBody accesstoken,
                                     @Part("name")RequestBody name,
                                     @Part("addtitle")RequestBody addtitle,
                                     @Part("addtype") RequestBody addtype,
                                     @Part("address") RequestBody address,
                                     @Part("pincode") RequestBody pincode,
                                     @Part("city") RequestBody city,
                                     @Part("state") RequestBody state,
                                     @Part("istote") RequestBody istote,
                                     @Part("photo\"; filename=\"myfile.jpg\" ") RequestBody photo);

    /**
     * This getJSON takes eleven Strings, so it is told apart from the multipart overload by
     * parameter types as well as count.
     */
    @FormUrlEncoded
    @POST("addmoreaddress")
    Call<AddAddressJsonResponse>getJSON(@Field("phone") String phone,
                                      @Field("email") String email,
                                      @Field("accesstoken") String accesstoken,
                                      @Field("name")String name,
                                      @Field("addtitle")String addtitle,
                                      @Field("addtype") String addtype,
                                      @Field("address") String address,
                                      @Field("pincode") String pincode,
                                      @Field("city") String city,
                                      @Field("compname") String compname,
                                      @Field("state") String state);

    /**
     * getAddressJSON and deleteaddress share this path; the action field tells the server which
     * operation to run.
     */
    @FormUrlEncoded
    @POST("fetchalladdress")
    Call<GetAddressJsonResponse>getAddressJSON(@Field("accesstoken") String accesstoken,
                                               @Field("action") String action);

    /**
     * Same path as getAddressJSON, plus the id of the address to remove.
     */
    @FormUrlEncoded
    @POST("fetchalladdress")
    Call<GetAddressJsonResponse>deleteaddress(@Field("accesstoken") String accesstoken,
                                               @Field("action") String action,
                                               @Field("addressid") String addressid);

    /**
     * This posts to the same updateprofile path as the multipart getJSON but as form fields
     * without a photo.
     */
    @FormUrlEncoded
    @POST("updateprofile")
    Call<UpdateProfileJsonResponse>getUpdateProfileJSON(@Field("phone") String phone,
                                                        @Field("email") String email,
                                                        @Field("accesstoken") String accesstoken,
                                                        @Field("name")String name,
                                                        @Field("addtitle")String addtitle,
                                                        @Field("addtype") String addtype,
                                                        @Field("address") String address,
                                                        @Field("pincode") String pincode,
                                                        @Field("city") String city,
                                                        @Field("istote") String istote,
                                                        @Field("state") String state
    );


    /**
     * The reply reuses the login response type.
     */
    @FormUrlEncoded
    @POST("updatefcm")
    Call<LoginJsonResponse> updatefcm(@Field("accesstoken") String accesstoken,
                                      @Field("fcmtoken") String fcmtoken,
                                      @Field("dev_type") String dev_type
    );

    /**
     * Both password and cpassword are sent, so any check that they match is left to the server.
     */
    @FormUrlEncoded
    @POST("register")
    Call<LoginJsonResponse> getregister(
                                       @Field("email") String email,
                                       @Field("password") String password,
                                       @Field("cpassword") String cpassword,
                                       @Field("token") String token,
                                       @Field("phone") String phone,
                                       @Field("indexid") String indexid,
                                       @Field("dev_type") String dev_type,
                                        @Field("user_type") String userType
    );


    /**
     * No email or password is sent; the authkey and serviceprovider fields carry the social
     * sign-in data.
     */
    @FormUrlEncoded
    @POST("sociallogin")
    Call<LoginJsonResponse> getlogin(
            @Field("serviceprovider") String serviceprovider,
            @Field("user_type") String user_type,
            @Field("dev_type") String dev_type,
            @Field("token") String token,
            @Field("authkey") String authkey
    );


    /**
     * A single endpoint serves several notification operations chosen by action; notificationid
     * can be null when unused, since null fields are omitted.
     */
    @FormUrlEncoded
    @POST("allnotification")
    Call<NotificationJsonResponse> getnotification(
            @Field("accesstoken") String accesstoken,
            @Field("action") String action,
            @Field("notificationid") String notificationid
    );


    /**
     * The same endpoint is driven by action, so one method both requests and checks a code
     * depending on which fields are filled.
     */
    @FormUrlEncoded
    @POST("getotp")
    Call<RequestOtp> requestotp(
            @Field("action") String action,
            @Field("phone") String phone,
            @Field("otp") String otp,
            @Field("indexid") String indexid
    );


    /**
     * Only the order id is sent, with no accesstoken field.
     */
    @FormUrlEncoded
    @POST("singleorder")
    Call<SingleOrderResponse> SINGLE_DATA_CALL(
            @Field("orderid") String orderid
    );


    /**
     * The reply type is declared inside the ResetPassword activity, which ties this call to that
     * screen's model.
     */
    @FormUrlEncoded
    @POST("changepassword")
    Call<SendAddCaseData> update(
            @Field("email") String email,
            @Field("stype") String stype,
            @Field("ptype") String ptype,
            @Field("user_type") String user_type

    );

    /**
     * The amount is sent as a string, so the caller formats the order total before the coupon
     * check.
     */
    @FormUrlEncoded
    @POST("coupon")
    Call<PromoApplyResponse> verifypromo(
            @Field("action") String action,
            @Field("code") String code,
            @Field("accesstoken") String accesstoken,
            @Field("amount") String amount
    );
}
