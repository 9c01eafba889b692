/*
 * Posted to the UI thread by PrintThread2 when the Bluetooth socket fails to connect; it dismisses
 * the activity's dialog and shows a failure toast.
 */
package com.solronex.uplus.Activility;

class ConnectFailedTask implements Runnable 
{
	final PrintThread2 owner;
	
	ConnectFailedTask(PrintThread2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.dialog.dismiss();
		Util.ToastUtil.show(owner.activity, "打开设备端口失败");
	}
	
}
