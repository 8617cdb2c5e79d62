package uk.co.lantenex.hive.ui.dialog;

/**
 * A screen that answers the dialogs it opens (it is set as their target fragment).
 */
public interface DialogActionListener {
}
