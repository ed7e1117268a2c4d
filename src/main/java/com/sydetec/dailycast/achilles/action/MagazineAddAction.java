/*
 * Opens a MagazineAddDialog for a video and relays the dialog's dismissal to a listener the caller
 * may set. Nothing happens when the video is null.
 */
package com.sydetec.dailycast.achilles.action;

import android.content.DialogInterface;
import android.view.View;

import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.view.v3.MagazineAddDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class MagazineAddAction implements ViewAction {

    private DialogInterface.OnDismissListener dismissListener;

    private Video video;
    public String sourceName;

    public MagazineAddAction(final Video video, String source) {
        this.video = video;
        sourceName = source;
    }

    /**
     * May be called before or after perform, because the field is read only when the dialog is
     * dismissed.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void perform(View view) {
        if (video != null) {
            // Needs a non-null view for its context; sourceName is passed to the dialog unchanged.
            MagazineAddDialog dialog = new MagazineAddDialog(view.getContext(), video, sourceName);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
        }
    }
}
