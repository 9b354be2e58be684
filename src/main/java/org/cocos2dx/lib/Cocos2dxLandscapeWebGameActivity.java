package org.cocos2dx.lib;

// 横屏运行网页游戏(屏幕方向见 AndroidManifest.xml)
public class Cocos2dxLandscapeWebGameActivity extends Cocos2dxWebGameActivity {
}
