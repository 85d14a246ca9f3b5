/*
 * Shows one image loaded from a URL in a dialog that takes 80% of the display width, with its
 * height wrapping the content. Universal Image Loader fetches and caches the image, and the
 * null_list drawable is shown while loading, on failure and for an empty URI.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellatec.smartorder.paid.R;

public class ImageLoadDialog extends Dialog {
	private Context mContext;
	private String image_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_load_dialog);
		initView();
	}

	public ImageLoadDialog(Context context, String image_url) {
		super(context, R.style.ImageloadingDialogStyle);
		mContext = context;
		this.image_url = image_url;
	}

	public void initView() {
		// On a display 1080 pixels wide the dialog becomes 864 pixels wide.
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		// 获取当前Activity下的Window对象，并设置显示的宽高
		getWindow().setLayout(
				(int) ((manager.getDefaultDisplay().getWidth() * 0.8)),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 设置图片加载框
		ImageView imageView = (ImageView) findViewById(R.id.imageload);
		// RGB_565 stores 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes the image
		// scaled down by a whole-number factor.
		ImageLoader.getInstance().displayImage(image_url, imageView,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnFail(R.drawable.null_list)
						.showImageOnLoading(R.drawable.null_list)
						.showStubImage(R.drawable.null_list)
						.showImageForEmptyUri(R.drawable.null_list)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build());// 显示图片的设置
	}
}
