/*
 * Barcode scanning screen that reads codes either from the live camera preview or from a picked
 * image. onCreate checks for a camera, builds the ZBar ImageScanner and the preview view, and
 * starts the scan-line animation. onResume opens the camera and starts a DecodeThread, and onPause
 * stops that thread before releasing the camera. A preview frame is posted to the decode thread
 * only while frameSubmitted is false. Picked images are decoded with ZXing on a DecodeImageThread,
 * and the text is reported to resultHandler as a decode_image message.
 */
package com.sellatec.smartorder.paid.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.barcode.scan.camera.CameraPreview;
import com.barcode.scan.camera.DecodeThread;
import com.barcode.scan.camera.ScanResultCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sellatec.smartorder.paid.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class WalletCaptureActivity extends Activity implements Camera.PreviewCallback, ScanResultCallback {
    /**
     * Tag for ZXing decode failures; the other log calls in this class use a separate tag.
     */
    private static final String LOG_TAG = "ZBarScannerActivity";
    private CameraPreview cameraPreview;
    /**
     * Bound to the main thread, created in onCreate after the camera check, so it stays null if
     * the activity finishes early.
     */
    Handler mainHandler;
    /**
     * Created only in onActivityResult, so it is null until an image has been picked.
     */
    ProgressDialog progressDialog;

    private ImageView firstButton;// 第一个按钮
    private ImageView secondButton;// 第二个按钮

    ImageView thirdButton;// 第三个按钮
    View scanLineView;
    
    // 扫描线移动范围
    private int scanLineRange = -1;

    /**
     * Built in initScanner; read by scanPreviewFrame and exposed through getScanner.
     */
    private ImageScanner scanner;

    // 接收解码结果的Handler
    private Handler resultHandler = new CaptureResultHandler(this);

    /**
     * Cleared in onPause and when scanPreviewFrame finds a symbol, and set again in onResume.
     */
    boolean scanning = true;

    /**
     * A new thread is created in each onResume and joined in onPause after a quit message.
     */
    private DecodeThread decodeThread;

    /**
     * Non-null only between a successful onResume and onPause; onPause uses it as the sign that
     * cleanup is needed.
     */
    Camera camera;

    boolean torchOn = false;
    // 是否已有一帧提交解码，提交后不再提交新的帧
    boolean frameSubmitted = false;

    private boolean flashOn = false;

    static {
        // Runs once when the class is loaded, before any ImageScanner is built.
        System.loadLibrary("iconv");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 没有摄像头，发回错误
        if (!hasCamera()) {
            // With no camera the activity returns a cancelled result and returns before any view
            // is set up, so later fields stay null.
            finishWithError();
            return;
        }

        // 配置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 主线程的handler
        mainHandler = new Handler();

        // 加载布局
        setContentView(R.layout.camera_layout);

        initScanner();

        // The preview gets this activity as its frame callback and autoFocusCallback, which is
        // already set because field initializers run during construction.
        RelativeLayout preview = (RelativeLayout) findViewById(R.id.preview_view);
        // 创建我们自己的摄像头控制
        cameraPreview = new CameraPreview(this, this, autoFocusCallback);

        // 把预览控件放到摄像头的容器中
        preview.addView(cameraPreview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        initScanner();

        // 顶部工具栏按钮
        firstButton = (ImageView) findViewById(R.id.btn1);// 第一个按钮
        secondButton = (ImageView) findViewById(R.id.btn2);// 第二个按钮
        thirdButton = (ImageView) findViewById(R.id.btn3);// 第三个按钮
        
        scanLineView = findViewById(R.id.lineScanner);

        // 为三个按钮加上点击监听
        firstButton.setOnClickListener(buttonClickListener);
        secondButton.setOnClickListener(buttonClickListener);
        thirdButton.setOnClickListener(buttonClickListener);

        // For example, at density 2.0 this is 200 × 2 + 0.5 = 400.5, which truncates to 400
        // pixels.
        scanLineRange = dpToPx(this, 200.f);
        startScanLineAnimation();
    }
    
    /**
     * Moves the scan line down by scanLineRange and back, over 3 seconds each way. One listener
     * receives both animations and is attached to each, and fillAfter holds the line at the end of
     * each leg rather than snapping back.
     */
    private void startScanLineAnimation() {
        TranslateAnimation upPositionAnim = new TranslateAnimation(0.f, 0.f, 0.f, scanLineRange);
        TranslateAnimation downPositionAnim = new TranslateAnimation(0.f, 0.f, scanLineRange, 0.f);
        
        TranslateAnimationListener animationListener = new TranslateAnimationListener(this, upPositionAnim, downPositionAnim);
        
        upPositionAnim.setDuration(3000);
        upPositionAnim.setFillEnabled(true);
        upPositionAnim.setFillAfter(true);
        upPositionAnim.setAnimationListener(animationListener);
        
        downPositionAnim.setDuration(3000);
        downPositionAnim.setFillAfter(true);
        downPositionAnim.setFillEnabled(true);
        downPositionAnim.setAnimationListener(animationListener);
        
        scanLineView.startAnimation(upPositionAnim);
    }

    // 初始化扫描仪
    public void initScanner() {
        // An X and Y density of 3 makes ZBar sample every third pixel column and row, trading
        // thoroughness for speed.
        scanner = new ImageScanner();

        scanner.setConfig(Symbol.NONE, Config.X_DENSITY, 3);
        scanner.setConfig(Symbol.NONE, Config.Y_DENSITY, 3);

        // When the caller passes SCAN_MODES, all symbologies are first disabled and then only the
        // listed ones enabled; without it the scanner keeps its defaults.
        int[] symbols = getIntent().getIntArrayExtra("SCAN_MODES");
        if (symbols != null) {
            scanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
            for (int symbol : symbols) {
                scanner.setConfig(symbol, Config.ENABLE, 1);
            }
        }
    }

    // 当视图获取到焦点的时候调用
    @Override
    protected void onResume() {
        super.onResume();

        // 创建摄像头
        camera = Camera.open();

        if (camera == null) {
            finishWithError();
            return;
        }

        // A fresh thread is needed on each resume because onPause ends the previous one, and it
        // must run before the preview starts so onPreviewFrame has a handler to post to.
        decodeThread = new DecodeThread(this);
        decodeThread.start();

        // 把摄像头放到控制器中
        cameraPreview.setCamera(camera);
        // 启动控制器的摄像头
        cameraPreview.startPreview();

        // 扫描也要开始填充了
        scanning = true;
    }

    // 当要离开的时候调用
    @Override
    protected void onPause() {
        super.onPause();

        // 如果摄像头不为空
        if (camera != null) {
            // A non-null camera means onResume got past opening it, so decodeThread is set. The
            // quit message goes out before the join so that the thread's loop can exit.
            Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
            quit.sendToTarget();

            // Joining before the camera is released means decoding has finished first; an
            // interrupted join is ignored and cleanup continues.
            try {
                // 等待解码线程结束
                decodeThread.join();
            } catch (InterruptedException e) {
            }

            // 取消预览
            cameraPreview.setCamera(null);
            // 停止摄像头对焦
            camera.cancelAutoFocus();
            // 设置预览回调为空
            camera.setPreviewCallback(null);
            // 停止摄像头的预览
            camera.stopPreview();
            // 释放摄像头
            camera.release();
            // 停止控制器的预览
            cameraPreview.stopPreview();
            // 扫描也停止了
            scanning = false;
            // 摄像头置为空
            camera = null;
        }
    }

    /**
     * 判断当前设备是否有摄像头
     */
    public boolean hasCamera() {
        // FEATURE_CAMERA refers to a back-facing camera, which matches what Camera.open() opens.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 销毁此界面（可能的原因是没有摄像头等。。。）
     */
    public void finishWithError() {
        // Reports failure to the caller as RESULT_CANCELED with an ERROR_INFO extra, then closes
        // the screen.
        Intent intent = new Intent();
        intent.putExtra("ERROR_INFO", "Camera unavailable");
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    // 这个方法是摄像头每捕捉一次画面所产生的回调,所以不能在这个方法里做一些耗时操作
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // While a frame is submitted, new frames are dropped, so at most one frame waits for the
        // decode thread. The message carries the preview width and height as arg1 and arg2 and the
        // raw frame bytes as obj.
        if (!frameSubmitted) {
            // 意思是这一帧视频正被处理或处于挂起状态
            frameSubmitted = true;
            Camera.Size size = cam.getParameters().getPreviewSize();

            Message message = decodeThread.getHandler().obtainMessage(R.id.decode, size.width, size.height, data);
            message.sendToTarget();
        }
    }

    // 按钮的点击监听
    View.OnClickListener buttonClickListener = new CaptureToolbarClickListener(this);

    // 自动聚焦回调runnable
    Runnable autoFocusRunnable = new AutoFocusRunnable(this);

    // 自动聚焦回调
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusCallbackListener(this);

    /**
     * dip转为PX
     */
    public static int dpToPx(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1.5dp at density 1.5 is 2.25
        // + 0.5, which becomes 2.
        return (int) (dipValue * density + 0.5f);
    }

    public Handler getResultHandler() {
        return resultHandler;
    }

    public ImageScanner getScanner() {
        return scanner;
    }

    /**
     * 扫描图片二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the image pick; a null data intent is ignored.
        if (requestCode == 0) {
            if (data != null) {
                try {
                    // 获得图片路径
                    Uri originalUri = data.getData();
                    String path = originalUri.toString();
                    // 解析图片
                    InputStream is = getContentResolver().openInputStream(Uri.parse(path));

                    // The whole image is read into memory on the main thread, and readStreamBytes
                    // closes the stream; only the decoding runs on a separate thread.
                    byte[] bytes = readStreamBytes(is);
                    // Non-cancelable, so the back key cannot close it while the decode runs.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("解析中请稍后");
                    progressDialog.show();
                    // 在子线程中解码图片
                    new DecodeImageThread(bytes, -1, -1).start();
                } catch (Exception e) {
                    // Any failure opening or reading the image, including a null Uri, ends here
                    // with a short toast and no decode thread.
                    Log.e("totp", "解析失败", e);
                    Toast.makeText(this, "没有检测出二维码", 500).show();
                }
            }
        }
    }

    /**
     * 图片解码线程
     *
     */
    public class DecodeImageThread extends Thread {
        byte[] imageData;
        int width, height;

        public DecodeImageThread(byte[] data, int width, int height) {
            imageData = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            super.run();
            // Decodes on this worker thread, then posts the text, which is empty when nothing was
            // found, to resultHandler as decode_image.
            String text = decodeTextFromBytes(imageData);
            Message message = new Message();
            message.what = R.id.decode_image;
            message.obj = text;
            resultHandler.sendMessage(message);
        }
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only reads the width and height,
     * and these set the sample size for the second, real decode. For example, 4000 × 3000 gives
     * 12,000,000 / 1,048,576 = 11, which the decoder rounds down to 8, while images under
     * 1,048,576 pixels are clamped to 1 and decoded at full size. Bytes that are not an image
     * decode to null, so no result is found and an empty string is returned.
     */
    private String decodeTextFromBytes(byte[] data) {
        String symData = "";

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        int width = opts.outWidth;
        int height = opts.outHeight;
        opts.inJustDecodeBounds = false;
        int sampleSize = width * height / (1024 * 1024);
        if (sampleSize < 1) sampleSize = 1;
        opts.inSampleSize = sampleSize;
        Log.i("totp", "sampesize: " + opts.inSampleSize);

        Bitmap im = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        Result result = decodeBitmapToResult(im);
        if (result != null) {
        	symData = result.getText();
		}
		return symData;
    }
    
	/**
	 * 扫描预览帧数据
	 * 
	 * @param data Y800格式的图像数据
	 * @param width 图像宽度
	 * @param height 图像高度
	 */
	private String scanPreviewFrame(byte[] data, int width, int height) {
		// Wraps the raw frame as a ZBar Y800 greyscale image. A nonzero scanImage result means
		// symbols were found, which stops scanning and returns the first symbol with non-empty
		// data.
		String symData = "";

		Image barcode = new Image(width, height, "Y800");
		barcode.setData(data);
		int result = scanner.scanImage(barcode);
		Log.i("totp",
				"w: " + width + "  h: " + height + "  result: " + result
						+ "  data: " + data.length);
		if (result != 0) {
			scanning = false;
			SymbolSet syms = scanner.getResults();
			for (Symbol sym : syms) {
				symData = sym.getData();
				if (!TextUtils.isEmpty(symData)) {
					break;
				}
			}
		}
		Log.i("totp", "symData: " + symData);
		return symData;
	}
    
  	// 把字节数组解码成bitmap
  	public static Bitmap decodeBitmap(byte[] imgbytes, BitmapFactory.Options option) {
  		// Returns null for null bytes, and uses the given options only when they are non-null.
  		return imgbytes != null ? (option != null ? BitmapFactory.decodeByteArray(imgbytes, 0,imgbytes.length, option) : BitmapFactory.decodeByteArray(imgbytes,0, imgbytes.length)): null;
  	}

  	/** 从流如获取Byte */
  	public static byte[] readStreamBytes(InputStream is) throws Exception {
  	    // Copies the stream in 1 KB chunks until read returns -1, then closes both the buffer and
  	    // the caller's stream.
  	    byte[] buffer = new byte[1024];
  	    int len = -1;
  	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
  	    while ((len = is.read(buffer)) != -1) {
  	        bos.write(buffer, 0, len);
  	    }
  	    byte[] data = bos.toByteArray();
  	    bos.close();
  	    is.close();
  	    return data;
  	}
  	
  	/**
  	 * decode the barcode image
  	 * @param originData original bitmap data
  	 */
  	public Result decodeBitmapToResult(Bitmap originData){
  		// A null bitmap gives null. The pixels are copied out and the bitmap recycled before
  		// decoding, so callers must not use it afterwards.
  		if(originData==null) return null;
  		int width = originData.getWidth();
  		int height = originData.getHeight();
  		int[] pixels = new int[width * height];
  		originData.getPixels(pixels, 0, width, 0, 0, width, height);
  		originData.recycle();
  		RGBLuminanceSource source = new RGBLuminanceSource(width,height,pixels);
  		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
  		
  		// MultiFormatReader tries its supported formats with default hints; NotFoundException,
  		// thrown when no code is present, is caught and logged here, so the method returns null.
  		MultiFormatReader reader = new MultiFormatReader();
  		
  		Result result = null;
  		try {
  			result = reader.decode(binaryBitmap);
  		} catch (Exception e) {
  			Log.e(LOG_TAG, "decode exception", e);
  		} 
  		
  		return result;
  		
  	}
  	
      
}
