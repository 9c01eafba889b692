package Util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;

import com.solronex.uplus.Activility.BaseApplication;

/**
 * "确定" of the update dialog: downloads the server's version of the app.
 * The download address is not in the app's own code; it is taken as
 * {@code <server>/Update.api?Version=<server version>}.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final Context context;
    final String version;
    final Handler handler;

    UpdateConfirmListener(Context context, String version, Handler handler) {
        this.context = context;
        this.version = version;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uri.encode keeps spaces, "&" or "#" in the version from breaking the query; the server
        // address is read at click time.
        AppUtil.downloadApk(handler, context, BaseApplication.getServerUrl() + "/Update.api?Version=" + Uri.encode(version));
    }
}
