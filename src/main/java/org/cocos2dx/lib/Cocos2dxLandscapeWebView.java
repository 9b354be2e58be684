package org.cocos2dx.lib;

// 横屏显示网址(屏幕方向见 AndroidManifest.xml)
public class Cocos2dxLandscapeWebView extends Cocos2dxWebView {
}
