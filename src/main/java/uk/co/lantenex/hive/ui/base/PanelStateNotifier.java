package uk.co.lantenex.hive.ui.base;

/**
 * The sign-in screen's host, telling its screens when its sliding panel opens or closes.
 */
public interface PanelStateNotifier extends PanelStateProvider {
}
