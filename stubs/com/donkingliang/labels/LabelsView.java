// Plain stand-in for LabelsView (com.donkingliang.labels), which no registry serves.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A flow layout of TextView labels. A click toggles the label's selection (several may be
 * selected) and then calls the click listener, as the library does in its MULTI mode.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final List<String> labels = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private OnLabelClickListener labelClickListener;
    private final int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only ViewGroup. The library reads label styling, spacing and select mode
     * from layout XML, but this stub ignores all of them and uses a fixed 8dp between words and
     * between lines.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setLabels(List<String> newLabels) {
        removeAllViews();
        labels.clear();
        selected.clear();
        if (newLabels != null) {
            for (String text : newLabels) {
                int position = labels.size();
                labels.add(text);
                // Each label is a plain TextView with padding only. The library also applies its
                // configured text color, text size and background, which this stub never sets.
                TextView label = new TextView(getContext());
                label.setText(text);
                label.setPadding(dp(10), dp(4), dp(10), dp(4));
                label.setTag(position);
                label.setOnClickListener(this);
                addView(label);
            }
        }
    }

    public List<String> getLabels() {
        return new ArrayList<>(labels);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    /** Indexes of the selected labels, in ascending order. */
    public List<Integer> getSelectLabels() {
        List<Integer> result = new ArrayList<>(selected);
        Collections.sort(result);
        return result;
    }

    /** Selects exactly the given indexes; indexes outside the labels are ignored. */
    public void setSelects(List<Integer> positions) {
        selected.clear();
        if (positions != null) {
            for (Integer position : positions) {
                if (position != null && position >= 0 && position < labels.size()
                        && !selected.contains(position)) {
                    selected.add(position);
                }
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof Integer)) return;
        int position = (Integer) v.getTag();
        if (selected.contains(position)) {
            selected.remove(Integer.valueOf(position));
        } else {
            selected.add(position);
        }
        v.setSelected(selected.contains(position));
        if (labelClickListener != null) {
            labelClickListener.onLabelClick((TextView) v, labels.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int contentMax = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (bounded && lineWidth > 0 && lineWidth + spacing + w > contentMax) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentMax = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > contentMax) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
