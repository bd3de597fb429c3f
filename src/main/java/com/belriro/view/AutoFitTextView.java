/*
 * Shrinks the text one pixel at a time from a ceiling toward a floor until it fits the padded
 * view, letting it wrap onto as many lines as the height allows. Measuring uses a private copy of
 * the paint, so the view's size is set once per fit, which reruns on text or size changes.
 */
package com.belriro.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

public class AutoFitTextView extends AppCompatTextView {
    private static float DEFAULT_MAX_TEXT_SIZE = 50.0f;
    private static float DEFAULT_MIN_TEXT_SIZE = 15.0f;

    private TextPaint testPaint;
    private float maxTextSize;
    private float minTextSize;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    private void initialise() {
        float currentTextSize;
        testPaint =  new TextPaint();
        testPaint.set(getPaint());

        currentTextSize =  getTextSize();

        // The ceiling is the starting size if it is above the 15 px floor, else 50 px; e.g. 30 px
        // stays 30, while 12 px becomes 50.
        maxTextSize =  currentTextSize > DEFAULT_MIN_TEXT_SIZE ? currentTextSize : DEFAULT_MAX_TEXT_SIZE;

        minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    // Rounds to the nearest integer using 24-bit fixed point
    public static int round(float in) {
        // Shift binds looser than addition, so half of 2^24 is added first, rounding halves up:
        // 2.5 gives 41943040 + 8388608 = 50331648, which shifts down to 3.
        return (int) ((long) (in * 1.6777216E07f) + 8388608L >> 24);
    }
    private void refitText(String text, int availableWidth, int availableHeight) {
        int currentWides, currentLine, currentLineHeight;
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }

        availableWidth -= getPaddingLeft() + getPaddingRight();
        availableHeight -= getPaddingBottom() + getPaddingTop();

        float multiplier = 1.0f, additionHight = 0.0f;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            multiplier = getLineSpacingMultiplier();
            additionHight = getLineSpacingExtra();
        }
        float targetTextSize = maxTextSize;

        testPaint.setTextSize(targetTextSize);
        currentWides = availableWidth;
        currentLine = 1;

        while (targetTextSize > minTextSize) {
            int currentTextWidth = (int)testPaint.measureText(text);
            currentLineHeight = testPaint.getFontMetricsInt(null);
            currentLineHeight = round(currentLineHeight * multiplier + additionHight);

            if (currentTextWidth < currentWides){
                break;
            }
            // Before shrinking, allow more lines if they fit: 100 px of height over a 45 px line
            // gives 2, so with 200 px of width the text may measure up to 400 px and is
            // re-measured at the same size.
            int maxLines = availableHeight / currentLineHeight;

            if (maxLines > currentLine) {
                currentLine = maxLines;
                currentWides = currentLine * availableWidth;
                continue;
            }

            targetTextSize -= 1.0f;
            if (targetTextSize <= minTextSize) {
                targetTextSize = minTextSize;
                break;
            }
            testPaint.setTextSize(targetTextSize);
        }
        if (currentLine >= 2) {
            setSingleLine(false);
            setMaxLines(currentLine);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Before layout the width is 0 and the fit returns at once, leaving the first real fit to
        // onSizeChanged.
        refitText(text.toString(), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.e("TagSizeChange", "new(" + w + "," + h + ") old(" + oldw + oldh + ")");
        if (w != oldw || h != oldh) {
            refitText(getText().toString(), w, h);
        }
    }
}
