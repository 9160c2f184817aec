// LoadingView (called by GlobalInfoActivity, InfoContentActivity):
// a small modal "loading" dialog shown while a request runs.
package com.app.lanqiuyouyue.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：一个转圈的进度条加一行文字，show() 显示，dismiss() 关闭。
 */
public class LoadingView {

    /**
     * One dialog per instance, built once in the constructor, so show and dismiss can be called
     * repeatedly.
     */
    private final Dialog mDialog;

    public LoadingView(Context context) {
        // Converts 16dp to pixels; at density 2.0 this is 32px. The value pads the box and
        // separates the spinner from the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        mDialog = new Dialog(context);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        // Outside taps don't close the dialog. Cancelable is left at its default, so the back key
        // still cancels it.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
