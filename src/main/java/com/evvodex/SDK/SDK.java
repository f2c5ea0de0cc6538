/*
 * Bridges Unity scripts to Cfsdk through static methods. Each method moves its Cfsdk call onto the
 * UI thread of UnityPlayerActivity.instance and reports outcomes back with UnitySendMessage to the
 * game object named in gameObject. SDKInit is the entry point: it publishes the channel agent,
 * type and app id, then initialises Cfsdk once, and on a "success" result starts SDKLogin itself.
 * Login, payment, extra-data and logout calls all reuse the same app id, key and static agent, and
 * each one returns without doing anything when no activity instance exists.
 */
package com.evvodex.SDK;

import android.content.Context;
import android.util.Log;

import com.ralveto.common.ApiListenerInfo;
import com.ralveto.common.Cfsdk;
import com.ralveto.common.ExitListener;
import com.ralveto.common.InitListener;
import com.ralveto.common.LoginMessageInfo;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.user.LoginInfo;
import com.evvodex.LZ.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDK {

	// Initialize variable
	///////////////////////////////////////////////////

	private static int serverID = 0;

	private static String agent = "";

	/**
	 * Set only in the init success callback, so after a failed init the next SDKInit tries again;
	 * nothing here resets it.
	 */
	private static boolean bInited = false;

	/**
	 * Name of the Unity game object that receives every callback message below; an object with
	 * this name and matching methods must exist in the loaded scene for results to arrive.
	 */
	private static String gameObject = "SDK_Object";

	// Function
	////////////////////////////////////////////////////

	//初始化
	public static void SDKInit () {

		//Channel agent
		UnityPlayer.UnitySendMessage(gameObject,"OnChannelAgent",agent = getAgent(UnityPlayerActivity.instance.getApplicationContext()));

		//SDK type
		UnityPlayer.UnitySendMessage(gameObject,"OnChannelType", "BuyMixedService");

		//SDK AppID
		UnityPlayer.UnitySendMessage(gameObject,"SetAppID", String.valueOf(5041));

		if (UnityPlayerActivity.instance == null) {
			return;
		}




		Log.d("login", "Android SDK Init Start");

		// A repeat call after success stops here, but the three messages above are still sent
		// again on every call.
		if ( bInited ) {
			return;
		}


		UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				// Both outcomes report through OnInitializeCompleted as SUCC or FAIL; auto-login
				// follows only when the success payload equals "success", so any other payload
				// leaves login to the game.
				Cfsdk.initInterface(UnityPlayerActivity.instance, 5041, "YOUR_APP_KEY", agent, true, new InitListener(){
					@Override
					public void fail(String arg0) {
						Log.d("login", "Android SDK Init Fail");
							UnityPlayer.UnitySendMessage(gameObject, "OnInitializeCompleted","FAIL");
					}

					@Override
					public void Success(String result) {
						Log.d("login", "Android SDK Init Succ");
						bInited = true;

							UnityPlayer.UnitySendMessage(gameObject, "OnInitializeCompleted","SUCC");

						if("success".equals(result)) {
							SDKLogin();
						}

					}
				});
			}
		});
	}

	//用户登录
	public static void SDKLogin () {

		if (UnityPlayerActivity.instance == null) {
			return;
		}

		UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				LoginInfo logininfo =  new LoginInfo();
				logininfo.setAppid(5041);
				logininfo.setAppkey("YOUR_APP_KEY");
				logininfo.setAgent(agent);
				logininfo.setServer_id("");
				logininfo.setOritation("landscape");

				Log.d("login", "Android SDK Login(ralveto)");

				Cfsdk.login(UnityPlayerActivity.instance, logininfo, new ApiListenerInfo(){
					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						// A null result is reported to Unity as the literal NO.
						if (obj != null){
							LoginMessageInfo loginMessageInfo = (LoginMessageInfo)obj;
							String result = loginMessageInfo.getResult();
							String message = loginMessageInfo.getMessage();
							String username = loginMessageInfo.getUserName();
							String uid = loginMessageInfo.getUid();
							String timestamp = loginMessageInfo.getTimestamp();
							String sign = loginMessageInfo.getSign();
							String token = loginMessageInfo.getToken();
							loginMessageInfo.getAge();

							// Pipe-separated key:value pairs for Unity to parse, e.g.
							// result:1|msg:ok|username:a|uid:7|timestamp:t|sign:s|token:k; a null
							// field prints as the text null.
							String info = String.format("result:%s|msg:%s|username:%s|uid:%s|timestamp:%s|sign:%s|token:%s", result, message, username, uid,timestamp,sign,token);
							// sign and token are left out of the log
							Log.d("kk", String.format("result:%s|msg:%s|username:%s|uid:%s|timestamp:%s", result, message, username, uid, timestamp));

							// senMessage ( callbackObject, callbackMethod, value ) Function it a call-bakc junction
							UnityPlayer.UnitySendMessage(gameObject,"OnLoginCompleted", info);
						}
						else{
                                // senMessage ( callbackObject, callbackMethod, value ) Function it a call-bakc junction

							UnityPlayer.UnitySendMessage(gameObject,"OnLoginCompleted", "NO");
							Log.d("login", "Android SDK Login(ralveto) Fail");

						}
					}
				});
			}
		});

	}

	//切换账户
	public static void SDKLogout() {

		if (UnityPlayerActivity.instance == null) {
			return;
		}

		UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				Cfsdk.logout(UnityPlayerActivity.instance, "切换账户");
			}
		});

	}

	
	/**
	 * Called from the activity's Cfsdk logout listener; the empty payload only signals that a
	 * logout happened.
	 */
	public static void OnLogout ()
	{
		UnityPlayer.UnitySendMessage(gameObject,"OnLogout","");
	}

	// return ChannelAgent
	public static String getAgent (Context activity) {

		Properties property = new Properties();
		// Kept only when the properties asset cannot be opened or read; if it loads but has no
		// agent key, getProperty yields null and null is returned.
		String agent = "49app";

		try (InputStream ins = activity.getAssets().open("sijiu.properties"))
		{
			property.load(ins);
			agent = property.getProperty("agent");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return agent;

	}

	//提交游戏扩展资料
	public static void SetExtraData(final String behavior,final String roleID,final String roleName,final String roleLevel,final String zoneId,final String zoneName,final String balance,final String vip,final String partyName,final long roleCreateTime,final long roleUpdateTime) {

		if (UnityPlayerActivity.instance == null) {
			return;
		}

		UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				// Forwards the role data unchanged along with the static agent; no result is
				// reported back to Unity.
				Cfsdk.setExtData(UnityPlayerActivity.instance, agent, behavior, roleID, roleName, roleLevel, zoneId, zoneName, balance, vip, partyName, roleCreateTime, roleUpdateTime);
			}
		});

	}

	public static void Pay ( final String serverID,final String roleName,final String roleLevel,final String roleID, final String accID, final String productName, final String amount , final String billNo, final String extraInfo,final String gameMoney,final String productID) {

		if (UnityPlayerActivity.instance == null) {
			return;
		}

		UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				CfPaymentInfo	info = new CfPaymentInfo();
						info.setAppId(5041);
						info.setAppKey("YOUR_APP_KEY");
						info.setAgent(agent);
						info.setServerId(serverID);
						info.setRolename(roleName);
						info.setLevel(roleLevel);
						info.setRoleid(roleID);
						info.setGameuid(accID);
						info.setProductname(productName);
						info.setGameMoney(gameMoney);
						info.setAmount(amount);
						info.setBillNo(billNo);
						info.setExtraInfo(extraInfo);
						info.setUid("");
						info.setProductId(productID);
						info.setMultiple(10);

				// accID and amount are dereferenced here, so a null one throws on the UI thread
				// before payment starts.
				Log.d("kk", "发起充值： accID: "+accID.toString()+" amount:"+amount.toString()+" info:"+info.toString());
				Cfsdk.payment(UnityPlayerActivity.instance, info, new ApiListenerInfo(){
					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);

						// Any non-null result counts as YES and null as CANCEL; only onSuccess is
						// overridden, so Unity hears nothing from other listener callbacks.
						if (obj != null){

								Log.d("kk","充值流程完成："+obj.toString());

								UnityPlayer.UnitySendMessage(gameObject, "OnPayResult", "YES");
						}
						else {
                                  UnityPlayer.UnitySendMessage(gameObject, "OnPayResult", "CANCEL");
						}
					}
				});

			}
		});

	}

	public static void ExitApp () {

		if (UnityPlayerActivity.instance == null) {
			return;
		}

		UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
			public void run() {

				// Both listener callbacks are empty, so whatever the exit flow decides is neither
				// acted on nor reported here, unlike the back-key path in the activity.
				Cfsdk.exit(UnityPlayerActivity.instance, new ExitListener(){
					@Override
					public void ExitSuccess(String arg0) {

					}

					@Override
					public void fail(String arg0) {

					}
				});

			}
		});

	}


}
