/*
 * A singleton wrapping a Retrofit interface, built lazily. init stores the base URL and drops the
 * current instance, so the next getInstance builds Retrofit with Gson conversion and an RxJava
 * adapter that subscribes on the io scheduler. Each Observable method adds observeOn to a
 * scheduler backed by a main-looper Handler, so the subscribers in Cfsdk and GameReport run on the
 * main thread. download instead returns a plain Call that the caller executes itself.
 */
package com.ralveto.remote;

import android.os.Handler;
import android.os.Looper;

import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.remote.bean.FloatConfig;
import com.ralveto.remote.bean.InitDao;
import com.ralveto.remote.subscriber.response.ApiResponse;
import com.ralveto.common.LoginMessageInfo;
import com.ralveto.user.LoginInfo;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The SDK's server. Requests run off the main thread and their answers arrive on it.
 */
public class ApiService {

    /**
     * Retrofit.Builder rejects a base URL whose path does not end in "/". These relative paths
     * resolve under it: a base ending in api/ plus sdk/init gives api/sdk/init.
     */
    public static final String INIT_URI = "sdk/init";
    public static final String LOGIN_URI = "sdk/login";
    public static final String ROLE_URI = "sdk/role";
    public static final String PAY_URI = "sdk/pay";
    public static final String REPORT_URI = "sdk/report";
    public static final String FLOAT_URI = "sdk/float";

    private static String baseUrl;
    private static ApiService instance;

    private final Api api;
    private final Scheduler mainThread;

    interface Api {
        @GET
        Observable<ApiResponse<FloatConfig>> getFloatConfig(@Url String uri, @Query("app_id") String appId, @Query("slot_id") String slotId, @QueryMap Map<String, Object> params);

        @GET
        @Streaming
        Call<ResponseBody> download(@Url String url);

        @POST(INIT_URI)
        Observable<ApiResponse<InitDao>> init(@QueryMap Map<String, Object> params);

        @POST(LOGIN_URI)
        Observable<ApiResponse<LoginMessageInfo>> login(@QueryMap Map<String, Object> params, @Body LoginInfo loginInfo);

        @POST(ROLE_URI)
        Observable<ApiResponse<Object>> setRole(@QueryMap Map<String, Object> params, @Body Map<String, Object> role);

        @POST(PAY_URI)
        Observable<ApiResponse<Map<String, Object>>> pay(@QueryMap Map<String, Object> params, @Body CfPaymentInfo info);

        @POST(REPORT_URI)
        Observable<ApiResponse<Object>> report(@QueryMap Map<String, Object> params);
    }

    /** Points the SDK at the server address from the settings. */
    public static synchronized void init(String serverUrl) {
        // Clearing instance makes the next getInstance rebuild Retrofit with this address; an
        // ApiService already handed out keeps the old one.
        baseUrl = serverUrl;
        instance = null;
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    private ApiService() {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(Api.class);
        Handler handler = new Handler(Looper.getMainLooper());
        // Schedulers.from wraps an Executor, and handler::post serves as that Executor, so each
        // delivery becomes a message on the main looper.
        mainThread = Schedulers.from(handler::post);
    }

    public Observable<ApiResponse<FloatConfig>> getFloatConfig(String uri, String appId, String slotId, Map<String, Object> params) {
        // appId and slotId are sent as the app_id and slot_id query keys, next to the entries of
        // the params map.
        return api.getFloatConfig(uri, appId, slotId, params).observeOn(mainThread);
    }

    public Call<ResponseBody> download(String url) {
        // No scheduler is applied, and execute() blocks the calling thread, so this must not be
        // run on the main thread.
        return api.download(url);
    }

    public Observable<ApiResponse<InitDao>> init(Map<String, Object> params) {
        return api.init(params).observeOn(mainThread);
    }

    public Observable<ApiResponse<LoginMessageInfo>> login(Map<String, Object> params, LoginInfo loginInfo) {
        return api.login(params, loginInfo).observeOn(mainThread);
    }

    public Observable<ApiResponse<Object>> setRole(Map<String, Object> params, Map<String, Object> role) {
        return api.setRole(params, role).observeOn(mainThread);
    }

    public Observable<ApiResponse<Map<String, Object>>> pay(Map<String, Object> params, CfPaymentInfo info) {
        return api.pay(params, info).observeOn(mainThread);
    }

    public Observable<ApiResponse<Object>> report(Map<String, Object> params) {
        return api.report(params).observeOn(mainThread);
    }
}
