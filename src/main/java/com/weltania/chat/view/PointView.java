/*
 * Row of dot indicators. onDraw paints MAX circles 30 px apart and colors the one at mIndex
 * differently. Init and setIndex change those values and request a redraw.
 */
package com.weltania.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointView extends View {
	Paint mPaint = null;
	int MAX = 1;
	int mIndex;

	public PointView(Context context) {
		super(context);
		mPaint = new Paint();
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
	}

	public void Init(int max) {
		MAX = max;
		setIndex(0);
	}

	/**
	 * postInvalidate allows calls from threads other than the UI thread; an index outside 0 to
	 * MAX-1 leaves every dot grey.
	 */
	public void setIndex(int index) {
		mIndex = index;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int interval = 30;
		// Centers the row. With a width of 300 and MAX of 3, cx is (300 - 60) / 2 = 120, so the
		// dot centers fall at 120, 150 and 180.
		int cx = (canvas.getWidth() - (MAX - 1) * interval) / 2;
		canvas.drawColor(Color.TRANSPARENT);
		for (int i = 0; i < MAX; i++) {
			if (mIndex == i) {
				mPaint.setColor(0xFF68BFF9);
			} else {
				mPaint.setColor(0xFFD9DADB);
			}
			// A radius of 8 at y = 8 makes each dot touch the top edge of the view.
			canvas.drawCircle(cx + i * interval, 8, 8, mPaint);
		}
		super.onDraw(canvas);
	}
}
