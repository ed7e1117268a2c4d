/*
 * The same two-step rating prompt, drawn as a CardView for the explore list. The first tap decides
 * which follow-up text is shown and remembers the direction. The second tap saves a numeric
 * choice, opens feedback or the store rating page on a positive tap, and hands control to the
 * ExploreDismissListener. RatePromptHelper receives the choice time on every tap, including the
 * first.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.manager.favorite.RatePromptHelper;
import com.sydetec.dailycast.achilles.util.AppRater;

public class RateUsViewForExplore extends CardView {

    @Bind(R.id.message_view)
    TextView messageView;
    @Bind(R.id.message_container)
    LinearLayout messageContainer;
    @Bind(R.id.negative_button)
    TextView negativeButton;
    @Bind(R.id.positive_button)
    TextView positiveButton;

    /**
     * Both flags start false. The first button press sets answered and records in negativeChoice
     * whether that press was the negative one.
     */
    private boolean answered = false;
    private boolean negativeChoice = false;

    /**
     * Passes the parent so layout_ attributes on the card's root become layout params for that
     * parent type. attachToRoot false leaves adding the card to the caller.
     */
    public static RateUsViewForExplore inflate(ViewGroup root) {
        return (RateUsViewForExplore) LayoutInflater.from(root.getContext()).inflate(R.layout.view_rate_us_explore, root, false);
    }

    public RateUsViewForExplore(Context context) {
        this(context, null);
    }

    public RateUsViewForExplore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound here because the child views only exist once inflation has finished.
        ButterKnife.bind(this);
    }

    /**
     * On the second tap, the saved code combines both answers: 1 for negative/negative, 2 for
     * negative/positive, 3 for positive/negative and 4 for positive/positive. For example,
     * negative first and positive second opens the feedback screen and saves 2.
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
                    // With no listener set, the card stays in place and each later tap saves
                    // another choice code.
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

    ExploreDismissListener dismissListener;
    private boolean dismissed = false;

    public void setOnDismissListener(ExploreDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface ExploreDismissListener {
        void onDismiss();
    }
}
