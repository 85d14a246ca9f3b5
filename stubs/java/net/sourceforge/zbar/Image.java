/*
 * Holds frame size, format and bytes for ImageScanner.
 */
package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's Java Image (net.sourceforge.zbar.Image): a frame of the given size and
 * format ("Y800": one grey byte per pixel, as the Y plane at the start of a camera preview frame).
 */
public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
