/*
 * Shows a redeem dialog built from the sj_follow layout. The user types a code, which is compared
 * with AppConfig.followDao.redeemCode; a match calls the RedeemListener and closes the dialog.
 * onCreate binds whichever views the layout has and loads the background image from
 * followDao.imageUrl. show posts ScrollToTopTask so the content starts at the top.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.image.ImageLoader;
import com.ralveto.remote.image.QueueType;
import com.ralveto.utils.Logger;
import com.ralveto.utils.ResourceUtils;

/**
 *   优惠兑换页面
 * @ClassName: RedeemCodeDialog
 *
 */
public class RedeemCodeDialog extends Dialog implements View.OnClickListener {

	private ImageView iv_close;//关闭
	private ImageView iv_follow_bg;//背景
	private Button btn_check;//兑换按钮
	private EditText et_code;//兑换码
	private RedeemListener listener;
	
	public RedeemCodeDialog(Context context) {
		super(context,ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
	}
	
	/**
	 * Package-private so ScrollToTopTask can scroll it; null if the layout has no sv_bar.
	 */
	ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflate = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(),"sj_follow"), null);
		setContentView(inflate);
		scrollView = inflate.findViewById(ResourceUtils.getId(getContext(),"sv_bar"));
		iv_follow_bg = inflate.findViewById(ResourceUtils.getId(getContext(),"iv_follow_bg"));
		iv_close = inflate.findViewById(ResourceUtils.getId(getContext(),"iv_close"));
		btn_check = inflate.findViewById(ResourceUtils.getId(getContext(),"btn_check"));
		et_code = inflate.findViewById(ResourceUtils.getId(getContext(),"et_code"));
		// Each listener is attached only when its view exists, so a layout without one still
		// opens.
		if (iv_close!=null) {
			iv_close.setOnClickListener(this);
		}
		if (btn_check!=null) {
			btn_check.setOnClickListener(this);
		}
		if (iv_follow_bg!=null&&AppConfig.followDao!=null&&!TextUtils.isEmpty(AppConfig.followDao.imageUrl)) {
			Logger.d("加载图片");
			ImageLoader.getInstance(3, QueueType.LIFO).loadImage(AppConfig.followDao.imageUrl, iv_follow_bg,true);
		}
	}
	
	/**
	*         	自定义兑换接口
	*/
	public void setListener(RedeemListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void show() {
		super.show();
		if (scrollView!=null) {
			// Dialog.show has run onCreate by now, so scrollView is bound; every show posts a new
			// task delayed by 400 ms.
			scrollView.postDelayed(new ScrollToTopTask(this), 400); //强制滚动到顶部
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId()==ResourceUtils.getId(getContext(),"iv_close")) {
            dismiss();
        } else if (view.getId()==ResourceUtils.getId(getContext(),"btn_check")) {
            // Surrounding whitespace is trimmed, so " AB12 " is checked as "AB12".
            String code = et_code.getText().toString().trim();
            verifyCode(code);
        }
	}
	
	/**
	 * 验证兑换码
	 * @param  code 	兑换码
	 */
	private void verifyCode(String code) {
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(getContext(), "请输入或粘贴兑换码", Toast.LENGTH_LONG).show();
			return;
		}
		// A missing followDao or an empty redeemCode rejects every entry before any comparison.
		if (AppConfig.followDao==null||TextUtils.isEmpty(AppConfig.followDao.redeemCode)) {
			Toast.makeText(getContext(), "服务器没有获取到兑换码，请重新登录", Toast.LENGTH_LONG).show();
			return;
		}
		// The match is exact and case-sensitive; with no listener set, a correct code only closes
		// the dialog.
		if (code.equals(AppConfig.followDao.redeemCode)) { //校验兑换码，成功则执行相应操作
			if (listener!=null) {
				listener.onVerified();
			}
			dismiss();
		} else {
			Toast.makeText(getContext(), "兑换码错误,请重新输入", Toast.LENGTH_LONG).show();
		}
	}
}
