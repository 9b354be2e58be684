package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.bookse.BooksePaoDeKuai.mi.R;

public abstract class Cocos2dxActivity extends Activity {
    public static final String BOOKSE_APP_ID = "1001";
    public static final String BOOKSE_CHANNEL_ID = "mi";
    public static final String BOOKSE_KEYWORD = "mi";
    public static final String BOOKSE_VERSION = "1.0.0";
    public static final String WECHAT_APP_ID = "wx0000000000000000";

    public static Cocos2dxActivity mActivity = null;
    public static Cocos2dxHandler mHandler = null;                  // 游戏向此发送消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.update_layout);

        mHandler = new Cocos2dxChannelHandler();
        mHandler.sendEmptyMessage(Cocos2dxHandler.HANDLER_UPDATE);
    }

    // 游戏视图取代更新界面, 引擎的渲染不在此处
    public void init() {
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.BLACK);
        setContentView(gameView);
    }

    public abstract boolean get_install_plugin();
}
