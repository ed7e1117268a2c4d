/*
 * Callback run with the clicked view when a bound view is tapped.
 */
package com.sydetec.dailycast.mvc.action;

import android.view.View;

public interface ViewAction {
    void perform(View view);
}
