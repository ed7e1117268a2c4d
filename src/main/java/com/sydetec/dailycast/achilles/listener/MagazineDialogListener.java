package com.sydetec.dailycast.achilles.listener;

/**
 * Told when the add-to-magazine dialog is shown and when it is dismissed.
 */
public interface MagazineDialogListener {
    void onShown();

    void onDismissed();
}
