package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WechatTest extends GameTestSupport {
    @Test
    public void withoutWechatEachJobAsksToInstallItAndTellsTheGameItFailed() {
        startGame();
        int[] jobs = {Cocos2dxHandler.HANDLER_WECHATAUTH, Cocos2dxHandler.HANDLER_LAUNCHWECHAT_PROGRAM, Cocos2dxHandler.HANDLER_WECHATSHARE,
                Cocos2dxHandler.HANDLER_WECHATSHARE_IMAGE, Cocos2dxHandler.HANDLER_WECHATSHARE_PROGRAM};
        for (int job : jobs) {
            send(job, null);
            Dialog dialog = latestDialog();
            assertEquals(Arrays.asList("提示", "请安装微信后再尝试", "确定"), texts(dialog, TextView.class));
            click(dialog, "确定");
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("nativewechatlogincallback -1 ", "nativelaunchwechatcallback 1 fail", "nativesharewechatcallback 1 fail",
                "nativesharewechatcallback 1 fail", "nativesharewechatcallback 1 fail"), callbacks());
    }

    @Test
    public void thumbnailsComeFromFilesOrAssetsWithinTheSizeAsked() throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        File file = new File(Cocos2dxApplication.mAppContext.getCacheDir(), "share.png");
        try (InputStream in = Cocos2dxApplication.mAppContext.getAssets().open("share.png"); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }

        byte[] whole = Cocos2dxHandler.imageThumbBytes(file.getPath(), 1024 * 1024);
        byte[] small = Cocos2dxHandler.imageThumbBytes(file.getPath(), whole.length - 1);
        assertTrue(small.length < whole.length);
        assertEquals((byte) 0xFF, small[0]);
        assertEquals((byte) 0xD8, small[1]);
        assertEquals(32, BitmapFactory.decodeByteArray(small, 0, small.length).getWidth());

        Bitmap asset = Cocos2dxHandler.imageThumb("share.png", 1024 * 1024);
        assertEquals(64, asset.getWidth());
    }
}
