package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import cn.bookse.BooksePaoDeKuai.mi.R;

public class ChannelTest extends GameTestSupport {
    @After
    public void resetSdk() {
        MiCommplatform.getInstance().loginCode = 0;
        MiCommplatform.getInstance().payCode = -18004;
    }

    @Test
    public void loginTellsTheGameTheAccountOrItsRefusal() {
        startGame();
        send(Cocos2dxHandler.HANDLER_CHANNEL_LOGIN, null);
        MiCommplatform.getInstance().loginCode = -12;
        send(Cocos2dxHandler.HANDLER_CHANNEL_LOGIN, null);
        MiCommplatform.getInstance().loginCode = -102;
        send(Cocos2dxHandler.HANDLER_CHANNEL_LOGIN, null);

        assertEquals(3, callbacks().size());
        assertTrue(callbacks().get(0), callbacks().get(0).matches("nativechannellogincallback 0 \\{\"uid\":[1-9][0-9]*,\"session\":\"[0-9a-f-]{36}\"\\}"));
        assertEquals(Arrays.asList("nativechannellogincallback 1 fail", "nativechannellogincallback 1 fail"), callbacks().subList(1, 3));
    }

    @Test
    public void exitTellsTheGameToLeave() {
        startGame();
        send(Cocos2dxHandler.HANDLER_CHANNEL_LOGOUT, null);

        assertEquals(Collections.singletonList("nativechannellogoutcallback 0 success"), callbacks());
    }

    @Test
    public void payHandsTheOrderToTheSdkAndTellsTheGameWhetherItWasPaid() {
        startGame();
        send(Cocos2dxHandler.HANDLER_CHANNEL_PAY, map("orderid", "M1", "price", "600"));
        MiCommplatform.getInstance().payCode = 0;
        send(Cocos2dxHandler.HANDLER_CHANNEL_PAY, map("orderid", "M2", "price", "100"));

        assertEquals(Arrays.asList("nativechannelpaycallback fail", "nativechannelpaycallback success"), callbacks());
        assertEquals("miUniPay cpOrderId=M1 cpUserInfo=examplecorp amount=600", ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
    }

    @Test
    public void progressMovesTheUpdateScreensBarAndText() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().get();
        Message progress = Message.obtain(Cocos2dxActivity.mHandler, Cocos2dxHandler.HANDLER_UPDATE_PROGRESS, 42, 0, "正在下载更新...(42%)");
        Cocos2dxActivity.mHandler.handleMessage(progress);

        assertEquals(42, ((ProgressBar) activity.findViewById(R.id.bp_download_progress)).getProgress());
        assertEquals("正在下载更新...(42%)", ((TextView) activity.findViewById(R.id.bp_download_text)).getText().toString());
        idleUntil(() -> gameLog().contains("waitContinue"));     // the update that the start began ends here
    }
}
