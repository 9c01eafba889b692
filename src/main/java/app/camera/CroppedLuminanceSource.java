/*
 * Presents a rectangle of a larger luminance buffer to ZXing as a LuminanceSource, copying bytes
 * only when asked. The constructor checks that the rectangle fits. getMatrix and getRow copy out
 * the requested bytes, and renderCroppedBitmap turns the same area into a greyscale ARGB bitmap.
 */
package app.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CroppedLuminanceSource extends LuminanceSource {
    private final byte[] data;
    private final int dataHeight;
    private final int dataWidth;
    private final int left;
    private final int top;

    public CroppedLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        // Only the right and bottom edges are checked: with dataWidth 640, left 600 and width 40
        // pass, but width 41 throws.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getMatrix() {
        int i = 0;
        int width = getWidth();
        int height = getHeight();
        // When the crop covers the whole buffer, the backing array is returned without a copy, so
        // changes to it reach this source.
        if (width == this.dataWidth && height == this.dataHeight) {
            return this.data;
        }
        byte[] matrix = new byte[(width * height)];
        int inputOffset = (this.top * this.dataWidth) + this.left;
        // Full-width rows are contiguous, so a single copy is enough; for example, top 10 in a
        // 640-wide buffer starts at offset 6400.
        if (width == this.dataWidth) {
            System.arraycopy(this.data, inputOffset, matrix, 0, matrix.length);
            return matrix;
        }

        // copy the cropped area row by row
        while (i < height) {
            // Output row i starts at i*width, while the input moves ahead by the full dataWidth
            // stride for each row.
            System.arraycopy(this.data, inputOffset, matrix, i * width, width);
            inputOffset += this.dataWidth;
            i++;
        }
        return matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A null or too-short row is replaced, so callers must use the returned array rather than
        // their argument.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // With top 10, left 5 and dataWidth 640, row y=2 starts at (12*640)+5 = 7685.
        System.arraycopy(this.data, ((this.top + y) * this.dataWidth) + this.left, row, 0, width);
        return row;
    }

    public Bitmap renderCroppedBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[(width * height)];
        byte[] yuv = this.data;
        int inputOffset = (this.top * this.dataWidth) + this.left;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                // Masking with 255 turns the signed byte into 0..255; grey 128 becomes 0xFF808080.
                int grey = yuv[inputOffset + x] & 255;
                // spread the grey value over R, G and B with full alpha
                pixels[outputOffset + x] = (grey * 65793) | -16777216;
            }
            inputOffset += this.dataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
