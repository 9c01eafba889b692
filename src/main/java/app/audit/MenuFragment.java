/*
 * Builds one page of the main menu. Up to six tiles are read from the fragment arguments, each
 * coloured from a palette, labelled with its module name and given a click listener. The
 * permission map is loaded asynchronously into menuMap, which the click and popup listeners read.
 * showPopup opens a three-column grid of document types, and hidePopup closes it if it is showing.
 */
package app.audit;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.AuditListAdapter;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 菜单
 */
public class MenuFragment extends Fragment {

    /**
     * Permission flags keyed by module name; null until MenuPermissionCallback or setPermissions
     * fills it.
     */
    HashMap menuMap;

    PopupWindow popup;


    /**
     * 业务单据
     */
    void showPopup(View view, boolean isOrder) {

        View menuView = View.inflate(getActivity(), R.layout.activity_warnning, null);

        GridView gv = (GridView) menuView.findViewById(R.id.gridView);
        gv.setNumColumns(3);
        gv.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindowsbg));

        AuditListAdapter adapter = new AuditListAdapter(getActivity());

        // A LinkedHashMap keeps entries in the order they are put in.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        if (isOrder) {
            map.put("进货订单", "audit1");
            map.put("销售订单", "audit2");
        } else {
            map.put("销售单", "audit6");
            map.put("销售退货单", "audit7");
            map.put("销售换货单", "audit8");
            map.put("同价调拨单", "audit9");
            if (BaseApplication.isBsFlag())
                map.put("销售单验货", "audit6");
        }
        adapter.setData(map);
        gv.setAdapter(adapter);

        // Square popup, 80% of the screen width on each side, e.g. 864 by 864 px on a 1080 px
        // screen.
        popup = new PopupWindow(menuView,
                (int) (getResources().getDisplayMetrics().widthPixels * .8f),
                (int) (getResources().getDisplayMetrics().widthPixels * .8f));

        popup.setAnimationStyle(isOrder ? R.style.ddscale : R.style.animation);
        // A background drawable together with outside touch lets a tap outside dismiss the popup
        // while it stays unfocusable.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The isOrder flag tells the listener which search screen to open.
        adapter.setListener(new MenuItemSelectListener(this, isOrder));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mainfragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        int[] colors = Util.ApiHelper.colorPaletteAlt;
        // Arguments hold the page position and drawable names under the keys "0" to "5".
        int position = b.getInt("position");

        // Skips the load when setPermissions has already supplied the map.
        if (menuMap == null)
            new Util.DataLoader(
                    view.getContext(), "model").load(new MenuPermissionCallback(this));

        // stops at the first missing entry
        for (int i = 0; i < 6 && b.getString(Integer.toString(i)) != null; i++) {
            // Tile containers are looked up by the id names layout1 to layout6.
            LinearLayout layout = (LinearLayout) view.findViewById(getResources().getIdentifier("layout" + (i + 1), "id", getActivity().getPackageName()));
            // The colour index is |position*6 - i - position| mod 6, and the palette needs at
            // least six entries. Position 0 gives colours 0, 1, 2 and position 1 gives 5, 4, 3 for
            // tiles 0, 1, 2.
            layout.setBackgroundColor(colors[Math.abs(position * 6
                    - i - position) % 6]);

            View v = View.inflate(getActivity(), R.layout.mainfragmentitem,
                    null);

            int resource = getResources().getIdentifier(
                    b.getString(Integer.toString(i)),
                    "drawable",
                    getActivity().getPackageName());
            ImageView image = (ImageView) v.findViewById(R.id.itemlogo);
            TextView title = (TextView) v.findViewById(R.id.itemtext);
            String type = b.getString(Integer.toString(i));

            if (type != null) {
                title.setText((CharSequence) Util.ApiHelper.getModuleNames().get(type));

                // A name with no matching drawable resolves to 0 and leaves the image unset;
                // otherwise the icon is one sixth of the screen width wide.
                if (resource > 0) {
                    image.setImageDrawable(getResources().getDrawable(resource));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels / 6;
                    image.setLayoutParams(layoutParams);
                }

                layout.addView(v);
                layout.setOnClickListener(new MenuItemClickListener(this, type, view));
            }
        }
    }

    public void setPermissions(HashMap permissionMap) {
        menuMap = permissionMap;
    }

    /**
     * Returns whether a popup was showing, and dismisses it in that case.
     */
    public boolean hidePopup() {
        boolean result = popup != null && popup.isShowing();
        if (result)
            popup.dismiss();
        return result;
    }
}
