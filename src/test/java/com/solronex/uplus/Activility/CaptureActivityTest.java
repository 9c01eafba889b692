package com.solronex.uplus.Activility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testutil.ServerRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;

import app.audit.OrderGoodsFragment;

import camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solronex.uplus.R;

import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import testutil.Home;
import testutil.ServerRule;

/**
 * Camera scan: preview frames go from the camera through the decode thread; a frame
 * without a code asks for the next one, a frame holding a code reaches handleDecode, and the
 * scanner returns the code's text to the screen that started it. The goods scanner adds
 * the scanned goods to an order. The hardware scanner's broadcast goes to the screen on top.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void frameWithCodeReturnsItsText() throws Exception {
        // Silent ringer: a scan only vibrates, no beep is loaded.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Home "+" → 扫一扫 (right sp).
        MainActivity main = Home.demo();
        main.findViewById(R.id.actionadd).performClick();
        ((View) ReflectionHelpers.getField(main, "addPopupView")).findViewById(R.id.qrsacn).performClick();
        Intent toScanner = OrderEntryTest.started(main, CaptureActivity.class);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, toScanner).setup();
        CaptureActivity activity = controller.get();
        // A QR code filling the framing rectangle.
        show(activity, frame -> new QRCodeWriter().encode("6901234567101", BarcodeFormat.QR_CODE, Math.min(frame.width(), frame.height()) - 10,
                Math.min(frame.width(), frame.height()) - 10, Collections.singletonMap(EncodeHintType.MARGIN, 1)));
        // Kept before the screen closes, so the camera can still be checked after destroy.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6901234567101", shadowOf(activity).getResultIntent().getStringExtra("result"));
        // With the ringer silent no beep player is created, and a scan vibrates for 200 ms
        // instead.
        assertNull(ReflectionHelpers.getField(activity, "mediaPlayer"));
        assertEquals(200, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Leaving the screen stops the decode thread and releases the camera.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        // Back home, the code opens the goods list filtered to it: a case of mineral water.
        shadowOf(main).receiveResult(toScanner, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        GoodsManage list = Robolectric.buildActivity(GoodsManage.class, OrderEntryTest.started(main, GoodsManage.class)).setup().get();
        await(() -> list.adapter.getCount() > 0);
        assertEquals("矿泉水", GoodsTest.column(list.listView, "商品名称"));
        assertEquals("6901234567101", list.searchText.getText().toString());
    }

    /**
     * The camera opens on the preview surface (what the window reports), is shown a frame without
     * a code (the scanner must ask for another), and then the code (drawn for the framing
     * rectangle) in every frame it is asked for until the scanner screen closes (the camera hands
     * over a frame only while one is asked for: one-shot callback).
     */
    static void show(CaptureActivity activity, Code code) throws Exception {
        // No real surface is created under Robolectric, so the callback is called by hand; this is
        // what opens the camera.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect rect = CameraManager.get().getFramingRectInPreview();
        // The frame is drawn at the camera's configured preview size, the size the decoder
        // expects.
        byte[] frame = frameWith(code.in(rect), size.width, size.height, rect);
        // An all-white frame of the same size holds no code, so the scanner must ask for another
        // frame.
        byte[] blank = new byte[frame.length];
        java.util.Arrays.fill(blank, (byte) 0xFF);
        shadowOf(camera).invokePreviewCallback(blank);
        // Frames are fed until the scanner finishes, for at most ten seconds. Each pass idles the
        // main looper so that results posted there are handled and a new frame can be asked for.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(camera).invokePreviewCallback(frame);
            // A short pause gives the decode thread time to take each frame.
            Thread.sleep(20);
        }
    }

    @Test
    public void goodsScanAddsTheGoodsToTheOrder() throws Exception {
        // Ringer on: the scan beeps (the media player is told how long the beep's sound is).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        BaseOrderAdd order = OrderEntryTest.newDocument(OrderEntryTest.home(), "销售单");
        View head = OrderEntryTest.header(order);
        await(() -> !OrderEntryTest.text(head, R.id.docno).isEmpty());
        head.findViewById(R.id.outstocktext).performClick();
        OrderEntryTest.pick(order, R.id.containlist, 1);
        order.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        OrderGoodsFragment goods = (OrderGoodsFragment) order.fragments.get(1);
        // Order defaults (Defult_Order_Set): a scanned goods item counts 3.
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseApplication.getAccountName()
                + BaseApplication.getUserName(), Context.MODE_PRIVATE).edit().putString("defaultnum", "3").commit();
        // 扫描 on the goods tab: the camera scanner for one goods item.
        goods.getView().findViewById(R.id.scan).performClick();
        Intent toScanner = OrderEntryTest.started(order, GoodsCaptureActivity.class);
        GoodsCaptureActivity scanner = Robolectric.buildActivity(GoodsCaptureActivity.class, toScanner).setup().get();
        // A 240 × 60 barcode, which fits inside the framing rectangle.
        show(scanner, frame -> new Code128Writer().encode("6901234567002", BarcodeFormat.CODE_128, 240, 60));
        assertTrue(scanner.isFinishing());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(scanner, "mediaPlayer")).isPlaying());
        // Result code 9 is what the goods scanner returns, and it is passed back to the order
        // unchanged.
        assertEquals(9, shadowOf(scanner).getResultCode());
        shadowOf(order).receiveResult(toScanner, 9, shadowOf(scanner).getResultIntent());
        await(() -> goods.getGoodsList().size() == 1 && ((Map<?, ?>) goods.getGoodsList().get(0)).get("单价") != null);
        Map<?, ?> line = (Map<?, ?>) goods.getGoodsList().get(0);
        assertEquals("绿茶", line.get("商品名称"));
        // Default quantity 3 at 3.50 each gives 10.50.
        assertEquals("3.00", line.get("数量"));
        assertEquals("10.50", line.get("折后金额"));
    }

    @Test
    public void hardwareScanGoesToTheScreenOnTop() throws Exception {
        // A Supoin handheld: its scan engine broadcasts each code it reads.
        ShadowBuild.setBrand("SUPOIN");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.demo).performClick();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                OrderEntryTest.started(login, MainActivity.class)).setup();
        scan("6901234567002");
        Intent toGoods = OrderEntryTest.started(home.get(), GoodsManage.class);
        assertEquals("6901234567002", toGoods.getStringExtra("filter"));
        // The goods list comes on top of the home screen, which pauses.
        home.pause();
        GoodsManage list = Robolectric.buildActivity(GoodsManage.class, toGoods).setup().get();
        await(() -> rows(list).contains("绿茶"));
        scan("6901234567004");
        await(() -> rows(list).contains("牙膏") && !rows(list).contains("绿茶"));
        assertEquals("6901234567004", list.searchText.getText().toString());
        // Home started nothing more, so the second scan went to the list.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void sq27ScanKeyOnTheHomeScreenOpensTheGoodsList() throws Exception {
        // An SQ27 handheld: its scan key opens the scanner, which broadcasts each code it reads.
        ReflectionHelpers.setStaticField(android.os.Build.class, "DISPLAY", "SQ27_V1.0");
        MainActivity main = Home.demo();
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 138));
        byte[] code = "6901234567004".getBytes();
        main.sendBroadcast(new Intent("urovo.rcv.message").putExtra("barocode", code).putExtra("length", code.length));
        GoodsManage list = (GoodsManage) Home.open(main);
        await(() -> rows(list).contains("牙膏") && !rows(list).contains("绿茶"));
        assertEquals("6901234567004", list.searchText.getText().toString());
    }

    private static String rows(GoodsManage list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.adapter.getCount(); i++) b.append(list.adapter.getItem(i)).append('\n');
        return b.toString();
    }

    private static void scan(String code) {
        // The broadcast goes to the whole application; idling delivers it to whichever receiver is
        // registered.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.scannerservice.broadcast")
                .putExtra("scannerdata", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A code's picture drawn for the framing rectangle. */
    interface Code {
        BitMatrix in(Rect frame) throws Exception;
    }

    /**
     * A camera frame (NV21, sensor held sideways to the portrait screen) whose upright picture
     * shows the code (a QR code, a goods barcode) centred in the framing rectangle on white.
     */
    static byte[] frameWith(BitMatrix code, int width, int height, Rect frame) {
        // Offsets in upright coordinates that centre the code in the framing rectangle.
        int left = frame.left + (frame.width() - code.getWidth()) / 2;
        int top = frame.top + (frame.height() - code.getHeight()) / 2;
        // NV21 holds width × height luma bytes, then half as many chroma bytes; 640 × 480 needs
        // 460800 bytes. Only luma is drawn, on a background that starts white (0xFF).
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xFF);
        // Upright, the frame is height wide: sensor pixel (x, y) shows upright column height-1-y, row x.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Column and row relative to the code's top-left corner; anything outside the code
                // stays white.
                int col = height - 1 - y - left;
                int row = x - top;
                if (col >= 0 && row >= 0 && col < code.getWidth() && row < code.getHeight() && code.get(col, row)) {
                    // A black module is luma 0.
                    data[x + y * width] = 0;
                }
            }
        }
        return data;
    }
}
