/*
 * Static entry points for the game, with one call order they rely on. applicationInit must run
 * first, because it points ApiService at the server. initInterface then stores the appId that
 * later requests read. Login replaces EncryptToken and saves the uid that setExtData reads. Each
 * network call builds its query params through RequestBuilder, sends them through the ApiService
 * singleton, and reports back through a RequestSubscriber made with dataSlotS2 and the
 * EncryptToken current at that moment. The lifecycle hooks only log, except onCreate and
 * onDestroy, which load and release the float assets.
 */
package com.ralveto.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralveto.component.UserActicity;
import com.ralveto.config.AppConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.module.point.FloatViewManager;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.remote.ApiService;
import com.ralveto.remote.bean.InitDao;
import com.ralveto.remote.request.RequestBuilder;
import com.ralveto.remote.subscriber.RequestSubscriber;
import com.ralveto.remote.subscriber.response.ApiResponse;
import com.ralveto.user.LoginInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.Logger;
import com.ralveto.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's front for the game: start, init, login, logout, role data, payment, exit and the
 * activity's lifecycle. Answers from the server arrive on the main thread.
 */
public class Cfsdk {

    public static void startWelcomanie(Activity activity) {
        Toast.makeText(activity, ResourceUtils.getStringId(activity, "sj_welcome"), Toast.LENGTH_SHORT).show();
    }

    /** Reads the server address from the settings and starts the SDK's parts. */
    public static void applicationInit(Activity activity) {
        Properties settings = new Properties();
        // If the file is missing or unreadable the error is only logged and settings stays empty,
        // so getProperty yields null and that null is what ApiService.init receives.
        try (InputStream in = activity.getAssets().open("sijiu.properties")) {
            settings.load(in);
        } catch (IOException e) {
            Logger.error(e);
        }
        // ApiService.init clears the cached instance, so this must come before any getInstance
        // call for requests to use this address.
        ApiService.init(settings.getProperty("server"));
        UserManager.getInstance().init(activity);
        FloatViewManager.getInstance().init(activity.getApplication());
    }

    public static void onCreate(Activity activity) {
        FloatViewManager.getInstance().loadFloatAssets(activity);
    }

    public static void setUserListener(UserApiListenerInfo listener) {
        // Kept on the SjyxSDK singleton, which is where logout delivers its callback; a later call
        // replaces the earlier listener.
        SjyxSDK.getInstance().setUserListener(listener);
    }

    public static void initInterface(final Context context, int appId, String appKey, String agent, boolean landscape, final InitListener listener) {
        // Stored before the request is built because login, payment, role and report requests all
        // read AppConfig.appId later.
        AppConfig.appId = appId;
        AppConfig.appKey = appKey;
        HashMap<String, Object> params = RequestBuilder.buildParams(context, ApiService.INIT_URI, appId, AppConfig.dataSlotX);
        params.put("agent", agent);
        ApiService.getInstance().init(params).subscribe(new RequestSubscriber<InitDao>(AppConfig.dataSlotS2, AppConfig.EncryptToken) {
            @Override
            public void onNext(ApiResponse<InitDao> response) {
                // A non-zero code means the server refused; the listener gets its message and
                // AppConfig receives no init data.
                if (response.code != 0) {
                    listener.fail(response.msg);
                    return;
                }
                // AppConfig gets the data before Success runs, so anything the game starts from
                // Success finds it already in place.
                AppConfig.cachingInitData(context, response.getData());
                listener.Success("success");
            }

            @Override
            public void onError(Throwable th) {
                // The throwable's toString goes to the listener, or the text "null" when th is
                // null, as String.valueOf gives.
                super.onError(th);
                listener.fail(String.valueOf(th));
            }
        });
    }

    public static void login(Activity activity, LoginInfo loginInfo, final ApiListenerInfo listener) {
        HashMap<String, Object> params = RequestBuilder.buildParams(activity, ApiService.LOGIN_URI, AppConfig.appId, AppConfig.dataSlotX);
        ApiService.getInstance().login(params, loginInfo).subscribe(new RequestSubscriber<LoginMessageInfo>(AppConfig.dataSlotS2, AppConfig.EncryptToken) {
            // Each outcome ends in listener.onSuccess: the LoginMessageInfo when the code is 0,
            // and null when the code is non-zero or the request errors.
            @Override
            public void onNext(ApiResponse<LoginMessageInfo> response) {
                if (response.code != 0) {
                    Logger.i("login failed: " + response.msg);
                    listener.onSuccess(null);
                    return;
                }
                LoginMessageInfo info = response.getData();
                // The uid saved here is what setExtData later reads from AppConfig.loginInfo; the
                // second argument is passed as an empty string.
                AppConfig.saveLoginInfo(info.getUserName(), "", info.getUid());
                // Subscribers built after this line carry the new token, while requests already in
                // flight keep the token they were constructed with.
                AppConfig.EncryptToken = info.getToken();
                FloatViewManager.getInstance().fetchConfig(ApiService.FLOAT_URI);
                listener.onSuccess(info);
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                listener.onSuccess(null);
            }
        });
    }

