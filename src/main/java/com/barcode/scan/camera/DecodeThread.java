/*
 * Runs ZBar decoding of camera frames on its own looper thread. run prepares the looper, creates a
 * DecodeHandler and then releases the latch, so getHandler blocks its callers until the handler
 * exists. Each decode message is scanned with the scanner from the ScanResultCallback and answered
 * on that callback's result handler. The thread lives until a quit message stops its looper.
 */
package com.barcode.scan.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sellatec.smartorder.paid.R;

import java.util.concurrent.CountDownLatch;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Decodes preview frames off the main thread. Its handler takes R.id.decode (arg1 width, arg2
 * height, obj the Y800 bytes), answers the result handler with R.id.decode_succeeded (obj the text)
 * or R.id.decode_failed, and ends the thread on R.id.quit.
 */
public class DecodeThread extends Thread {

    private final ScanResultCallback callback;
    /**
     * Counted down once in run, after handler is assigned; the await in getHandler therefore gives
     * both the wait and a visible value of the field.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(ScanResultCallback callback) {
        this.callback = callback;
    }

    /** Waits until the thread has created its handler. */
    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the interrupt flag is set again and handler may still be
            // null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(this);
        handlerReady.countDown();
        Looper.loop();
    }

    /** Returns the first non-empty text found in the frame, or "" when nothing was found. */
    String decode(byte[] data, int width, int height) {
        ImageScanner scanner = callback.getScanner();
        Image barcode = new Image(width, height, "Y800");
        barcode.setData(data);
        String symData = "";
        // scanImage returns the number of symbols found, so 0 means no results are read.
        if (scanner.scanImage(barcode) != 0) {
            SymbolSet syms = scanner.getResults();
            // Stops at the first non-empty text; if every symbol's text is empty, symData holds
            // the last one's.
            for (Symbol sym : syms) {
                symData = sym.getData();
                if (!TextUtils.isEmpty(symData)) {
                    break;
                }
            }
        }
        return symData;
    }

    static class DecodeHandler extends Handler {
        final DecodeThread thread;

        DecodeHandler(DecodeThread thread) {
            this.thread = thread;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode) {
                String text = thread.decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                Handler resultHandler = thread.callback.getResultHandler();
                // Empty and null both count as no result, so such a frame gets decode_failed.
                if (!TextUtils.isEmpty(text)) {
                    Message.obtain(resultHandler, R.id.decode_succeeded, text).sendToTarget();
                } else {
                    Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
                }
            } else if (msg.what == R.id.quit) {
                Looper.myLooper().quit();
            }
        }
    }
}
