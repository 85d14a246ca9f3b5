/*
 * A dialog sized to 80% of the screen shows an order's details in a header layout above a
 * handwriting pad. The header is captured into a bitmap and drawn at the top of the pad's backing
 * bitmap, so one image holds both the order info and the signature. Touch events go to
 * onTouchEvent, then addPoint, which turns the latest four points into a cubic Bezier and picks a
 * stroke width from smoothed velocity. addBezier then stamps dots into the backing bitmap. OK
 * hands that bitmap to the DialogListener; initView must set layoutParams before PaintView is
 * built, because its init sizes the bitmap from them.
 */
package com.sellatec.smartorder.paid.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.OrderDetailInfoBean;
import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.utils.CubicBezier;
import com.sellatec.smartorder.paid.utils.PointPair;
import com.sellatec.smartorder.paid.utils.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写版
 * */
public class WritePadDialog extends Dialog
{
	/**
	 * Only one of the two beans is set, depending on the constructor used; initView checks the
	 * detail bean first.
	 */
	private OrderInfoBean orderInfoBean;
	private OrderDetailInfoBean orderDetailInfoBean;
	private TextView order_sn,order_amount,order_time,order_table_code,order_merchant;
	private RelativeLayout top_relative;

	/**
	 * Snapshot of top_layout, null until the first onDraw or a clear tap builds it, then reused
	 * for every later clear.
	 */
	Bitmap topBitmap;

	DialogListener onclickListener;
	/**
	 * Window attributes set in initView; their width and height also size PaintView's initial
	 * backing bitmap.
	 */
	WindowManager.LayoutParams layoutParams;
	PaintView mView;
	int mColorIndex;
	static final int BACKGROUND_COLOR = Color.WHITE;
	static final int BRUSH_COLOR = Color.BLACK;
	Context context;
	private LayoutInflater mInflater;
	LinearLayout top_layout;

	/**
	 * Window features are requested before setContentView, and initView runs after it because it
	 * looks views up in the inflated layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.writepadname);
		initView();
	}

	public WritePadDialog(Context context,OrderInfoBean orderInfoBean,DialogListener onclickListener)
	{
		super(context, R.style.desk_dialog);
		this.onclickListener = onclickListener;
		this.context = context;
		this.orderInfoBean = orderInfoBean;
		mInflater = LayoutInflater.from(context);
	}

	public WritePadDialog(Context context,OrderDetailInfoBean orderDetailInfoBean,DialogListener onclickListener)
	{
		super(context, R.style.desk_dialog);
		this.onclickListener = onclickListener;
		this.context = context;
		this.orderDetailInfoBean = orderDetailInfoBean;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Builds the pad last, after the window size is stored in layoutParams and the header text is
	 * filled in.
	 */
	@SuppressLint("NewApi")
	private void initView()
	{
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE) ;
		Display display = windowManager.getDefaultDisplay();
		layoutParams = getWindow().getAttributes();
		// For example, a 1080x1920 display gives a 864x1536 window.
		layoutParams.height = (int) (display.getHeight() *0.8);  //高度设置为屏幕的0.8
		layoutParams.width = (int) (display.getWidth() * 0.8);    //宽度设置为屏幕的0.8
		getWindow().setAttributes(layoutParams);
		
		
		top_layout = (LinearLayout) findViewById(R.id.write_toplayout);
		RelativeLayout tablet_view = (RelativeLayout)findViewById(R.id.tablet_view);
		order_sn = (TextView)top_layout.findViewById(R.id.order_sn);
		order_amount = (TextView)top_layout.findViewById(R.id.order_amount);
		order_time = (TextView)top_layout.findViewById(R.id.order_time);
		order_table_code = (TextView)top_layout.findViewById(R.id.order_table_code);
		order_merchant = (TextView)top_layout.findViewById(R.id.order_merchant);


