/*
 * Stand-in for the Urovo (SQ27) platform SDK class android.device.PrinterManager (built-in
 * thermal printer), which on the device lives in the firmware. There is no print head here: the
 * printer opens and takes the page and its text, and printing reports -1, "out of paper".
 */
package android.device;

public class PrinterManager {
    private boolean open;

    public int open() {
        open = true;
        return 0;
    }

    public int close() {
        open = false;
        return 0;
    }

    /** A height of -1 lets the page grow with its content. */
    public int setupPage(int width, int height) {
        return open ? 0 : -1;
    }

    public int clearPage() {
        return 0;
    }

    /** Print darkness. */
    public void setGrayLevel(int level) {
    }

    public int drawText(String text, int x, int y, String fontName, int fontSize, boolean bold,
            boolean italic, int rotate) {
        return open ? 0 : -1;
    }

    /** Returns -1 (out of paper): no paper is loaded in a printer that does not exist. */
    public int printPage(int rotate) {
        return -1;
    }

    public void paperFeed(int steps) {
    }
}
