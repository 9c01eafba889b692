/*
 * Shows the installed app's version name from the package manager and the product name kept by
 * BaseApplication.
 */
package com.solronex.uplus.Activility;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solronex.uplus.R;

/**
 * 关于：显示版本号和当前登录的产品名称
 */
public class Aboutme extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "关于";
		showRightButton = false;
		setContentView(R.layout.aboutme);
		TextView versionText = (TextView) findViewById(R.id.version);
		TextView productText = (TextView) findViewById(R.id.proname);
		try {
			// Reads versionName of this app's own package; if the lookup fails, the error is
			// logged and the version text stays blank.
			versionText.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 未登录过时产品名称为空，只显示版本号
		if (BaseApplication.getProName() != null)
			productText.setText(BaseApplication.getProName());
	}
}
