/*
 * Static helpers shared by screens. One logs an exception's full stack trace under the tag
 * Exception. One reports whether an active network is connected. One shows a SweetAlert error
 * dialog titled with the dataConnectionNO string.
 */
package com.db.nascorp.demo.AndroidUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.R;

public class AndroidUtils {

    public static void handleException(Exception e) {
        Log.e("Exception", Log.getStackTraceString(e));
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void errorDialogShow(Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(context.getResources().getString(R.string.dataConnectionNO))
                .show();
    }

}
