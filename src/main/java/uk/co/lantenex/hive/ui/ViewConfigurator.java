package uk.co.lantenex.hive.ui;

import android.view.View;

/**
 * Sets up a part of a screen once its views exist.
 */
public interface ViewConfigurator {

    /**
     * Binds the configurator to the views of the part.
     *
     * @return this configurator
     */
    ViewConfigurator attachView(View view);
}
