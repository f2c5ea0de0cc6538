/*
 * Checks LimitTipsDialog and RedeemCodeDialog on the harness game activity. For each limit type it
 * checks the text and red spans, then the pay-type countdown that closes the dialog, the button
 * actions and logout callback, and the service line that picks service_url or serviceQq by
 * channel. It also checks redeem-code validation and the background image. The AppConfig fields
 * the tests change are copied when the instance is built and restored after each test.
 */
package com.ralveto.wight;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.*;
import com.evvodex.LZ.GameHarness;
import com.evvodex.LZ.R;
import com.ralveto.common.UserApiListenerInfo;
import com.ralveto.config.AppConfig;
import com.ralveto.config.ChannelConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.remote.bean.FollowDao;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
  @Rule public GameHarness game = new GameHarness();
  FollowDao follow = AppConfig.followDao;
  /**
   * This is a copy, because the tests change AppConfig.initParams in place and restore() refills
   * that same map.
   */
  Map<String, Object> params = new HashMap<>(AppConfig.initParams);
  String qq = AppConfig.serviceQq;
  boolean agreement = AppConfig.isShowAgreement;

  @After public void restore() {
    ChannelConfig.setChannel("cf");
    AppConfig.followDao = follow;
    AppConfig.initParams.clear();
    AppConfig.initParams.putAll(params);
    AppConfig.serviceQq = qq;
    AppConfig.isShowAgreement = agreement;
  }

  LimitTipsDialog limit(int type) {
    LimitTipsDialog d = new LimitTipsDialog(game.activity);
    // The dialog stays reusable; calling showForType again on the same instance is what triggers
    // the countdown.
    d.showForType(type);
    return d;
  }

  String text(Dialog d, int id) {
    return ((TextView) d.findViewById(id)).getText().toString();
  }

  void click(Dialog d, int id) {
    d.findViewById(id).performClick();
    idle(0);
  }

  void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test public void limitTipsPerType() {
    String pay = "未满18周岁|50元|200元|100元|400元";
    // Each row holds the type, the string resource the tips text must equal, its red spans joined
    // with "|", the title, the title bar visibility and the button text. Types 4 and 5 share the
    // text and differ only in title, and type 10001 hides its title bar.
    Object[][] cases = {
      {1, R.string.sj_time_limit_tips, "未满18周岁|当天22:00至次日8:00", "防沉迷提示", GONE, "退出登录"},
      {2, R.string.sj_time_duration_tips, "未满18周岁|3小时|1.5小时", "防沉迷提示", VISIBLE, "退出登录"},
      {3, R.string.sj_pay_frobid, "未满8周岁", "充值提示", VISIBLE, "回到游戏"},
      {4, R.string.sj_pay_limit, pay, "累计充值提示", VISIBLE, "回到游戏"},
      {5, R.string.sj_pay_limit, pay, "单笔充值提示", VISIBLE, "回到游戏"},
      {10001, R.string.sj_limit_15_tips, "不足15分钟", "", GONE, "确定"}};
    for (Object[] c : cases) {
      LimitTipsDialog d = limit((int) c[0]);
      Spanned s = (Spanned) ((TextView) d.findViewById(R.id.tv_limit_tips)).getText();
      assertEquals(game.activity.getString((int) c[1]), s.toString());
      List<String> red = new ArrayList<>();
      for (ForegroundColorSpan sp : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
        // Every highlighted span must be opaque red.
        assertEquals(0xffff0000, sp.getForegroundColor());
        red.add(s.subSequence(s.getSpanStart(sp), s.getSpanEnd(sp)).toString());
      }
      assertEquals(c[2], String.join("|", red));
      assertEquals(c[3], text(d, R.id.tv_title));
      assertEquals(c[4], d.findViewById(R.id.layout_title).getVisibility());
      assertEquals(c[5], text(d, R.id.btn_logout));
    }
  }

  @Test public void payTipsCountDownFromSecondShowing() {
    for (int type : new int[] {3, 4, 5}) {
      AppConfig.isShowAgreement = true;
      LimitTipsDialog d = limit(type);
      assertEquals(GONE, d.countdownView.getVisibility());
      // The first showing has no countdown; showing it again starts a five-second one.
      d.showForType(type);
      idle(0);
      assertEquals(VISIBLE, d.countdownView.getVisibility());
      assertEquals("倒计时结束后将回到游戏：5秒", text(d, R.id.tv_dimiss_tips));
      // At 4.9 seconds the dialog is still open, and by 6.0 seconds it has closed itself.
      idle(4900);
      assertTrue(d.isShowing());
      idle(1100);
      assertFalse(d.isShowing());
    }
  }

  @Test public void buttonLogsOutFor1And2ElseCloses() {
    List<Object> logouts = new ArrayList<>();
    SjyxSDK.getInstance().setUserListener(new UserApiListenerInfo() {
      @Override public void onLogout(Object o) { logouts.add(o); }
    });
    for (int type : new int[] {1, 2, 3, 10001}) {
      LimitTipsDialog d = limit(type);
      click(d, R.id.btn_logout);
      assertFalse(d.isShowing());
      // Types 1 and 2 call onLogout once with "LOGOUT"; the other types only close.
      assertEquals(type < 3 ? List.of("LOGOUT") : List.of(), logouts);
      logouts.clear();
    }
    LimitTipsDialog d = limit(4);
    // Type 4 also closes from the close icon.
    click(d, R.id.iv_close);
    assertFalse(d.isShowing());
  }

  @Test public void tipsLineOpensServiceUrlOrQq() {
    String url = "http://kf.example/";
    AppConfig.initParams.put("service_url", url);
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = browser.activityInfo.name = "b";
    // Registers an activity for the view intent so it resolves. The click then starts a chooser
    // that wraps the URL.
    shadowOf(game.activity.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    LimitTipsDialog d = limit(1);
    assertTrue(text(d, R.id.tv_normal_tips).endsWith("：在线客服"));
    click(d, R.id.tv_normal_tips);
    Intent i = shadowOf(game.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, i.getAction());
    assertEquals(url, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

    // On any channel other than "cf", the line shows serviceQq instead; "qq12" fails the format
    // check and produces a toast.
    ChannelConfig.setChannel("other");
    AppConfig.serviceQq = "qq12";
    d = limit(1);
    assertTrue(text(d, R.id.tv_normal_tips).endsWith("：qq12"));
    click(d, R.id.tv_normal_tips);
    assertEquals("QQ格式错误", ShadowToast.getTextOfLatestToast());
  }

  @Test public void redeemBackgroundFromFollowImage() {
    AppConfig.followDao = new FollowDao();
    AppConfig.followDao.imageUrl = game.server.url("/files/follow.png").toString();
    RedeemCodeDialog d = new RedeemCodeDialog(game.activity);
    d.show();
    ImageView bg = d.findViewById(R.id.iv_follow_bg);
    // The image loads asynchronously from the harness server, hence the poll; its 300-pixel width
    // identifies follow.png.
    GameHarness.waitFor(() -> bg.getDrawable() != null);
    assertEquals(300, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
  }

  @Test public void redeemCodeCheck() {
    AppConfig.followDao = new FollowDao();
    boolean[] verified = {false};
    RedeemCodeDialog d = new RedeemCodeDialog(game.activity);
    d.setListener(() -> verified[0] = true);
    d.show();
    // Each step gives the typed text, the server code in followDao and the expected toast: blank
    // input counts as empty, a missing server code is reported, and a mismatch is rejected.
    String[][] steps = {
      {" ", null, "请输入或粘贴兑换码"},
      {"LZ5041", null, "服务器没有获取到兑换码，请重新登录"},
      {"LZ504", "LZ5041", "兑换码错误,请重新输入"}};
    TextView code = d.findViewById(R.id.et_code);
    for (String[] s : steps) {
      AppConfig.followDao.redeemCode = s[1];
      code.setText(s[0]);
      click(d, R.id.btn_check);
      assertEquals(s[2], ShadowToast.getTextOfLatestToast());
    }
    assertTrue(d.isShowing() && !verified[0]);
    // The last step left redeemCode at "LZ5041", so the padded input matches once trimmed; the
    // listener fires and the dialog closes.
    code.setText(" LZ5041 ");
    click(d, R.id.btn_check);
    assertTrue(verified[0]);
    assertFalse(d.isShowing());
  }
}
