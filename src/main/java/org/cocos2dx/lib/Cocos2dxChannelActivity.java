package org.cocos2dx.lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class Cocos2dxChannelActivity extends Cocos2dxActivity {
    public static final int RETURN_HEEPAY = 4128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RETURN_HEEPAY && Cocos2dxHandler.mSoLoaded) {
            String respCode = data.getExtras().getString("respCode");
            String respMessage = data.getExtras().getString("respMessage");

            if (TextUtils.isEmpty(respCode) || TextUtils.isEmpty(respMessage)) {
                if (Cocos2dxHandler.sint_paytype == 1) {
                    Cocos2dxHelper.nativeweixinpaycallback("fail");
                } else if (Cocos2dxHandler.sint_paytype == 2) {
                    Cocos2dxHelper.nativealipaycallback("fail");
                }
                return;
            }

            if (respCode.equals("1")) {
                if (Cocos2dxHandler.sint_paytype == 1) {
                    Cocos2dxHelper.nativeweixinpaycallback("success");
                } else if (Cocos2dxHandler.sint_paytype == 2) {
                    Cocos2dxHelper.nativealipaycallback("success");
                }
            } else {
                if (Cocos2dxHandler.sint_paytype == 1) {
                    Cocos2dxHelper.nativeweixinpaycallback("fail");
                } else if (Cocos2dxHandler.sint_paytype == 2) {
                    Cocos2dxHelper.nativealipaycallback("fail");
                }
            }
        }
    }

    @Override
    public boolean get_install_plugin() {
        return false;
    }
}
