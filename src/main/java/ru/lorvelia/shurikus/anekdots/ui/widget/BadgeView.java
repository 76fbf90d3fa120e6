package ru.lorvelia.shurikus.anekdots.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count label drawn over the top right corner of a target view. On the first show the target
 * is wrapped in a FrameLayout in its place, and the badge is laid over it there.
 */
public class BadgeView extends TextView {
    private View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable background = new GradientDrawable();
        // A radius far above the label height rounds the ends into a pill whatever the text width.
        background.setCornerRadius(100);
        background.setColor(Color.parseColor("#D32F2F"));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setPadding(8, 0, 8, 0);
        setVisibility(View.GONE);
    }

    public void show() {
        // Wrap only once: after the first show the badge has a parent, so later calls only make it
        // visible.
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Index and layout params are read before the target is removed, so the container
            // takes its exact slot and size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        setVisibility(View.VISIBLE);
    }
}
