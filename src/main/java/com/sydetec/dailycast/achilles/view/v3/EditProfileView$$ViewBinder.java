/*
 * Binds the name, avatar and value views of an EditProfileView, treating each as optional: a
 * missing id leaves that field null instead of failing.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;

public class EditProfileView$$ViewBinder<T extends com.sydetec.dailycast.achilles.view.v3.EditProfileView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.name_view, null);
        // castView still checks the type but passes a null through. A present view of the wrong
        // type therefore fails, while an absent one just gives null.
        view = finder.castView(view, R.id.name_view, "field 'nameView'");
        target.nameView = (TextView) view;
        view = finder.findOptionalView(source, R.id.avatar_view, null);
        view = finder.castView(view, R.id.avatar_view, "field 'avatarView'");
        target.avatarView = (DailyCastImageView) view;
        view = finder.findOptionalView(source, R.id.value_view, null);
        view = finder.castView(view, R.id.value_view, "field 'valueView'");
        target.valueView = (TextView) view;
    }

    @Override
    public void unbind(T target) {
        target.nameView = null;
        target.avatarView = null;
        target.valueView = null;
    }
}
