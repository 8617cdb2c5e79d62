package uk.co.lantenex.hive.ui.base;

/**
 * The options a screen adds to its host's top bar (see {@link HiveBaseFragment#getFragmentMenu()}).
 */
public interface FragmentMenu {
}
