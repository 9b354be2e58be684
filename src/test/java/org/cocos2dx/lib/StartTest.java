package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.bookse.BooksePaoDeKuai.mi.R;
import stubs.GameServers;

public class StartTest extends GameTestSupport {
    @Test
    public void updatesTheLibraryThenShowsTheGame() throws Exception {
        AppActivity activity = startGame();

        assertSame(activity, Cocos2dxActivity.mActivity);
        assertTrue(Cocos2dxHandler.mSoLoaded);
        File library = new File(activity.getFilesDir(), "libcocos2dcpp.so");
        assertArrayEquals(Files.readAllBytes(GameServers.library.toPath()), Files.readAllBytes(library.toPath()));
        assertTrue(gameLog().contains("waitContinue"));
        assertNull(activity.findViewById(R.id.bp_download_progress));
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(View.class, content.getClass());
    }

    @Test
    public void anErrorStatusShowsTheNetworkDialogWhoseRetryUpdatesAgain() {
        File library = GameServers.library;
        GameServers.library = new File(library.getPath() + ".missing");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        try {
            idleUntil(() -> latestDialog() != null);
        } finally {
            GameServers.library = library;
        }
        Dialog dialog = latestDialog();
        assertTrue(String.join("", texts(dialog, TextView.class)).contains("检测到网络异常"));
        assertEquals(Arrays.asList("关闭", "重试"), buttonTexts(dialog));

        click(dialog, "重试");
        idleUntil(() -> gameLog().contains("waitContinue"));
        assertNull(activity.findViewById(R.id.bp_download_progress));
    }

    @Test
    public void anUnreachableServerShowsTheDataDialog() throws Exception {
        GameServers.stop();
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            idleUntil(() -> latestDialog() != null);
        } finally {
            GameServers.start();
        }
        Dialog dialog = latestDialog();
        assertTrue(String.join("", texts(dialog, TextView.class)).contains("请联系管理员"));
        assertEquals(Arrays.asList("重试", "联系客服"), buttonTexts(dialog));

        click(dialog, "重试");
        idleUntil(() -> gameLog().contains("waitContinue"));
    }
}
