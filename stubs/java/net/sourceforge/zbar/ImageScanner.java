/*
 * Each scanImage call replaces the previous SymbolSet, so getResults gives only the last scan's
 * symbols, empty when no data was set or nothing decoded.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for ZBar's JNI ImageScanner (net.sourceforge.zbar.ImageScanner), without native code:
 * scanImage hands the Y800 frame to ZXing's MultiFormatReader (all formats, as ZBar enables all by
 * default) and returns the number of symbols found (0 or 1). setConfig is accepted and ignored:
 * ZXing chooses its own sampling, and the app never restricts the symbologies.
 */
public class ImageScanner {
    private SymbolSet results = new SymbolSet();

    public void setConfig(int symbology, int config, int value) {
    }

    public int scanImage(Image image) {
        results = new SymbolSet();
        if (image.data == null) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width,
                image.height, 0, 0, image.width, image.height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            results.add(new Symbol(result.getText()));
        } catch (NotFoundException e) {
            return 0;
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
