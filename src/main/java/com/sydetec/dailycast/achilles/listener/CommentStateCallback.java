/*
 * Implements MagazineDialogListener's shown and dismissed callbacks, doing nothing in either.
 */
package com.sydetec.dailycast.achilles.listener;

public class CommentStateCallback implements MagazineDialogListener {
    @Override
    public void onShown() {

    }

    @Override
    public void onDismissed() {

    }
}
