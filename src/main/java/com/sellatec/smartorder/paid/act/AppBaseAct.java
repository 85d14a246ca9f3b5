/*
 * Base screen for the app's activities. onCreate installs a shared frame layout, and whether that
 * layout contains a header view decides the mode. With a header, the window goes full-screen
 * landscape, the shared density and image-loader options are set up, and the header buttons are
 * wired. Without one, an SmsCountDownTimer runs on a time-out label instead. Subclasses then put
 * their own layout into the frame with inflateContent or setContentView and use the header
 * helpers. onPause hides the soft keyboard and onDestroy dismisses the shared loading dialog.
 */
package com.sellatec.smartorder.paid.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.frag.BackHandledFragment;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.DialogUtils;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.utils.SmsCountDownTimer;

@SuppressLint("NewApi")
public class AppBaseAct extends FragmentActivity {

	/**
	 * Handler tied to this activity; messages sent to it are processed by FinishHandler.
	 */
	Handler handler = new FinishHandler(AppBaseAct.this);
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	/**
	 * Image base address from preferences, read only in header mode and left null otherwise.
	 */
	public String imageUrl;
	/**
	 * Header icon edge in pixels, used as both width and height of every header icon.
	 */
	public int iconSize;
	/**
	 * Set in onCreate from whether the base layout has a header. Most header helpers check it
	 * before touching the header views, which are only looked up in header mode.
	 */
	public boolean hasHeader = true;

	private RelativeLayout headerLayout;
	private ImageView headerLogo;

	private ImageView backButton;
	private TextView userButton;

	private LinearLayout rightLayout;
	private TextView booksButton;
	private TextView freshButton;
	private TextView autoButton;

	/**
	 * Screen density shared by all screens through the static field. It stays 1.0 until
	 * initDensity runs in header mode, then holds the latest screen's value.
	 */
	public static float density = 1.0F;

