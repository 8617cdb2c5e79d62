/*
 * Supplies the configuration through a callback and accepts update requests for a selected zone's
 * identifiers.
 */
package uk.co.lantenex.hive.widgets.information.configuration;

import uk.co.lantenex.hive.widgets.information.SelectedPmzIdentifiers;

public interface RequestGateway {

    interface Callback<T> {
        void onResponse(T response);
    }

    void requestConfiguration(Callback<Configuration> callback);
    void requestUpdate(SelectedPmzIdentifiers selectedPmzIdentifiers);
}
