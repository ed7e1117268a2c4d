/*
 * Dialog without a title, built in code: an EditText filling the row and an OK button that sends.
 * The caller sets the model and callback before the user sends. send trims the text and drops it
 * if blank; otherwise it passes the text with the model to the callback and dismisses the dialog.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sydetec.dailycast.achilles.listener.CommentCallback;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Input for a new comment or a reply. Sending hands the text and the model being replied to (null
 * for a new comment) to the callback and closes the dialog; empty text is not sent.
 */
public class CommentDialog extends Dialog {
    private BaseModel model;
    private int mode;
    private CommentCallback callback;
    private EditText editText;

    public CommentDialog(Context context) {
        super(context);
        // Has to come before setContentView, which the constructor calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        editText = new EditText(context);
        // Width 0 with weight 1 lets the field take all the space the button leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText(android.R.string.ok);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        layout.addView(sendButton);
        setContentView(layout);
    }

    public void setModel(BaseModel model) {
        this.model = model;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    private void send() {
        // Trimmed, so text of only spaces counts as empty and is not sent.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Without a callback the dialog still closes and the text is dropped.
        if (callback != null) {
            callback.onAddComment(text, model);
        }
        dismiss();
    }
}
