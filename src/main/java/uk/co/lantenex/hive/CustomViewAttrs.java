package uk.co.lantenex.hive;

/** Attribute sets of custom widgets, read by index (see res/values/attrs.xml). */
public final class CustomViewAttrs {

    private CustomViewAttrs() {
    }

    public static final class Styleable {
        /**
         * Points to the same array as R.styleable, so the indexes follow the attrs.xml order.
         */
        public static final int[] DrawableTextView = R.styleable.DrawableTextView;

        private Styleable() {
        }
    }
}
