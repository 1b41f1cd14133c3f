package com.galletra.salatuk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galletra.salatuk.R;

/**
 * Draws the compass background with the needle on top. The whole canvas turns by -heading, and the
 * needle turns a further qiblaBearing.
 */
public class QiblaCompassView extends View {

	private Paint paint;
	private Bitmap backgroundBitmap, needleBitmap;
	private int  width, height ;
	private float centerX, centerY;
	private float heading = 0;
	private float qiblaBearing = 0;

	private Matrix needleMatrix = new Matrix();

	public QiblaCompassView(Context context) {
		super(context);
		// These 240x240 values last only until loadBitmaps replaces them with the bitmap size.
		width = 240 ;
		height = 240 ;
		centerX = width * .5f;
		centerY = height * .5f;		
		loadBitmaps();
	}

	public QiblaCompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		width = 240 ;
		height = 240 ;
		centerX = width * .5f;
		centerY = height * .5f;
		loadBitmaps();
	}

	public QiblaCompassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		width = 240 ;
		height = 240 ;
		centerX = width * .5f;
		centerY = height * .5f;		
		loadBitmaps();
	}


	private void loadBitmaps() {

		needleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_needle);
		// Both bitmaps are scaled to 600x600, so the view measures 600x600 and its centre is (300,
		// 300).
		needleBitmap = Bitmap.createScaledBitmap(needleBitmap, 600, 600, false);

		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_background);
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 600, 600, false);

		width = backgroundBitmap.getWidth();
		height = backgroundBitmap.getHeight();

		centerX = width * .5f;
		centerY = height * .5f;
		invalidate();
	}



	/**
	 * Sets the compass heading and the qibla bearing, both in degrees.
	 * 
	 * @param heading The direction to set the compass to
	 * @param qiblaBearing The direction the needle points to
	 */
	public void setCompass(float heading, float qiblaBearing) {
		this.heading = heading;
		this.qiblaBearing = qiblaBearing;
		// A fresh matrix on each call keeps rotations from adding up across calls.
		this.needleMatrix = new Matrix();

		// Pivot is the bottom-centre of the needle bitmap; at 600x600 that is (300, 600).
		this.needleMatrix.postRotate(qiblaBearing,
				needleBitmap.getWidth() * .5f,
				needleBitmap.getHeight());

		// Worked example: with centre (300, 300) and a 600x600 needle, the translation is (0,
		// -294), which puts the pivot at (300, 306).
		this.needleMatrix.postTranslate(centerX - needleBitmap.getWidth() * .5f,
				centerY - needleBitmap.getHeight() + 6);	

		invalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		paint = new Paint();

		// Everything drawn after this is rotated about the view centre.
		canvas.rotate(-heading, centerX, centerY);
		canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
		canvas.drawBitmap(needleBitmap, needleMatrix, paint);

	}

	@Override
	public void onMeasure(int widthSpace, int heightSpace) {
		// Always reports the background bitmap size and ignores the parent's constraints.
		setMeasuredDimension(width, height);
	}
}
