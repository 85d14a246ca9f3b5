/*
 * Lets DecodeThread get, for each frame, the scanner to run and the handler that receives its
 * result messages.
 */
package com.barcode.scan.camera;

import android.os.Handler;

import net.sourceforge.zbar.ImageScanner;

/**
 * What the DecodeThread needs of the scanning screen: the scanner that reads a frame and the
 * handler that receives decode_succeeded / decode_failed.
 */
public interface ScanResultCallback {
    Handler getResultHandler();

    ImageScanner getScanner();
}
