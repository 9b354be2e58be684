package org.cocos2dx.lib;

public class AppActivity extends Cocos2dxChannelActivity {
}
