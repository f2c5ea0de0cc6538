/*
 * Shows a non-cancelable tips dialog whose message, title, width and button label depend on the
 * type passed to showForType. showForType first calls Dialog.show so that onCreate has inflated
 * sj_green_play and bound the views. It then loads the message for the type, colours chosen
 * keywords red, sets actionMode, and builds a footer line for a service link or QQ number, chosen
 * by ChannelConfig.channel. For types 3 to 5 it may start CountdownTask, which shares this class's
 * countdown fields. onClick routes the button, footer text and close icon.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.config.ChannelConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.utils.DeviceUtils;
import com.ralveto.utils.Logger;
import com.ralveto.utils.ResourceUtils;

public class LimitTipsDialog extends Dialog implements View.OnClickListener{

	/**
	 * Kept from the last showForType call so onClick can pick the logout path for types 1 and 2.
	 */
	private int limitType;
	
	//防沉迷提示语
	public static final int TYPE_TIME_LIMIT = 1;
	//累计时长提示语
	public static final int TYPE_DURATION_LIMIT = 2;
	
	private TextView limitTipsView;
	private TextView tipsText;
	//注销登录按钮
	private Button logoutButton;
	
	
	private TextView titleView;
	private ImageView closeButton;
	
	TextView countdownView;
	/**
	 * Reset to 5 by every showForType and decremented by CountdownTask.
	 */
	int	countdownSeconds=5;
	/**
	 * Set by each matched branch of showForType; an unmatched type keeps the previous mode.
	 * CountdownTask also reads it to choose its wording.
	 */
	int actionMode = 2;//0 close 1 logout 2 return game

	Runnable countdownTask = new CountdownTask(this);
	private View titleLayout;
	private ScrollView contentScroll;
	/**
	 * Stays null until openServiceUrl finds service_url in AppConfig.initParams, then keeps the
	 * last value read.
	 */
	String serviceUrl=null;
	public LimitTipsDialog(Context context) {
		super(context, ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
	}

	private void openServiceUrl(){
		try {
			if(AppConfig.initParams.containsKey("service_url")){
				serviceUrl=(String) AppConfig.initParams.get("service_url");
			}
			if(!TextUtils.isEmpty(serviceUrl)){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(serviceUrl));
				// The chooser opens only when some activity can handle the VIEW intent; an empty
				// URL or a thrown exception also leaves the tap without effect.
				if (intent.resolveActivity(getContext().getPackageManager()) != null) {
					getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
				}
			}
		} catch (Exception e) {
		}
		
	}
	/**
	 * indexs is the [start, end) pair from findIndexKey; a negative start means the keyword was
	 * absent and no span is added.
	 */
	private void setTextKeySpan(SpannableStringBuilder spanBuilder,int[] indexs){
		if(indexs[0]>=0){
			spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),  indexs[0], indexs[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	/**
	 * Only the first occurrence is found. Example: text "ab12c" with key "12" gives [2, 4]; a
	 * missing key gives [-1, key length - 1], which setTextKeySpan skips.
	 */
	private int[] findIndexKey(String text,String keyWord){
		int[] result=new int[2];
		int index=text.indexOf(keyWord);
		result[0]=index;
		result[1]=index+keyWord.length();
		return result;
	}
	
	/**
	 * The countdown runs only for types 3, 4 and 5, and only while AppConfig.isShowAgreement is
	 * false.
	 */
	private boolean needShowCountDown(int limitType){
		return (limitType==3||limitType==4||limitType==5)&&!AppConfig.isShowAgreement;
	}
	
	public void showForType(int limitType){
		// Dialog.show runs onCreate on first display, so the view fields used below are bound only
		// after this call.
		super.show();
		countdownSeconds=5;
		this.limitType=limitType;
		SpannableStringBuilder spanBuilder=null;
		String result="";
		if(limitType==TYPE_TIME_LIMIT){
			result=getContext().getString(ResourceUtils.getStringId(getContext(),"sj_time_limit_tips"));
			int[] set1=findIndexKey(result,"未满18周岁");
			int[] set2=findIndexKey(result,"当天22:00至次日8:00");
			spanBuilder = new SpannableStringBuilder(result);
			setTextKeySpan(spanBuilder, set1);
			setTextKeySpan(spanBuilder, set2);
			actionMode=1;
			// Types 1 and 2 hide the close icon, leaving the button as the way to close, since the
			// dialog is not cancelable.
			closeButton.setVisibility(View.GONE);
			titleView.setText(getContext().getString(ResourceUtils.getStringId(getContext(),"sj_time_title")));
			titleLayout.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			// The width is written into the existing layout params: 325 dp for types 1 to 5, 220
			// dp for type 10001.
			contentScroll.getLayoutParams().width=DeviceUtils.dpToPx(getContext(), 325);
		}else if(limitType==TYPE_DURATION_LIMIT){
			result=getContext().getString(ResourceUtils.getStringId(getContext(),"sj_time_duration_tips"));
			int[] set1=findIndexKey(result,"未满18周岁");
			int[] set2=findIndexKey(result,"3小时");
			int[] set3=findIndexKey(result,"1.5小时");
			spanBuilder = new SpannableStringBuilder(result);
			setTextKeySpan(spanBuilder, set1);
			setTextKeySpan(spanBuilder, set2);
			setTextKeySpan(spanBuilder, set3);
			closeButton.setVisibility(View.GONE);
			actionMode=1;
			tipsText.setVisibility(View.VISIBLE);
			titleView.setText(getContext().getString(ResourceUtils.getStringId(getContext(),"sj_time_title")));
			contentScroll.getLayoutParams().width=DeviceUtils.dpToPx(getContext(), 325);
			titleLayout.setVisibility(View.VISIBLE);
		}else if(limitType==3){//sj_pay_frobid
			result=getContext().getString(ResourceUtils.getStringId(getContext(),"sj_pay_frobid"));
			int[] set1=findIndexKey(result,"未满8周岁");
			spanBuilder = new SpannableStringBuilder(result);
			setTextKeySpan(spanBuilder, set1);
			actionMode=2;
			tipsText.setVisibility(View.VISIBLE);
			titleView.setText(getContext().getString(ResourceUtils.getStringId(getContext(),"sj_pay_frobid_title")));
			contentScroll.getLayoutParams().width=DeviceUtils.dpToPx(getContext(), 325);
			titleLayout.setVisibility(View.VISIBLE);
		}else if(limitType==4){//sj_pay_limit
			result=getContext().getString(ResourceUtils.getStringId(getContext(),"sj_pay_limit"));
			int[] set1=findIndexKey(result,"未满18周岁");
			int[] set2=findIndexKey(result,"50元");
			int[] set3=findIndexKey(result,"200元");
			int[] set4=findIndexKey(result,"100元");
			int[] set5=findIndexKey(result,"400元");
			spanBuilder = new SpannableStringBuilder(result);
			setTextKeySpan(spanBuilder, set1);
			setTextKeySpan(spanBuilder, set2);
			setTextKeySpan(spanBuilder, set3);
			setTextKeySpan(spanBuilder, set4);
			setTextKeySpan(spanBuilder, set5);
			actionMode=2;
			tipsText.setVisibility(View.VISIBLE);
			titleView.setText(getContext().getString(ResourceUtils.getStringId(getContext(),"sj_pay_title_leiji")));
			contentScroll.getLayoutParams().width=DeviceUtils.dpToPx(getContext(), 325);
			titleLayout.setVisibility(View.VISIBLE);
		}else if(limitType==5){
			result=getContext().getString(ResourceUtils.getStringId(getContext(),"sj_pay_limit"));
			int[] set1=findIndexKey(result,"未满18周岁");
			int[] set2=findIndexKey(result,"50元");
			int[] set3=findIndexKey(result,"200元");
			int[] set4=findIndexKey(result,"100元");
			int[] set5=findIndexKey(result,"400元");
			spanBuilder = new SpannableStringBuilder(result);
			setTextKeySpan(spanBuilder, set1);
			setTextKeySpan(spanBuilder, set2);
			setTextKeySpan(spanBuilder, set3);
			setTextKeySpan(spanBuilder, set4);
			setTextKeySpan(spanBuilder, set5);
			actionMode=2;
			tipsText.setVisibility(View.VISIBLE);
			contentScroll.getLayoutParams().width=DeviceUtils.dpToPx(getContext(), 325);
			titleView.setText(getContext().getString(ResourceUtils.getStringId(getContext(),"sj_pay_title_danbi")));
			titleLayout.setVisibility(View.VISIBLE);
		}else if(limitType==10001){
			result=getContext().getString(ResourceUtils.getStringId(getContext(),"sj_limit_15_tips"));
			int[] set1=findIndexKey(result,"不足15分钟");
			spanBuilder = new SpannableStringBuilder(result);
			setTextKeySpan(spanBuilder, set1);
			contentScroll.getLayoutParams().width=DeviceUtils.dpToPx(getContext(), 220);
			actionMode=0;
			titleLayout.setVisibility(View.GONE);
			tipsText.setVisibility(View.GONE);
		}
		
		if(spanBuilder!=null){
			limitTipsView.setText(spanBuilder);
		}else {
			limitTipsView.setText(result);
		}
		
		// Following the actionMode field comment, mode 1 labels the button for logout and mode 2
		// for returning to the game. Any other mode, 0 here, gets a plain confirm label.
		if(actionMode==1){
			logoutButton.setText("退出登录");
		}else if(actionMode==2){
			logoutButton.setText("回到游戏");
		}else {
			logoutButton.setText("确定");
		}
		String btnText="";
		// For channel "cf" the footer argument is the sj_zaixian_kefu string, or empty when
		// initParams has no service_url; other channels use AppConfig.serviceQq.
		if("cf".equals(ChannelConfig.channel)){
			if(AppConfig.initParams.containsKey("service_url")){
				btnText=getContext().getString(ResourceUtils.getStringId(getContext(),"sj_zaixian_kefu"));
			}
		}else {
			btnText=AppConfig.serviceQq;
		}
		// The footer listener is attached here rather than in onCreate, so footer taps are handled
		// only after showForType has run.
		tipsText.setOnClickListener(this);
		String temp=getContext().getString(ResourceUtils.getStringId(getContext(),"sj_time_tips"),btnText);
		Logger.i("result length is "+temp.length()+" result is "+temp);
		// Characters from index 26 to the end get a blue colour and an underline. Example: a
		// 31-character text styles indices 26 to 30; a text of 26 or fewer characters stays plain.
		if(temp.length()>26){
			SpannableStringBuilder ssb=new SpannableStringBuilder(temp);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#28a1f7")), 26, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new UnderlineSpan(),26, temp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			Logger.i("******result length is "+temp.length()+" result is "+temp);
			tipsText.setText(ssb);
		}else {
			Logger.i("#####result length is "+temp.length()+" result is "+temp);
			tipsText.setText(temp);
		}
		if(needShowCountDown(limitType)){
			// Removing before posting leaves one tick chain when showForType is called again
			// during a countdown; the first tick runs right away with the reset count of 5.
			countdownView.removeCallbacks(countdownTask);
			countdownView.post(countdownTask);
			countdownView.setVisibility(View.VISIBLE);
		}else {
			countdownView.removeCallbacks(countdownTask);
			countdownView.setVisibility(View.GONE);
		}
		// The flag is cleared after needShowCountDown has read it. So a payment dialog shown while
		// the flag was true gets no countdown, but the next one does.
		if(limitType==3||limitType==4||limitType==5){
			AppConfig.isShowAgreement=false;
		}
	}
	
	public  void openQqChat(String qqNumber) {  
        // A null uin is reported as a bad number by toast. A failure to start the chat, such as no
        // app for the mqqwpa scheme, is also reported by toast.
        String uin = DeviceUtils.getQqUin(qqNumber);  
        if (uin != null) {  
            try {  
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;  
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,  
                        Uri.parse(url)));  
            } catch (Exception e) {  
                e.printStackTrace();
                showToast("请检查手机是否安装QQ");
            }  
        } else {  
        	showToast("QQ格式错误");
        }  
    }
	protected void showToast(String text) {
		if (getContext()!=null) {
			Toast.makeText(getContext(),text, Toast.LENGTH_SHORT).show();
		} else {
			Log.w("kk",text);
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Cancels any pending tick so CountdownTask cannot run after close; the null check covers
		// a dismiss before onCreate has bound the view.
		if(countdownView!=null){
			countdownView.removeCallbacks(countdownTask);
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==ResourceUtils.getId(getContext(),"btn_logout")){
			Logger.i("#####btn_logout");
			// Types 1 and 2 call SjyxSDK send with 3 and "LOGOUT" before closing; all other types
			// only close.
			if (limitType==TYPE_DURATION_LIMIT||limitType==TYPE_TIME_LIMIT) {// 退出登录
				SjyxSDK.getInstance().send(3,"LOGOUT");
				dismiss();
			} else if(limitType == 10001){
				dismiss();
			}else {// 回到游戏
				dismiss();
			}
		}else if(view.getId()==ResourceUtils.getId(getContext(),"tv_normal_tips")){
			// Opens the service URL for channel "cf" and a QQ chat with AppConfig.serviceQq
			// otherwise, matching how showForType built the footer text.
			if("cf".equals(ChannelConfig.channel)){
				openServiceUrl();
			}else {
				openQqChat(AppConfig.serviceQq);
			}
		}else if(view.getId()==ResourceUtils.getId(getContext(),"iv_close")){
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflate = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(),"sj_green_play"), null);
		limitTipsView = inflate.findViewById(ResourceUtils.getId(getContext(),"tv_limit_tips"));
		tipsText = inflate.findViewById(ResourceUtils.getId(getContext(), "tv_normal_tips"));
		logoutButton = inflate.findViewById(ResourceUtils.getId(getContext(), "btn_logout"));
		titleView=inflate.findViewById(ResourceUtils.getId(getContext(), "tv_title"));
		closeButton=inflate.findViewById(ResourceUtils.getId(getContext(), "iv_close"));
		countdownView=inflate.findViewById(ResourceUtils.getId(getContext(), "tv_dimiss_tips"));
		titleLayout=inflate.findViewById(ResourceUtils.getId(getContext(), "layout_title"));
		contentScroll=inflate.findViewById(ResourceUtils.getId(getContext(),"sv_content"));
		setContentView(inflate);
		// Because the dialog is not cancelable, the back key does not close it; only the button,
		// close icon or countdown dismiss it.
		setCancelable(false);
		logoutButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	
	
}
