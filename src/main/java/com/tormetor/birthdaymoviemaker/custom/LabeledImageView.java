/*
 * Draws the image, then writes the content description over it in white, centred both ways; when
 * the description is null no text is drawn. The text size is worked out again from the view's
 * height and width on every draw.
 */
package com.tormetor.birthdaymoviemaker.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

// A button shown by its image alone: writes its content description over the image, so it says what it does
public class LabeledImageView extends ImageView {

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) {
            return;
        }
        String word = getContentDescription().toString();
        wordPaint.setTextSize(getHeight() / 3f);
        float width = wordPaint.measureText(word);
        if (width > getWidth() * 0.9f) {
            // Shrinks the text so it fills 90% of the width. In a 60×90 view the size starts at
            // 30; a word measuring 108 px is wider than 54 px, so the size becomes 30 × 54 / 108 =
            // 15.
            wordPaint.setTextSize(wordPaint.getTextSize() * getWidth() * 0.9f / width);
        }
        // ascent is negative, so subtracting ascent plus descent places the middle of the glyphs,
        // not the baseline, at half the height.
        canvas.drawText(word, getWidth() / 2f, (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
    }
}
