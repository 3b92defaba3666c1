/*
 * Draws 26 letters in cells of equal height and maps a touch's y position to the cell under it;
 * touchIndex holds the last reported cell.
 */
package com.belretra.streetuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of the letters A to Z beside the brand list. Touching or dragging over it reports
 * the letter under the finger, once per change of letter.
 */
public class MyIndexBar extends View {

	private static final String[] WORDS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Index of the letter last reported, -1 when the finger is off the bar. */
	private int touchIndex = -1;
	private OnIndexBarChangeListener onIndexBarChangeListener;

	public MyIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// Sized in scaled pixels (12), so the letters follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellHeight = getHeight() / (float) WORDS.length;
		for (int i = 0; i < WORDS.length; i++) {
			// The baseline sits at the cell centre plus a third of the text size: height 520 gives
			// 20 px cells, and A is drawn at y = 10 + size/3.
			canvas.drawText(WORDS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Uses the same mapping as drawing: with height 520, y = 105 gives 105 * 26 / 520 =
			// 5.25, truncated to 5, the letter F.
			int index = (int) (event.getY() * WORDS.length / getHeight());
			// Touches dragged above or below the bar fall outside 0 to 25 and are ignored.
			if (index >= 0 && index < WORDS.length && index != touchIndex) {
				touchIndex = index;
				if (onIndexBarChangeListener != null) {
					onIndexBarChangeListener.onIndexChange(WORDS[index]);
				}
			}
			break;
		default:
			// Up, cancel and all other actions clear the index, so touching the same letter again
			// is reported again.
			touchIndex = -1;
			break;
		}
		return true;
	}

	public void setOnIndexBarChangeListener(OnIndexBarChangeListener onIndexBarChangeListener) {
		this.onIndexBarChangeListener = onIndexBarChangeListener;
	}

	public interface OnIndexBarChangeListener {
		void onIndexChange(String word);
	}
}
