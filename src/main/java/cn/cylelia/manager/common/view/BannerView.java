/*
 * Shows an auto-advancing image carousel of a fixed aspect ratio, with one indicator dot per
 * image. Callers hand a list to setAdapter, which builds the pager adapter, rebuilds the dots and
 * schedules the first advance. A Handler message with what 0 moves the pager one page forward
 * every TIME_INTERVAL ms and then reschedules itself. Touches pause that cycle and lifting the
 * finger resumes it, while attaching to and detaching from the window restart or cancel it. Each
 * page change recolours the dots.
 */
package cn.cylelia.manager.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.main.adapter.BannerAdapter;
import cn.cylelia.manager.module.main.bean.HomeBannerVO;
import cn.cylelia.manager.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {

	private Context mContext;
	private ViewPager mVPImages;
	private BannerAdapter mBannerAdapter;
	/**
	 * Dots in the same order as the images; addPoints rebuilds the list so its size equals mSize.
	 */
	private List<ImageView> mIVPoints = new ArrayList<ImageView>();
	/**
	 * Image count from the last setAdapter call, used to fold page positions onto dots.
	 */
	private int mSize ;
	private static final int TIME_INTERVAL = 3000;

	public BannerView(Context context) {
		super(context);
		initialize(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {

		mContext = context;

		inflate(context, R.layout.layout_banner_view, this);

		mVPImages = (ViewPager) findViewById(R.id.bannerView_vp_images);
		int deviceWidth;
		// Pager width is the screen width less the x80 dimension; if that lookup throws, the full
		// screen width is used instead.
		try {
			deviceWidth = DeviceUtil.getWidth(context) - (int)context.getResources().getDimension(R.dimen.x80);
		} catch (Exception e) {
			deviceWidth = DeviceUtil.getWidth(context);
		}
		// Height keeps a 670:120 ratio. Multiplication runs before integer division, so a width of
		// 1000 gives 120000/670 = 179.
		mVPImages.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceWidth * 120/670));

		mVPImages.setOnPageChangeListener(this);
		mVPImages.setOnTouchListener(this);


	}

	/**
	 * Replaces the adapter and the dots, then queues an advance TIME_INTERVAL ms later.
	 */
	public void setAdapter(Activity activity,List<HomeBannerVO> images) {

		mSize = images.size();
		mBannerAdapter = new BannerAdapter(activity,mContext, images);
		mVPImages.setAdapter(mBannerAdapter);

		addPoints(mSize);

        startScroll();

	}

	private void addPoints(int size) {
		LinearLayout llDots = (LinearLayout) findViewById(R.id.bannerView_ll_dots);
		llDots.removeAllViews();// 先移除全部点
		mIVPoints.clear();

		for (int index = 0; index < size; index++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, (int)getResources().getDimension(R.dimen.x5), 0);
			iv.setLayoutParams(params);
			llDots.addView(iv);
			mIVPoints.add(iv);
		}
		// Highlights dot 0 as the initial state.
		updatePoints(0);
	}

	/**
	 * At most one dot gets the focus drawable; a position outside 0..size-1 leaves every dot
	 * unfocused.
	 */
	private void updatePoints(int position) {
		for (int index = 0; index < mIVPoints.size(); index++) {
			if (index == position) {
				mIVPoints.get(index).setBackgroundResource(R.drawable.banner_dian_focus_nearby);
			} else {
				mIVPoints.get(index).setBackgroundResource(R.drawable.banner_dian_nothing_nearby);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The modulo folds any page index onto a dot, e.g. position 7 with 5 images selects dot 2.
		updatePoints(position % mSize);
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mVPImages.setCurrentItem(mVPImages.getCurrentItem() + 1);
				// Clearing pending advances before posting leaves a single message queued, so the
				// cycle keeps one tick per interval.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
			}
		}
	};

	/**
	 * Returns false so the pager still receives the event and handles swipes itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// On release or cancel, parents may intercept again, the timer restarts and a
				// click is reported on the touched view.
				mVPImages.requestDisallowInterceptTouchEvent(false);
				startScroll();
				v.performClick();
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// While a finger is down, parents may not take over the gesture and auto-advance
				// is halted.
				mVPImages.requestDisallowInterceptTouchEvent(true);
				stopScroll();
				break;
			default:
				break;
		}

		return false;
	}

	/**
	 * 开始滚动
	 */
	private void startScroll() {
		handler.sendEmptyMessageDelayed(0, TIME_INTERVAL);
	}

	/**
	 * 停止滚动
	 */
	private void stopScroll() {
		handler.removeMessages(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only after setAdapter has run; stopping first keeps a single pending advance.
		if (mBannerAdapter != null) {
			stopScroll();
			startScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels pending advances so no page change is posted for a detached view.
		stopScroll();
		super.onDetachedFromWindow();
	}

}
