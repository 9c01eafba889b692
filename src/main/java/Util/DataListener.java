/*
 * Listener for DataFetchTask: a start notice, then records or an error message.
 */
package Util;

import java.util.ArrayList;

public interface DataListener
{
    public void onRequestStart();
    public void onData(ArrayList data, String[] fields);
    public void onError(String msg);
}
