/*
 * Wraps one PopupWindow whose content is set through setContentLayout or setContentView and then
 * shown next to an anchor by one of the show menu methods. setContentView creates the window on
 * its first call, swaps the content on later calls, and measures the content so showAnchored can
 * tell whether it fits below the anchor. Each show method looks up its menu items by id in the
 * current content, gives them all the same click listener and then shows the window. The content
 * and the listener must therefore be set first.
 */
package Util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solronex.uplus.R;

/**
 * Popup window helper
 */
public class PopupHelper {

    private Context context;
    /**
     * Null until setContentView is first called.
     */
    private PopupWindow popupWindow;
    /**
     * Measured height of the content, used to keep the popup on screen.
     */
    private int popupHeight;
    private View.OnClickListener clickListener;
    private View contentView;
    private String name;

    public PopupHelper(Context context) {
        this.context = context;
    }

    private void showAnchored(View anchorView) {
        if (anchorView.getContext() == null)
            return;

        try {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            // If the popup would run past the bottom of the display, it is placed at the anchor's
            // x with its bottom on the screen edge. For example, anchor top 1700, anchor height
            // 100 and popup height 300 on a 1920-pixel screen give 2100 > 1920, so it is shown at
            // y 1620. Otherwise it drops down below the anchor.
            if (location[1] + anchorView.getMeasuredHeight() + popupHeight > context.getResources().getDisplayMetrics().heightPixels) {
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], context.getResources().getDisplayMetrics().heightPixels - popupHeight);
            } else {
                popupWindow.showAsDropDown(anchorView);
            }

        } catch (Exception e) {
            // Any failure while showing is printed and ignored, so the call returns without a
            // popup.
            e.printStackTrace();
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentLayout(int layoutResId) {
        if (layoutResId <= 0) {
            throw new IllegalArgumentException("LayoutResourcesID must > 0");
        }
        // Inflated with no parent, so the layout parameters on the XML root are not applied.
        View contentView = LayoutInflater.from(context).inflate(layoutResId, null, false);
        setContentView(contentView);
    }

    /**
     * Read when a show method runs, so it must be set before that call.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Show menu of sms and call
     *
     * @param anchorView
     */
    public void showMmsMenu(View anchorView) {
        // The content must contain these ids; otherwise findViewById returns null and setting the
        // listener throws.
        TextView mms = (TextView) contentView.findViewById(R.id.mmslayout);
        TextView tel = (TextView) contentView.findViewById(R.id.tellayout);
        mms.setOnClickListener(this.clickListener);
        tel.setOnClickListener(this.clickListener);
        showAnchored(anchorView);
    }

    /**
     * This method will set name.
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Description: Dismiss the popup window
     */
    public void dismiss() {
        // Does nothing if no window exists yet or it is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Show phone number menu
     *
     * @param anchorView
     */
    public void showContactMenu(View anchorView) {
        TextView phone = (TextView) contentView.findViewById(R.id.phone_layout);
        TextView tel = (TextView) contentView.findViewById(R.id.tel_layout);
        phone.setOnClickListener(this.clickListener);
        tel.setOnClickListener(this.clickListener);
        showAnchored(anchorView);
    }


    /**
     * This method is display the popup window.
     *
     * @param anchorView
     */
    public void showNameMenu(View anchorView) {
        TextView username = (TextView) contentView.findViewById(R.id.name);
        TextView endDate = (TextView) contentView.findViewById(R.id.date);
        username.setOnClickListener(this.clickListener);
        endDate.setOnClickListener(this.clickListener);
        // With no name set, the name row is hidden rather than shown empty.
        if (this.name != null) {
            username.setText(name);
        } else {
            username.setVisibility(View.GONE);
        }
        showAnchored(anchorView);
    }

    /**
     * Show order menu
     *
     * @param anchorView
     */
    public void showOrderMenu(View anchorView) {
        TextView neworder = (TextView) contentView.findViewById(R.id.neworder);
        TextView edit = (TextView) contentView.findViewById(R.id.edit);
        TextView from = (TextView) contentView.findViewById(R.id.share);
        TextView delete = (TextView) contentView.findViewById(R.id.relete);
        TextView addNew = (TextView) contentView.findViewById(R.id.add_new);
        neworder.setOnClickListener(this.clickListener);
        edit.setOnClickListener(this.clickListener);
        from.setOnClickListener(this.clickListener);
        delete.setOnClickListener(this.clickListener);
        addNew.setOnClickListener(this.clickListener);
        showAnchored(anchorView);
    }

    /**
     * Show product menu
     *
     * @param anchorView
     */
    public void showGoodsMenu(View anchorView) {
        TextView newgood = (TextView) contentView.findViewById(R.id.newgoods);
        TextView qrscan = (TextView) contentView.findViewById(R.id.qrscan);
        TextView version = (TextView) contentView.findViewById(R.id.modeswitch);
        newgood.setOnClickListener(this.clickListener);
        qrscan.setOnClickListener(this.clickListener);
        version.setOnClickListener(this.clickListener);
        showAnchored(anchorView);
    }

    /**
     * Show date menu
     *
     * @param anchorView
     */
    public void showDateMenu(View anchorView) {
        TextView today = (TextView) contentView.findViewById(R.id.today);
        TextView week = (TextView) contentView.findViewById(R.id.week);
        TextView month = (TextView) contentView.findViewById(R.id.month);
        TextView custom = (TextView) contentView.findViewById(R.id.custom);
        today.setOnClickListener(this.clickListener);
        week.setOnClickListener(this.clickListener);
        month.setOnClickListener(this.clickListener);
        custom.setOnClickListener(this.clickListener);
        showAnchored(anchorView);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        if (null == popupWindow) {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Focusable and outside-touchable, so touching outside the popup closes it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setContentView(contentView);
            // An existing window keeps its settings and only gets the new content.
            popupWindow.update();
        }
        // Measured with unspecified size so that the full natural height is known before the
        // window is ever shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = contentView.getMeasuredHeight();
    }
}
