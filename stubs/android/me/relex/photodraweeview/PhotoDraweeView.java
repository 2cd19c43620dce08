// Stand-in for PhotoDraweeView (me.relex:photodraweeview, which no registry here serves): Fresco's
// SimpleDraweeView (served) that shows a photo by URI and zooms it with two fingers (1x to 4x)
// about the point between them.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private float scale = 1f;
    private float focusX;
    private float focusY;
    private ScaleGestureDetector scaleDetector;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        scale = 1f;
        setImageURI(uri);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The library's view also drags a zoomed photo about and zooms on a double tap; here only
        // the pinch is read.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
