/*
 * A movable sticker that draws one bitmap through a matrix. In edit mode it adds a border, plus
 * delete and resize handles, at the transformed top-left and bottom-right corners. A touch down
 * chooses the action by where it lands: the delete handle, the resize handle, or the body. Later
 * moves either drag the bitmap or scale and rotate it around its centre, each by appending to that
 * matrix. The bitmap is centred once the view has a size, whichever of setBitmap and onSizeChanged
 * happens last.
 */
package com.tormetor.birthdaymoviemaker.custom.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tormetor.birthdaymoviemaker.R;

public class StickerView extends ImageView {

    /**
     * Fired from a touch down: onDelete on the delete handle, and on the body onBringToFront,
     * preceded by onSelect only when the sticker is not in edit mode.
     */
    public interface StickerOperationListener {
        void onDelete();

        void onSelect(StickerView sticker);

        void onBringToFront(StickerView sticker);
    }

    public interface StickerTouchListener {
        void onTouchStart();

        void onTouchEnd();
    }

    /**
     * Set on touch down and read by each move; up or cancel puts it back to none.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    /**
     * Maps bitmap pixels to view coordinates. Drawing, hit tests and handle positions all read it,
     * and gestures only append to it through post calls.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Bitmap deleteIcon;
    private Bitmap resizeIcon;
    /**
     * Set once the bitmap has been centred, so a later size change does not undo the user's moves;
     * setBitmap clears it.
     */
    private boolean positioned;
    private boolean inEdit;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private StickerOperationListener operationListener;
    private StickerTouchListener touchListener;

    public StickerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_resize);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        // The label size follows the delete icon: a 64 px icon gives 16 px text.
        wordPaint.setTextSize(deleteIcon.getHeight() / 4f);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        positioned = false;
        centerBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        operationListener = listener;
    }

    public void setOnStickerTouchEvent(StickerTouchListener listener) {
        touchListener = listener;
    }

    // The view may have no size yet when setBitmap is called; centre it once it has one.
    private void centerBitmap() {
        if (positioned || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 128 px bitmap in a 320 px view is moved by (320 − 128) / 2 = 96, so it spans
        // 96..224.
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        positioned = true;
    }

    // Bitmap corners after transformation: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The hit area is the icon's own rectangle centred on the corner point, so it matches the
     * drawn icon.
     */
    private static boolean onHandle(Bitmap icon, float cx, float cy, float x, float y) {
        return Math.abs(x - cx) <= icon.getWidth() / 2f && Math.abs(y - cy) <= icon.getHeight() / 2f;
    }

    /**
     * Maps the touch back into bitmap pixels through the inverse matrix, so the test stays exact
     * after rotation. A matrix that cannot be inverted counts as a miss.
     */
    private boolean insideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        Path border = new Path();
        border.moveTo(c[0], c[1]);
        border.lineTo(c[2], c[3]);
        border.lineTo(c[4], c[5]);
        border.lineTo(c[6], c[7]);
        border.close();
        canvas.drawPath(border, borderPaint);
        canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
        canvas.drawBitmap(resizeIcon, c[4] - resizeIcon.getWidth() / 2f, c[5] - resizeIcon.getHeight() / 2f, null);
        // ascent is negative, so this offset puts the vertical middle of each label on its corner,
        // over its handle.
        float wordOffset = -(wordPaint.ascent() + wordPaint.descent()) / 2f;
        canvas.drawText("Delete", c[0], c[1] + wordOffset, wordPaint);
        canvas.drawText("Resize", c[4], c[5] + wordOffset, wordPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return handleDown(x, y);
            case MotionEvent.ACTION_MOVE:
                // Each move applies only the difference from the previous event, which is why
                // lastX and lastY are updated on every move, even in mode none.
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    scaleAndRotate(x, y);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                if (touchListener != null) {
                    touchListener.onTouchEnd();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns false when there is no bitmap, or when the touch misses both handles and the body,
     * so the gesture can go to the views underneath. Handles count only in edit mode, and the
     * delete handle wins where the two overlap.
     */
    private boolean handleDown(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        float[] c = corners();
        boolean onDelete = inEdit && onHandle(deleteIcon, c[0], c[1], x, y);
        boolean onResize = inEdit && !onDelete && onHandle(resizeIcon, c[4], c[5], x, y);
        if (!onDelete && !onResize && !insideBitmap(x, y)) {
            return false;
        }
        lastX = x;
        lastY = y;
        if (touchListener != null) {
            touchListener.onTouchStart();
        }
        if (onDelete) {
            // With no mode set, the moves that follow a delete leave the matrix alone.
            mode = MODE_NONE;
            if (operationListener != null) {
                operationListener.onDelete();
            }
        } else if (onResize) {
            mode = MODE_SCALE_ROTATE;
        } else {
            mode = MODE_DRAG;
            if (operationListener != null) {
                if (!inEdit) {
                    operationListener.onSelect(this);
                }
                operationListener.onBringToFront(this);
            }
        }
        invalidate();
        return true;
    }

    /**
     * The pivot is the bitmap centre in view coordinates. The ratio of the pointer's distances
     * from it gives the scale, and the change in its angle gives the rotation. Example: with the
     * centre at (160,160), a move from (192,192) to (224,224) doubles the size and does not turn
     * it.
     */
    private void scaleAndRotate(float x, float y) {
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(center);
        float cx = center[0];
        float cy = center[1];
        float previous = (float) Math.hypot(lastX - cx, lastY - cy);
        float current = (float) Math.hypot(x - cx, y - cy);
        // A pointer exactly on the centre would make the ratio zero or infinite, so that move is
        // skipped.
        if (previous == 0f || current == 0f) {
            return;
        }
        float scale = current / previous;
        matrix.postScale(scale, scale, cx, cy);
        double angle = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
        matrix.postRotate((float) Math.toDegrees(angle), cx, cy);
    }
}
