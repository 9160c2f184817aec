/*
 * Shows short toast messages through one shared Toast, so each new message replaces the text of
 * the toast on screen instead of queueing another. String-resource, CharSequence and status-code
 * overloads all end in the String overload.
 */
package com.torvatec.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast Util
 * 只會顯示一個
 */

public class ToastUtil {
    /**
     * Created once and reused for the life of the process; it keeps the context it was first built
     * with.
     */
    private static Toast toast = null;

    private static Toast getToast(Context context){
        // A null context with no toast built yet leaves it null.
        if(context != null && toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        return toast;
    }
    /**
     * 顯示toast訊息
     * @param resId
     */
    public static void toastShow(Context context, int resId){
        if(context != null && context.getString(resId) !=null){
            toastShow(context, context.getString(resId));
        }
    }

    /**
     * 顯示toast訊息
     * @param str
     */
    public static void toastShow(Context context, CharSequence str){
        toastShow(context, ""+str);
    }

    /**
     * 顯示toast訊息
     * @param str
     */
    public static void toastShow(Context context, String str){
        if(str != null){
            getToast(context);
            // Still null when the first call had a null context, so nothing is shown.
            if(toast != null){
                toast.setText(str);
                toast.show();
            }
        }
    }

    /**
     * 列出狀態ＣＯＤＥ
     * @param statusCode
     */
    public static void onFailure(Context context, int statusCode){
        toastShow(context, StausCodeUtil.getStausCode(statusCode));
    }


}
