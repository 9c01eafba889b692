/*
 * Stand-in for the Urovo (SQ27) platform SDK class android.device.ScanManager, which on the device
 * lives in the firmware. This one drives no scan head: opening, switching the output mode and
 * closing just succeed, so the app keeps waiting for the scan broadcast ("urovo.rcv.message").
 */
package android.device;

public class ScanManager {
    private boolean open;

    public boolean openScanner() {
        open = true;
        return true;
    }

    /** 0 sends each decoded barcode as a broadcast, 1 types it into the focused field. */
    public boolean switchOutputMode(int mode) {
        return open;
    }

    public boolean stopDecode() {
        return open;
    }

    public boolean closeScanner() {
        open = false;
        return true;
    }
}
