/*
 * Receives the result of a WeChat payment: onCreate builds the SDK handle, which parses the
 * launching intent and calls back onResp. onResp shows a toast for a cancelled or failed payment,
 * opens WebActivity on a success page when payment succeeded, and closes this screen in every
 * case.
 */
package ca.selvonix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import ca.selvonix.app.WebActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";
	
	private String WXP_APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		// The handle is stored because onNewIntent reuses it, so onNewIntent relies on onCreate
		// having run first.
		api = WXAPIFactory.createWXAPI(this, WXP_APP_ID);

		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the first launch intent instead of
		// this newer delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Only payment responses are acted on; other responses just close this screen.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch(resp.errCode){
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_LONG).show();
				System.out.println("ERR_USER_CANCEL");
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(getApplicationContext(), "系统错误", Toast.LENGTH_LONG).show();
				System.out.println("ERR_USER_CANCEL");
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				// Success only hands off to the web page, and the finish below then closes this
				// screen.
				Intent i=new Intent(WXPayEntryActivity.this, WebActivity.class);
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://m.shop.example/index.php?route=order/pay/succ"));
				startActivity(i);
				break;
			default:
				break;
			}
		}
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
			
	}
}
