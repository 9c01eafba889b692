package Util;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Confirm handler for the account dialog that passes the chosen row to the owner's listener.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AccountHelper owner;
    /**
     * The same list the dialog was built from, so selectedIndex lines up with its rows.
     */
    final ArrayList<HashMap<String, String>> accounts;
    
    ConfirmClickListener(AccountHelper owner, ArrayList accounts) {
        this.owner = owner;
        this.accounts = accounts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 若选中后存在对应序号对象，通知回调
        if (owner.selectedIndex >= 0 && 
            owner.selectedIndex < accounts.size() && 
            owner.listener != null) {
            owner.listener.onAccountSelected(accounts.get(owner.selectedIndex));
        }
    }
}
