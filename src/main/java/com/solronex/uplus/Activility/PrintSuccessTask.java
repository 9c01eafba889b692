/*
 * Runs after PrintThread2's post-print wait: shows a completion toast, dismisses the dialog and
 * finishes the activity with result code 6.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;

class PrintSuccessTask implements Runnable 
{
	final PrintThread2 owner;
	
	PrintSuccessTask(PrintThread2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Util.ToastUtil.show(owner.activity, "打印完成");
		owner.activity.dialog.dismiss();
		Intent intent = new Intent();
		owner.activity.setResult(6, intent);
		owner.activity.finish();
	}
	
}
