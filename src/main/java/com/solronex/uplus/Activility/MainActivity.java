/*
 * Home screen: it hosts a ViewPager of panels, a toolbar add button and a menu button. All of
 * their clicks, and the clicks on the add popup's items, go to one onClick method. That method
 * branches on whether a popup is already showing. Each action is gated by a Boolean flag in the
 * permissions map. Scan codes, whether they come back from CaptureActivity or arrive through
 * onScanData, open GoodsManage with the code as its filter. Back first lets panel 1 close its own
 * popup before asking whether to exit.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solronex.uplus.R;

import app.adapter.AuditListAdapter;
import app.audit.MenuFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View addPopupView;

    /**
     * Holds flags read by key ("sz", "sp", "kh", "往来单位编辑"); a null map or a missing key counts as
     * not granted, and each present value is cast to Boolean.
     */
    HashMap permissions;
    ImageView cursorView;

    private ImageButton addButton;

    MainPagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * Only index 1 is ever consulted, for the result of its hidePopup, by closeOverlays and
     * onKeyDown.
     */
    MenuFragment[] panels;
    ArrayList items;

    /**
     * Created in onCreate after initViews, so loadConfig, loadRecords and registerScanReceiver are
     * usable only once onCreate has run.
     */
    private Util.RequestLoader dataLoader;

    /**
     * Requests the URL built from code 104 and an empty value, and leaves the response to
     * BluetoothResultHandler.
     */
    private void loadConfig() {

        BluetoothResultHandler handler = new BluetoothResultHandler(this);
        dataLoader.loadUrl(Util.ApiHelper.buildDataUrlFromValues(Integer.valueOf(104), ""), handler);

    }

    /**
     * Builds a square grid popup of six audit entries; LinkedHashMap keeps insertion order, so the
     * grid shows them in the order they are put.
     */
    private void showAuditMenu() {

        View rootView = View.inflate(this, R.layout.activity_warnning, null);
        GridView gridView = (GridView) rootView.findViewById(R.id.gridView);

        AuditListAdapter adapter = new AuditListAdapter(this);

        LinkedHashMap map = new LinkedHashMap();
        map.put("进货订单", "audit1");
        map.put("销售订单", "audit2");
        map.put("销售单", "audit6");
        map.put("销售退货单", "audit7");
        map.put("销售换货单", "audit8");
        map.put("同价调拨单", "audit9");

        adapter.setData(map);
        gridView.setAdapter(adapter);

        // Sizing example: a 1080 px wide screen gives w = h = 864, and the x offset of -w places
        // the popup's right edge at the add button's left edge.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int w = (int) (screenWidth * 0.8f);

        int h = w;
        popupWindow = new PopupWindow(rootView, w, h);
        popupWindow.setAnimationStyle(R.style.mainanimation);

        // A background plus outside-touchable lets a tap outside close the popup; with focus off,
        // the activity keeps receiving key events.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(addButton, -w, 0);

        // Set after the popup is shown, but the listener still reaches every grid item because it
        // is held by the adapter.
        adapter.setListener(new MenuActionListener(this));

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // With no popup showing, only actionadd and actionmenu act. With a popup showing, it is
        // closed first and only the popup's items act. A second tap on actionadd therefore just
        // closes the popup.
        if (popupWindow == null || !popupWindow.isShowing()) {

            switch (id) {
                case R.id.actionadd:

                    // -2 is WRAP_CONTENT for both sides; the setters below change the shown
                    // window, and update() applies them to it.
                    popupWindow = new PopupWindow(addPopupView, -2, -2, true);
                    popupWindow.showAsDropDown(addButton);

                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setContentView(addPopupView);
                    popupWindow.update();

                    break;
                case R.id.actionmenu:

                if (permissions != null && permissions.containsKey("sz") && (Boolean) permissions.get("sz")) {
                    startActivity(new Intent(this, Settings.class));
                } else {
                    Toast.makeText(this, "未被授权执行该动作功能", Toast.LENGTH_SHORT).show();
                }

                break;
            }

        } else {
            // Closing first means a tap on a popup item always dismisses the popup, even when the
            // action is refused.
            closeOverlays();
            switch (id) {
                case R.id.neworder:

                    // Replaces popupWindow with the grid popup, so later clicks see that popup as
                    // the one showing.
                    showAuditMenu();

                    break;
                case R.id.qrsacn:

                    if (permissions != null && permissions.containsKey("sp") && (Boolean) permissions.get("sp")) {

                        Intent intent = new Intent(this, CaptureActivity.class);
                        // Request code 0. onActivityResult does not check the code, so any OK
                        // result is treated as a scan.
                        startActivityForResult(intent, 0);

                    } else {
                        Util.ToastUtil.show(this, "未被授权执行该动作功能");
                    }

                    break;
                case R.id.customer_layout:

                    // Needs "kh". Then a stored "往来单位编辑" flag decides. If that key is absent,
                    // loadRecords asks the server with type 2, and that type maps to exactly this
                    // key.
                    if (permissions == null || !permissions.containsKey("kh") || !(Boolean) permissions.get("kh")) {
                        Util.ToastUtil.show(this, "未被授权执行该动作功能");
                    } else {

                        if (permissions.containsKey("往来单位编辑")) {
                            if ((Boolean) permissions.get("往来单位编辑")) {
                                Intent intent = new Intent(this, AddnewCustomer.class);
                                intent.putExtra("title", "新增往来单位");
                                intent.putExtra("isaddnew", true);
                                startActivity(intent);
                            } else {
                                Util.ToastUtil.show(this, "未被授权执行该动作功能");
                            }
                        } else {
                            loadRecords("往来单位", 2);
                        }
                    }

                    break;
            }
        }

    }

    /**
     * For type 1 the handler key is modelName itself; for any other type "编辑" is appended, so
     * ("往来单位", 2) yields "往来单位编辑". The request carries code 83, the app id, the model name and the
     * type.
     */
    public void loadRecords(String modelName, int type) {

        String str1 = (type == 1) ? modelName : modelName + "编辑";
        PermissionNavigationHandler handler = new PermissionNavigationHandler(this, str1);
        dataLoader.loadUrl(Util.ApiHelper.buildDataUrlFromValues(Integer.valueOf(83), Integer.valueOf(Util.ApiHelper.getAppId()), modelName, Integer.valueOf(type)), handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan returns no data, so the extras are read only on success.
        if (resultCode == RESULT_OK) {
            String code = data.getExtras().getString("result");

            Intent newIntent = new Intent(this, GoodsManage.class);
            newIntent.putExtra("filter", code);
            startActivity(newIntent);

        }

    }

    /**
     * Returns false when it closed something, true when there was nothing to close. The activity's
     * own popup wins; panel 1's hidePopup is tried only when no activity popup is showing.
     */
    public boolean closeOverlays() {

        boolean flag = true;
        if ((this.popupWindow == null) || (!this.popupWindow.isShowing())) {

            if ((this.panels != null) && (this.panels.length > 1) && (this.panels[1] != null)
                    && this.panels[1].hidePopup()) {
                flag = false;
            }
        } else {
            this.popupWindow.dismiss();
            flag = false;
        }

        return flag;

    }

    /**
     * Skipped in demo mode. Each pass sleeps before fetching, so the first request goes out five
     * seconds after the call. Any exception is logged and the loop retries, and the calling thread
     * stays blocked throughout.
     */
    public void initScanner() {

        if(BaseApplication.isDemo() == false){
            JSONObject json = null;
            // Polls the server info every five seconds until it answers or the activity finishes
            while (json == null && !isFinishing()) {
                try {
                    Thread.currentThread().sleep(5000);
                    json = Util.OrderSubmitter.fetchJson(Util.ApiHelper.joinValues(new String[]{BaseApplication.getServerUrl(), "/Info.api?UID=",  BaseApplication.getUid()}));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A home screen that finished meanwhile (json may still be null then) no longer acts on it.
            if (!isFinishing()) viewPager.post(new AuthorizationCheckTask(this, json));
        }
    }

    /**
     * The order is: clear the stored "ordergoods" data, request code 78 for the effective user
     * (handled by DecimalConfigHandler), run loadConfig, then start MainInitThread.
     */
    public void registerScanReceiver() {

        Util.DataLoader loader = new Util.DataLoader(this, "ordergoods");
        loader.clear();

        DecimalConfigHandler handler = new DecimalConfigHandler(this);
        dataLoader.loadUrl(Util.ApiHelper.buildDataUrlFromValues(new Integer[]{Integer.valueOf(78), Integer.valueOf(BaseApplication.getEffectiveUserId())}), handler);


        loadConfig();

        MainInitThread mainInitThread = new MainInitThread(this);
        mainInitThread.start();
    }

    @Override
    protected void onScanData(String code) {
        super.onScanData(code);
        // Scans that arrive while another screen is on top are ignored here.
        if (paused == false) {

            Intent intent = new Intent(this, GoodsManage.class);
            intent.putExtra("filter", code);
            startActivity(intent);
        }

    }

    /**
     * addPopupView is inflated once and reused by every add popup, so its listeners are set only
     * here.
     */
    private void initViews() {

        this.viewPager = (ViewPager) findViewById(R.id.viewpage);
        this.addButton = (ImageButton) findViewById(R.id.actionadd);
        this.addPopupView = View.inflate(this, R.layout.popwindow_add, null);
        this.cursorView = (ImageView) findViewById(R.id.cursor);
        this.addButton.setOnClickListener(this);
        this.addPopupView.findViewById(R.id.neworder).setOnClickListener(this);
        this.addPopupView.findViewById(R.id.qrsacn).setOnClickListener(this);
        this.addPopupView.setFocusable(true);
        this.addPopupView.setFocusableInTouchMode(true);
        findViewById(R.id.actionmenu).setOnClickListener(this);

        addPopupView.findViewById(R.id.customer_layout).setOnClickListener(this);

        // Started here and stopped in onDestroy.
        startService(new Intent(this, MyService.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showActionBar = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainlayout);

        this.items = new ArrayList();

        initViews();

        this.dataLoader = new Util.RequestLoader(this);
        this.pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);

        // The "model" data is loaded asynchronously and its result goes to PermissionLoadCallback.
        Util.DataLoader loader = new Util.DataLoader(this, "model");
        loader.load(new PermissionLoadCallback(this));

        this.viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));

        this.viewPager.setOnTouchListener(new MainTouchListener(this));

        initSoundPool();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Intent intentt = new Intent(this, MyService.class);
        stopService(intentt);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {

        if (i == KeyEvent.KEYCODE_BACK) {

            // Back is never passed to super. If panels is null nothing happens. If panel 1 hides a
            // popup, that is all Back does. Otherwise the exit dialog appears, and false is
            // returned in every Back case.
            if ((this.panels != null) && ((this.panels.length <= 1)
                    || (this.panels[1] == null) || (!this.panels[1].hidePopup()))) {

                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出程序").setPositiveButton("确定", new ExitDialogListener(this))
                        .setNegativeButton("取消", null).show();
            }
        } else {
            // Other keys (the SQ27 scan key among them) go to BaseActivity.
            return super.onKeyDown(i, keyevent);
        }

        return false;
    }


}
