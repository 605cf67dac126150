/*
 * Shows an invite sheet that offers three ways to share an install link: pass the friend list on
 * to a contacts picker, or send a web-page card to a WeChat chat or to Timeline through the WeChat
 * SDK. onCreate runs initWeixin, initData and init in that order, so the WeChat API and the intent
 * extras are ready before any click handler can use them. Picking contacts, cancel, a tap on the
 * backdrop view and Back all call finish and then overridePendingTransition with the same
 * animation pair; the two WeChat options leave the sheet open. onActivityResult passes results to
 * the Umeng SSO handler for the request code.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.elbevia.t_base.http.URLs;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.UMAppKey;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.util.List;

import laoshilaile.share.UMShareUtil;

public class ChoiceInviteInstallActivity extends BaseActivity {

    /**
     * WeChat API handle registered with UMAppKey.APP_WX_ID in initWeixin; both WeChat listeners
     * use it to check for the app and to send the share request.
     */
    private IWXAPI wxApi;
    private UMShareUtil mUMShareUtil;
    LinearLayout share_contacts,share_wechat_friend,share_wechat_area;
    LinearLayout cancl_choice;
    /**
     * Default "0", but initData overwrites it with the "queryType" extra, which is null when the
     * caller did not set one; the value is forwarded unchanged to ContactsListCheckActivity.
     */
    private String queryType = "0";
    List<FriendSortModel> friendSortModels ;
    /**
     * Page link placed in every WeChat card sent by wechatShare, built once from URLs.SHARE_URL.
     */
    private String urls= URLs.SHARE_URL + "a.html?c=4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated first so that setContentViewClick can give it a tap-to-close
        // listener before it becomes the content view.
        View choiceInvite = getLayoutInflater().inflate(
                R.layout.choice_invite_install, null);
        // In this activity, mUMShareUtil is used only to look up the SSO handler in
        // onActivityResult.
        mUMShareUtil = new UMShareUtil(ChoiceInviteInstallActivity.this,
                UMAppKey.APP_WX_ID, UMAppKey.APP_KEY);
        setContentViewClick(choiceInvite);
        setContentView(choiceInvite);

        initWeixin();
        initData();
        init();
    }
    private void initWeixin() {
        //注册微信服务
        wxApi = WXAPIFactory.createWXAPI(this, UMAppKey.APP_WX_ID);
        wxApi.registerApp(UMAppKey.APP_WX_ID);
    }

    private void initData(){
        // Unchecked casts: the caller must put a List of FriendSortModel under "friendSortModels"
        // and a String under "queryType", or these lines throw ClassCastException.
        friendSortModels = (List<FriendSortModel>) getIntent()
                .getSerializableExtra("friendSortModels");
        queryType = (String) getIntent().getSerializableExtra("queryType");
        Log.d("test", "friendSortModels.size() 2" + friendSortModels.size());
    }
    private void init() {

        share_contacts = (LinearLayout) findViewById(R.id.share_contacts);
        share_wechat_friend = (LinearLayout) findViewById(R.id.share_wechat_friend);
        share_wechat_area = (LinearLayout) findViewById(R.id.share_wechat_area);
        cancl_choice = (LinearLayout) findViewById(R.id.cancl_choice);
        share_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is re-wrapped as Serializable under the same key the caller used, so
                // ContactsListCheckActivity reads it exactly as initData did here.
                Intent intent = new Intent(ChoiceInviteInstallActivity.this,ContactsListCheckActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("friendSortModels", (Serializable)friendSortModels);
                intent.putExtras(bundle);
                intent.putExtra("queryType",queryType);
                startActivity(intent);
                // The sheet is finished as the picker starts, so Back from the picker does not
                // return here; the transition call comes after finish so it animates this close.
                finish();
                //加入动画效果
                overridePendingTransition(R.anim.scale_action_login,
                        R.anim.alpha_action);

            }
        });
        share_wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装微信,有则分享,没有则提示
                if (wxApi.isWXAppInstalled()){
                    String title = "多人聊天，实时与老师沟通神器";
                    String desc = "上老师来了，放心找到好老师";
                    // Flag 0 makes wechatShare choose WXSceneSession, a single chat.
                    wechatShare(0,title,desc);
                }else {
                    ToastUtils.showToast(ChoiceInviteInstallActivity.this, "本地未安装微信");
                }
            }
        });
        share_wechat_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装微信,有则分享,没有则提示
                if (wxApi.isWXAppInstalled()){
                    String title = "上老师来了，放心找到好老师！";
                    String desc = "上老师来了，放心找到好老师！";
                    // Any flag other than 0, here 1, makes wechatShare choose WXSceneTimeline.
                    wechatShare(1,title,desc);
                }else {
                    ToastUtils.showToast(ChoiceInviteInstallActivity.this, "本地未安装微信");
                }
            }
        });
        cancl_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.scale_action_login,
                        R.anim.alpha_action);
            }
        });
    }

    private void setContentViewClick(View invite_pupopwindow) {
        invite_pupopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //加入动画效果
                overridePendingTransition(R.anim.scale_action_login,
                        R.anim.alpha_action);
            }
        });
    }

    // 响应系统返回键
    @Override
    public void onBackPressed() {
        finish();
        //加入动画效果
        overridePendingTransition(R.anim.scale_action_login,
                R.anim.alpha_action);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 使用SSO授权必须添加如下代码
         */
        UMSsoHandler ssoHandler = mUMShareUtil.getController().getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    // title 分享h5 的tittle desc h5的简介
    private void wechatShare(int flag, String title, String desc) {
        // Builds a web-page message for urls with the given title and description and the launcher
        // icon as thumbnail, then sends it through wxApi.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl =urls; // 分享h5地址
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The thumbnail bitmap is decoded again on every share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);// 分享时显示的缩略图
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The send time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }
}
