package com.ralveto.wight;

/**
 *  自定义兑换接口
 * @ClassName: RedeemListener
 *
 */
public interface RedeemListener {
	void onVerified();
}