	@Override
	protected void onDestroy() {
		// The loading dialog is shared through DialogUtils, so destroying any screen dismisses
		// whatever dialog is showing.
		if (DialogUtils.loadingDialog != null) {
			DialogUtils.loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The superclass method must be called directly, because the override below adds views
		// into base_content, which only exists once this base layout is set.
		super.setContentView(R.layout.activity_app_base);
		// 60dp converted to pixels by PriceUtils before the mode check, so iconSize is set in both
		// modes.
		this.iconSize = PriceUtils.dpToPx(this, 60.0F);
		if (findViewById(R.id.header_layout) != null) {
			this.hasHeader = true;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			initDensity();
			this.imageLoader = ImageLoader.getInstance();
			// Shared list-image options: images are cached in memory and on disk and decoded as
			// RGB_565 at a subsampled size. null_list shows while loading, on failure, or for an
			// empty URI.
			this.displayOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnFail(R.drawable.null_list)
					.showImageOnLoading(R.drawable.null_list)
					.showStubImage(R.drawable.null_list)
					.showImageForEmptyUri(R.drawable.null_list).build();
			this.imageUrl = SharedPrefsUtil.getDecodedString(this, "image_url");
			initHeader();
		} else {
			TextView view = (TextView) findViewById(R.id.time_out);
			// Runs only on the header-less layout: the timer is given 6000 and 1000 ms and the
			// time_out label before it starts.
			SmsCountDownTimer timer = new SmsCountDownTimer(this, 6000L, 1000L,
					"", "", view);
			timer.start();
			this.hasHeader = false;
		}
	}

	private void initHeader() {
		if (this.hasHeader) {
			headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
			headerLogo = (ImageView) findViewById(R.id.header_logo);
			String image_nav = SharedPrefsUtil.getDecodedString(this,
					"image_nav");
			// An empty preference keeps the logo from the layout. Otherwise the remote image is
			// loaded, with title_logo shown while loading or on failure.
			if (!image_nav.equals("")) {
				DisplayImageOptions navDisplayOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnFail(R.drawable.title_logo)
						.showImageOnLoading(R.drawable.title_logo)
						.showStubImage(R.drawable.title_logo)
						.showImageForEmptyUri(R.drawable.title_logo).build();
				this.imageLoader.displayImage(image_nav, headerLogo,
						navDisplayOptions);
			}

			backButton = (ImageView) headerLayout
					.findViewById(R.id.header_left_back);

			userButton = (TextView) headerLayout
					.findViewById(R.id.header_left_user);
			Drawable userIcon = getResources().getDrawable(
					R.drawable.user);

			// setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
			// icon would have no size and not appear.
			userIcon.setBounds(0, 0, this.iconSize, this.iconSize);
			userButton.setCompoundDrawables(userIcon, null, null, null);

			rightLayout = (LinearLayout) headerLayout
					.findViewById(R.id.header_right_layout);
			booksButton = (TextView) headerLayout
					.findViewById(R.id.header_right_books_info);
			Drawable icon = getResources().getDrawable(
					R.drawable.booklist);

			icon.setBounds(0, 0, this.iconSize, this.iconSize);
			booksButton.setCompoundDrawables(null, icon, null, null);

			freshButton = (TextView) headerLayout
					.findViewById(R.id.header_right_fresh);
			Drawable freshIcon = getResources().getDrawable(
					R.drawable.fresh);

			freshIcon.setBounds(0, 0, this.iconSize, this.iconSize);
			freshButton.setCompoundDrawables(null, freshIcon, null, null);

			autoButton = (TextView) headerLayout
					.findViewById(R.id.header_right_auto);
			// The auto button starts with the booklist icon; setAutoButton later replaces its
			// icon, label and listener.
			Drawable autoIcon = getResources().getDrawable(
					R.drawable.booklist);

			autoIcon.setBounds(0, 0, this.iconSize, this.iconSize);
			autoButton.setCompoundDrawables(null, autoIcon, null, null);
			// By default the user button gets an AppLogoutClickListener; subclasses can replace it
			// through setUserClickListener.
			this.setUserClickListener(new AppLogoutClickListener(this));
		}
	}

	/**
	 * Instead of replacing the window content, this inflates the layout and appends it to
	 * base_content, so the base frame stays. It works only after onCreate has installed the base
	 * layout.
	 */
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(layoutResID, null);
		LinearLayout container = (LinearLayout) this
				.findViewById(R.id.base_content);
		container.setVisibility(View.VISIBLE);
		container.addView(content, LayoutParams.MATCH_PARENT,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
	}

	protected void onMessage(String message) {
	}

	/**
	 * scroll true shows the ScrollView frame and hides the plain one; false does the reverse. The
	 * layout is appended to the chosen frame, so a second call adds another layout rather than
	 * replacing the first.
	 */
	public void inflateContent(int resourceID, boolean scroll) {
		ScrollView scrollview = (ScrollView) this
				.findViewById(R.id.scrollview_layout);
		LinearLayout noscrollview = (LinearLayout) this
				.findViewById(R.id.scrollview_noscroll_layout);
		FrameLayout container = null;
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(resourceID, null);
		if (!scroll) {
			scrollview.setVisibility(View.GONE);
			noscrollview.setVisibility(View.VISIBLE);
			container = (FrameLayout) this
					.findViewById(R.id.app_frame_content_noscroll);
		} else {
			scrollview.setVisibility(View.VISIBLE);
			noscrollview.setVisibility(View.GONE);
			container = (FrameLayout) this.findViewById(R.id.app_frame_content);
		}
		container.addView(content, LayoutParams.MATCH_PARENT,
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
	}

	protected void hideBackButton() {
		if (this.hasHeader) {
			backButton.setVisibility(View.INVISIBLE);
		}
	}

	protected void setBackClickListener(OnClickListener onClickListener) {
		if (this.hasHeader) {
			backButton.setOnClickListener(onClickListener);
		}
	}

	protected void initBackButton() {
		if (this.hasHeader) {
			backButton.setOnClickListener(new FinishClickListener(this));
		}
	}

	protected void hideBooksButton() {
		if (this.hasHeader) {
			booksButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Unlike the other header helpers this has no hasHeader check, so it must only be called on
	 * screens with a header.
	 */
	protected void setBooksClickListener(OnClickListener onClickListener) {
		booksButton.setOnClickListener(onClickListener);
	}

	protected void onHeaderView(View headers) {
	}

	protected void hideFreshButton() {
		if (this.hasHeader) {
			freshButton.setVisibility(View.INVISIBLE);
		}
	}

	protected void setFreshClickListener(OnClickListener onClickListener) {
		if (this.hasHeader) {
			freshButton.setOnClickListener(onClickListener);
		}
	}

	protected void setUserClickListener(OnClickListener onClickListener) {
		if (this.hasHeader) {
			userButton.setOnClickListener(onClickListener);

		}
	}

	protected void setUserName(String name) {
		if (this.hasHeader) {
			userButton.setText(name);

		}
	}

	/**
	 * Makes the auto button visible and replaces its label, its icon (sized to iconSize) and its
	 * click handler in one call.
	 */
	protected void setAutoButton(String label, int iconId,
			OnClickListener onClickListener) {
		if (this.hasHeader) {
			autoButton.setVisibility(View.VISIBLE);
			autoButton.setText(label);
			Drawable icon = getResources().getDrawable(iconId);

			icon.setBounds(0, 0, this.iconSize, this.iconSize);
			autoButton.setCompoundDrawables(null, icon, null, null);

			autoButton.setOnClickListener(onClickListener);

		}
	}

	protected void hideHeader() {
		if (this.hasHeader) {
			headerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The fragment replaces whatever is in the container and is tagged "other". Arguments are
	 * attached only when a bundle is given. commitAllowingStateLoss lets the switch run even after
	 * state is saved, but then the switch can be lost if the activity is recreated.
	 */
	public void switchFragment(BackHandledFragment fragment, int container,
			Bundle bundle) {
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(container, fragment, "other");
		fragmentTransaction.commitAllowingStateLoss();
	}

    public  int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public  int getScreenHeight() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    } 
	
	public void initDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Written to the static field, so every reader of AppBaseAct.density sees the most recent
		// screen's value.
		AppBaseAct.density = metrics.density;
		Log.i("density", "density===>" + AppBaseAct.density);
	}

	@Override
	protected void onPause() {
		InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Checks the focused view and its window token first, so the hide call only runs when
		// something holds focus.
		if (inputMgr.isActive() && this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			inputMgr.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}
	
   /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, and the keyboard call is
        // skipped in that case.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
