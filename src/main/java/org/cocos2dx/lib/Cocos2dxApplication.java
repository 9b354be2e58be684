package org.cocos2dx.lib;

import android.app.Application;
import android.content.Context;

public class Cocos2dxApplication extends Application {
    public static Context mAppContext = null;

    @Override
    public void onCreate() {
        super.onCreate();

        mAppContext = this.getApplicationContext();/*获得Context对象*/
    }
}
