/*
 * Draws a semicircular BMI gauge. The constructor prepares the paint, text sizes, pointer drawable
 * and label strings. onMeasure scales every length from a 320-unit-wide design to the real width
 * and fixes the height. onDraw paints the coloured dial, ticks, level names, shadows, pointer and
 * value text from that geometry, so measuring must come first. setBmi picks which boundary table
 * drives every angle, and computeBmi turns kilograms and centimetres into the shown value.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenrenex.period.R;

public class BMIView extends View {

    private final float baseSpacing = 10f;

    // 每个 BMI 单位对应的角度
    private final float degreesPerUnit = 6f;

    private float ringRadius = 0f;

    /**
     * Eight boundaries mark seven segments, one per segmentColors entry. onDraw reads index i+1
     * for each colour, so this table must stay one longer than segmentColors. Both tables span 5
     * to 55, which gives 101 half-unit ticks.
     */
    private float[] bmiBoundaries = new float[]{5, 15, 20, 25, 30,
            35, 45, 55};
    /**
     * Used instead of bmiBoundaries when setBmi gets isWestern false; only the inner boundaries
     * differ.
     */
    private float[] asianBoundaries = new float[]{5, 15, 18.5f, 24, 29,
            34, 45, 55};

    // 各 BMI 区段的颜色
    private static final int[] segmentColors = new int[]{0xffd4d35b, 0xff56c8c8, 0xff9fe643, 0xfff6b000,
            0xfff36300, 0xffdc3100, 0xff9d2300};

    private static final int COLOR_HEADER_TEXT = 0xff000000;
    private static final int COLOR_BMI_TEXT = 0xfffb7a00;
    private static final int COLOR_TEXT = 0xffffffff;

    private static final int COLOR_RING_COLOR = 0xffeaeaea;

    private Paint paint;

    //########## Dimensions ###########
    private float strokeWidth;
    private float topPadding;

    private float smallTextSize;
    private float mediumTextSize;
    private float largeTextSize;
    private float valueTextSize;
    private float labelTextSize;

    private float longTickLength;
    private float shortTickLength;
    private float dialRadius;
    private float outerRadius;

    private float centerX;
    private float centerY;

    private Rect textBounds = new Rect();

    private float circleRadius;
    /**
     * A square around outerRadius, used both as the oval for the segment wedges and as the bounds
     * of the shadow layer.
     */
    private RectF arcBounds;
    private Drawable indicatorDrawable;
    /**
     * Its matrix keeps RGB and replaces alpha with 255 minus alpha.
     */
    private ColorMatrixColorFilter grayFilter;


    private BlurMaskFilter outerBlur;

    private BlurMaskFilter innerBlur;

    private boolean westernStandard = true;

    private float bmiValue = 28;

    private String headerText;

    private String[] levelLabels;

    /**
     * Height is in centimetres and becomes metres before squaring; e.g. 65 kg at 170 cm gives 65 /
     * 2.89 ≈ 22.49. A zero height gives Infinity, since float division does not throw.
     */
    public static float computeBmi(float weight, float height) {
        height = height / 100;
        return weight / (height * height);
    }

    /**
     * Only stores the values; they appear at the next onDraw. The flag selects the table for both
     * the dial and the level label.
     */
    public final void setBmi(boolean isWestern, float bmi) {
        westernStandard = isWestern;
        bmiValue = bmi;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float boundaries[] = westernStandard ? bmiBoundaries : asianBoundaries;
        // 外圈白色
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, circleRadius, paint);
        // 外圈浅灰色
        paint.setColor(COLOR_RING_COLOR);
        canvas.drawCircle(centerX, centerY, ringRadius, paint);

        // ---------------------------------------分表盘开始

        for (int i = 0; i < segmentColors.length; i++) {
            float start = boundaries[i];
            float sweep = (boundaries[i + 1] - start) * degreesPerUnit;
            paint.setColor(segmentColors[i]);
            // BMI 15 sits at 180° and each unit subtracts 6°. With the western table, the 15–20
            // wedge starts at 150° and sweeps 30°, and BMI 45 lands at 0°. useCenter true makes
            // filled wedges, whose inner part the white dial later covers.
            canvas.drawArc(arcBounds, 180 - ((start - 15) * degreesPerUnit) - sweep, sweep, true, paint);
        }

        final float bmiStart = boundaries[0];
        final float firstMarkerValue = boundaries[1];
        // 每个单位两个刻度，+1 最后一个刻度也绘制
        final int markerTotal = (int) ((boundaries[boundaries.length - 1] - bmiStart) * 2 + 1);

        // 旋转起点线条体现在哪个位置
        float startRotation = 90 + ((firstMarkerValue - bmiStart) * degreesPerUnit);

        paint.setColor(COLOR_TEXT);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(smallTextSize);

        final int saveCount = canvas.save();
        // Ticks are drawn pointing straight down. Rotating by startRotation (150° for both tables)
        // moves that spot to BMI 5, and each step turns back 3°, which is half a unit.
        canvas.rotate(startRotation, centerX, centerY);
        // 每个刻度代表半个单位，偶数刻度画长线和数字
        for (int i = 0; i < markerTotal; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(centerX - strokeWidth / 2f, centerY + dialRadius, centerX - strokeWidth / 2f, centerY + dialRadius + longTickLength, paint);

                // i/2 is integer division, so tick 4 is labelled 7; labels run from 5 to 55.
                final String markerText = "" + (int) (i / 2 + bmiStart);
                paint.getTextBounds(markerText, 0, markerText.length(), textBounds);
                canvas.drawText(markerText, centerX - textBounds.width() / 2, centerY + dialRadius + longTickLength + textBounds.height() + 2, paint);
            } else {
                canvas.drawLine(centerX - strokeWidth / 2f, centerY + dialRadius, centerX - strokeWidth / 2f, centerY + dialRadius + shortTickLength, paint);
            }
            // The rotations pile up across iterations, and restoreToCount undoes all of them at
            // once.
            canvas.rotate(-degreesPerUnit / 2, centerX, centerY);
        }
        canvas.restoreToCount(saveCount);

        // ---------------------------------------等级名称

        paint.setTextSize(mediumTextSize);
        final int textSaveCount = canvas.save();
        canvas.rotate(startRotation, centerX, centerY);

        // 等级名称画在对应区段的中间
        float angle = degreesPerUnit * boundaries[0];
        // Only segments 1 to 5 are named, so levelLabels needs at least five entries; the two
        // outermost segments get none.
        for (int i = 0; i < 5; i++) {
            final String markerText = levelLabels[i];
            float section = (boundaries[i + 2] + boundaries[i + 1]) / 2 * degreesPerUnit;
            // angle holds the BMI the canvas points at, times 6, starting at 5. The first
            // midpoint, 17.5, gives 105, so the canvas turns 75°; later turns are only the gap
            // between midpoints.
            float delta = section - angle;
            angle += delta;

            canvas.rotate(-delta, centerX, centerY);
            paint.getTextBounds(markerText, 0, markerText.length(), textBounds);
            canvas.drawText(markerText, centerX - textBounds.width() / 2, centerY + dialRadius + longTickLength + smallTextSize + textBounds.height() + 15, paint);
        }
        canvas.restoreToCount(textSaveCount);

        // ---------------------------------------外环内侧阴影

        paint.setColorFilter(grayFilter);
        // The filter is applied to this layer as it is restored, inverting its alpha. Inside the
        // layer, opaque black fills all, a cleared circle empties the interior, and an
        // inner-blurred circle refills it except for a soft edge. After inversion only that fade
        // remains, a dark rim inside outerRadius.
        final int pushedCount = canvas.saveLayer(arcBounds, paint, Canvas.ALL_SAVE_FLAG);
        paint.setColorFilter(null);

        canvas.drawARGB(0xff, 0, 0, 0);
        // Without clearing, the blurred circle would land on solid black and leave no gradient.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        paint.setXfermode(null);

        paint.setMaskFilter(innerBlur);
        paint.setColor(Color.argb(0xff, 0, 0, 0));
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        paint.setMaskFilter(null);
        // 还原
        canvas.restoreToCount(pushedCount);

        // 表盘阴影与白底
        paint.setColor(Color.argb(0xbf, 0, 0, 0));
        // With an OUTER blur this paints only the halo beyond dialRadius, a drop shadow; the white
        // fill then forms the face.
        paint.setMaskFilter(outerBlur);
        canvas.drawCircle(centerX, centerY, dialRadius, paint);
        paint.setMaskFilter(null);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, dialRadius, paint);

        // ---------------------------------------指针

        if (bmiValue < boundaries[0] || bmiValue > boundaries[boundaries.length - 1]) {
            return;
        }

        final int pointerSaveCount = canvas.save();
        canvas.rotate(startRotation, centerX, centerY);
        // Example: 28 on the western table nets 150 − 138 = 12°, aiming the pointer at 102°,
        // inside the 25–30 wedge (90°–120°).
        canvas.rotate(-(bmiValue - boundaries[0]) * degreesPerUnit, centerX, centerY);
        indicatorDrawable.draw(canvas);
        canvas.restoreToCount(pointerSaveCount);

        // ---------------------------------------指针字
        paint.setColor(COLOR_HEADER_TEXT);

        paint.setTextSize(largeTextSize);
        paint.getTextBounds(headerText, 0, headerText.length(), textBounds);
        // Each line's baseline is the previous one plus topPadding plus the new text's height.
        float headerY = topPadding + textBounds.height();
        canvas.drawText(headerText, centerX - textBounds.width() / 2, headerY, paint);

        paint.setColor(COLOR_BMI_TEXT);
        paint.setTextSize(valueTextSize);
        String bmiText = String.format("%.2f", bmiValue);
        paint.getTextBounds(bmiText, 0, bmiText.length(), textBounds);
        float bmiY = topPadding + textBounds.height() + headerY;
        canvas.drawText(bmiText, centerX - textBounds.width() / 2, bmiY, paint);

        paint.setTextSize(labelTextSize);
        int level;
        // level ends one below the matching segment index: -1 for 5–15, 0 for 15–20. The first
        // match wins, so 25 counts as level 1, and with no match the loop stops at 5. E.g. 28
        // western gives level 2, the label centred over 25–30.
        for (level = -1; level < 5 && !(boundaries[level + 1] <= bmiValue && bmiValue <= boundaries[level + 2]); level++) {
        }
        // Level -1 shows no label; level 5 shows one only if the array has a sixth entry.
        if (level >= 0 && level < levelLabels.length) {
            final String levelText = levelLabels[level];
            paint.getTextBounds(levelText, 0, levelText.length(), textBounds);
            final float labelY = topPadding + textBounds.height() + bmiY;
            canvas.drawText(levelText, centerX - textBounds.width() / 2, labelY, paint);
        }

    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        int width = MeasureSpec.getSize(wMeasureSpec);

        // Example: width 640 gives factor 2 and dialRadius 235. This replaces the dp-based
        // strokeWidth set in the constructor.
        float factor = width / 320f;
        strokeWidth = factor;
        topPadding = factor * 18f;
        longTickLength = factor * 11f;
        shortTickLength = factor * 6f;
        dialRadius = factor * 117.5f;
        outerRadius = factor * 167.5f;
        // The centre sits near the top edge: centerY is dialRadius × sin 10°, about 40.8 for
        // dialRadius 235, so mostly the lower half of the circles shows.
        centerX = width / 2f;
        // 约 10 度的弧度值
        centerY = (float) (Math.sin(0.17453292649980456) * dialRadius);
        ringRadius = factor * 175.5f;
        circleRadius = factor * 177.5f;
        outerBlur = new BlurMaskFilter(10f * factor, BlurMaskFilter.Blur.OUTER);
        innerBlur = new BlurMaskFilter(3f * factor, BlurMaskFilter.Blur.INNER);

        arcBounds = new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);

        final int indicatorWidth = indicatorDrawable.getIntrinsicWidth();
        final int indicatorHeight = indicatorDrawable.getIntrinsicHeight();
        // The pointer hangs straight down from 2 px inside the dial edge at its intrinsic size;
        // onDraw rotates the canvas to aim it.
        indicatorDrawable.setBounds((int) (centerX - indicatorWidth / 2f), (int) (centerY + dialRadius - 2), (int) (centerX + indicatorWidth / 2f), (int) (centerY + dialRadius + indicatorHeight - 2));

        // The height is forced to centerY + circleRadius whatever the parent asks, so the outer
        // circle touches the bottom; width 640 gives about 396.
        int height = MeasureSpec.makeMeasureSpec((int) (centerY + circleRadius), MeasureSpec.EXACTLY);
        super.onMeasure(wMeasureSpec, height);
    }

    public BMIView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Text sizes stay in sp and do not scale with the width factor.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        mediumTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        largeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
        valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 44, context.getResources().getDisplayMetrics());
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());

        indicatorDrawable = context.getResources().getDrawable(R.drawable.bmi_pointer);

        grayFilter = new ColorMatrixColorFilter(new float[]{
                //R  G  B  A  Const
                1, 0, 0, 0, 0, //R
                0, 1, 0, 0, 0, //G
                0, 0, 1, 0, 0, //B
                0, 0, 0, -1, 255,//A
        });

        // onDraw indexes levelLabels up to 4, so the resource array must hold at least five items.
        if (isInEditMode()) {
            levelLabels = new String[]{"1", "2", "3", "4", "5"};
            headerText = "aaa";
        } else {
            levelLabels = context.getResources().getStringArray(R.array.bmi_levels);
            headerText = context.getResources().getString(R.string.bmi_header);
        }
    }
}
