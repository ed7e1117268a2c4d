/*
 * Callback pair notified when a page is shown or hidden.
 */
package com.sydetec.dailycast.achilles.listener;

public interface PageListener {
    void onPageShow();
    void onPageHide();
}
