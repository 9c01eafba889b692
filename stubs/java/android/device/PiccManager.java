/*
 * Stand-in for the Urovo (SQ27) platform SDK class android.device.PiccManager (contactless
 * Mifare card reader), which on the device lives in the firmware. No antenna here: the reader
 * opens and closes, but no card ever answers, so each card call returns -1.
 */
package android.device;

public class PiccManager {
    public int open() {
        return 0;
    }

    public int close() {
        return 0;
    }

    /** Polls for a card; fills cardType/atq on success. */
    public int request(byte[] cardType, byte[] atq) {
        return -1;
    }

    /** Anticollision/select; returns the serial-number length, or -1 when no card is there. */
    public int antisel(byte[] sn, byte[] sak) {
        return -1;
    }

    public int m1_keyAuth(int keyType, int block, int keyLength, byte[] key, int snLength, byte[] sn) {
        return -1;
    }

    public int m1_transfer(int block) {
        return -1;
    }

    public int m1_readBlock(int block, byte[] data) {
        return -1;
    }
}
