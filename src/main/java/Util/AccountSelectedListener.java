/*
 * Callback that receives the account row chosen in the selection dialog.
 */
package Util;

import java.util.HashMap;

/**
 * 账户选择回调接口
 */
public interface AccountSelectedListener {
 void onAccountSelected(HashMap<String, String> account);
}
