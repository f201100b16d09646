/*
 * Bottom-anchored, full-width share sheet that sends a title, body text, image URL and link to
 * Sina Weibo, QQ, QZone, WeChat friends or WeChat Moments through ShareSDK. onCreate reads the
 * title, id, image URL and plate id from the launching Intent and wires the platform buttons to
 * onClick. It then starts getShareInfo, which fetches the link from the server and stores it in
 * mUrl. onClick routes each button to one share method; each builds that platform's ShareParams
 * from the shared fields mTitle, mText, mUrl and mImgurl and attaches a OneKeyShareCallback, which
 * shows a toast and closes the activity on success, error or cancel.
 */
package com.synebex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.synebex.R;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.http.HttpConfig;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareAct extends Activity implements View.OnClickListener {

    /**
     * Plate id sent with the share-info request; 2 is also the fallback when the Intent has no
     * "plateId" extra.
     */
    private int mPlateId = 2;
    private IWXAPI api;
    /**
     * mUrl starts as a placeholder link and is replaced by the server link once getShareInfo
     * succeeds; onClick ignores taps while it is the empty string.
     */
    private String mID,mUrl = "http://wiki.mob.com/",mImgurl = "";
    /**
     * mTitle is overwritten from the Intent in onCreate; mText is never reassigned, so every
     * platform gets this body text.
     */
    private String mTitle = "测试标题",mText = "u家生活，优家好帮手";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_act);

        // Pins the window to the bottom and stretches it to the display width so the activity sits
        // as a sheet over the previous screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);

        // getStringExtra returns null for a missing key, so a launch without "title" or "imgurl"
        // replaces the defaults with null.
        mTitle = getIntent().getStringExtra("title");
        mID = getIntent().getStringExtra("id");
        mImgurl = getIntent().getStringExtra("imgurl");
        mPlateId = getIntent().getIntExtra("plateId",2);
        findViewById(R.id.tv_Wechat).setOnClickListener(this);
        findViewById(R.id.tv_qzone).setOnClickListener(this);
        findViewById(R.id.tv_Wechat).setOnClickListener(this);
        findViewById(R.id.tv_WechatMoments).setOnClickListener(this);
        findViewById(R.id.tv_Sina).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);

        // The request is asynchronous; a tap before it answers shares the initial mUrl.
        getShareInfo();

        // ShareSDK has to be initialised before the share methods call ShareSDK.getPlatform;
        // onDestroy stops it again.
        ShareSDK.initSDK(this);

        reg2Wx();
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("标题");
        // titleUrl跳转链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");

        // url分享链接
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");
        oks.show(this);
    }

    /**
     * Creates the WeChat API handle and registers the app id from HttpConfig; share_Wx depends on
     * api being set here to check for the WeChat client.
     */
    private void reg2Wx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, HttpConfig.appid, true);
        // 将该app注册到微信
        api.registerApp(HttpConfig.appid);
    }

    /**
     * 分享到新浪微博
     */
    private void share2sina() {
        // Each share method follows one pattern: fill the platform's ShareParams from the fields,
        // fetch the platform, attach a new OneKeyShareCallback, then call share.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(mTitle);
        sp.setText(mText);

        sp.setUrl(mUrl);

        sp.setImageUrl(mImgurl);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new OneKeyShareCallback());
        // 执行图文分享
        weibo.share(sp);
    }

    /**
     * 分享到微信
     * @param flg 1好友  2朋友圈
     */
    private void share_Wx(int flg) {
        //判断微信客户端是否存在
        if (!api.isWXAppInstalled()) {
            // Without the WeChat client nothing is shared and the sheet stays open.
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            // flg 1 goes to friends; any other value, including 2, goes to Moments.
            if (flg == 1){
                share_WxFriend();//微信好友
            }else{
                share_CircleFriend();//朋友圈
            }
        }
    }

    /**
     * 分享到微信好友
     */
    private void share_WxFriend() {
        Platform platform_wxFriend = ShareSDK.getPlatform(this, Wechat.NAME);
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(4);//必须
        sp.setTitle(mTitle);
        sp.setUrl(mUrl);
        sp.setText(mText);
        // Image data and local path are cleared so only mImgurl supplies the picture.
        sp.setImageData(null);

        sp.setImageUrl(mImgurl);

        sp.setImagePath(null);
        platform_wxFriend.setPlatformActionListener(new OneKeyShareCallback());
        // 执行图文分享
        platform_wxFriend.share(sp);
    }

    /**
     * 分享到朋友圈
     */
    private void share_CircleFriend() {
        Platform platform_circle = ShareSDK.getPlatform(this, WechatMoments.NAME);
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(4);//必须
        sp.setTitle(mTitle);
        sp.setUrl(mUrl);
        sp.setText(mText);

        sp.setImageUrl(mImgurl);
        platform_circle.setPlatformActionListener(new OneKeyShareCallback());
        // 执行图文分享
        platform_circle.share(sp);
    }

    /**
     * 分享到qq好友
     */
    private void share_QQFriend() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setShareType(4);
        sp.setTitle(mTitle);
        // QQ and QZone take the link as the title URL instead of through setUrl.
        sp.setTitleUrl(mUrl);

        sp.setImageUrl(mImgurl);

        sp.setText(mText);

        Platform qq = ShareSDK.getPlatform (QQ.NAME);
        qq.setPlatformActionListener(new OneKeyShareCallback());
        // 执行图文分享
        qq.share(sp);
    }

    /**
     * 分享到qq空间
     */
    private void share_qzone() {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(mTitle);
        sp.setTitleUrl(mUrl);

        sp.setImageUrl(mImgurl);

        sp.setText(mText);

        Platform qzone = ShareSDK.getPlatform (QZone.NAME);
        qzone.setPlatformActionListener(new OneKeyShareCallback());
        // 执行图文分享
        qzone.share(sp);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Returns without sharing while mUrl is empty; view ids not listed in the switch are
        // ignored.
        if ((mUrl.equals(""))) {
            return;
        }
        switch (id){
            case R.id.tv_qq:
                share_QQFriend();
                break;
            case R.id.tv_qzone:
                share_qzone();
                break;
            case R.id.tv_Sina:
                share2sina();
                break;
            case R.id.tv_Wechat:
                share_Wx(1);
                break;
            case R.id.tv_WechatMoments:
                share_Wx(2);
                break;
        }
    }

    /**
     * Requests the link for mID and mPlateId; on status "200" mUrl takes data.url, and if that
     * field is absent optString returns "", which makes onClick ignore every tap. Any other status
     * shows a network-error toast and keeps the current mUrl.
     */
    private void getShareInfo() {
        PostCommand.getshareinfo(mID, mPlateId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String status = response.optString("status");
                if ("200".equals(status)){
                    mUrl = response.optJSONObject("data").optString("url");
                }
                else{
                    Toast.makeText(ShareAct.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops ShareSDK before teardown, pairing the initSDK call in onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**
     * Shared by every share method; success, error and cancel each show their own toast and finish
     * the activity, so a single share attempt closes the sheet.
     */
    class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            Toast.makeText(ShareAct.this, "分享成功!", Toast.LENGTH_SHORT).show();
            ShareAct.this.finish();
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            // The error's stack trace is printed before the toast.
            t.printStackTrace();
            Toast.makeText(ShareAct.this, "分享失败!", Toast.LENGTH_SHORT).show();
            ShareAct.this.finish();
        }

        @Override
        public void onCancel(Platform plat, int action) {
            Toast.makeText(ShareAct.this, "取消分享!", Toast.LENGTH_SHORT).show();
            ShareAct.this.finish();
        }
    }
}
