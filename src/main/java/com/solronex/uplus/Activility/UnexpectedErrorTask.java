/*
 * Run on the UI thread when printing throws something other than IOException; it shows a generic
 * error toast.
 */
package com.solronex.uplus.Activility;

class UnexpectedErrorTask implements Runnable 
{
	final PrintThread2 owner;
	
	UnexpectedErrorTask(PrintThread2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Util.ToastUtil.show(owner.activity, "发生预料外的错误错误");
	}
	
}
