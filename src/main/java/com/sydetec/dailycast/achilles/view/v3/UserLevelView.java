/*
 * Shows a window of three consecutive levels with their experience values and animates a progress
 * bar toward the user's experience. setLevels stores the user's level and the full level list and
 * rebuilds the display at once. The help icon and its title pass taps to the listener set by
 * setOnHelpClickListener.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.UserLevel;

import java.util.List;

/**
 * 显示等级和经验进度的View
 */
public class UserLevelView extends LinearLayout {

    @Bind(R.id.help_view)
    ImageView helpView;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.exp_one)
    TextView expOne;
    @Bind(R.id.exp_two)
    TextView expTwo;
    @Bind(R.id.exp_three)
    TextView expThree;

    @Bind(R.id.level_one)
    LevelSymbolView levelOne;
    @Bind(R.id.level_two)
    LevelSymbolView levelTwo;
    @Bind(R.id.level_three)
    LevelSymbolView levelThree;
    @Bind(R.id.help_view_title)
    TextView helpViewTitle;

    public interface OnHelpClickListener {
        void onHelpClick();
    }

    private UserLevel userLevel;
    private List<UserLevel> levels;

    private OnHelpClickListener helpListener;

    public UserLevelView(Context context) {
        this(context, null);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    @OnClick({R.id.help_view, R.id.help_view_title})
    public void onClick() {
        if (helpListener != null) {
            helpListener.onHelpClick();
        }
    }

    public void setOnHelpClickListener(OnHelpClickListener listener) {
        helpListener = listener;
    }

    /**
     * Call only after inflation, because the views are bound in onFinishInflate. The list needs at
     * least three entries.
     */
    public void setLevels(UserLevel userLevel, List<UserLevel> levels) {
        this.userLevel = userLevel;
        this.levels = levels;
        updateViews();
    }

    private void updateViews() {
        int start = 0;
        // Takes the first entry whose level is at least the user's. If no entry qualifies, start
        // stays 0.
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).level >= userLevel.level) {
                start = i;
                break;
            }
        }
        // Moves the window back so three entries fit. With five levels, a user at the last index
        // or the one before it gets start 2, which covers indices 2 to 4.
        if (start == levels.size() - 1) {
            start -= 2; // 已经满级的情况
        } else if (start == levels.size() - 2) {
            start -= 1;
        }

        UserLevel one = levels.get(start);
        UserLevel two = levels.get(start + 1);
        UserLevel three = levels.get(start + 2);

        expOne.setText("" + one.exp);
        expTwo.setText("" + two.exp);
        expThree.setText("" + three.exp);

        levelOne.showLevel((int) one.level, 17, false);
        levelTwo.showLevel((int) two.level, 17, false);
        levelThree.showLevel((int) three.level, 17, false);

        // Progress is measured against the third level's experience. For example, 150 exp against
        // 600 gives 25, and the int cast drops any fraction.
        int percent = (int) (userLevel.exp * 100f / three.exp);
        // The bar animates from its current progress to the new value over 500 ms, slowing down
        // toward the end.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", percent);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

}
