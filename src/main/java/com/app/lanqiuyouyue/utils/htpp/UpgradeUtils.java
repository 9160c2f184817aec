/*
 * Checks the server for a newer app version and offers to upgrade. checkUpgrade(Context) stores
 * the context and Upgrade instance in static fields and requests Constants.upData. On success it
 * passes the body to checkUpgrade(String), which parses the JSON into Upgrade and compares its vo
 * with the installed version from VersionUtils. When vo is higher, a dialog shows the feature
 * text, and confirming either opens a matching downloaded APK or downloads qrurl.
 * Upgrade.isSeting() decides whether failures and the up-to-date case show a toast.
 */
package com.app.lanqiuyouyue.utils.htpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.app.lanqiuyouyue.modle.Upgrade;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.app.lanqiuyouyue.utils.VersionUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  类描述： APP更新操作
 */

public class UpgradeUtils {

    /**
     * Kept static so the response callbacks and the dialog, which run after checkUpgrade(Context)
     * returns, can reach the caller's context.
     */
    private static Context mContext;
    private static Upgrade upgrade;

    private static Notification mNotifi;
    private static NotificationManager mNotifiMgr;
    private static RemoteViews mNotifiviews;

    /**
     * 下载路径
     */
    public static final String APK_UPGRADE = Environment
            .getExternalStorageDirectory() + "/LQZY/upgrade.apk";

    /**
     * 检查版本更新
     * @param context 上下文对象
     */
    public static void checkUpgrade(final Context context) {
          upgrade = Upgrade.getInstanst();
          // SharedPreUtils must be initialised before the response handler stores qrcode1.
          SharedPreUtils.init(context);
        mContext = context;
        AsyncHttpClientUtils.getInstance().get(Constants.upData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The progress dialog is hidden on both success and failure, so it does not stay
                // on screen after the request ends.
                MyProgressDialog.dialogHide();// 关闭进度条
                String responseText = new String(responseBody);
                Log.e("检查更新", responseText);
                checkUpgrade(responseText);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (upgrade.isSeting()) {
                    Toast.makeText(mContext, "版本獲取失敗！",
                            Toast.LENGTH_SHORT).show();
                }
                MyProgressDialog.dialogHide();// 关闭进度条
            }
        });

    }

    /**
     * 检查更新
     */

    private static void checkUpgrade(String responseText) {
          upgrade = Upgrade.getInstanst(); //解析
            try {
                // Every field is read with getString or getInt, which throw JSONException when a
                // key is missing or cannot be converted, so one bad field skips setUpgrade and the
                // version comparison entirely.
                JSONObject jsonObject = new JSONObject(responseText);
                String qrcode = jsonObject.getString("qrcode");
                String qrurl = jsonObject.getString("qrurl");
                int ioson = jsonObject.getInt("ioson");
                String feature = jsonObject.getString("feature");
                String sharetext  = jsonObject.getString("sharetext");
                String sharelink  = jsonObject.getString("sharelink");
                int vo = jsonObject.getInt("vo");
                int filelen = jsonObject.getInt("filelen");

                upgrade.setUpgrade(qrcode, qrurl, ioson, feature, filelen,sharetext,sharelink,vo);
                if (!upgrade.isSeting()){
                    SharedPreUtils.putString("qrcode1", qrcode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (upgrade.isSeting()) {
                    Toast.makeText(mContext, "版本獲取失敗！",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

        // vo为新版本的版本号
        // 当前包的版本号
        int version = VersionUtils.getCurrVersion(mContext);
        // Example: server vo 12 against installed version 11 shows the dialog; an equal or lower
        // vo only toasts, and only when isSeting() is true.
        if (upgrade.getVo() > version) {
            // mContext must be able to host a dialog, which normally means an Activity context.
            new AlertDialog.Builder(mContext).setTitle("升級")
                    .setMessage(upgrade.getFeature())
                    .setPositiveButton("升級", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If DMUtils reports a downloaded package whose version equals vo,
                            // that file is opened instead of downloading again; an empty path does
                            // nothing.
                            int ve = DMUtils.VersionComparison(mContext);
                            if (ve == upgrade.getVo()) {
                                String path = DMUtils.ApkPath(mContext);
                                if (!TextUtils.isEmpty(path))
                                    DMUtils.startActivityTO(mContext, path);
                            } else{
                                DMUtils.Download(mContext, upgrade.getQrurl(), Constants.DownloadAPPName);
                            }

                        }

                    }).setNegativeButton("取消", null)
                    .show();
        }else {
            if (upgrade.isSeting())
                Toast.makeText(mContext, "已是最新版本！",Toast.LENGTH_SHORT).show();
        }
    }


}
