package Util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 版本检查回调，处理版本更新检查与应用版本匹配
 */
class VersionCheckCallback extends ResultCallback {
   /**
    * Gives access to the owner's context, handler and account dialog.
    */
   final AccountHelper owner;

   VersionCheckCallback(AccountHelper owner) {
       this.owner = owner;
   }

@Override
public void onError( String message, Exception e ) {
	ToastUtil.show(owner.context, message);
}

@Override
public void onData( ArrayList data, String[] columns, boolean hasUpdate ) {
// When the flag is false, the first row's Version field is compared with the installed
// versionName.
if (!hasUpdate) {
  try {
      PackageInfo pkgInfo = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0);
      String currentVersion = pkgInfo.versionName;
      HashMap<String, String> versionInfo = (HashMap<String, String>) data.get(0);
      String serverVersion = versionInfo.get("Version");
      
      // A mismatch opens the update dialog with the server version, and the account list is not
      // shown.
      if (!currentVersion.equals(serverVersion)) {
          AppUtil.showUpdateDialog(
              owner.handler, 
              owner.context, 
              ((HashMap<String, String>) data.get(0)).get("Version")
          );
      } else {
          // The whole list goes to the dialog, including the first row that was read for the
          // version.
          owner.showAccountDialog(data);
      }
  } catch (PackageManager.NameNotFoundException e) {
      // If the package lookup fails, only a stack trace is printed and no dialog appears.
      e.printStackTrace();
  }
} else {
  // A true flag only shows the no-account-set message.
  ToastUtil.show(owner.context, "没有找到可用的账套");
}
}
}
