/*
 * Run on the UI thread from PrintThread2's finally block to dismiss the activity's dialog after
 * the connection is closed.
 */
package com.solronex.uplus.Activility;

class DismissDialogTask implements Runnable 
{
	
	final PrintThread2 owner;
	
	DismissDialogTask(PrintThread2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.dialog.dismiss();
	}
}
