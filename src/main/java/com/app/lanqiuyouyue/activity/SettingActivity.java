/*
 * Settings screen that shows the current version name and the size of the app's cache. It also
 * offers three actions: check for an update, clear the cache, and open the about screen. Clearing
 * asks for confirmation first. One second later it starts a thread to clear Glide's disk cache and
 * clears the memory cache and several directories on the main thread. It then recreates the root
 * paths and shows the size again.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.modle.Upgrade;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.VersionUtils;
import com.app.lanqiuyouyue.utils.fielutil.DataCleanManager;
import com.app.lanqiuyouyue.utils.fielutil.FileUtils;
import com.app.lanqiuyouyue.utils.fielutil.GetFileSizeUtil;
import com.app.lanqiuyouyue.utils.htpp.PathInfo;
import com.app.lanqiuyouyue.utils.htpp.UpgradeUtils;
import com.bumptech.glide.Glide;
import com.torvatec.dialog.RemindDialogUtil;

import java.io.File;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView btn_cache;
    /**
     * Holds the last size that DataCleanManager reported; if reading it throws, the old value
     * stays, and before the first successful read it is null and shows as "(null)".
     */
    private String size;
    private TextView check_update_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolBar();
        initUI();
    }

    private void initToolBar() {
        TextView tool_bar_title= (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText("设置界面");

    }

    public void onClickBack(View v) {
        finish();
    }

    private void initUI() {
        findViewById(R.id.clear_app).setOnClickListener(this);
        btn_cache = (TextView) findViewById(R.id.btn_cache);
        check_update_status = (TextView) findViewById(R.id.check_update_status);
        check_update_status.setText("当前版本： " + VersionUtils.getCurrVersionName(SettingActivity.this));

        setBtnCache();

        findViewById(R.id.more_check_update).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_check_update:
                // The progress dialog is shown here and no code in this class hides it on this
                // path; setSeting(true) is called before checkUpgrade so the flag is already set
                // when the check runs.
                MyProgressDialog.dialogShow(SettingActivity.this);
                Upgrade.getInstanst().setSeting(true);
                UpgradeUtils.checkUpgrade(SettingActivity.this);
                break;
            case R.id.clear_app:
                clearCache();

                break;
            case R.id.about:
                startActivity(new Intent(SettingActivity.this, GuanyuActivity.class));
                break;

            default:
                break;
        }
    }
    //设置缓存大小
    private void setBtnCache() {

        try {
            // Exceptions from reading the size are caught, so a failure only leaves the label with
            // the previous value.
            size = DataCleanManager.getFileSize(SettingActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_cache.setText("(" + size + ")");
    }
    //清除缓存方法
    private void clearCache() {
        RemindDialogUtil.showRemindDialog(SettingActivity.this, "确定清除缓存吗？", new RemindDialogUtil.DialogCallBack() {
                    @Override
                    public void clickYes() {
                        RemindDialogUtil.hideRemindDialog();
                        MyProgressDialog.dialogShow(SettingActivity.this);
                        // The Handler is created on the main thread, so run executes there 1000 ms
                        // later, with the progress dialog showing meanwhile.
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Glide's clearDiskCache must run off the main thread and
                                // clearMemory on it, which is why the two calls run on different
                                // threads.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(SettingActivity.this).clearDiskCache();
                                    }
                                }).start();
                                Glide.get(SettingActivity.this).clearMemory();
                                try {
                                    // The deletions run in order: the downloads folder, the
                                    // internal cache, the application cache directory, the
                                    // external cache, the files directory and the root path. An
                                    // exception at any step skips all later steps.
                                    FileUtils.delFilesFromPath(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                                    DataCleanManager.cleanInternalCache(SettingActivity.this);
                                    File cacheDir = getApplication().getCacheDir();
                                    GetFileSizeUtil.deleteCache(cacheDir);
                                    DataCleanManager.cleanExternalCache(SettingActivity.this);
                                    DataCleanManager.cleanFiles(SettingActivity.this);
                                    // 清除根缓存
                                    DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
                                    // Recreates the directory tree under the root path, which
                                    // cleanCustomCache has just emptied.
                                    PathInfo.createAllPath();
                                    Toast.makeText(SettingActivity.this, "清除緩存成功", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(SettingActivity.this, "缓存清除失败", Toast.LENGTH_SHORT).show();
                                }finally {
                                    MyProgressDialog.dialogHide();
                                    setBtnCache();
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void clickCancel() {
                        RemindDialogUtil.hideRemindDialog();
                    }
                }
        );
    }
}
