package org.cocos2dx.lib;

import android.os.Bundle;

// 运行网页游戏
public class Cocos2dxWebGameActivity extends Cocos2dxWebView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView.getSettings().setJavaScriptEnabled(true);
    }
}
