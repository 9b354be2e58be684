package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubs.GameServers;

public class PayTest extends GameTestSupport {
    private static final String PAY_PAGE = "https://open.game-portal.example/hpay/pay.aspx?order_serialid=";

    private ShadowActivity game;

    @Before
    public void start() {
        game = shadowOf(startGame());
    }

    @Test
    public void wechatH5PayTellsTheGameItsResult() {
        ShadowActivity.IntentForResult payPage = pay(Cocos2dxHandler.HANDLER_WEIXINPAY, "A100");
        assertEquals(12501, payPage.requestCode);
        Map<String, String> order = orderBehind(payPage);
        assertEquals("A100", order.get("orderid"));
        assertEquals("4", order.get("method"));
        assertEquals("600", order.get("price"));

        // left unpaid with Back
        Cocos2dxWebToolsActivity tools = open(payPage);
        assertEquals(payPage.intent.getAction(), shadowOf(webView(tools)).getLastLoadedUrl());
        tools.onBackPressed();
        deliver(payPage, tools);

        // paid: the pay page leads to its return address
        tools = open(payPage);
        assertTrue(followLink(tools, "https://open.game-portal.example/hpay/return.aspx?respCode=1&respMessage=ok"));
        deliver(payPage, tools);

        assertEquals(Arrays.asList("nativeweixinpaycallback fail", "nativeweixinpaycallback success"), callbacks());
    }

    @Test
    public void alipayH5PayTellsTheGameAFailedPayment() {
        ShadowActivity.IntentForResult payPage = pay(Cocos2dxHandler.HANDLER_ALIPAY, "B200");
        assertEquals(12502, payPage.requestCode);
        Map<String, String> order = orderBehind(payPage);
        assertEquals("B200", order.get("orderid"));
        assertEquals("6", order.get("price"));

        Cocos2dxWebToolsActivity tools = open(payPage);
        assertFalse(followLink(tools, "https://open.game-portal.example/hpay/step2.aspx"));
        assertTrue(followLink(tools, "https://open.game-portal.example/hpay/return.aspx?respCode=0&respMessage=cancel"));
        deliver(payPage, tools);

        assertEquals(Collections.singletonList("nativealipaycallback fail"), callbacks());
    }

    @Test
    public void payResultIsKeptFromTheGameUntilItsLibraryIsLoaded() {
        ShadowActivity.IntentForResult payPage = pay(Cocos2dxHandler.HANDLER_WEIXINPAY, "C300");
        Cocos2dxWebToolsActivity tools = open(payPage);
        followLink(tools, "https://open.game-portal.example/hpay/return.aspx?respCode=1&respMessage=ok");
        Cocos2dxHandler.mSoLoaded = false;
        try {
            deliver(payPage, tools);
        } finally {
            Cocos2dxHandler.mSoLoaded = true;
        }
        assertEquals(Collections.emptyList(), callbacks());
    }

    @Test
    public void nativeAnswersAndAnUnreachablePayCenterFail() throws Exception {
        Cocos2dxActivity.mHandler = new Cocos2dxChannelHandler() {
            @Override
            public int method_wechat_pay() {
                return Cocos2dxHandler.METHOD_WECHATPAY_NATIVE;
            }

            @Override
            public int method_ali_pay() {
                return Cocos2dxHandler.METHOD_ALIPAY_NATIVE;
            }
        };
        payAndWait(Cocos2dxHandler.HANDLER_WEIXINPAY, 1);
        payAndWait(Cocos2dxHandler.HANDLER_ALIPAY, 2);

        GameServers.stop();
        try {
            payAndWait(Cocos2dxHandler.HANDLER_WEIXINPAY, 3);
            payAndWait(Cocos2dxHandler.HANDLER_ALIPAY, 4);
        } finally {
            GameServers.start();
        }
        assertEquals(Arrays.asList("nativeweixinpaycallback fail", "nativealipaycallback fail",
                "nativeweixinpaycallback fail", "nativealipaycallback fail"), callbacks());
        assertNull(game.getNextStartedActivityForResult());
    }

    // the game's pay message for 6 yuan
    private static void order(int what, String orderid) {
        send(what, map("orderid", orderid, "product_id", "7", "product_name", "gold", "price", "6", "userid", "42", "param", "0"));
    }

    private ShadowActivity.IntentForResult pay(int what, String orderid) {
        order(what, orderid);
        idleUntil(() -> game.peekNextStartedActivityForResult() != null);
        return game.getNextStartedActivityForResult();
    }

    private static void payAndWait(int what, int answers) {
        order(what, "N" + answers);
        idleUntil(() -> callbacks().size() == answers);
    }

    // what the pay center was asked for the serial on the pay page
    private static Map<String, String> orderBehind(ShadowActivity.IntentForResult payPage) {
        return GameServers.orders.get(payPage.intent.getAction().substring(PAY_PAGE.length()));
    }

    private static Cocos2dxWebToolsActivity open(ShadowActivity.IntentForResult payPage) {
        return Robolectric.buildActivity(Cocos2dxWebToolsActivity.class, payPage.intent).setup().get();
    }

    private static WebView webView(Cocos2dxWebToolsActivity tools) {
        return views(tools.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
    }

    private static boolean followLink(Cocos2dxWebToolsActivity tools, String url) {
        WebView webView = webView(tools);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private void deliver(ShadowActivity.IntentForResult payPage, Cocos2dxWebToolsActivity tools) {
        ShadowActivity result = shadowOf(tools);
        assertTrue(tools.isFinishing());
        assertEquals(Cocos2dxChannelActivity.RETURN_HEEPAY, result.getResultCode());
        Intent data = result.getResultIntent();
        game.receiveResult(payPage.intent, result.getResultCode(), data);
    }
}
