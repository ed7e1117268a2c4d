/*
 * A two-step rating prompt laid out as a LinearLayout. The first tap on either button records
 * which way the user leaned, relabels both buttons and swaps the message. The second tap records a
 * numeric choice, opens feedback or the store rating page when the positive button is pressed, and
 * notifies the dismiss listener if one is set. Every tap also stores the choice time through
 * RatePromptHelper.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.manager.favorite.RatePromptHelper;
import com.sydetec.dailycast.achilles.util.AppRater;

public class RateUsView extends LinearLayout {

    @Bind(R.id.message_view)
    TextView messageView;
    @Bind(R.id.message_container)
    LinearLayout messageContainer;
    @Bind(R.id.negative_button)
    TextView negativeButton;
    @Bind(R.id.positive_button)
    TextView positiveButton;

    /**
     * answered marks that the first step is done, and negativeChoice holds which button was
     * pressed at that step.
     */
    private boolean answered = false;
    private boolean negativeChoice = false;

    /**
     * Inflates with a null parent, so layout_ attributes on the layout's root are not turned into
     * layout params when the view is added somewhere.
     */
    public static RateUsView inflate(Context context) {
        return (RateUsView) LayoutInflater.from(context).inflate(R.layout.view_rate_us, null, false);
    }

    public RateUsView(Context context) {
        this(context, null);
    }

    public RateUsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation has added the children; any earlier, the required lookups
        // would fail.
        ButterKnife.bind(this);
    }

    public void resetPadding() {
        setPadding(0, 0, 0, 0);
    }

    /**
     * The choice code saved on the second tap is 1 for negative then negative, 2 for negative then
     * positive, 3 for positive then negative and 4 for positive then positive. For example,
     * tapping positive twice opens the store rating page and saves 4.
     */
    @OnClick({R.id.negative_button, R.id.positive_button})
    public void onClick(View view) {
        RatePromptHelper.saveRateChoiceTime();
        switch (view.getId()) {
            case R.id.positive_button:
                if (!answered) {
                    answered = true;
                    negativeChoice = false;
                    negativeButton.setText(R.string.rate_us_no);
                    positiveButton.setText(R.string.rate_us_ok);
                    messageView.setText(R.string.rate_us_rate_title);
                } else {
                    if (negativeChoice) {
                        AppRater.openFeedback(view.getContext());
                        RatePromptHelper.saveRateChoice(2);
                    } else {
                        AppRater.openStoreRating(view.getContext());
                        RatePromptHelper.saveRateChoice(4);
                    }
                    // With no listener set, the view stays on screen with answered still true, so
                    // every further tap saves another choice code.
                    if (null != dismissListener) {
                        dismissed = true;
                        dismissListener.onDismiss();
                    }
                }
                break;
            case R.id.negative_button:
                if (!answered) {
                    answered = true;
                    negativeChoice = true;
                    negativeButton.setText(R.string.rate_us_no);
                    positiveButton.setText(R.string.rate_us_ok);
                    messageView.setText(R.string.rate_us_feedback_title);
                } else {
                    if (negativeChoice) {
                        RatePromptHelper.saveRateChoice(1);
                    } else {
                        RatePromptHelper.saveRateChoice(3);
                    }
                    if (null != dismissListener) {
                        dismissed = true;
                        dismissListener.onDismiss();
                    }
                }
                break;
        }
    }

    DismissListener dismissListener;
    private boolean dismissed = false;

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
