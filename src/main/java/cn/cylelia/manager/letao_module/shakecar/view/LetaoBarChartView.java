/*
 * A View that draws an animated bar chart: one bar per data value with the value printed above it,
 * X labels from monthList, Y scale labels and horizontal grid lines. Callers set values with
 * setData, which fixes the Y maximum and builds the animation, and labels with setXList. Nothing
 * is drawn until setOnDraw(true), and start() grows the bars. The animation writes per-bar heights
 * into aniProgress and invalidates, and onDraw scales those heights against maxAxisValueY.
 */
package cn.cylelia.manager.letao_module.shakecar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.MathUtil;
import cn.cylelia.manager.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LetaoBarChartView extends View {
	// 刻度分成多少份
	private int axisDivideSizeX = 5;
	/**
	 * Number of equal steps in the Y range. Labels and grid lines go one step past the maximum:
	 * with 5 steps, labels run from step 0 to step 6.
	 */
	private int axisDivideSizeY = 5;

	// 原点
	private final int originX;
	/**
	 * Pixel y of the baseline. Bars grow upward from it, toward smaller y.
	 */
	private final int originY;

	private int width;
	private int height;

	// Y轴最大值
	private double maxAxisValueY;

	/**
	 * Space kept free at the top. Each Y step is (height - topY) / axisDivideSizeY pixels.
	 */
	private int topY;
	private List<Integer> data = new ArrayList<Integer>();
	private List<String> monthList = new ArrayList<String>();
	private Paint mPaint;
	private float titleSize;
	private double[] aniProgress;
	private boolean onDraw;
	private HistogramAnimation ani;

	public LetaoBarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		originX = (int) getContext().getResources().getDimension(
				R.dimen.x80);
		originY = (int) getContext().getResources().getDimension(
				R.dimen.x440);
		onDraw = false;
		topY = (int) getContext().getResources().getDimension(
				R.dimen.x50);
		mPaint = new Paint();
		titleSize = getContext().getResources().getDimension(
				R.dimen.x20);
	}

	public void setData(List<Integer> data) {
		this.data = data;
		// The list must be non-null and non-empty, since Collections.max throws on an empty list.
		// The largest value becomes the height of a full bar.
		maxAxisValueY = (int) Collections.max(data);
		// Every bar starts at zero height, so the animation grows all bars from the baseline.
		aniProgress = new double[data.size()];
		for (int i = 0; i < data.size(); i++) {
			aniProgress[i] = 0;
		}
		ani = new HistogramAnimation();
		// The animation runs for 500 ms.
		ani.setDuration(500);
	}

	public void setXList(List<String> monthList) {
		this.monthList = monthList;
	}

	public void setOnDraw(boolean onDraw) {
		this.onDraw = onDraw;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ScreenUtil.initScreen(getContext());
		// Width comes from ScreenUtil.widthPixels rather than the measure spec, minus originX on
		// the left and an x80 margin on the right. Height is the measured height minus x80.
		width = (int) (ScreenUtil.widthPixels - originX - getContext()
				.getResources().getDimension(R.dimen.x80));
		height = (int) (MeasureSpec.getSize(heightMeasureSpec) - getContext()
				.getResources().getDimension(R.dimen.x80));
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The draw order matters because one Paint is shared: text size and bold set for the X
		// labels carry over to the Y labels and bar values. Bars are drawn last, so they cover the
		// grid lines.
		if (onDraw) {
			drawAxisX(canvas, mPaint);
			drawAxisScaleMarkX(canvas, mPaint);
			drawBackgroundLines(canvas, mPaint);
			drawAxisScaleMarkValueX(canvas, mPaint);
			drawAxisScaleMarkValueY(canvas, mPaint);
			drawColumn(canvas, mPaint);
		}
	}
	private void drawAxisX(Canvas canvas, Paint mPaint) {
		mPaint.setColor(Color.parseColor("#c0c0c0"));
		mPaint.setStrokeWidth(3);
		mPaint.setAntiAlias(true);
		canvas.drawLine(originX, originY, originX + width, originY, mPaint);
	}

	private void drawAxisScaleMarkValueY(Canvas canvas, Paint mPaint) {
		if (maxAxisValueY == 0) {
			maxAxisValueY = (int) Collections.max(data);
		}
		// The step is computed by integer division before the cast, so leftover pixels are
		// dropped; for example 403 / 5 gives 80.
		float stepY = (float) ((height - topY) / axisDivideSizeY);
		// With a maximum of 50 the step value is 10, so labels read 0, 10, up to 50, and the extra
		// top label is 5*10+10 = 60.
		float stepValueY = (float) (maxAxisValueY / axisDivideSizeY);
		mPaint.setColor(Color.parseColor("#B8B8B8"));
		for (int i = 0; i < axisDivideSizeY + 2; i++) {
			String title = "0";
			if (i == 0) {
				title = "0";
			} else if (i == axisDivideSizeY + 1) {
				title = MathUtil
						.getOneFloat(axisDivideSizeY * stepValueY + stepValueY);
			} else {
				title = MathUtil.getOneFloat(i * stepValueY);
			}
			float titleWidth = mPaint.measureText(title);
			// Each label is centered in the margin left of originX and raised i steps above the
			// baseline.
			canvas.drawText(title, (originX - titleWidth) / 2, originY
					- (i * stepY), mPaint);
		}
	}

	private void drawBackgroundLines(Canvas canvas, Paint mPaint) {
		mPaint.setStrokeWidth(getContext().getResources().getDimension(
				R.dimen.x1));
		mPaint.setColor(Color.parseColor("#e6e6e6"));
		float stepY = (float) ((height - topY) / axisDivideSizeY);
		for (int i = 0; i < axisDivideSizeY + 1; i++) {
			// Lines are drawn at steps 1 through axisDivideSizeY + 1. The baseline itself comes
			// from drawAxisX.
			canvas.drawLine(originX, originY - (i + 1) * stepY, originX + width,
					originY - (i + 1) * stepY, mPaint);
		}
	}
	/**
	 * 画柱状图
	 */
	private void drawColumn(Canvas canvas, Paint mPaint) {
		if (data == null) {
			return;
		}
		// Each label gets an equal slot of width / monthList.size(), using integer division.
		// monthList must be non-empty, and bars are indexed by slot, so it needs as many entries
		// as there are bars.
		float slotWidth = (float) (width / monthList.size());
		float barWidth = getContext().getResources()
				.getDimension(R.dimen.x60);
		// This works out to about maxAxisValueY, so a bar equal to the maximum reaches height -
		// topY. For example, with height 400, topY 50 and maximum 50, a value of 25 tops out at
		// originY - 175.
		float maxY = (float) ((maxAxisValueY / axisDivideSizeY) * axisDivideSizeY);
		if (aniProgress != null && aniProgress.length > 0) {
			for (int i = 0; i < aniProgress.length; i++) {
                mPaint.setColor(Color.parseColor("#63c3db"));
				float availableHeight = (float) ((originY - (height - topY)
						* aniProgress[i] / maxY));
				canvas.drawRect(originX + i * slotWidth + (slotWidth - barWidth)
						/ 2, availableHeight, originX + i * slotWidth
						+ (slotWidth - barWidth) / 2 + barWidth, originY, mPaint);
				// The printed value is the final data value, not the animated height. It is
				// centered in the slot x5 above the bar top.
				float textWidth = mPaint.measureText(data.get(i) + "");
				canvas.drawText(data.get(i) + "",
						originX + i * slotWidth + (slotWidth - textWidth) / 2,
						availableHeight
								- getContext().getResources().getDimension(
										R.dimen.x5), mPaint);
			}
		}
	}
	/**
	 * 画X轴各分刻度线
	 * 
	 * @param mPaint
	 *            画笔
	 */
	private void drawAxisScaleMarkX(Canvas canvas, Paint mPaint) {
		float stepX = (float) (width / monthList.size());
		for (int i = 0; i < monthList.size(); i++) {
			// A tick marks the left edge of each slot and extends x10 below the axis. It uses the
			// color and stroke left by drawAxisX.
			canvas.drawLine(i * stepX + originX, originY, i * stepX + originX,
					originY
							+ getContext().getResources().getDimension(
									R.dimen.x10), mPaint);
		}
	}
	/**
	 * 画X轴各分刻度标记的具体值
	 * 
	 * @param mPaint
	 *            画笔
	 */
	private void drawAxisScaleMarkValueX(Canvas canvas, Paint mPaint) {
		mPaint.setColor(Color.parseColor("#B8B8B8"));
		// This text size and the bold setting stay on the shared Paint for the Y labels and bar
		// values drawn afterward.
		mPaint.setTextSize(getContext().getResources().getDimension(
				R.dimen.x28));
		mPaint.setFakeBoldText(true);
		float stepX = (float) (width / monthList.size());
		for (int i = 0; i < monthList.size(); i++) {
			float startPointX = originX
					+ (stepX * i)
					+ (stepX - mPaint.measureText(monthList.get(i))) / 2;
			canvas.drawText(monthList.get(i), startPointX, originY
					+ getContext().getResources().getDimension(R.dimen.x32),
					mPaint);
		}
	}
	public void start() {
		// Requires setData to have run first, since that is where ani is created.
		this.startAnimation(ani);
	}

	/**
	 * 
	 * 直方图动画
	 * 
	 */
	private class HistogramAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transform) {
			super.applyTransformation(interpolatedTime, transform);
			// Before the end, each height is the value times the progress, cut to an integer; for
			// example 37 at 0.5 gives 18. At the end each bar gets its exact value.
			if (interpolatedTime < 1) {
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = (int) (data.get(i) * interpolatedTime);
                }
			} else {
				for (int i = 0; i < aniProgress.length; i++) {
					aniProgress[i] = data.get(i);
				}
			}
			// Triggers a redraw so onDraw picks up the new heights.
			invalidate();
		}

	}
}
