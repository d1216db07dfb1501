/*
 * Robolectric tests that feed WXPayEntryActivity simulated payment responses. A helper packs a
 * PayResp with a given error code into an intent through the SDK channel. The tests deliver that
 * intent either at launch or as a new intent. Code 0 must finish the activity and open WebActivity
 * on the order-success URL. Negative codes must finish it and show a toast.
 */
package ca.selvonix.app.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import ca.selvonix.app.WebActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
	/**
	 * Sends to this app's own package and returns the started intent that Robolectric recorded.
	 */
	private Intent wx(int code) {
		var app = RuntimeEnvironment.getApplication();
		var resp = new PayResp();
		resp.errCode = code;
		var args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = new Bundle();
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		resp.toBundle(args.bundle);
		MMessageActV2.send(app, args);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void paidOpensOrderPage() {
		// Passes the result through newIntent to an activity that is already set up, unlike the
		// launch-intent path in the test below.
		var pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().newIntent(wx(0)).get();
		assertTrue(pay.isFinishing());
		Intent i = shadowOf(pay).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		WebView web = (WebView) shadowOf(Robolectric.buildActivity(WebActivity.class, i).setup().get()).getContentView();
		assertEquals("https://m.shop.example/index.php?route=order/pay/succ", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void cancelledAndFailedToastAndClose() {
		// Runs code -2 and then -1. Code -2 expects the first toast text and -1 expects the
		// second.
		for (int code = -2; code < 0; code++) {
			assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wx(code)).setup().get().isFinishing());
			assertEquals(code == -2 ? "取消支付" : "系统错误", ShadowToast.getTextOfLatestToast());
		}
	}
}
