/*
 * Declares the HTTP calls the app makes to its backend as a Retrofit service interface, so the
 * code never builds requests by hand. A Retrofit instance turns each method into a request, and
 * the response body comes back as one String inside an RxJava 1 Observable. Nearly every call is a
 * form-encoded POST whose fields come from a caller-supplied map; the exceptions are a multipart
 * upload, two GETs and two POSTs with a path segment. Callers subscribe to start a request and
 * parse the returned String themselves.
 */
package com.norribex.network;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The Retrofit instance that creates this interface must have an RxJava 1 call adapter for the
 * Observable return types and a converter that yields String bodies. Its base URL must end in "/",
 * because each relative path here has no leading slash and is appended to that base path rather
 * than replacing it. The Observable is cold: nothing is sent until subscription, and each new
 * subscription sends a new request.
 */
public interface ApiStores {

    /**
     * Each map entry becomes one form field in the POST body, in the map's iteration order. A null
     * map, or a null key or value, makes Retrofit throw instead of sending. An empty map sends an
     * empty form body. Every other form POST in this interface follows the same rules.
     */
    @FormUrlEncoded
    @POST("smartlive_user/v1/user/register")
    Observable<String> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/login")
    Observable<String> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/measure")
    Observable<String> addDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/getsms_verify_code")
    Observable<String> getMessageCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/check_verify_code")
    Observable<String> checkVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/forget_password")
    Observable<String> forgetPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/change_password")
    Observable<String> changePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/change_mobile")
    Observable<String> changeMobile(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("smartlive_user/v1/user/check_mobile")
    Observable<String> checkMobile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/device_info")
    Observable<String> getDeviceInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/device_list")
    Observable<String> getDeviceList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/binding_device")
    Observable<String> bindDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/add_monitor")
    Observable<String> addMonitorDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/removal_monitor")
    Observable<String> removeMonitorDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/monitors")
    Observable<String> getMonitorList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/bind")
    Observable<String> bind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/unwrap")
    Observable<String> unBind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/remove")
    Observable<String> remove(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/search")
    Observable<String> searchDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/visible")
    Observable<String> setDeviceVisible(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/change_user_info")
    Observable<String> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * The only multipart call: each map key becomes a form-data part name, and its RequestBody
     * supplies that part's content and media type. The same null rules apply as for the field
     * maps.
     */
    @Multipart
    @POST("smartlive_user/v1/user/change_user_icon")
    Observable<String> changeUserIcon(@PartMap Map<String, RequestBody> params);

    /**
     * The type argument is percent-encoded and substituted into the path. For example, type "abc"
     * posts to smartlive_device/v1/device/abc, and a "/" inside type is sent as %2F instead of
     * adding a path level. Passing null makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("smartlive_device/v1/device/{type}")
    Observable<String> connectDevice(@Path("type") String type, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/get_device_alarm_config")
    Observable<String> getDeviceParameters(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/set_device_alarm_config")
    Observable<String> setDeviceParameters(@FieldMap Map<String, String> params);

    /**
     * The calls under smartlive_message, like those under the user, device, business and facility
     * prefixes, differ only in their path and fields. The server alone decides which fields each
     * path needs, so a wrong or missing key surfaces only in the returned String.
     */
    @FormUrlEncoded
    @POST("smartlive_message/v1/get_message")
    Observable<String> getMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_message/v1/dealt_message")
    Observable<String> handleMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/Apply_follow")
    Observable<String> applyFollow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/follower_list")
    Observable<String> getDeviceFollowerList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/update_device")
    Observable<String> updateDeviceData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/history")
    Observable<String> getHistoryData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/third_record")
    Observable<String> getThirdData(@FieldMap Map<String, String> params);

    /**
     * Uses the same path substitution as connectDevice, with type placed under
     * smartlive_business/v1/upload/. The fields still travel in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST("smartlive_business/v1/upload/{type}")
    Observable<String> uploadData(@Path("type") String type, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/load")
    Observable<String> searchData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/loads")
    Observable<String> getMoreData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/device_measure_data")
    Observable<String> getMoreDeviceData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/bind_mobile")
    Observable<String> bindMobile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/change_name")
    Observable<String> changeDeviceName(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_facility/v1/suggestion")
    Observable<String> feedback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/logout")
    Observable<String> logOut(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_message/v1/delete_message")
    Observable<String> deleteMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/fuzzy_search")
    Observable<String> fuzzySearch(@FieldMap Map<String, String> params);

    /**
     * Like the other form posts, this call only forwards the map it is given. Any token or
     * identifier the server expects must already be among the map's fields.
     */
    @FormUrlEncoded
    @POST("smartlive_device/v1/preservation")
    Observable<String> setPushToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/device_remote_ctrl")
    Observable<String> deviceRemoteCtrl(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/search_near")
    Observable<String> searchNearDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/close_connect_timing")
    Observable<String> closeDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/search_configuring_device")
    Observable<String> searchConfigDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/update_command")
    Observable<String> updateCommand(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/addto_command")
    Observable<String> addCommand(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/command")
    Observable<String> queryCommand(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/login_third")
    Observable<String> thirdLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_user/v1/user/bind")
    Observable<String> thirdBind(@FieldMap Map<String, String> params);

    /**
     * This GET overload takes the id as a path segment and sends the map as query parameters in
     * the URL instead of a body. The form-posting thirdUnbind below has the same name, so the
     * compiler chooses between them by argument count. Null query values make Retrofit throw.
     */
    @GET("smartlive_user/v1/user/modify_token/{id}")
    Observable<String> thirdUnbind(@Path("id") String id, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/follow")
    Observable<String> inviteOrAskFollow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/my_followers")
    Observable<String> getFollowerList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/remove_concern")
    Observable<String> removeFollower(@FieldMap Map<String, String> params);

    /**
     * This overload has the same name as the GET version above but posts a form to
     * smartlive_user/v1/user/remove_third. Calling it with a single map selects this version, not
     * the GET.
     */
    @FormUrlEncoded
    @POST("smartlive_user/v1/user/remove_third")
    Observable<String> thirdUnbind(@FieldMap Map<String, String> params);

    /**
     * The caller supplies the whole URL. An absolute URL replaces the base URL, and a relative one
     * is resolved against it. The map entries are appended as query parameters, so this GET can
     * reach a host other than the one the rest of the interface uses.
     */
    @GET
    Observable<String> getProjectList(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_device/v1/get_ctrl_server_info")
    Observable<String> getServerInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/trends")
    Observable<String> getDynamicData(@FieldMap Map<String, String> params);

    /**
     * The POSTs from here to the end use the smartlive_business prefix and follow the same
     * form-field rules. Each returns whatever the server sends as one unparsed String.
     */
    @FormUrlEncoded
    @POST("smartlive_business/v1/history24s_data")
    Observable<String> getOneDaySData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/sharp_history")
    Observable<String> getIntervalData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/history24p_data")
    Observable<String> getOneDayPData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("smartlive_business/v1/get_newest_time")
    Observable<String> getNewestTime(@FieldMap Map<String, String> params);

}
