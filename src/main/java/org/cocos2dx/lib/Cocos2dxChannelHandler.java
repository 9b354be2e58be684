package org.cocos2dx.lib;

import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bookse.BooksePaoDeKuai.mi.R;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

public class Cocos2dxChannelHandler extends Cocos2dxHandler {
    @Override
    public void channel_init(Message msg) {

    }

    @Override
    public void so_update_progress(Message msg) {
        if (Cocos2dxActivity.mActivity == null) {
            return;
        }

        ProgressBar bar = Cocos2dxActivity.mActivity.findViewById(R.id.bp_download_progress);

        if (bar != null) {
            bar.setProgress(msg.arg1);
        }

        TextView text = Cocos2dxActivity.mActivity.findViewById(R.id.bp_download_text);

        if (text != null) {
            text.setText((String) msg.obj);
        }
    }

    @Override
    public void channel_login(Message msg) {
        Log.d("devlog", "devlog:channel_login: start 000");
        MiCommplatform.getInstance().onUserAgreed(Cocos2dxActivity.mActivity);

        Log.d("devlog", "devlog:channel_login: start 1111");
        MiCommplatform.getInstance().miLogin(Cocos2dxActivity.mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                Log.d("devlog", "devlog:channel_login:" + code);
                switch (code) {
                    case 0: {
                        // 登录成功
                        String string = String.format("{\"uid\":%s,\"session\":\"%s\"}", accountInfo.getUid(), accountInfo.getSessionId());
                        Cocos2dxHelper.nativechannellogincallback(0, string);
                        break;
                    }
                    case -102:
                    case -12: {
                        Cocos2dxHelper.nativechannellogincallback(1, "fail");
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void channel_logout(Message msg) {
        if (Cocos2dxActivity.mActivity == null) {
            return;
        }

        MiCommplatform.getInstance().miAppExit(Cocos2dxActivity.mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                switch (code) {
                    case 10001: {
                        // 退出游戏
                        Cocos2dxHelper.nativechannellogoutcallback(0, "success");
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void channel_pay(Message msg) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> hashMap = (HashMap<String, String>) msg.obj;
        String orderid = hashMap.get("orderid");
        String value = hashMap.get("price");

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // 设置订单号，金额
        miBuyInfo.setCpOrderId(orderid);
        miBuyInfo.setCpUserInfo("examplecorp");
        miBuyInfo.setAmount(Integer.parseInt(value));
        try {
            MiCommplatform.getInstance().miUniPay(Cocos2dxActivity.mActivity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    switch (code) {
                        case 0: {
                            Cocos2dxHelper.nativechannelpaycallback("success");
                            break;
                        }
                        case -18004:
                        case -18003: {
                            Cocos2dxHelper.nativechannelpaycallback("fail");
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int method_wechat_pay() {
        return 4;
    }

    @Override
    public int method_ali_pay() {
        return 4;
    }

    @Override
    public void weixin_pay_native(Message msg) {
        Cocos2dxHelper.nativeweixinpaycallback("fail");
    }

    @Override
    public void ali_pay_native(Message msg) {
        Cocos2dxHelper.nativealipaycallback("fail");
    }
}
