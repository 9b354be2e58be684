package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

// 显示 intent 中的网址
public class Cocos2dxWebView extends Activity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getDataString());
    }
}
