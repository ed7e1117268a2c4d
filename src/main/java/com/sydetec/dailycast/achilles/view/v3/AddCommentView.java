/*
 * Shows the current user's avatar next to a comment entry and a comment counter. onFinishInflate
 * builds a BinderViewHolder with two avatar binders, one of which ignores clicks. setData binds a
 * model to the whole view, so it must come after inflation. While attached, the view listens to
 * AccountManager, rebinding the avatar with the logged-in user or clearing it on logout. It also
 * listens to ToggleNotifier, which sets or steps the count.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.manager.ToggleNotifier;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class AddCommentView extends LinearLayout {
    private DailyCastImageView avatarView;
    private TextView addCommentEnter;
    private TextView countView;
    private BaseModel model;
    private BinderViewHolder binder;
    /**
     * Both callbacks write into model, so they rely on setData having run before a login or logout
     * arrives.
     */
    private AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onLogin(User user) {
            model.authorAvatar = user.avatar;
            model.user = user;
            binder.bind(avatarView, model, 0);
        }

        @Override
        public void onLogout() {
            model.authorAvatar = null;
            model.user = null;
            binder.bind(avatarView, model, 0);
        }
    };
    /**
     * A count of 0 or more replaces the number, and a negative count steps it by one in the
     * direction given by add.
     */
    private ToggleNotifier.Listener countListener = new ToggleNotifier.Listener() {
        @Override
        public boolean onChanged(int count, boolean add) {
            if (count > -1) {
                setCount(count);
            } else {
                adjustCount(add);
            }
            return false;
        }
    };

    public AddCommentView(Context context) {
        super(context);
    }


    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BaseModel data) {
        model = data;
        binder.bind(this, data, 0);
    }

    /**
     * Zero and negative values are shown as they are. Once setData has run, the value is also
     * copied into model.commentCount.
     */
    public void setCount(int count) {
        countView.setText(count+"");
        if (model != null) {
            model.commentCount = count;
        }
    }

    /**
     * Works from the displayed text, where an empty label counts as 0. So add on an empty label
     * shows 1, and a decrement shows -1. Text that is not a number is ignored after the stack
     * trace is printed.
     */
    public void adjustCount(boolean add) {
        try {
            String str = countView.getText().toString();
            int countInt = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
            countInt += add ? 1 : -1;
            setCount(countInt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (DailyCastImageView) findViewById(R.id.avatar_view);
        addCommentEnter = (TextView) findViewById(R.id.add_comment_enter);
        countView = (TextView) findViewById(R.id.play_detail_comments_count);

        binder = new BinderViewHolder(this)
                .addBinder(new AvatarBinder())
                .addBinder(new com.sydetec.dailycast.mvc.binder.common.AvatarBinder(false) {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // Clicks on this view are ignored.
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both registrations are undone in onDetachedFromWindow, so the listeners only live while
        // the view is attached.
        ToggleNotifier.register(countListener);
        AccountManager.addListener(accountListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ToggleNotifier.unregister(countListener);
        AccountManager.removeListener(accountListener);
    }
}
