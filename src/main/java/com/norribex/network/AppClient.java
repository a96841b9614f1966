/*
 * Wraps one OkHttp and Retrofit stack and exposes one method per server call. Each method gets an
 * ApiStores observable for a parameter map, mostly binds it to the calling activity's or
 * fragment's lifecycle, and passes it to composeRequest. composeRequest runs the request on an IO
 * thread, checks the JSON reply through HttpResultFun, and delivers the raw string or an
 * ApiException to the caller's subscriber on the Android main thread. The two updateUserIcon
 * overloads build a multipart upload instead, while logout and getDataFromDynamic skip the
 * lifecycle binding. All callers share the one lazily created AppClient, so the HTTP client and
 * its connection pool are reused.
 */
package com.norribex.network;

import com.norribex.util.BitmapUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppClient {
    /**
     * Retrofit resolves every relative path declared in ApiStores against this base. Retrofit
     * rejects a base URL that does not end in a slash, so keep the trailing slash when changing
     * it.
     */
    public static final String BASE_URL = "http://api.vendor.example:9292/";

    /**
     * volatile is what makes the double-checked locking in getInstance work. Without it, another
     * thread could see a non-null reference to an AppClient whose fields are not yet written.
     */
    private static volatile AppClient mAppClient;
    /**
     * Retrofit-generated implementation of ApiStores. Every request method below starts from it,
     * and the constructor sets it before any of them can run.
     */
    private ApiStores mApiStores;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    //获取对象
    public static AppClient getInstance() {
        // The outer null check avoids taking the lock on every call once the instance exists. The
        // inner check, inside the lock, stops two threads that both saw null from each creating a
        // client.
        if (mAppClient == null) {
            synchronized (AppClient.class) {
                if (mAppClient == null) {
                    mAppClient = new AppClient();
                }
            }
        }
        return mAppClient;
    }
    private AppClient() {
        // This has to run before the Retrofit builder below, which reads mOkHttpClient. With the
        // order swapped, client() would receive null.
        initHttpClient();

        // The scalars converter hands response bodies back as plain String. That is why every
        // observable here is Observable<String> and why HttpResultFun parses the JSON itself. The
        // RxJava call adapter lets ApiStores methods return Observable instead of Call.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // The proxy is created once here, so all requests share the same Retrofit instance and
        // OkHttp connection pool.
        mApiStores = mRetrofit.create(ApiStores.class);
    }


    private void initHttpClient(){
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Both timeouts are 20 seconds. A connect, or a single socket read, that stalls longer
            // fails the request, and the failure arrives at the subscriber's onError.
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            // Lets OkHttp retry on another route after certain connectivity failures before it
            // reports an error.
            builder.retryOnConnectionFailure(true);
            mOkHttpClient =builder.build();

        }catch (Exception e){

        }
    }


    /**
     * Builds a socket factory from a new TLS SSLContext with default key managers and a fresh
     * SecureRandom. SSLContext.getInstance throws NoSuchAlgorithmException if the platform has no
     * TLS provider, and that exception propagates to the caller.
     */
    public SSLSocketFactory getSSLSocketFactory() throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // null trust managers select the platform's default certificate validation
        sslContext.init(null,null,new SecureRandom());

        return sslContext.getSocketFactory();
    }
    /**
     * 检查手机号的合法性
     * @param subscriber
     * @param params
     */
    public void checkMobile(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        // bindToLifecycle ends the request at the lifecycle event opposite to the one it was
        // subscribed in, for example onDestroy after onCreate, so no response is delivered to a
        // finished screen. It must be applied before composeRequest subscribes.
        Observable<String>  mObservable = mApiStores.checkMobile(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 获取验证码
     * @param subscriber
     * @param params
     */
    public void getMessageCode(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.getMessageCode(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 检查验证码
     * @param subscriber
     * @param params
     */
    public void checkMessageCode(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.checkVerifyCode(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 第三方登录绑定手机号
     * @param subscriber
     * @param params
     */
    public void bindMobile(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.bindMobile(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 第三方帐号绑定
     * @param subscriber
     * @param params
     */
    public void thirdBind(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.thirdBind(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 第三方帐号解绑
     * @param subscriber
     * @param params
     */
    public void unThirdBind(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.thirdUnbind(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 注册
     * @param subscriber
     * @param params
     */
    public void register(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.register(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 登陆
     * @param subscriber
     * @param params
     */
    public void login(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params,int type){

        // Picks the endpoint by login kind. Only ToolUtil.TYPE_MOBILE uses the account login; any
        // other type value, including an unknown one, goes to the third-party login endpoint with
        // the same params map.
        if (type == ToolUtil.TYPE_MOBILE){
            Observable<String>  mObservable = mApiStores.login(params).compose(mContext.bindToLifecycle());
            composeRequest(mObservable,subscriber);
        }else {
            Observable<String>  mObservable = mApiStores.thirdLogin(params).compose(mContext.bindToLifecycle());
            composeRequest(mObservable,subscriber);
        }
    }

    /**
     * 忘记密码
     * @param subscriber
     * @param params
     */
    public void forgetPassword(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.forgetPassword(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 修改用户信息
     * @param subscriber
     * @param params
     */
    public void updateUserInfo(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.updateUserInfo(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 修改头像
     * @param subscriber
     * @param user_id
     * @param iconPath
     */
    public void updateUserIcon(RxFragment mContext, Subscriber<String> subscriber, final String user_id, String iconPath){

        // This path does not go through composeRequest. The server reply is not run through
        // HttpResultFun, so an error res_code reaches onNext as a raw string, and the subscriber
        // has to check it.
        Observable<String>  mObservable = Observable.just(iconPath)
                .compose(mContext.bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        // Reads the whole image into memory before building the body. If
                        // pathToBytes returns null, the length read below throws, and RxJava
                        // passes the NullPointerException to the subscriber's onError.
                        byte[] bytes = BitmapUtil.pathToBytes(s);
                        log.e("图像大小大小为：" + bytes.length);
                        //根据Post表单请求数据
                        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
                        // A null media type sends user_id as a plain part with no Content-Type
                        // header.
                        params.put("user_id", RequestBody.create(null, user_id));
                        //上传图片，这里是调用Retrofit2的同名注解方法
                        params.put("icon\"; filename=\"icon.png", RequestBody.create(MediaType.parse("image/*"), bytes));
                        return mApiStores.changeUserIcon(params);
                    }
                });
        // observeOn comes after flatMap, so the server reply and any error reach the subscriber on
        // the main thread.
        mObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same upload as the RxFragment overload above, but bound to an activity's lifecycle. Any
     * change to the upload parts must be made in both copies.
     */
    public void updateUserIcon(RxFragmentActivity mContext, Subscriber<String> subscriber, final String user_id, String iconPath){

        Observable<String>  mObservable = Observable.just(iconPath)
                .compose(mContext.bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        byte[] bytes = BitmapUtil.pathToBytes(s);
                        log.e("图像大小大小为：" + bytes.length);
                        //根据Post表单请求数据
                        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
                        params.put("user_id", RequestBody.create(null, user_id));
                        //上传图片，这里是调用Retrofit2的同名注解方法
                        params.put("icon\"; filename=\"icon.png", RequestBody.create(MediaType.parse("image/*"), bytes));
                        return mApiStores.changeUserIcon(params);
                    }
                });
        mObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改邮箱
     * @param subscriber
     * @param params
     */

    public void changeMobile(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.changeMobile(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 修改密码
     * @param subscriber
     * @param params
     */
    public void changePassword(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.changePassword(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 退出登录
     * @param params
     */
    public void logout( Map<String, String> params){
        // Fire-and-forget: no lifecycle binding, no HttpResultFun check and no switch to the main
        // thread. The empty onError action absorbs failures, which RxJava would otherwise rethrow
        // as OnErrorNotImplementedException.
        Observable<String>  mObservable = mApiStores.logOut(params);
        mObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).subscribe(Actions.empty(), Actions.empty());
    }
    /**
     * 意见反馈
     * @param subscriber
     * @param params
     */
    public void feedback(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.feedback(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 获取专题列表
     * @param subscriber
     * @param params
     */

    public void getProjectList(RxFragment mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("获取专题列表"+params.toString());
        // The first argument is a full address rather than a path. If ApiStores marks that
        // parameter with @Url, Retrofit sends this request to that host instead of BASE_URL.
        Observable<String>  mObservable = mApiStores.getProjectList("http://topics.vendor.example:9123/Air_Social/v1/obtain_specialtopic",params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 获取设备列表
     * @param subscriber
     * @param params
     */
    public void getDeviceList(RxFragment mContext, Subscriber<String> subscriber, Map<String, String> params){
        // The RxFragment and RxFragmentActivity overloads differ only in which component's
        // lifecycle ends the request. The same pairing applies to getMonitorList.
        Observable<String>  mObservable = mApiStores.getDeviceList(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    public void getDeviceList(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        Observable<String>  mObservable = mApiStores.getDeviceList(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 获取监控列表
     * @param subscriber
     * @param params
     */
    public void getMonitorList (RxFragment mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("获取监控列表map"+params.toString());
        Observable<String>  mObservable = mApiStores.getMonitorList(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    public void getMonitorList(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("获取监控列表map"+params.toString());
        Observable<String>  mObservable = mApiStores.getMonitorList(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 添加监控设备
     * @param subscriber
     * @param params
     */
    public void addMonitor (RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("添加监控设备map"+params.toString());
        Observable<String>  mObservable = mApiStores.addMonitorDevice(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 移除监控设备
     * @param subscriber
     * @param params
     */
    public void removeMonitor (RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("移除监控设备map"+params.toString());
        Observable<String>  mObservable = mApiStores.removeMonitorDevice(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 移除或者取消关注设备
     * @param subscriber
     * @param params
     */
    public void removeOrCancelDevice(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("移除或者取消关注设备map"+params.toString());
        Observable<String>  mObservable = mApiStores.remove(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 获取服务器设备端口号
     * @param subscriber
     * @param params
     */
    public void getDeviceIp(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("获取设备ip地址和端口号map"+params.toString());
        Observable<String>  mObservable = mApiStores.getServerInfo(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 设置设备可见性
     * @param subscriber
     * @param params
     */
    public void setDeviceVisible(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("设置设备可见性map"+params.toString());
        Observable<String>  mObservable = mApiStores.setDeviceVisible(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 修改设备属性
     * @param subscriber
     * @param params
     */
    public void changeDeviceName(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("修改设备别名map"+params.toString());
        Observable<String>  mObservable = mApiStores.changeDeviceName(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * cem扫描二维码获取设备类型
     * @param subscriber
     * @param params
     */
    public void searchConfigDevice(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params,int configType){
        // configType is only written to the log; the request itself depends on params alone.
        log.e("配网map"+configType+"=============="+params.toString());

        Observable<String>  mObservable = mApiStores.searchConfigDevice(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 配网绑定设备
     * @param subscriber
     * @param params
     */
    public void bindDevice_968(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("配网绑定设备map"+params.toString());
        Observable<String>  mObservable = mApiStores.bindDevice(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 根据mac地址获取设备信息
     * @param subscriber
     * @param params
     */
    public void getDeviceInfo(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("根据mac地址获取设备信息map"+params.toString());

        Observable<String>  mObservable = mApiStores.getDeviceInfo(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 模糊查询设备信息
     * @param subscriber
     * @param params
     */
    public void fuzzySearchDevice(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("模糊查询map"+params.toString());
        Observable<String>  mObservable = mApiStores.fuzzySearch(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 添加设备
     * @param subscriber
     * @param params
     */
    public void addDevice(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("添加设备map"+params.toString());
        Observable<String>  mObservable = mApiStores.addDevice(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 添加CEM设备
     * @param subscriber
     * @param params
     */
    public void bindByCEMDevice(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("添加设备map"+params.toString());
        // This sends the same bindDevice request as bindDevice_968; the two methods differ only in
        // their log text.
        Observable<String>  mObservable = mApiStores.bindDevice(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 邀请关注
     * @param subscriber
     * @param params
     */
    public void inviteFollow(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("邀请关注map"+params.toString());
        Observable<String>  mObservable = mApiStores.inviteOrAskFollow(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 申请关注
     * @param subscriber
     * @param params
     */
    public void applyFollow(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        // Writes msg_type into the caller's own map before sending, replacing any value already
        // there. The map must be mutable, and the caller sees the added entry afterwards.
        params.put("msg_type","applyfor");
        log.e("申请关注map"+params.toString());
        Observable<String>  mObservable = mApiStores.applyFollow(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 移除关注/取消邀请关注
     * @param subscriber
     * @param params
     */
    public void deleteFollower(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("移除关注map"+params.toString());
        Observable<String>  mObservable = mApiStores.removeFollower(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 获取关注列表
     * @param subscriber
     * @param params
     */
    public void getFollowerList(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("获取关注列表map"+params.toString());
        Observable<String>  mObservable = mApiStores.getFollowerList(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 获取消息列表
     * @param subscriber
     * @param params
     */
    public void getMessageList(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("获取消息列表map"+params.toString());
        Observable<String>  mObservable = mApiStores.getMessage(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 删除消息
     * @param subscriber
     * @param params
     */
    public void deleteMessage(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("删除消息map"+params.toString());
        Observable<String>  mObservable = mApiStores.deleteMessage(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * 处理消息
     * @param subscriber
     * @param params
     */
    public void handleMessage(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("处理消息map"+params.toString());
        Observable<String>  mObservable = mApiStores.handleMessage(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }
    /**
     * 监控动态刷新获取监控数据
     * @param subscriber
     * @param params
     */
    public Subscription getDataFromDynamic(Subscriber<String> subscriber, Map<String, String> params){
        // There is no lifecycle binding here, so the request outlives the screen unless the caller
        // unsubscribes the returned Subscription, for example when a refresh loop stops.
        Observable<String>  mObservable = mApiStores.getDynamicData(params);
       return composeRequest(mObservable,subscriber);
    }
    /**
     * 历史数据
     * @param params
     * @param subscriber
     */
    public void getHistoryData(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("获取历史数据map"+params.toString());
        Observable<String>  mObservable = mApiStores.getHistoryData(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    public void getOneDaySData(RxFragmentActivity mContext,  Subscriber<String> subscriber,Map<String, String> params){
        log.e("处理消息map"+params.toString());
        Observable<String>  mObservable = mApiStores.getOneDaySData(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    public void getNewestTime(RxFragmentActivity mContext, Subscriber<String> subscriber, Map<String, String> params){
        log.e("处理消息map"+params.toString());
        Observable<String>  mObservable = mApiStores.getNewestTime(params).compose(mContext.bindToLifecycle());
        composeRequest(mObservable,subscriber);
    }

    /**
     * The shared pipeline for the lifecycle-bound calls and getDataFromDynamic. It returns the
     * Subscription so a caller can cancel; most wrappers ignore it.
     */
    private Subscription composeRequest(Observable<String> observable, Subscriber<String> subscriber){
        // Operator order matters here. map runs where Retrofit emits, on the IO thread, so
        // HttpResultFun parses off the main thread. An ApiException it throws then travels as
        // onError through observeOn to the main thread. unsubscribeOn makes cancelling the HTTP
        // call happen on IO.
        Observable<String> mObservable = observable.throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(new HttpResultFun())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
       return mObservable.subscribe(subscriber);
    }
    //返回验证
    private class HttpResultFun implements Func1<String, String> {
        @Override
        public String call(String baseResponse) {
            // A body rejected by ToolUtil.checkString is reported as code 00001 before any
            // parsing.
            if (!ToolUtil.checkString(baseResponse)){
                throw new ApiException("00001","当前没有网络！");
            }
            try {
                JSONObject object  = new JSONObject(baseResponse);
                if (object.has("res_code") ){

                    if (!object.getString("res_code").equals("E_0000")) {
                        // If res_msg is missing, getString throws JSONException here, and the
                        // catch below turns it into code 00002 instead of the server's code.
                        throw new ApiException(object.getString("res_code"), object.getString("res_msg"));
                    }
                }else {
                    throw new ApiException("00002", "当前网络异常！");
                }
                return baseResponse;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ApiException("00002", "当前网络异常！");
            }
        }
    }
}
