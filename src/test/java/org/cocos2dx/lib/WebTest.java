package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

public class WebTest extends GameTestSupport {
    private ShadowActivity game;

    @Before
    public void start() {
        game = shadowOf(startGame());
    }

    @Test
    public void openUrlViewsTheUri() {
        send(Cocos2dxHandler.HANDLER_OPEN_URL, "https://www.game-portal.example/news");

        Intent intent = game.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.game-portal.example/news"), intent.getData());
    }

    @Test
    public void packageUrlLaunchesThatPackageOnlyWhenInstalled() {
        ComponentName launcher = new ComponentName("com.example.cardgame", "com.example.cardgame.Main");
        ShadowPackageManager packages = shadowOf(Cocos2dxActivity.mActivity.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        send(Cocos2dxHandler.HANDLER_OPEN_URL, "com.example.cardgame://");
        assertEquals(launcher, game.getNextStartedActivity().getComponent());

        send(Cocos2dxHandler.HANDLER_SHOW_URL, "com.example.absent://");
        assertNull(game.getNextStartedActivity());
    }

    @Test
    public void showUrlOpensTheWebViewInTheOrientationTheUrlAsks() throws Exception {
        send(Cocos2dxHandler.HANDLER_SHOW_URL, "https://www.game-portal.example/rules");
        Cocos2dxWebView page = open(game.getNextStartedActivity(), Cocos2dxWebView.class);
        assertEquals("https://www.game-portal.example/rules", shadowOf(page.mWebView).getLastLoadedUrl());
        assertFalse(landscape(page));

        send(Cocos2dxHandler.HANDLER_SHOW_URL, "https://www.game-portal.example/rules?landscape=1");
        assertTrue(landscape(open(game.getNextStartedActivity(), Cocos2dxLandscapeWebView.class)));
    }

    @Test
    public void runUrlStartsTheWebGameForResultWithJavaScript() throws Exception {
        send(Cocos2dxHandler.HANDLER_RUN_URL, "https://h5.game-portal.example/play");
        ShadowActivity.IntentForResult started = game.getNextStartedActivityForResult();
        assertEquals(12401, started.requestCode);
        Cocos2dxWebGameActivity webGame = open(started.intent, Cocos2dxWebGameActivity.class);
        assertEquals("https://h5.game-portal.example/play", shadowOf(webGame.mWebView).getLastLoadedUrl());
        assertTrue(webGame.mWebView.getSettings().getJavaScriptEnabled());
        assertFalse(landscape(webGame));

        send(Cocos2dxHandler.HANDLER_RUN_URL, "https://h5.game-portal.example/play?landscape");
        assertTrue(landscape(open(game.getNextStartedActivity(), Cocos2dxLandscapeWebGameActivity.class)));
    }

    private static <T extends Cocos2dxWebView> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // the orientation that the manifest gives the activity
    private static boolean landscape(Cocos2dxWebView page) throws Exception {
        return page.getPackageManager().getActivityInfo(page.getComponentName(), 0).screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
