/*
 * A native module that JavaScript reaches as "Android". It bridges toasts, the stored token, step
 * counts, WeChat login and sharing, full-screen video ads, and events sent back to JavaScript.
 * Login begins in wx_login. The auth result comes back as an EventBus WeiXin event, which drives
 * getAccessToken, getWeiXinUserInfo and bind_wx in turn. Share and ad results also arrive later,
 * so the originating screen and the callback are kept in fields and read when the result lands.
 * The constructor registers with EventBus and onCatalystInstanceDestroy unregisters.
 */
package com.galrevex.rn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galrevex.R;
import com.galrevex.UrlConf;
import com.galrevex.activity.LoginActivity;
import com.galrevex.base.JsonCallBack;
import com.galrevex.base.JsonCallBack2;
import com.galrevex.base.TTAdManagerHolder;
import com.galrevex.bean.BaseBean;
import com.galrevex.bean.WeiXin;
import com.galrevex.bean.WeiXinInfo;
import com.galrevex.bean.WeiXinToken;
import com.galrevex.util.StepUtil;
import com.galrevex.view.MineView;
import com.galrevex.view.TaskView;
import com.galrevex.view.ToolAlert;
import com.galrevex.view.ToolFile;
import com.galrevex.view.ViewUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RnToastModule extends ReactContextBaseJavaModule {

    /**
     * Every constructor call sets this. The static methods wx_login, wx_share, showVideo,
     * getThumbData and video_complete read it, so they work only after a module has been
     * constructed.
     */
    private static ReactContext context;
    private static final String MESSAGE = "MESSAGE";
    private static final String SHORT_TIME = "SHORT";
    private static final String LONG_TIME = "LONG";

    private static IWXAPI wxAPI;

    /**
     * Upper bound in bytes (32 KB) that getThumbData compresses the share thumbnail toward.
     */
    public static final int IMAGE_SIZE = 32768;

    /**
     * Taken from TTAdManagerHolder in the constructor. showVideo builds mTTAdNative from it on
     * every call, and mttFullVideoAd holds a loaded ad only until it is shown.
     */
    private static  TTAdManager ttAdManager;
    private static TTAdNative mTTAdNative;
    private static  TTFullScreenVideoAd mttFullVideoAd;



    /**
     * Screen that started the last WeChat login; bind_wx reads it to refresh MineView for "mine"
     * or TaskView for "task".
     */
    private static String type;
    /**
     * Origin of the last share ("mine", "task" or "rn"), read when the share result event arrives.
     */
    private static String share_type;
    /**
     * Sent as the "place" parameter by video_complete when an ad started from JavaScript is
     * skipped.
     */
    private static String video_type;
    /**
     * Routes the outcomes in loadAd's listeners to MineView, TaskView or the JavaScript callback.
     */
    private static String video_from;
    /**
     * JavaScript callback for one ad request; every path that invokes it also clears it, so it
     * fires at most once.
     */
    private static Callback video_callback = null;




    /**
     * Stored by rn_share, then invoked with true or false by the share result handler and cleared.
     */
    private Callback callback=null;//定义对外调用的一个回调变量
    private String eventName = "nativeCallRn";//定义事件的名称

    /**
     * Each construction overwrites the static context, WeChat API and ad manager. It also
     * registers this instance with EventBus so the onEventMainThread methods receive WeiXin and
     * String events.
     */
    public RnToastModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        EventBus.getDefault().register(this);
        wxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        // 将应用ID注册到微信
        wxAPI.registerApp("YOUR_WX_APP_ID");

        ttAdManager = TTAdManagerHolder.get();
    }




    /**
     * Exposes Toast.LENGTH_LONG and LENGTH_SHORT to JavaScript under LONG and SHORT, plus a fixed
     * MESSAGE string.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<> ();
        constants.put(LONG_TIME, Toast.LENGTH_LONG);
        constants.put(SHORT_TIME, Toast.LENGTH_SHORT);
        constants.put(MESSAGE, "getConstants");
        return constants;
    }

    @NonNull
    @Override
    public String getName() {
        return "Android";
    }

    @ReactMethod
    public void show(String arg) {
        ToolAlert.showCustomLongToast(arg);
    }

    /**
     * Resolves the promise with "hello" regardless of msg.
     */
    @ReactMethod
    public void showCall(String msg, Promise call) {
        call.resolve("hello");
    }
    /**
     * Passes the token saved by ToolFile to the callback; msg is not read.
     */
    @ReactMethod
    public void token(String msg, Callback call) {
        call.invoke(ToolFile.getString("token"));
    }

    /**
     * On devices without step counting, a toast is shown and the callback is never invoked.
     * Otherwise the count is passed as a string.
     */
    @ReactMethod
    public void todaystep(String msg, Callback call) {
        if (!StepUtil.isSupportStep(getReactApplicationContext())) {
            Toast.makeText(getReactApplicationContext(), "手机暂不支持计步功能", Toast.LENGTH_LONG).show();
        } else {
            call.invoke(StepUtil.getTodayStep(getReactApplicationContext()) + "");

        }
    }

    /**
     * The first argument becomes share_type, so the callback is invoked only when it is "rn". It
     * is stored after wx_share returns because the result comes later through EventBus.
     */
    @ReactMethod
    public void rn_share(String utl, String title, String content, String purl, Callback call) {
        wx_share(utl, title, content, purl);
        callback=call;
    }

    /**
     * Runs on the UI queue thread. video_type and video_callback are set before showVideo so the
     * ad listeners see them, and from picks who receives the outcome.
     */
    @ReactMethod
    public void rn_video(String from, String type, Callback call) {
        context.runOnUiQueueThread(() -> {
            video_type = type;
            video_callback = call;
            showVideo(from);
        });
    }




    /**
     * JavaScript receives arg by listening on RCTDeviceEventEmitter for the event named by
     * eventName.
     */
    public void nativeCallRn(String arg){
        //android 回调数据给JS代码
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, arg);

    }

    @ReactMethod
    public void sendMsgToRn(){
        Log.e ("--", "sendMegToRn");
        nativeCallRn("hello world");
    }


    /**
     * Like nativeCallRn, but the caller chooses the event name, as onEventMainThread does with
     * "token".
     */
    public void sendEvent(String param,String arg){
        //android 回调数据给JS代码
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(param, arg);
    }



    @ReactMethod
    public void login(String msg) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the context is the React application context,
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }


    @ReactMethod
    public void relogin(String msg) {
        // Clears all ToolFile data, including the token, before the login screen opens.
        ToolFile.clear();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @ReactMethod
    public void refresh(String msg) {
        // Only "me" and "task" trigger a reload; any other value does nothing.
        if (msg.equals("me")) {
            MineView.getData();
        } else if (msg.equals("task")) {
            TaskView.getData();
        }
    }

    @ReactMethod
    public static void wx_login(String arg) {
        // Stored first so bind_wx can route the refresh after the asynchronous reply. If WeChat is
        // not installed, nothing is sent.
        type = arg;

        if (!ViewUtil.isWeixinAvilible(context)) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }

    /**
     * Exchanges the login auth code for an access token. errcode 0 continues to getWeiXinUserInfo;
     * any other code shows errmsg as a toast.
     */
    public void getAccessToken(String code) {
        String url = UrlConf.WX_API + "sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        OkGo.<WeiXinToken>get(url)
                .tag(this)
                .execute(new JsonCallBack2<WeiXinToken>(context.getCurrentActivity()) {
                    @Override
                    public void onSucces(WeiXinToken result, Call call, String response) {

                        if (result.getErrcode() == 0) {
                            getWeiXinUserInfo(result);
                        } else {
                            ToolAlert.showCustomLongToast(result.getErrmsg());
                        }

                    }
                });
    }

    public void getWeiXinUserInfo(WeiXinToken token) {
        // Needs both the access token and the openid from the previous step to fetch the profile.
        String url = UrlConf.WX_API + "sns/userinfo?access_token=" + token.getAccess_token() + "&openid=" + token.getOpenid();

        OkGo.<WeiXinInfo>get(url)
                .tag(this)
                .execute(new JsonCallBack2<WeiXinInfo>(context.getCurrentActivity()) {
                    @Override
                    public void onSucces(WeiXinInfo result, Call call, String response) {
                        Log.i("wxdemo", "头像地址:" + result.getHeadimgurl() + "   昵称:" + result.getNickname());

                        bind_wx(result);
                    }
                });

    }

    /**
     * Sends the stored token plus the WeChat union id, open id, avatar and nickname to the
     * backend. On success it refreshes the screen named by type.
     */
    private void bind_wx(WeiXinInfo info) {

        OkGo.<BaseBean>post(UrlConf.BINDWECHAT)
                .params("token", ToolFile.getString("token"))
                .params("union_id", info.getUnionid())
                .params("open_id", info.getOpenid())
                .params("avatar", info.getHeadimgurl())
                .params("nick_name", info.getNickname())
                .tag(this)
                .execute(new JsonCallBack<BaseBean>(context.getCurrentActivity()) {
                    @Override
                    public void onSucces(BaseBean result, Call call, String response) {
                        ToolAlert.showCustomLongToast("绑定成功");
                        if (type.equals("mine")) {
                            MineView.getData();
                        } else if (type.equals("task")) {
                            TaskView.getData();

                        }
                    }
                });

    }


    @ReactMethod
    public static void wx_share(String arg, String title, String content, String purl) {
        share_type = arg;

        if (!ViewUtil.isWeixinAvilible(context)) {
            return;
        }
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link carries the saved invite code; the title and description below are
        // fixed.
        webpage.webpageUrl = "http://app-share.example/share.html?invitecode=" + ToolFile.getString("invite_code");

        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "走呗森林，走步就能赚钱，快来和我一起走里赚钱吧？";
        msg.description = "运动获得健康和快乐，走的每一步都是财富，还不快来？！";
        msg.thumbData = getThumbData();



        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//发送给朋友

        //调用api接口，发送数据到微信
        wxAPI.sendReq(req);

    }

    /**
     * Decodes the app icon at half width and height (inSampleSize 2) and encodes it as JPEG at
     * quality 100. It then re-encodes at lower quality while the result exceeds IMAGE_SIZE.
     */
    private static byte[] getThumbData() {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logos, newOpts);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress (Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 100;
        // Qualities tried are 100, 90, …, 20. After the pass at 20, options becomes 10 and the
        // loop stops, so the result can still be above 32768 bytes.
        while (baos.toByteArray().length > IMAGE_SIZE && options != 10) {
            //循环判断如果压缩后图片是否大于32kb,大于继续压缩
            baos.reset();//重置baos即清空baos

            //这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;//每次都减少10
        }
        // The bitmap is no longer needed once its last encoding is in baos.
        bitmap.recycle();
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    @Subscribe
    public void onEventMainThread(WeiXin wx) {
        Log.i("wxdemo", "收到eventbus请求 type:" + wx.getType());
        if (wx.getType() == 1) {
            getAccessToken(wx.getCode());
        } else if (wx.getType() == 2) {
            switch (wx.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    //分享成功
                    Log.i("wxdemo", "RN微信分享成功.....");
                    // A successful share calls the matching screen's share hook, or for "rn"
                    // invokes the callback with true and clears it.
                    if (share_type.equals("mine")) {
                        MineView.share();
                    } else if (share_type.equals("task")){
                        TaskView.share();
                    }else if (share_type.equals("rn")){
                        if(callback != null){
                            callback.invoke(true);//执行回调方法
                            callback = null;
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //分享取消
                    Log.i("wxdemo", "RN微信分享取消.....");
                    // Cancel and denial matter only for "rn" shares, which receive false.
                    if (share_type.equals("rn")){
                        if(callback != null){
                            callback.invoke(false);//执行回调方法
                            callback = null;
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //分享拒绝
                    Log.i("wxdemo", "RN微信分享被拒绝.....");
                    if (share_type.equals("rn")){
                        if(callback != null){
                            callback.invoke(false);//执行回调方法
                            callback = null;
                        }
                    }
                    break;
            }
        } else if (wx.getType() == 3) {
            switch (wx.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    //支付成功
                    Log.i("wxdemo", "微信支付成功.....");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    break;
            }
        }

    }


    @Subscribe
    public void onEventMainThread(String str) {
        // After login, the token is pushed to JavaScript as a "token" event and both screens
        // reload; logout emits "tohome" with "jump".
        if (str.equals("login")) {
            sendEvent("token",ToolFile.getString("token"));
            TaskView.getData();
            MineView.getData();
        }else if (str.equals("logout")){
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("tohome", "jump");
        }

    }



    @ReactMethod
    public static void showVideo(String arg) {
        // A new ad loader is created from the current context on every call, and loadAd is passed
        // orientation value 1.
        video_from = arg;

        mTTAdNative = ttAdManager.createAdNative(context);
        loadAd( 1);
    }

    /**
     * Requests a full-screen video ad sized to the screen's pixel width and height. On error, only
     * "rn" requests report false; on load, the listener is attached before the ad is shown.
     */
    private static void loadAd( int orientation) {
        //创建TT广告请求类
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") //穿山甲全屏广告位
                .setSupportDeepLink(true)
                .setImageAcceptedSize(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels)
                .setOrientation(orientation)
                .build();

        //加载广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (video_from.equals("rn") && video_callback != null) {
                    video_callback.invoke(false);
                    video_callback = null;
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {

                mttFullVideoAd = ad;

                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {
                    
                    }

                    //视频被跳过
                    @Override
                    public void onSkippedVideo() {
                        // Skipping is the event that completes a request. Mine and task screens
                        // get video_complete, while "rn" invokes the callback with true, clears
                        // it, then reports video_type to the server.
                        if (video_from.equals("mine")) {
                            MineView.video_complete();
                        } else if (video_from.equals("task")){
                            TaskView.video_complete();
                        }else if (video_from.equals("rn")){
                            if(video_callback != null){
                                video_callback.invoke(true);//执行回调方法
                                video_callback = null;
                                video_complete(video_type);
                            }
                        }
                    }
                });
                // The ad arrives after showVideo has returned, so it is shown here, once.
                mttFullVideoAd.showFullScreenVideoAd(context.getCurrentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS,null);
                // Dropping the reference means each showVideo call loads and shows a fresh ad.
                mttFullVideoAd = null;
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Undoes the constructor's EventBus registration and detaches the WeChat API, so a destroyed
     * module stops receiving events.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        EventBus.getDefault().unregister(this);
        wxAPI.detach();

    }

    /**
     * Posts the stored token and the placement to REPORT, tagged with the static context; the
     * success response is ignored.
     */
    public static void video_complete(String video_type) {
        OkGo.<BaseBean>post(UrlConf.REPORT)
                .params("token", ToolFile.getString("token"))
                .params("place",video_type)
                .tag(context)
                .execute(new JsonCallBack<BaseBean>(context.getCurrentActivity(), false) {
                    @Override
                    public void onSucces(BaseBean result, Call call, String response) {
                    }
                });
    }


}
