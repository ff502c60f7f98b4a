/*
 * Draws a faint full circle, then a coloured arc that runs clockwise from the top for the current
 * percentage, then the percentage text centred inside.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（上传照片时显示），中间显示百分比
 */
public class ProgressView extends View {
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** @param progress 0-100 */
	public void setProgress(int progress) {
		// Clamped, so 150 shows as 100 and -5 as 0; invalidate schedules a redraw.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the smaller side, and the radius is reduced by the stroke to
		// leave room for it; on a 200 px square the stroke is 20 and the radius is 80.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0x55FFFFFF);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(0xFF1E90FF);
		// A start angle of -90 is straight up, and each percent is 3.6 degrees, so 25 sweeps a
		// quarter of the circle.
		canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(r * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so subtracting half of ascent plus descent moves the baseline until
		// the text is centred vertically on cy.
		canvas.drawText(progress + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
