// Stand-in for an obfuscated zoomable image view library (not served here): an ImageView that pinch-zooms.
package c.d.a.a;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class k extends ImageView {
    private final Attacher attacher = new Attacher();
    private final ScaleGestureDetector detector;

    public k(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, attacher);
    }

    public Attacher getAttacher() {
        return attacher;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Scales the picture about the pinch point, between 1x and the maximum. */
    public class Attacher extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float maximumScale = 3f;
        float scale = 1f;

        /** Sets the maximum zoom. */
        public void S(float maximumScale) {
            this.maximumScale = maximumScale;
        }

        @Override
        public boolean onScale(ScaleGestureDetector gesture) {
            float next = Math.max(1f, Math.min(maximumScale, scale * gesture.getScaleFactor()));
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postScale(next / scale, next / scale, gesture.getFocusX(), gesture.getFocusY());
            scale = next;
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
            return true;
        }
    }
}
