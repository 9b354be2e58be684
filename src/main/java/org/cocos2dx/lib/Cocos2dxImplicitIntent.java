package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class Cocos2dxImplicitIntent extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String intentStr = "";
        try {
            intentStr = getIntent().getStringExtra(
                    "value1");
        } catch (Exception e) {
        }

        if ("getAccount".equals(intentStr)) {
            ApplicationInfo info = Cocos2dxApplication.mAppContext.getApplicationInfo();
            String packagename = info.packageName;
            String account = "";
            String password = "";
            try {
                String dirPath = Cocos2dxApplication.mAppContext.getFilesDir().getAbsolutePath();
                String filePath = dirPath + "/database.db";
                AccountDatabase dbHelper = new AccountDatabase(this, filePath);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = db.rawQuery("select * from accouts", null);
                if (cursor.moveToFirst()) {
                    // 取最后一条账号记录
                    do {
                        account = cursor.getString(cursor.getColumnIndex("username"));
                        password = cursor.getString(cursor.getColumnIndex("password"));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            }
            Intent returnit = new Intent();
            returnit.putExtra("account", account);
            returnit.putExtra("password", password);
            returnit.putExtra("packagename", packagename);
            setResult(RESULT_OK, returnit);
            finish();
        }
    }
}
