/*
 * Dialog button handler for Activity_Verification: any button calls resetData and then
 * refreshData, in that order.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class VerificationDialogListener implements DialogInterface.OnClickListener 
{
	
	final  Activity_Verification owner;
	
	VerificationDialogListener(Activity_Verification owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.resetData();
		owner.refreshData();
	}
	
}
