/*
 * Drives SettingActivity, opened from 我的 after a login. A 1.5 MB file written into the cache
 * folder must show as the cache size; clearing it asks first, then deletes it after a delay, shows
 * (0.0MB) and a success toast. 关于 shows the version and the back arrow finishes the screen. The
 * second test checks 检查更新: when the server's version is not newer it toasts 已是最新版本！, and once the
 * installed versionCode is lowered to 0 it offers an 升級 dialog whose button queues one
 * DownloadManager request for the server's file.
 */
package com.app.lanqiuyouyue.account;

import static com.app.lanqiuyouyue.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.GuanyuActivity;
import com.app.lanqiuyouyue.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** 设置 from 我的: cache size and clearing, 关于, back; 检查更新 against the server's version file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void settingsClearsTheCacheShowsAboutAndGoesBack() throws Exception {
        MainActivity activity = Account.start().get();
        // 3 × 512 × 1024 = 1 572 864 bytes, which is 1.5 × 1024 × 1024, hence the expected
        // (1.5MB).
        File junk = new File(activity.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3 * 512 * 1024]);
        }
        // The settings row needs a login (ProfileTest sees 请登录！ without one), so the test logs in
        // first.
        Account.login(activity, "test", false).findViewById(R.id.tv_fragment_mine_security_setting).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("(1.5MB)", text(settings, R.id.btn_cache));

        settings.findViewById(R.id.clear_app).performClick();
        // The confirm dialog is the support AlertDialog, read through the latest dialog
        // Robolectric recorded.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The file is still there while the dialog is open, so nothing is cleared before the user
        // confirms.
        assertTrue("asks first", junk.exists());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the clock is moved on.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // it clears after 1 s
        // After the delay the size label is recomputed from the now empty cache.
        assertEquals("(0.0MB)", text(settings, R.id.btn_cache));
        assertFalse(junk.exists());
        assertEquals("清除緩存成功", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.about).performClick();
        GuanyuActivity about = Robolectric.buildActivity(GuanyuActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // 关于 is built from the intent the settings screen recorded.
        assertEquals("V 1.0", text(about, R.id.tv_version));

        settings.findViewById(R.id.iv_back).performClick();
        // The back arrow finishes the screen rather than starting another one.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void checkUpdateOffersOnlyANewerVersionAndDownloadsIt() {
        // No login is needed for 检查更新; SettingActivity is built directly.
        Context app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.more_check_update).performClick(); // server vo 1 = versionCode 1
        // The version check is asynchronous; waitFor returns once its toast is shown.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());
        // With an equal version no offer dialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Lowering the installed versionCode to 0 makes the server's version 1 the newer one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        settings.findViewById(R.id.more_check_update).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the server's change notes.
        assertEquals("1. 新增同城相约运动\n2. 修复已知问题",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        assertEquals("升級", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the download request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is queued, for the server's app file.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse("https://www.example.com/download/app.apk"),
                shadowOf(downloads.getRequest(0)).getUri());
    }
}
