/*
 * Stand-in for Xiaomi's game SDK (sign-in, exit, billing), which no registry serves: only the members that
 * org.cocos2dx.lib.Cocos2dxChannelHandler calls. Each call answers at once on the caller's thread.
 * Sign-in makes an account; exit answers 10001; billing answers unpaid (-18004).
 * Only a test's own call sets loginCode (to refuse sign-in) or payCode (to pay).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public int loginCode = 0;
    public int payCode = -18004;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "onUserAgreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = null;
        if (loginCode == 0) {
            account = new MiAccountInfo(String.valueOf(1 + new Random().nextInt(Integer.MAX_VALUE)), UUID.randomUUID().toString());
        }
        listener.finishLoginProcess(loginCode, account);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i("MiCommplatform", "miUniPay " + buyInfo);
        listener.finishPayProcess(payCode);
    }
}
