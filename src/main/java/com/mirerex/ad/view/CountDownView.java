/*
 * Draws a tappable countdown control for ads and runs its timer on the main thread. When
 * splashType equals Platform.adTypeSplash and the count is not finished, it paints a rounded bar
 * with a left label and the remaining seconds to the right of a divider; otherwise it paints a
 * circle holding the skip label. startCountDown posts tick() on a main-looper Handler; tick
 * derives the remaining seconds from SystemClock elapsed time minus the time spent held, and
 * reports through CountDownListener. A tap on the left half flips the hold state through
 * togglePause, and a tap on the right half stops the timer and reports a skip. Size presets given
 * in dp and sp drive both onMeasure and the paint dimensions.
 */
package com.mirerex.ad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.mirerex.ad.utils.Platform;
import com.mirerex.adsdk.R;

public class CountDownView extends View {

    public int totalTime = 5;
    public int textColor = Color.parseColor("#FFFFFFFF");
    public int textSize = 36;
    public String skipText = "跳过";
    public int backgroundColor = Color.parseColor("#88000000");
    public int dividerColor = Color.parseColor("#60FFFFFF");
    /**
     * Whole seconds left, as shown in the bar; tick rewrites it from the clock and never moves it
     * below 0.
     */
    public int remainingTime = 0;
    public float cornerRadius = 20;
    public float padding = 20;
    public float dividerWidth = 2;
    public float equalSpacing = 20;

    /**
     * Set by tick when the count reaches 0; it switches onDraw to the circle layout and makes
     * every tap report onSkip.
     */
    public boolean finished = false;
    public float circleTextPadding = 30;
    public boolean cancelled = false;

    public Paint bgPaint;
    public Paint textPaint;
    public Paint dividerPaint;
    public RectF circleRect;
    /**
     * Compared with Platform.adTypeSplash in onDraw to choose the bar layout or the circle layout.
     */
    public int splashType;

    public Handler handler;
    public Runnable tickTask;
    /**
     * Read by tick together with pausedDuration: elapsed = now - startTime - pausedDuration.
     */
    public long startTime;
    /**
     * Time at which resume() began holding the count; 0 means no hold is being measured.
     */
    public long resumeTime = 0;
    /**
     * Total milliseconds spent held, subtracted in tick so held time does not use up the
     * countdown.
     */
    public long pausedDuration = 0;

    public String pauseText = "继续";
    // true while the countdown is held; tick() does nothing until it is cleared again
    public boolean running = false;
    public long lastTickTime = 0;
    public boolean showPauseText = true;

    public enum SizeLevel {
        SMALL, MEDIUM, LARGE
    }

    /**
     * One size preset: maxWidth and maxHeight are dp limits read by onMeasure, and the other
     * fields are dp or sp values that applySizeLevel converts to pixels.
     */
    public static class SizeConfig {
        public int maxWidth;
        public int maxHeight;
        public int textSize;
        public float padding;
        public float cornerRadius;
        public float dividerWidth;
        public float equalSpacing;
        public float circlePadding;
    }


    public static final SizeConfig smallConfig = new SizeConfig() {{
        maxWidth = 55;
        maxHeight = 22;
        textSize = 9;
        padding = 4;
        cornerRadius = 11;
        dividerWidth = 0.5f;
        equalSpacing = 12;
        circlePadding = 3;
    }};

    public static final SizeConfig mediumConfig = new SizeConfig() {{
        maxWidth = 80;
        maxHeight = 32;
        textSize = 11;
        padding = 5;
        cornerRadius = 16;
        dividerWidth = 1;
        equalSpacing = 20;
        circlePadding = 5;
    }};
    public static final SizeConfig largeConfig = new SizeConfig() {{
        maxWidth = 110;
        maxHeight = 44;
        textSize = 14;
        padding = 7;
        cornerRadius = 22;
        dividerWidth = 1;
        equalSpacing = 28;
        circlePadding = 7;
    }};

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setButLever(String type){
    }

