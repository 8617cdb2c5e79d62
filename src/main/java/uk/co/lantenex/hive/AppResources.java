/*
 * Re-exposes the generated R.styleable attribute arrays of the app's custom views under one class.
 * Each field is assigned the array reference itself, not a copy, so it is the very array the
 * resource compiler generated.
 */
package uk.co.lantenex.hive;

/**
 * Attribute sets of the app's custom views. The views read the values by index, in the order of
 * the attrs in each declare-styleable of res/values/attrs.xml.
 */
public final class AppResources {

    /**
     * The class only holds constants and is never instantiated.
     */
    private AppResources() {
    }

    /**
     * Nested so callers write AppResources.Styleable.X as they would R.styleable.X. Each field
     * carries the same name as the declare-styleable it points to, so a view's attrs can be found
     * in res/values/attrs.xml by the field name.
     */
    public static final class Styleable {
        public static final int[] BlockingRadioGroupPreferenceLayout = R.styleable.BlockingRadioGroupPreferenceLayout;
        public static final int[] BlockingSeekBarPreferenceLayout = R.styleable.BlockingSeekBarPreferenceLayout;
        public static final int[] BlockingSpinnerPreferenceLayout = R.styleable.BlockingSpinnerPreferenceLayout;
        public static final int[] BlockingSwitchPreferenceLayout = R.styleable.BlockingSwitchPreferenceLayout;
        public static final int[] BulletedText = R.styleable.BulletedText;
        public static final int[] CircleView = R.styleable.CircleView;
        public static final int[] ColorBars = R.styleable.ColorBars;
        public static final int[] FragmentStub = R.styleable.FragmentStub;
        public static final int[] HiveAppBarTitle = R.styleable.HiveAppBarTitle;
        public static final int[] HiveLiveRow = R.styleable.HiveLiveRow;
        public static final int[] InstallDeviceView = R.styleable.InstallDeviceView;
        public static final int[] LightBulbTone = R.styleable.LightBulbTone;
        public static final int[] NumberPicker = R.styleable.NumberPicker;
        public static final int[] OnboardingErrorLayout = R.styleable.OnboardingErrorLayout;
        public static final int[] OnboardingProgressLayout = R.styleable.OnboardingProgressLayout;
        public static final int[] PlaySoundView = R.styleable.PlaySoundView;
        public static final int[] TempControlView = R.styleable.TempControlView;
        public static final int[] TextViewPreferenceLayout = R.styleable.TextViewPreferenceLayout;

        private Styleable() {
        }
    }
}
