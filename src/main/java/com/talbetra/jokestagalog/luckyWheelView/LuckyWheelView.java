package com.talbetra.jokestagalog.luckyWheelView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talbetra.jokestagalog.luckyWheelView.model.LuckyItem;
import com.talbetra.jokestagalog.spinningWheel.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky wheel: one slice per LuckyItem in its colour with its topText, slice 0 starting at the
 * top and the rest following clockwise. A spin turns the whole view through the set number of full
 * rounds and stops with the target slice under the top, then tells the listener its index.
 */
public class LuckyWheelView extends View {
    private static final long SPIN_DURATION = 4000;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LuckyItem> items = new ArrayList<>();
    private int round = 1;
    private LuckyRoundItemSelectedListener listener;

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<LuckyItem> data) {
        this.items = data;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Turns clockwise from rest through the full rounds, then on to the angle that brings the
     * middle of the target slice to the top.
     */
    public void startLuckyWheelWithTargetIndex(int index) {
        float sweep = 360f / items.size();
        float target = round * 360f + 360f - (index * sweep + sweep / 2f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, target);
        animator.setDuration(SPIN_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        Circle circle = new Circle(getWidth(), getHeight());
        float cx = circle.getCx(), cy = circle.getCy(), radius = circle.getRadius();
        RectF bounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        for (int i = 0; i < items.size(); i++) {
            float start = -90f + i * sweep;
            slicePaint.setColor(items.get(i).color);
            canvas.drawArc(bounds, start, sweep, true, slicePaint);
            double middle = Math.toRadians(start + sweep / 2f);
            float x = cx + (float) Math.cos(middle) * radius * 0.7f;
            float y = cy + (float) Math.sin(middle) * radius * 0.7f - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(items.get(i).topText, x, y, textPaint);
        }
    }
}
