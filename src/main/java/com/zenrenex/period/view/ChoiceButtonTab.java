/*
 * A horizontal strip of equal-width text buttons, one per label, with a sliding indicator drawable
 * and a divider drawable. The constructor builds the buttons and tags each with its index.
 * onLayout centres the indicator under the selected slot and places the divider, because both
 * depend on the laid-out width. A click updates the selection and text colours, then starts a
 * TranslateAnimation that draw applies only to the indicator, invalidating every frame until the
 * animation ends.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import com.zenrenex.period.DrawableIds;

public class ChoiceButtonTab extends LinearLayout implements View.OnClickListener {
    private Marker listener;
    private Drawable indicator;
    private Drawable divider;
    private Button buttons[];
    private Animation animation;
    private Transformation transformation;
    private int normalColor;
    private int selectedColor;
    private String[] labels;
    private int selectedIndex;
    private float textSize;

    public ChoiceButtonTab(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        normalColor = Color.rgb(100, 100, 100);
        selectedColor = Color.rgb(111, 24, 20);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, getResources().getDisplayMetrics());
        transformation = new Transformation();
        setOrientation(HORIZONTAL);

        // The number of buttons, and the slot width used to place the indicator, both follow the
        // length of this array.
        labels = new String[] {"1", "2"};
        
        buttons = new Button[labels.length];
        indicator = getResources().getDrawable(DrawableIds.tab_indicator);
        divider = getResources().getDrawable(DrawableIds.tab_divider);
        selectedIndex = 0;
        // Each button gets weight 1, so the buttons share the width equally; this matches the
        // width / labels.length slot used for the indicator.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
        params.gravity = Gravity.CENTER;
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(context);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setTextColor(normalColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            button.setText(labels[i]);
            // The index stored as the tag is read back as an Integer in onClick to find the
            // clicked slot.
            button.setTag(i);
            button.setOnClickListener(this);
            addView(button, params);
            buttons[i] = button;
        }

    }

    private void updateSelection() {
        // Centres the indicator in the selected slot. Example: width 400 with two labels gives
        // interval 200; with selectedIndex 1 and an indicator 40 wide, left = 100 + 200 - 20 =
        // 280, so the bounds span 280..320.
        float interval = ((float) getWidth()) / labels.length;
        float intrinsicWidth = indicator.getIntrinsicWidth();
        int left = (int) (interval / 2 + selectedIndex * interval - intrinsicWidth / 2);
        indicator.setBounds(left, 0, (int) (left + intrinsicWidth), indicator.getIntrinsicHeight());

        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTextColor(i == selectedIndex ? selectedColor : normalColor);
        }
        invalidate();
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Saving and restoring around the indicator confines the animation matrix to it; the
        // divider is drawn after the restore and stays still.
        int saveCount = canvas.save();
        if (animation != null && !animation.hasEnded()) {
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
            canvas.concat(transformation.getMatrix());
            // Requests another frame while the animation runs, since nothing else redraws the view
            // during it.
            invalidate();
        }
        indicator.draw(canvas);
        canvas.restoreToCount(saveCount);
        divider.draw(canvas);
    }

    @Override
    public void onClick(View view) {
        int tag = (Integer) view.getTag();
        int cur = selectedIndex;
        selectedIndex = tag;
        updateSelection();
        tag = selectedIndex;

        float interval = ((float) getWidth()) / labels.length;
        float intrinsicWidth = indicator.getIntrinsicWidth();
        // The start offset simplifies to (cur - tag) * interval. The bounds already sit at the new
        // slot, so the indicator is drawn shifted back to the old slot and slides to offset 0.
        // Moving from slot 1 to slot 0 with interval 200 starts at +200.
        animation = new TranslateAnimation(cur * interval + interval / 2 - intrinsicWidth / 2 - (tag * interval
                + interval / 2 - intrinsicWidth / 2), 0, 0, 0);
        animation.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
        animation.setDuration(300);
        // The animation is driven by hand in draw rather than attached to a view, so it is
        // initialised here. start() makes the first getTransformation call in draw set the start
        // time.
        animation.initialize(indicator.getIntrinsicWidth(), indicator.getIntrinsicHeight(), getWidth(), getHeight());
        animation.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateSelection();
        // The divider's top edge is placed at the view's height and it is as tall as its intrinsic
        // height.
        divider.setBounds(0, getHeight(), getWidth(), getHeight() + divider.getIntrinsicHeight());
    }

}
