package org.cocos2dx.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.GameServers;

// The app as the phone runs it: the launcher activity, the game's servers' stand-in, the game's log.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {
    @BeforeClass
    public static void startServers() throws Exception {
        GameServers.start();
    }

    // the launcher through its update to the game's view
    static AppActivity startGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idleUntil(() -> gameLog().contains("waitContinue"));
        return activity;
    }

    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // what the game was told, one line a callback
    static List<String> gameLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
            lines.add(item.msg);
        }
        return lines;
    }

    // sends a message to the handler as the game does, and runs it
    static void send(int what, Object obj) {
        Message message = Message.obtain(Cocos2dxActivity.mHandler, what, obj);
        message.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> buttonTexts(Dialog dialog) {
        return texts(dialog, Button.class);
    }

    // the texts of the dialog's views of that type, in order
    static List<String> texts(Dialog dialog, Class<? extends TextView> type) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(dialog.getWindow().getDecorView(), type, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    static void click(Dialog dialog, String text) {
        for (Button button : views(dialog.getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            if (button.getText().toString().equals(text)) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // the game's log after its start
    static List<String> callbacks() {
        List<String> lines = gameLog();
        return lines.subList(lines.indexOf("waitContinue") + 1, lines.size());
    }
}
