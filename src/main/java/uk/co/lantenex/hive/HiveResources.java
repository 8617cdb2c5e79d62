package uk.co.lantenex.hive;

/** Attribute sets of custom views, read by index (see res/values/attrs.xml). */
public final class HiveResources {

    private HiveResources() {
    }

    public static final class Styleables {
        /**
         * Points to the same array as R.styleable, so the indexes follow the attrs.xml order.
         */
        public static final int[] RippleAnimationView = R.styleable.RippleAnimationView;

        private Styleables() {
        }
    }
}
