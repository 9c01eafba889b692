/*
 * Base callback whose onData, onJson and onError do nothing unless a subclass overrides them; next
 * starts out null.
 */
package Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResultCallback
{
    private long createdNanos;
    public ResultCallback next;
    public void onData(ArrayList data, String[] fields, boolean isEmpty){
    }
    public void onJson(JSONObject json){
    }
    public void onError(String s, Exception e){
    }

    public ResultCallback(){
        createdNanos = System.nanoTime();
        next = null;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the creation nanoTime, so equality depends only on when each instance was
        // built.
        return o instanceof  ResultCallback && (createdNanos == ((ResultCallback) o).createdNanos);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into an int the same way Long.hashCode does.
        return (int)(createdNanos ^ (createdNanos >>> 32));
    }
}
