// Stand-in for com.theartofdev.edmodo.cropper.CropImageView of the Android Image Cropper library
// (com.theartofdev.edmodo:android-image-cropper, not served by Maven Central). Written for this
// project; only what the app and CropImageActivity use: Guidelines, and a view of the picture
// with its crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/** Shows the picture, and over it the crop window (in the picture's pixels) and its guidelines. */
public class CropImageView extends ImageView {

    /** Whether rule-of-thirds lines are drawn inside the crop window. */
    public enum Guidelines {
        OFF,
        ON
    }

    private final Paint paint = new Paint();
    private Guidelines guidelines = Guidelines.OFF;
    private Rect cropRect;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The crop window in the pixels of the shown picture. */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect == null) {
            return;
        }
        RectF window = new RectF(cropRect);
        getImageMatrix().mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(window, paint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }
}
