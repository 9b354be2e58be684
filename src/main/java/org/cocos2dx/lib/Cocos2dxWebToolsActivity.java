package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// H5支付页面, 网址在 intent 的 action 中; 结果以 RETURN_HEEPAY 返回
public class Cocos2dxWebToolsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 支付页面跳转到带 respCode 的网址时支付结束
                Uri uri = Uri.parse(url);
                String respCode = uri.getQueryParameter("respCode");
                if (respCode == null) {
                    return false;
                }
                finishPay(respCode, uri.getQueryParameter("respMessage"));
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getAction());
    }

    @Override
    public void onBackPressed() {
        finishPay("", "");
    }

    private void finishPay(String respCode, String respMessage) {
        Intent data = new Intent();
        data.putExtra("respCode", respCode);
        data.putExtra("respMessage", respMessage);
        setResult(Cocos2dxChannelActivity.RETURN_HEEPAY, data);
        finish();
    }
}
