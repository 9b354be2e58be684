package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 游戏保存的账号(表 accouts), 供 Cocos2dxImplicitIntent 读取
public class AccountDatabase extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public AccountDatabase(Context context, String path) {
        super(context, path, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists accouts (username text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有一个版本, 无需升级
    }
}