		Button clear = (Button) findViewById(R.id.tablet_clear);
		clear.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// clear leaves the bitmap plain white, so the header snapshot is drawn again; if
				// no onDraw has built it yet, it is built here from top_layout's measured size.
				mView.clear();
				if (topBitmap == null) {
					topBitmap = Bitmap.createBitmap(top_layout.getMeasuredWidth(),
							top_layout.getMeasuredHeight(), Config.ARGB_8888);
					Canvas cache = new Canvas(topBitmap);
					top_layout.draw(cache);
				}
				mView.setSignatureBitmap(topBitmap);
			}
		});

		Button ok = (Button) findViewById(R.id.tablet_ok);
		ok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v){
				try {
					// Passes the pad's live backing bitmap, not a copy; if the listener throws,
					// the trace is printed and the dialog stays open.
					onclickListener.reflashListener(mView.getCachebBitmap());
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button cancel = (Button) findViewById(R.id.tablet_cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				cancel();
			}
		});

		// Both branches follow the same rules: a null field leaves its text as laid out, a missing
		// table name falls back to the prefix shown in red, and a branch is appended as
		// "Merchant(Branch)".
		if(null!=orderDetailInfoBean){
			if(null!=orderDetailInfoBean.getOrder_sn()){
				order_sn.setText(orderDetailInfoBean.getOrder_sn());
			}
			if(null!=orderDetailInfoBean.getAmount()){
				order_amount.setText(orderDetailInfoBean.getAmount());
			}
			if(null!=orderDetailInfoBean.getCreate_time()){
				order_time.setText(orderDetailInfoBean.getCreate_time());
			}
			if(orderDetailInfoBean.getTable_name()!=null){
				order_table_code.setText(orderDetailInfoBean.getTable_name());
			}else{
				order_table_code.setText(orderDetailInfoBean.getTable_name_pre());
				order_table_code.setTextColor(Color.RED);
			}
			if(orderDetailInfoBean.getMerchant_name()!=null){
				String name = orderDetailInfoBean.getMerchant_name();
				if(orderDetailInfoBean.getBranch()!=null){
					name += "("+orderDetailInfoBean.getBranch()+")";
				}
				order_merchant.setText(name);
			}
		}else if(null!=orderInfoBean){
			if(null!=orderInfoBean.getOrder_sn()){
				order_sn.setText(orderInfoBean.getOrder_sn());
			}
			if(null!=orderInfoBean.getAmount()){
				order_amount.setText(orderInfoBean.getAmount());
			}
			if(null!=orderInfoBean.getCreate_time()){
				order_time.setText(orderInfoBean.getCreate_time());
			}
			if(orderInfoBean.getTable_name()!=null){
				order_table_code.setText(orderInfoBean.getTable_name());
			}else{
				order_table_code.setText(orderInfoBean.getTable_name_pre());
				order_table_code.setTextColor(Color.RED);
			}
			if(orderInfoBean.getMerchant_name()!=null){
				String name = orderInfoBean.getMerchant_name();
				if(orderInfoBean.getBranch()!=null){
					name += "("+orderInfoBean.getBranch()+")";
				}
				order_merchant.setText(name);
			}
		}
		// Null attrs make the constructor use its default widths and filter weight.
		mView = new PaintView(context,null);
		tablet_view.addView(mView);
		mView.requestFocus();
	}

	/**确认签名时回调**/
	public interface DialogListener
	{
		/**
		 * The only call in this dialog passes the Bitmap from getCachebBitmap, so receivers cast
		 * the Object back.
		 */
		public void reflashListener(Object object);
	}



	class PaintView extends View {
		/**
		 * Returns the field itself, so any later drawing on the pad also changes the bitmap a
		 * caller holds.
		 */
		public Bitmap getCachebBitmap() {
			return cachebBitmap;
		}

		/**
		 * Wipes the strokes, then scales the given bitmap into the view with ScaleToFit.START:
		 * aspect ratio kept, aligned top-left. Example: an 800x100 header in an 864x1200 view
		 * scales by min(1.08, 12) and fills 864x108 at the top; before layout the view is 0x0, the
		 * scale is 0, and nothing shows.
		 */
		public void setSignatureBitmap(Bitmap signature) {
			clear();
			ensureSignatureBitmap();

			RectF tempSrc = new RectF();
			RectF tempDst = new RectF();

			int dWidth = signature.getWidth();
			int dHeight = signature.getHeight();
			int vWidth = getWidth();
			int vHeight = getHeight();

			// Generate the required transform.
			tempSrc.set(0, 0, dWidth, dHeight);
			tempDst.set(0, 0, vWidth, vHeight);

			Matrix drawMatrix = new Matrix();
			drawMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.START);

			Canvas canvas = new Canvas(cachebBitmap);
			canvas.drawBitmap(signature, drawMatrix, null);
			invalidate();
		}

		/**
		 * recycle sits in finally so the TypedArray is released even if a read throws; init runs
		 * after the widths are read because it averages them.
		 */
		public PaintView(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SignaturePad, 0, 0);

			try {
				// With null attrs the defaults given here apply.
				mMinWidth = styledAttributes.getDimensionPixelSize(R.styleable.SignaturePad_minWidth, convertDpToPx(3));
				mMaxWidth = styledAttributes.getDimensionPixelSize(R.styleable.SignaturePad_maxWidth, convertDpToPx(12));
				mVelocityFilterWeight = styledAttributes.getFloat(R.styleable.SignaturePad_velocityFilterWeight, 0.6f);
			} finally {
				styledAttributes.recycle();
			}
			init();
		}
		private Paint paint;

		/**
		 * Sliding window of recent points: addPoint drops the oldest after each curve, leaving
		 * three between events.
		 */
		private List<TouchPoint> mPoints = new ArrayList<TouchPoint>();
		/**
		 * Bounds of the latest segment, used to limit invalidate to the changed area.
		 */
		private RectF mDirtyRect;

		private float mLastTouchX;
		private float mLastTouchY;
		/**
		 * Velocity and width of the previous segment; the next curve starts at mLastWidth so
		 * widths change smoothly.
		 */
		private float mLastVelocity;
		private float mLastWidth;

		private int mMinWidth;
		private int mMaxWidth;

		private float mVelocityFilterWeight;

		/**
		 * Every stroke and the header snapshot are drawn into this bitmap; onDraw only copies it
		 * to the screen.
		 */
		private Bitmap cachebBitmap;
		private Canvas cacheCanvas;
		private Path path;

		/**
		 * The initial bitmap is window-sized and filled white. The start width is the integer mean
		 * of min and max, e.g. (6 + 24) / 2 = 15.
		 */
		private void init() {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(BRUSH_COLOR);

			path = new Path();
			cachebBitmap = Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cachebBitmap);
			cacheCanvas.drawColor(BACKGROUND_COLOR);

			mDirtyRect = new RectF();

			mLastVelocity = 0;
			mLastWidth = (mMinWidth + mMaxWidth) / 2;

			path.reset();
			invalidate();
		}

		public void setVelocityFilterWeight(float velocityFilterWeight) {
			mVelocityFilterWeight = velocityFilterWeight;
		}

		/**
		 * Creates a window-sized bitmap and canvas only when none exists.
		 */
		private void ensureSignatureBitmap() {
			if (cachebBitmap == null) {
				cachebBitmap = Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888);
				cacheCanvas = new Canvas(cachebBitmap);
			}
		}

		/**
		 * Resets the stroke state and paints the whole canvas white, header included, so the clear
		 * button and setSignatureBitmap draw the header again afterwards.
		 */
		public void clear() {
			mPoints.clear();

			mLastVelocity = 0;
			mLastWidth = (mMinWidth + mMaxWidth) / 2;

			path.reset();

			if (cacheCanvas != null) {
				paint.setColor(BACKGROUND_COLOR);
				cacheCanvas.drawPaint(paint);
				paint.setColor(BRUSH_COLOR);
				cacheCanvas.drawColor(Color.WHITE);
				invalidate();
			}
		}

		/**
		 * By the first draw with a bitmap, top_layout has been measured, so the header is captured
		 * and stamped once; later draws just copy the bitmap.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if (cachebBitmap != null) {
				if (topBitmap == null) {
					topBitmap = Bitmap.createBitmap(top_layout.getMeasuredWidth(),
							top_layout.getMeasuredHeight(), Config.ARGB_8888);
					Canvas cache = new Canvas(topBitmap);
					top_layout.draw(cache);
					setSignatureBitmap(topBitmap);
				}
				canvas.drawBitmap(cachebBitmap, 0, 0, paint);
			}
		}

		/**
		 * Only grows: if the view is wider or taller than the bitmap, a bitmap of the larger size
		 * in each dimension replaces it, and the old content is copied down by the header's
		 * height. Areas it does not cover start transparent. Example: 864x1536 to a view of
		 * 864x1600 gives 864x1600.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			int width = 0;
			int height = 0;
			if (cachebBitmap != null) {
				width = cachebBitmap.getWidth();
			}
			if (cachebBitmap != null) {
				height = cachebBitmap.getHeight();
			}

			if (width < w || height < h) {
				width = Math.max(width, w);
				height = Math.max(height, h);

				Bitmap newSignature = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas newCanvas = new Canvas();
				newCanvas.setBitmap(newSignature);
				if (cachebBitmap != null) {
					newCanvas.drawBitmap(cachebBitmap, 0, top_layout.getHeight(), null);
				}
				cachebBitmap = newSignature;
				cacheCanvas = newCanvas;
			}
		}

		/**
		 * requestDisallowInterceptTouchEvent keeps parent containers from taking over a stroke;
		 * any action other than down, move or up returns false without redrawing.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean retValue = false;
			if (isEnabled()) {
				float eventX = event.getX();
				float eventY = event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					getParent().requestDisallowInterceptTouchEvent(true);
					mPoints.clear();
					mLastTouchX = eventX;
					mLastTouchY = eventY;
					path.moveTo(eventX, eventY);
					addPoint(new TouchPoint(eventX, eventY));
				// ACTION_DOWN has no break, so it falls through here: the down point is added a
				// second time and the dirty rect is set, just as for a move.
				case MotionEvent.ACTION_MOVE:
					resetDirtyRect(eventX, eventY);
					addPoint(new TouchPoint(eventX, eventY));
					break;

				case MotionEvent.ACTION_UP:
					resetDirtyRect(eventX, eventY);
					addPoint(new TouchPoint(eventX, eventY));
					getParent().requestDisallowInterceptTouchEvent(true);
					break;

				default:
					return retValue;
				}

				// The rect is padded by mMaxWidth on each side so the widest dots near its edge
				// are redrawn.
				invalidate((int) (mDirtyRect.left - mMaxWidth), (int) (mDirtyRect.top - mMaxWidth),
						(int) (mDirtyRect.right + mMaxWidth), (int) (mDirtyRect.bottom + mMaxWidth));

				retValue = true;
			}
			return retValue;
		}

		/**
		 * Nothing is drawn until three points exist. On the third, the first point is duplicated
		 * so four give control points; the curve runs from point 1 to point 2. Velocity is then
		 * smoothed, e.g. weight 0.6, new 2, last 1 gives 0.6*2 + 0.4*1 = 1.6.
		 */
		public void addPoint(TouchPoint newPoint) {
			mPoints.add(newPoint);
			if (mPoints.size() > 2) {
				if (mPoints.size() == 3) mPoints.add(0, mPoints.get(0));

				PointPair tmp = calculateCurveControlPoints(mPoints.get(0), mPoints.get(1), mPoints.get(2));
				TouchPoint c2 = tmp.second;
				tmp = calculateCurveControlPoints(mPoints.get(1), mPoints.get(2), mPoints.get(3));
				TouchPoint c3 = tmp.first;
				CubicBezier curve = new CubicBezier(mPoints.get(1), c2, c3, mPoints.get(2));

				TouchPoint startPoint = curve.start;
				TouchPoint endPoint = curve.end;

				float velocity = endPoint.velocityFrom(startPoint);
				// NaN becomes 0 so it cannot carry through the filter into every later width.
				velocity = Float.isNaN(velocity) ? 0.0f : velocity;

				velocity = mVelocityFilterWeight * velocity + (1 - mVelocityFilterWeight) * mLastVelocity;

				float newWidth = strokeWidth(velocity);
				addBezier(curve, mLastWidth, newWidth);

				mLastVelocity = velocity;
				mLastWidth = newWidth;

				// Remove the first element from the list,
				// so that we always have no more than 4 mPoints in mPoints array.
				mPoints.remove(0);
			}
		}

		/**
		 * mLastTouchX/Y are set only on ACTION_DOWN, so this rect runs from the stroke's first
		 * point to the current event; addBezier then widens it.
		 */
		private void resetDirtyRect(float eventX, float eventY) {
			mDirtyRect.left = Math.min(mLastTouchX, eventX);
			mDirtyRect.right = Math.max(mLastTouchX, eventX);
			mDirtyRect.top = Math.min(mLastTouchY, eventY);
			mDirtyRect.bottom = Math.max(mLastTouchY, eventY);
		}

		/**
		 * Stamps one dot per whole unit of curve length, so a curve shorter than 1 draws nothing.
		 * Width eases with t cubed: from 15 to 9 at t = 0.5 gives 15 + 0.125 * -6 = 14.25. The
		 * original stroke width is restored at the end.
		 */
		private void addBezier(CubicBezier curve, float startWidth, float endWidth) {
			ensureSignatureBitmap();
			float originalWidth = paint.getStrokeWidth();
			float widthDelta = endWidth - startWidth;
			float drawSteps = (float) Math.floor(curve.measureLength());

			for (int i = 0; i < drawSteps; i++) {
				// Calculate the Bezier (x, y) coordinate for this step.
				float t = ((float) i) / drawSteps;

				float tt = t * t;
				float ttt = tt * t;
				float u = 1 - t;
				float uu = u * u;
				float uuu = uu * u;

				float x = uuu * curve.start.xPos;
				x += 3 * uu * t * curve.control1.xPos;
				x += 3 * u * tt * curve.control2.xPos;
				x += ttt * curve.end.xPos;

				float y = uuu * curve.start.yPos;
				y += 3 * uu * t * curve.control1.yPos;
				y += 3 * u * tt * curve.control2.yPos;
				y += ttt * curve.end.yPos;

				// Set the incremental stroke width and draw.
				paint.setStrokeWidth(startWidth + ttt * widthDelta);
				
				// Dots at or above the header's height are skipped so the header stays clean, but
				// they still widen the dirty rect.
				if(y>top_layout.getHeight()){
					cacheCanvas.drawPoint(x, y, paint);
				}
				expandDirtyRect(x, y);
			}

			paint.setStrokeWidth(originalWidth);
		}

		/**
		 * Takes the midpoints of s1-s2 and s2-s3, finds the point on the line between them split
		 * by the segment lengths, and shifts both midpoints so that point lands on s2. Example:
		 * (0,0), (10,0), (10,10) give cm (7.5,2.5), shift (2.5,-2.5), result (7.5,-2.5) and
		 * (12.5,2.5). Three equal points make l1 + l2 zero and k NaN.
		 */
		private PointPair calculateCurveControlPoints(TouchPoint s1, TouchPoint s2, TouchPoint s3) {
			float dx1 = s1.xPos - s2.xPos;
			float dy1 = s1.yPos - s2.yPos;
			float dx2 = s2.xPos - s3.xPos;
			float dy2 = s2.yPos - s3.yPos;

			TouchPoint m1 = new TouchPoint((s1.xPos + s2.xPos) / 2.0f, (s1.yPos + s2.yPos) / 2.0f);
			TouchPoint m2 = new TouchPoint((s2.xPos + s3.xPos) / 2.0f, (s2.yPos + s3.yPos) / 2.0f);

			float l1 = (float) Math.sqrt((dx1 * dx1) + (dy1 * dy1));
			float l2 = (float) Math.sqrt((dx2 * dx2) + (dy2 * dy2));

			float dxm = m1.xPos - m2.xPos;
			float dym = m1.yPos - m2.yPos;
			float k = l2 / (l1 + l2);
			TouchPoint cm = new TouchPoint(m2.xPos + dxm * k, m2.yPos + dym * k);

			float tx = s2.xPos - cm.xPos;
			float ty = s2.yPos - cm.yPos;

			return new PointPair(new TouchPoint(m1.xPos + tx, m1.yPos + ty), new TouchPoint(m2.xPos + tx, m2.yPos + ty));
		}

		/**
		 * Faster strokes are thinner: with max 24, velocity 1.6 gives 24/2.6 ≈ 9.2, and velocity
		 * 10 gives 2.2, which is raised to min 6.
		 */
		private float strokeWidth(float velocity) {
			return Math.max(mMaxWidth / (velocity + 1), mMinWidth);
		}

		/**
		 * Uses physical xdpi, not densityDpi: at xdpi 320, 3dp is 320/160*3 = 6 px.
		 */
		private int convertDpToPx(float dp) {
			return Math.round(getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
		}

		//将View转成Bitmap对象
		public Bitmap convertViewToBitmap(View view){
	        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
	        			 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	        view.buildDrawingCache();
	        return view.getDrawingCache();
	   }

		/**
		 * Because the rect is already normalized, one point can extend at most one side per axis,
		 * hence else-if.
		 */
		private void expandDirtyRect(float historicalX, float historicalY) {
			if (historicalX < mDirtyRect.left) {
				mDirtyRect.left = historicalX;
			} else if (historicalX > mDirtyRect.right) {
				mDirtyRect.right = historicalX;
			}

			if (historicalY < mDirtyRect.top) {
				mDirtyRect.top = historicalY;
			} else if (historicalY > mDirtyRect.bottom) {
				mDirtyRect.bottom = historicalY;
			}
		}
	}
}
