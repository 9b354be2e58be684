package org.cocos2dx.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.bookse.BooksePaoDeKuai.mi.R;

// The start command (README): the launcher under Robolectric with the stand-ins, printing what the
// update screen shows, then the game's view and the game's log. Not part of the test suite.
public class AppLauncher extends GameTestSupport {
    @Test
    public void run() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        AppActivity activity = controller.get();
        TextView text = activity.findViewById(R.id.bp_download_text);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable shown) {
                System.out.println("screen: update, " + shown);
            }
        });
        controller.start().resume().visible();
        idleUntil(() -> gameLog().contains("waitContinue") || latestDialog() != null);
        if (latestDialog() != null) {
            System.out.println("screen: update failed, dialog shown: " + buttonTexts(latestDialog()));
        }
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("screen: " + content.getClass().getName() + ", library loaded: " + Cocos2dxHandler.mSoLoaded);
        for (String line : gameLog()) {
            System.out.println("game: " + line);
        }
    }
}
