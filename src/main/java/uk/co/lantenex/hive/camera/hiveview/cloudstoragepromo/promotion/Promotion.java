/*
 * Immutable holder of one offer. The four int fields are string resource ids that whoever shows
 * the offer resolves, and the price stays a BigDecimal so it can be formatted without
 * floating-point rounding.
 */
package uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.promotion;

import java.math.BigDecimal;

/**
 * An offer shown to camera users: its texts (string resources) and the monthly price.
 */
public class Promotion {

    private final int title;
    private final int mainText;
    private final int subtitle;
    /**
     * This is a resource id, not the format text itself, and priceValue is kept separate from it.
     */
    private final int priceFormat;
    private final BigDecimal priceValue;

    public Promotion(int title, int mainText, int subtitle, int priceFormat, BigDecimal priceValue) {
        this.title = title;
        this.mainText = mainText;
        this.subtitle = subtitle;
        this.priceFormat = priceFormat;
        this.priceValue = priceValue;
    }

    public int title() {
        return title;
    }

    public int mainText() {
        return mainText;
    }

    public int subtitle() {
        return subtitle;
    }

    public int priceFormat() {
        return priceFormat;
    }

    public BigDecimal priceValue() {
        return priceValue;
    }
}