    /**
     * Maps "1" to LARGE and "3" to SMALL; any other string, null included, gives MEDIUM.
     */
    public void setSizeLevel(String size) {
        final String mSize;
        if (TextUtils.equals(size, "1")) {
            mSize = "large";
        } else if (TextUtils.equals(size, "3")) {
            mSize = "small";
        } else{
            mSize = "medium";
        }
        try {
            this.sizeLevel = SizeLevel.valueOf(mSize.toUpperCase());
        } catch (IllegalArgumentException e) {
            this.sizeLevel = SizeLevel.MEDIUM;
        }
        applySizeLevel(this.sizeLevel);
        requestLayout();
        invalidate();
    }

    public void setSizeLevel(SizeLevel sizeLevel) {
        this.sizeLevel = sizeLevel;
        applySizeLevel(sizeLevel);
        requestLayout();
        invalidate();
    }

    // The dimensions come from the current sizeLevel field.
    public final void applySizeLevel(SizeLevel level) {
        // Converting through DisplayMetrics makes each preset scale with density; for example
        // MEDIUM's textSize of 11 sp becomes 22 px at a scale of 2. These values replace any
        // textSize, padding, cornerRadius or dividerWidth taken from XML or set through the
        // setters.
        SizeConfig config = getSizeConfig();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.textSize, metrics);
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.padding, metrics);
        this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.cornerRadius, metrics);
        this.dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.dividerWidth, metrics);
        this.equalSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.equalSpacing, metrics);
        this.circleTextPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.circlePadding, metrics);

        // The paints keep their own copies of size and stroke, so they must be updated here or
        // drawing would keep the old values.
        textPaint.setTextSize(this.textSize);
        dividerPaint.setStrokeWidth(this.dividerWidth);
    }
    public SizeLevel sizeLevel = SizeLevel.MEDIUM;



    public SizeLevel getSizeLevel() {
        return sizeLevel;
    }

    private SizeConfig getSizeConfig() {
        switch (sizeLevel) {
            case SMALL:
                return smallConfig;
            case LARGE:
                return largeConfig;
            case MEDIUM:
            default:
                return mediumConfig;
        }
    }



    public CountDownListener listener;

    public interface CountDownListener {
        void onTick(int remainingTime);
        void onFinish();
        void onSkip();
        void onPauseChanged(boolean running);
    }

    /**
     * Removing every callback and message stops tick from rescheduling itself after the view has
     * left the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float cy = height / 2f;
        float cx = width / 2f;
        // The bar layout is used only while the count is running in splash mode; a finished count
        // or any other splashType falls through to the circle.
        if (!finished && splashType == Platform.adTypeSplash) {
            canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, bgPaint);
            String leftText = running && showPauseText ? pauseText : skipText;
            String rightText = remainingTime + "";
            float divider1 = width * 2 / 3f;
            float padding = this.padding;
            // circleRect is built in onSizeChanged, so drawing the bar depends on a size having
            // been assigned first.
            canvas.drawLine(divider1, circleRect.top + padding / 2, divider1, circleRect.bottom - padding / 2, dividerPaint);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.ascent;
            float bottom = fontMetrics.descent;
            float Height = bottom + top;
            // The ascent is negative, so this places the baseline so that the glyphs are
            // vertically centred; with an ascent of -30 and a descent of 8, the sum is -22 and the
            // baseline falls at cy + 11.
            float textPotion = cy - Height / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Each label is centred in its own segment: the left one between padding and the
            // divider at two thirds of the width, the right one between the divider and width -
            // padding.
            canvas.drawText(leftText, padding + (divider1 - padding) / 2, textPotion, textPaint);
            canvas.drawText(rightText, divider1 + (width - padding - divider1) / 2, textPotion, textPaint);
        } else {
            Rect textBounds = new Rect();
            textPaint.getTextBounds(skipText, 0, skipText.length(), textBounds);
            // The larger of half the text width and half the text size decides how much room the
            // label needs.
            float maxDimension = Math.max(textBounds.width() / 2f, textSize / 2f);
            float minDimension = Math.min(width, height);
            // The radius is whichever is larger, the text plus circleTextPadding or the view's
            // short side less padding; with a 160x64 px view, padding 10, text 40 px wide, size 22
            // and circleTextPadding 10, this gives max(30, 22) = 30.
            float radius = Math.max(circleTextPadding + maxDimension, minDimension / 2 - padding);
            canvas.drawCircle(cx, cy, radius, bgPaint);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.ascent;
            float bottom = fontMetrics.descent;
            float Height = top + bottom;
            float textPotion = cy - Height / 2;
            canvas.drawText(skipText, cx, textPotion, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        SizeConfig config = getSizeConfig();

        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.maxWidth, metrics);
        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.maxHeight, metrics);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int finalWidth;
        int finalHeight;

        // AT_MOST and UNSPECIFIED are capped at the preset's dp maximum, and EXACTLY keeps the
        // parent's size. Under UNSPECIFIED the spec size may be 0, and the 40x20 dp floor below
        // then decides the result.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            finalWidth = Math.min(widthSize, maxWidth);
        } else {
            finalWidth = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            finalHeight = Math.min(heightSize, maxHeight);
        } else {
            finalHeight = heightSize;
        }

        // Floors of 40x20 dp apply in every mode, EXACTLY included, so the view is never measured
        // smaller than that.
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);

        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);

        finalWidth = Math.max(finalWidth, minWidth);
        finalHeight = Math.max(finalHeight, minHeight);

        setMeasuredDimension(finalWidth, finalHeight);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset rectangle only provides the vertical limits of the bar's divider line in
        // onDraw.
        circleRect = new RectF(padding, padding, w - padding, h - padding);
    }


    public void setOnCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * The count restarts from totalTime every time this is called. stopTimer runs first so that a
     * second call cannot leave two tick chains running, and running is cleared because tick does
     * nothing while it is true.
     */
    public void startCountDown(int splashType) {
        this.splashType = splashType;
        stopTimer();
        remainingTime = totalTime;
        running = false;
        pausedDuration = 0;
        resumeTime = 0;
        finished = false;
        invalidate();
        // startTime is taken after the state reset, and the post makes the first tick run on the
        // next main-loop turn.
        startTime = SystemClock.elapsedRealtime();
        handler.post(tickTask);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

            totalTime = typedArray.getInt(R.styleable.CountDownView_totalTime, totalTime);
            textColor = typedArray.getColor(R.styleable.CountDownView_textColor, textColor);
            textSize = (int) typedArray.getDimension(R.styleable.CountDownView_textSize, textSize);
            // getString gives null when the attribute is absent, so the default label is put back
            // by hand.
            skipText = typedArray.getString(R.styleable.CountDownView_skipText);
            if (skipText == null) skipText = "跳过";
            backgroundColor = typedArray.getColor(R.styleable.CountDownView_backgroundColor, backgroundColor);

            cornerRadius = typedArray.getDimension(R.styleable.CountDownView_cornerRadius, cornerRadius);
            dividerColor = typedArray.getColor(R.styleable.CountDownView_dividerColor, dividerColor);
            dividerWidth = typedArray.getDimension(R.styleable.CountDownView_dividerWidth, dividerWidth);
            padding = typedArray.getDimension(R.styleable.CountDownView_padding, padding);
            this.equalSpacing = typedArray.getDimension(R.styleable.CountDownView_equalSpacing, equalSpacing);

            // Values 0, 1 and 2 select SMALL, MEDIUM and LARGE; any other value leaves sizeLevel
            // as it was, MEDIUM by default.
            int levelIndex = typedArray.getInt(R.styleable.CountDownView_sizeLevel, 1);
            switch (levelIndex) {
                case 0: sizeLevel = SizeLevel.SMALL; break;
                case 1: sizeLevel = SizeLevel.MEDIUM; break;
                case 2: sizeLevel = SizeLevel.LARGE; break;
            }

            typedArray.recycle();
        }
        remainingTime = totalTime;
        // The paints and tickTask must exist before applySizeLevel, which writes to textPaint and
        // dividerPaint.
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(backgroundColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setStyle(Paint.Style.STROKE);

        // The Handler is bound to the main looper, so tick, and the listener calls it makes, run
        // on the UI thread whichever thread calls startCountDown.
        handler = new Handler(Looper.getMainLooper());
        tickTask = () -> {
            tick();
        };
        applySizeLevel(this.sizeLevel);
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        this.remainingTime = totalTime;
        this.finished = false;
        invalidate();
    }
    /**
     * Unlike setTotalTime, this leaves remainingTime and finished unchanged; the new total is used
     * at the next startCountDown, reset or tick.
     */
    public void setmTotalTime(int num){
        this.totalTime = num;
    }

    /**
     * It resets the display and stops the tick chain but does not restart it; the next
     * startCountDown does that.
     */
    public void reset() {
        stopTimer();
        remainingTime = totalTime;
        finished = false;
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    // Recomputes the remaining seconds and reschedules itself every 100 ms until zero.
    public final void tick() {
        // A tick that arrives while running is true returns without rescheduling, which ends the
        // chain until pause() posts it again.
        if (!running && remainingTime > 0) {
            long currentTime = SystemClock.elapsedRealtime();
            long elapsedTime = currentTime - startTime - pausedDuration;
            long totalDuration = totalTime * 1000L;
            long remainingMs = totalDuration - elapsedTime;
            // Rounding up keeps the display at the starting value for the first second: with
            // totalTime 5 and 1200 ms elapsed, remainingMs is 3800 and the display shows 4. A
            // small overshoot such as -50 ms rounds to 0.
            int newRemainingSeconds = (int) Math.ceil(remainingMs / 1000.0);

            if (newRemainingSeconds != remainingTime) {
                remainingTime = Math.max(0, newRemainingSeconds);
                invalidate();

                // On reaching 0, onFinish fires once and the method returns before postDelayed, so
                // the chain ends.
                if (remainingTime == 0) {
                    finished = true;
                    if (listener != null) listener.onFinish();
                    return;
                } else {
                    if (listener != null) listener.onTick(remainingTime);
                }
            }

            handler.postDelayed(tickTask, 100);
        }
    }

    /**
     * This clears the held state and pausedDuration but leaves startTime as it is; a count started
     * again through pause() would then include any earlier held time as elapsed.
     */
    public void stopTimer() {
        if (handler != null) {
            handler.removeCallbacks(tickTask);
        }
        running = false;
        resumeTime = 0;
        pausedDuration = 0;
    }

    /**
     * It acts only while running is true, meaning the count is held. It adds the held span to
     * pausedDuration and posts tick so that counting continues; if the hold lasted 3000 ms,
     * pausedDuration grows by 3000 and the seconds shown pick up where they stopped.
     */
    public void pause() {
        if (!running || remainingTime <= 0 || finished) return;

        running = false;
        if (resumeTime > 0) {
            long pauseTime = SystemClock.elapsedRealtime() - resumeTime;
            pausedDuration += pauseTime;
            resumeTime = 0;
        }
        if (listener != null) listener.onPauseChanged(false);
        handler.post(tickTask);
        invalidate();
    }

    /**
     * Setting running makes the next tick return without rescheduling, which holds the count;
     * resumeTime records when the hold began so that pause() can measure it.
     */
    public void resume() {
        if (running || remainingTime <= 0 || finished) return;

        running = true;
        resumeTime = SystemClock.elapsedRealtime();
        if (listener != null) listener.onPauseChanged(true);
        invalidate();
    }

    public void togglePause() {
        if (running) {
            pause();
        } else {
            resume();
        }
    }

    public void setPauseText(String pauseText) {
        this.pauseText = pauseText;
        invalidate();
    }

    public void setShowPauseText(boolean showPauseText) {
        this.showPauseText = showPauseText;
        invalidate();
    }

    public void setCircleTextPadding(float circleTextPadding) {
        this.circleTextPadding = circleTextPadding;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed, and only its x position matters. After the count has
        // finished, any tap reports onSkip; before that, the left half toggles the hold and the
        // right half stops the timer and reports onSkip.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float width = getWidth();

            if (finished) {
                if (listener!=null){
                    listener.onSkip();
                }
            } else if (x < width / 2) {
                togglePause();
            } else {
                stopTimer();
                if (listener!=null){
                    listener.onSkip();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        bgPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    /**
     * requestLayout is called because padding enters the circle radius and circleRect, which
     * onSizeChanged builds again when the size changes.
     */
    public void setPadding(float padding) {
        this.padding = padding;
        requestLayout();
        invalidate();
    }

    public void setEqualSpacing(float equalSpacing) {
        this.equalSpacing = equalSpacing;
        invalidate();
    }

    public void setSkipText(String skipText) {
        this.skipText = skipText;
        invalidate();
    }
}
