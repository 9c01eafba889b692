/*
 * Dialog choice handler that records the tapped item's index in selectedIndex of
 * Activity_Verification; nothing else happens on the tap.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class VerificationChoiceListener implements DialogInterface.OnClickListener {
    final Activity_Verification verification;

    VerificationChoiceListener(Activity_Verification activity_Verification) {
        this.verification = activity_Verification;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.verification.selectedIndex = i;
    }
}
