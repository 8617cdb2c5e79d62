/*
 * Shows a round badge that displays either a heating temperature or a light schedule setting
 * inside a ring built from the inflated layout's views. Temperature calls go through
 * applyTemperature, which snaps the value to a step, looks up its colour in the table loaded by
 * reset, and colours the ring and label or swaps the label for a cooling symbol. Light calls go
 * through three show methods that write brightness text and colour the filled ring by a tone
 * gradient or by a hue. The setters share the same four child views, so the last setter called
 * decides the look of whatever it touches.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.TemperatureFormatter;
import uk.co.lantenex.hive.utils.temperature.colour.RgbColor;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;

public class CircleView extends RelativeLayout {
    /**
     * Two fixed endpoint colours for the tone gradient; gradientColor returns the first at or
     * above upperBound and the second at or below lowerBound.
     */
    private static final int[] gradientColors = {-2951943, -133950};
    final TextView outerCircle;
    final TextView outerCircleFilled;
    final TextView degreeText;
    final ImageView symbolImage;
    final ShapeDrawable ringDrawable;
    /**
     * Side of the square view in pixels, read from the first CircleView styleable attribute and
     * defaulting to 0.
     */
    final int      size;
    private final int alpha = 255;
    /**
     * Tone bounds taken from LightBulbTone; being static, they are shared by every instance.
     */
    private static int lowerBound = LightBulbTone.minKelvin;
    private static int upperBound = LightBulbTone.maxKelvin;
    private TemperatureScale scale = TemperatureScale.UK;
    /**
     * Colour table reloaded by reset; applyTemperature picks an entry by matching its temperature
     * text against the rounded temperature.
     */
    private RgbColor[] temperatureColors;
    private TemperatureFormatter temperatureFormatter;
    private List<Float> temperatureSteps;
    /**
     * Starts at -9000.0F and only changes when applyTemperature stores a rounded value, which
     * getTemperature returns.
     */
    private float temperature = -9000.0F;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout, using the Kindle variant when ContextualTipManager reports one,
        // before the findViewById calls below, which would otherwise return null.
        inflate(context, ContextualTipManager.isKindle() ? R.layout.tab_circle_kindle : R.layout.tab_circle,
                (ViewGroup) getRootView());
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.CircleView);
        size = a.getDimensionPixelSize(0, 0);
        a.recycle();
        // Square layout params make width and height both equal size.
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        reset();

        this.outerCircle = (TextView) findViewById(R.id.tab_outer_circle);
        this.outerCircleFilled = (TextView) findViewById(R.id.tab_outer_circle_filled);
        this.outerCircleFilled.setTextColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        this.degreeText = (TextView) findViewById(R.id.tab_degree);
        // A zero radius clears any text shadow.
        this.degreeText.setShadowLayer(0, 0, 0, Integer.MIN_VALUE);

        this.symbolImage = (ImageView) findViewById(R.id.tab_symbol);

        // The oval stays transparent until setTemperatureAndBackground paints it and installs it
        // as the ring background.
        ringDrawable = new ShapeDrawable(new OvalShape());
        ringDrawable.setIntrinsicHeight(this.outerCircle.getHeight());
        ringDrawable.setIntrinsicWidth(this.outerCircle.getWidth());
        ringDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    public CircleView(Context context) {
        this(context, null);
    }

    /**
     * Restores the UK scale and reloads the colour table; the constructor calls it so
     * applyTemperature has a table before any temperature is set.
     */
    public void reset() {
        this.temperatureColors = TemperatureConverter.getTemperatureColors();
        this.scale = TemperatureScale.UK;
    }

    public void setTemperatureAndBackground(float tempText) {
        RgbColor color = applyTemperature(tempText);
        // As an int colour, -1 is opaque white, so the label and symbol turn white over the
        // coloured background.
        this.degreeText.setTextColor(-1);

        this.symbolImage.setColorFilter(-1);

        // Forces full alpha on the looked-up colour.
        int backgroundColor = Color.argb(255, color.red(), color.green(), color.blue());
        ringDrawable.getPaint().setColor(backgroundColor);
        ViewCompat.setBackground(this.outerCircle, ringDrawable);
    }

    public void setTemperatureAndRingColor(float tempText) {
        // Rounds to the nearest half degree first: 20.3 doubles to 40.6, rounds to 41 and halves
        // to 20.5, and applyTemperature then applies roundToStep. Unlike
        // setTemperatureAndBackground, this leaves the ring background as it is.
        applyTemperature((float) (0.5D * Math.round(2.0F * tempText)));
    }

    /**
     * A value of -1 shows the off text in grey instead of a number.
     */
    public void setLightScheduleBrightnessAndColor(double scheduleItem) {
        showLightBrightness(scheduleItem);
    }

    public void setLightScheduleBrightnessAndTone(double brightness, double scheduleItem) {
        showLightTone(brightness, scheduleItem);
    }

    public void setLightScheduleBrightnessAndColour (double brightness, double scheduleItem) {
        showLightColour(brightness, scheduleItem);
    }

    /**
     * Integer division, so a size of 101 gives 50.
     */
    public int getRadius() {
        return this.size / 2;
    }

    public float getTemperature() {
        return this.temperature;
    }

    /**
     * colorId is a colour resource id, resolved through the context.
     */
    public void setViewColor(int colorId) {
        this.degreeText.setTextColor(ContextCompat.getColor(getContext(), colorId));
        this.outerCircle.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    private RgbColor applyTemperature(float temp) {
        // The stored value is the rounded one, and the UK lookup below compares against it with
        // exact float equality.
        this.temperature = TemperatureConverter.roundToStep(temp);
        this.outerCircle.setVisibility(0);
        RgbColor color = null;
        Resources resources;
        int curColor;
        switch (this.scale) {
            case UK:
                int index = 0;

                String check = null;

                // With no match the first colour is used, while check keeps the last entry's text
                for (int i = 0; i < this.temperatureColors.length; i++) {
                    String tempText = this.temperatureColors[i].getTemperatureText();
                    check = tempText;
                    // Float.valueOf throws NumberFormatException if an entry's text is not
                    // numeric.
                    if (Float.valueOf(tempText).floatValue() == this.temperature) {
                        index = i;
                        break;
                    }
                }
                color = this.temperatureColors[index];
                curColor = Color.argb(255, color.red(), color.green(), color.blue());
                this.outerCircle.setTextColor(curColor);

                // On a match, check holds the matched entry's text, so the cooling symbol replaces
                // the number when the selected heating node's temperature string equals that text.
                if (TemperatureConverter.getNodeTemperature(
                        SelectedDeviceIdProvider.getInstance().getSelectedHeatingNodeId()).equals(check)){
                    this.degreeText.setVisibility(GONE);
                    this.symbolImage.setImageResource(R.drawable.ic_cooling);
                    this.symbolImage.setColorFilter(curColor);
                    this.symbolImage.setVisibility(0);
                }
                else{
                    this.symbolImage.setVisibility(GONE);
                    String tempString = color.getTemperatureText();
                    resources = getResources();
                    this.degreeText.setText(tempString + resources.getString(R.string.degree));
                    this.degreeText.setTextColor(curColor);
                    this.degreeText.setVisibility(0);
                }
                break;
            case NA:
                // NA mode only rewrites the label, and only when a step exactly equals the
                // unrounded input; the returned colour stays null.
                for (Float temperatureStep : this.temperatureSteps) {
                    if (temperatureStep.floatValue() == temp) {
                        resources = getResources();
                        CharSequence tempText = this.temperatureFormatter.format(temperatureStep);
                        this.degreeText.setText(tempText + resources.getString(R.string.degree));
                        break;
                    }
                }
        }

        return color;
    }

    private void showLightBrightness(double brightness) {
        // The cast truncates, so 49.9 shows as 49.
        String brightnessText = String.valueOf((int) brightness);

        Context context = getContext();

        this.degreeText.setVisibility(View.VISIBLE);
        this.symbolImage.setVisibility(View.GONE);
        this.degreeText.setTextAppearance(getContext(), R.style.Hive_TextAppearance_Body1);
        this.degreeText.setShadowLayer(0, 0, 0, Integer.MIN_VALUE);

        // -1 marks the off state: grey text and ring, and a transparent filled ring.
        if (brightness == -1) {
            this.degreeText.setText(R.string.schedule_light_white_off);
            this.degreeText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            this.outerCircle.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            this.outerCircleFilled.setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
        } else {
            this.degreeText.setText(brightnessText);
            this.degreeText.setTextColor(ContextCompat.getColor(context, R.color.hive_logo_colour));
            this.outerCircle.setTextColor(ContextCompat.getColor(context, R.color.hive_logo_colour));
            this.outerCircleFilled.setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
    }

    private void showLightTone(double brightness, double percentage) {
        String brightnessText = String.valueOf((int) brightness);

        Context context = getContext();

        this.degreeText.setVisibility(View.VISIBLE);
        this.symbolImage.setVisibility(View.GONE);
        this.degreeText.setTextAppearance(getContext(), R.style.Hive_TextAppearance_Body1);
        this.degreeText.setShadowLayer(0, 0, 0, Integer.MIN_VALUE);

        if (brightness == -1) {
            this.degreeText.setText(R.string.schedule_light_white_off);
            this.degreeText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            this.outerCircle.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            this.outerCircleFilled.setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
        } else {
            this.degreeText.setText(brightnessText);
            this.degreeText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            // A fixed opaque colour for the outer ring, while the filled ring carries the tone
            // colour from gradientColor.
            this.outerCircle.setTextColor(0xfff0f0f0);
            this.outerCircleFilled.setTextColor(gradientColor(percentage));
        }
    }

    private void showLightColour(double brightness, double angle) {
        // DecimalFormat rounds rather than truncates, so 49.6 shows as 50 here but as 49 in the
        // other two light methods.
        String percentage = new DecimalFormat("0").format(brightness);

        Context context = getContext();

        this.degreeText.setVisibility(View.VISIBLE);
        this.symbolImage.setVisibility(View.GONE);
        this.degreeText.setTextAppearance(getContext(), R.style.Hive_TextAppearance_Body1);

        if (brightness == -1) {
            this.degreeText.setText(R.string.schedule_light_white_off);
            this.degreeText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            this.outerCircle.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            this.outerCircleFilled.setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
            this.degreeText.setShadowLayer(0, 0, 0, Integer.MIN_VALUE);
        } else {
            this.degreeText.setText(percentage);
            this.degreeText.setTextColor(ContextCompat.getColor(context, R.color.white));
            // White text gets a shadow of radius 10; the off branch clears it again.
            this.degreeText.setShadowLayer(10, 0, 0, Integer.MIN_VALUE);
            this.outerCircle.setTextColor(0xfff0f0f0);
            this.outerCircleFilled.setTextColor(hueToColor(angle));
        }
    }

    // Interpolates between the two gradient colours according to where the tone lies between the bounds
    private int gradientColor(double percentage) {
        // With bounds of 2000 and 6000, a tone of 3000 gives (3000 - 2000) / (2000 - 6000) =
        // -0.25, which the negative check lifts to 0.75, so the result lies three quarters of the
        // way from the first gradient colour to the second.
        float increment = (float) (percentage - (double) lowerBound) / (float) ((double) lowerBound - (double) upperBound);
        if (increment < 0.0F) {
            increment += 1;
        }
        // Out-of-range tones return an endpoint before the ratio is used.
        if (percentage >= (double) upperBound) {
            return gradientColors[0];
        } else if (percentage <= (double) lowerBound) {
            return gradientColors[1];
        } else {
            // When lowerBound is below upperBound, an in-range tone leaves increment between 0 and
            // 1, so len is 0 and len + 1 stays inside the two-entry array.
            int len = (int) increment;
            float interval = increment - (float) len;
            int start = gradientColors[len];
            int end = gradientColors[(len + 1)];
            int a = interpolate(Color.alpha(start), Color.alpha(end), interval);
            int r = interpolate(Color.red(start), Color.red(end), interval);
            int g = interpolate(Color.green(start), Color.green(end), interval);
            int b = interpolate(Color.blue(start), Color.blue(end), interval);
            return Color.argb(a, r, g, b);
        }
    }

    // Converts a hue in degrees to an opaque colour at full saturation and value
    private int hueToColor(double hue) {
        // Scales the hue to a sector number: 90 degrees gives 1.5, which is sector 1 with fraction
        // 0.5.
        float h = (float) hue / 360 * 6;
        // 360 degrees maps to 6 and is wrapped to 0, so it gives red like 0 degrees.
        if (h == 6) {
            h = 0;
        }

        int primary;
        float intermediary;
        float r = 0;
        float g = 0;
        float b = 0;
        float s = 1;
        float v = 1;

        primary = (int) Math.floor(h);
        intermediary = h - primary;

        // With s and v fixed at 1, j is 0, k is 1 minus the fraction and l is the fraction, so
        // each sector ramps one channel; for 1.5 this yields r 0.5, g 1, b 0.
        float j = v * (1 - s);
        float k = v * (1 - s * intermediary);
        float l = v * (1 - s * (1 - intermediary));

        if (primary == 0) {
            r = v;
            g = l;
            b = j;
        } else if (primary == 1) {
            r = k;
            g = v;
            b = j;
        } else if (primary == 2) {
            r = j;
            g = v;
            b = l;
        } else if (primary == 3) {
            r = j;
            g = k;
            b = v;
        } else if (primary == 4) {
            r = l;
            g = j;
            b = v;
        } else {
            // Sector 5, and also any primary outside 0 to 4, such as one from a hue below 0 or
            // above 360.
            r = v;
            g = j;
            b = k;
        }

        // Truncates each channel, so 0.5 becomes 127.
        return Color.argb(alpha, (int) (r * 255), (int) (g * 255), (int) (b * 255));
    }

    private int interpolate(int a, int b, float proportion) {
        // Rounds the step, so going from 0 to 255 at 0.5 gives 0 + round(127.5) = 128.
        return a + Math.round(proportion * (b - a));
    }

    /**
     * Selects which branch of applyTemperature runs; reset always sets UK.
     */
    private enum TemperatureScale {
        UK,

        NA
    }
}
