package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AccountTest extends GameTestSupport {
    @Test
    public void anotherAppGetsTheLastSavedAccount() {
        SQLiteDatabase db = new AccountDatabase(Cocos2dxApplication.mAppContext, databasePath()).getWritableDatabase();
        for (String[] account : new String[][]{{"first", "pw1"}, {"last", "pw2"}}) {
            ContentValues values = new ContentValues();
            values.put("username", account[0]);
            values.put("password", account[1]);
            db.insert("accouts", null, values);
        }
        db.close();

        ShadowActivity shared = shadowOf(ask("getAccount"));
        assertEquals(Activity.RESULT_OK, shared.getResultCode());
        assertEquals("last", shared.getResultIntent().getStringExtra("account"));
        assertEquals("pw2", shared.getResultIntent().getStringExtra("password"));
        assertEquals(Cocos2dxApplication.mAppContext.getPackageName(), shared.getResultIntent().getStringExtra("packagename"));
    }

    @Test
    public void withNoAccountBothAreEmptyAndOtherRequestsGetNothing() {
        ShadowActivity shared = shadowOf(ask("getAccount"));
        assertEquals(Activity.RESULT_OK, shared.getResultCode());
        assertEquals("", shared.getResultIntent().getStringExtra("account"));
        assertEquals("", shared.getResultIntent().getStringExtra("password"));

        assertNull(shadowOf(ask("getPassword")).getResultIntent());
    }

    private static String databasePath() {
        return Cocos2dxApplication.mAppContext.getFilesDir().getAbsolutePath() + "/database.db";
    }

    // the implicit intent that another app sends, resolved through the manifest
    private static Activity ask(String value1) {
        Intent intent = new Intent("org.cocos2dx.lib.GET_ACCOUNT").putExtra("value1", value1);
        ResolveInfo target = Cocos2dxApplication.mAppContext.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return Robolectric.buildActivity(Cocos2dxImplicitIntent.class, intent).create().get();
    }
}