    public static void logout(Activity activity, String reason) {
        // Logout makes no server call: SjyxSDK resets session state and then tells the listener
        // given to setUserListener.
        SjyxSDK.getInstance().send(SjyxSDK.MSG_LOGOUT, reason);
    }

    public static void setExtData(Activity activity, String agent, String behavior, String roleID, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vip, String partyName, long roleCreateTime, long roleUpdateTime) {
        HashMap<String, Object> params = RequestBuilder.buildParams(activity, ApiService.ROLE_URI, AppConfig.appId, AppConfig.dataSlotX);
        Map<String, Object> role = new HashMap<>();
        role.put("agent", agent);
        role.put("behavior", behavior);
        role.put("roleId", roleID);
        role.put("roleName", roleName);
        role.put("roleLevel", roleLevel);
        role.put("zoneId", zoneId);
        role.put("zoneName", zoneName);
        role.put("balance", balance);
        role.put("vip", vip);
        role.put("partyName", partyName);
        role.put("roleCreateTime", roleCreateTime);
        role.put("roleUpdateTime", roleUpdateTime);
        // Read at call time, so the role is tied to a uid only if a successful login ran first.
        role.put("uid", AppConfig.loginInfo.get("uid"));
        ApiService.getInstance().setRole(params, role).subscribe(new RequestSubscriber<Object>(AppConfig.dataSlotS2, AppConfig.EncryptToken) {
            @Override
            public void onNext(ApiResponse<Object> response) {
                Logger.i("setExtData " + response);
            }
        });
    }

    /** Paid orders reach the listener with the server's answer, all others with null. */
    public static void payment(Activity activity, CfPaymentInfo info, final ApiListenerInfo listener) {
        HashMap<String, Object> params = RequestBuilder.buildParams(activity, ApiService.PAY_URI, AppConfig.appId, AppConfig.dataSlotX);
        ApiService.getInstance().pay(params, info).subscribe(new RequestSubscriber<Map<String, Object>>(AppConfig.dataSlotS2, AppConfig.EncryptToken) {
            @Override
            public void onNext(ApiResponse<Map<String, Object>> response) {
                Logger.i("payment " + response);
                // A zero code alone is not enough. For example, code 0 with paid=false, with no
                // paid key, or with the string "true" all give null, because only Boolean TRUE
                // passes equals.
                boolean paid = response.code == 0 && Boolean.TRUE.equals(response.getData().get("paid"));
                listener.onSuccess(paid ? response.getData() : null);
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                listener.onSuccess(null);
            }
        });
    }

    public static void exit(Activity activity, final ExitListener listener) {
        // Only the two buttons call the listener; closing the dialog another way, such as the back
        // key, calls neither method.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", (dialog, which) -> listener.ExitSuccess("exit"))
                .setNegativeButton("继续游戏", (dialog, which) -> listener.fail("cancel"))
                .show();
    }

    /** Opens the game-box page: url, or the one the init data names when url is null. */
    public static void onShowBox(Activity activity, String url) {
        // TextUtils.isEmpty treats "" like null, so an empty url also falls back to the init
        // data's box page.
        String page = TextUtils.isEmpty(url) ? AppConfig.downloadBox.url : url;
        activity.startActivity(UserActicity.getCreateIntent(activity, page));
    }

    public static void onDestroy(Activity activity) {
        FloatViewManager.getInstance().release(activity);
    }

    public static void applicationDestroy(Activity activity) {
        // Clears session state as logout does, but without notifying the user listener.
        AppConfig.resetSessionState();
    }

    public static void onPause(Activity activity) {
        Logger.d("onPause");
    }

    public static void onResume(Activity activity) {
        Logger.d("onResume");
    }

    public static void onRestart(Activity activity) {
        Logger.d("onRestart");
    }

    public static void onstop(Activity activity) {
        Logger.d("onstop");
    }

    public static void onNewIntent(Intent intent) {
        Logger.d("onNewIntent " + intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult " + requestCode + " " + resultCode);
    }
}
