/*
 * Receives WeChat SDK callbacks. The intent that starts or reuses the activity is handed to the
 * SDK, which calls back onResp. The reply is then rebroadcast on the default EventBus as a WeiXin
 * event carrying its errCode: type 1 for sign-in, 2 for a sent message and 3 for payment.
 */
package com.galrevex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galrevex.bean.WeiXin;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat delivers its replies: each is posted as a WeiXin event (a sign-in only when granted), then this closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent matches what was just handled; a reused activity
        // would otherwise keep returning its first intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // A cancelled or denied sign-in posts nothing, so listeners only ever see a granted
            // code. Shares and payments are posted whatever their errCode, leaving listeners to
            // judge success.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new WeiXin(1, ((SendAuth.Resp) resp).code, resp.errCode));
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            EventBus.getDefault().post(new WeiXin(2, null, resp.errCode));
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WeiXin(3, null, resp.errCode));
        }
        // Closes after every reply, including types matched by none of the branches above; onReq
        // leaves the activity open.
        finish();
    }
}
