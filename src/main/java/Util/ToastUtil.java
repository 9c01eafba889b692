package Util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solronex.uplus.R;

/**
 * Toast提示工具类
 */
public class ToastUtil {
	/**
	 * A single instance shared by all calls, so a new message replaces the one being shown.
	 */
	private static Toast toast;
	
	public static void show(Context ctx, String message) {
		if (ctx != null) {
			// 加载自定义Toast布局
			View toastView = View.inflate(ctx, R.layout.toastinfo, null);
			// The layout is inflated again on each call with the caller's context, and the message
			// is set on it.
			TextView textView = (TextView) toastView.findViewById(R.id.textView);
			textView.setText(message);
			
			// Duration and bottom gravity with a 10,10 offset are set only when the Toast is first
			// created and are kept afterwards.
			if (toast == null) {
				toast = new Toast(ctx.getApplicationContext());
				toast.setView(toastView);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 10, 10);
			} else {
				toast.setView(toastView);
			}
			toast.show();
		}
	}
}
