/*
 * Run on the UI thread when writing to the printer throws IOException. It only shows a toast;
 * DismissDialogTask closes the dialog afterwards.
 */
package com.solronex.uplus.Activility;

class PrintFailedTask implements Runnable 
{
	final PrintThread2 owner;
	
	PrintFailedTask(PrintThread2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Util.ToastUtil.show(owner.activity, "打印过程中失败");
	}
	
}
