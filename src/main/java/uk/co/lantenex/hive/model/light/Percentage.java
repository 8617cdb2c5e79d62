/*
 * Immutable percentage value that is range-checked when built, compared by value and printed as
 * its plain double.
 */
package uk.co.lantenex.hive.model.light;

public class Percentage {

    private final double mValue;

    public Percentage(final double value) {

        // Both ends are inclusive, so 0 and 100 are accepted while -0.1 and 100.5 throw.
        if (value < 0 || value > 100) {
            throw new IllegalArgumentException("percentage should be in range 0..100, was: " + value);

        }

        mValue = value;

    }

    public Percentage(final String value) {
        // Parsing uses Double.valueOf, so "50" becomes 50.0 and a non-numeric string throws
        // NumberFormatException before the range check runs.
        this(Double.valueOf(value));

    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Percentage that = (Percentage) o;

        // Double.compare treats 0.0 and -0.0 as different, which agrees with the bit-based
        // hashCode below.
        return Double.compare(that.mValue, mValue) == 0;

    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(mValue);
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }

    public double getValue() {
        return mValue;
    }

}
