package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * An entry of a settings spinner: its position in the list and the text shown.
 */
public class SpinnerItem {

    /**
     * Position in the spinner's list.
     */
    public final int index;
    public final String name;

    public SpinnerItem(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public String toString() {
        // The text an ArrayAdapter shows for this item.
        return name;
    }
}
