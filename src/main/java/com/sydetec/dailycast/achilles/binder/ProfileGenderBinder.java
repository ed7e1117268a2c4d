/*
 * Shows a gender icon in the ImageView with id profile_gender by matching the model's gender
 * string against the User.UserGender constant names.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ProfileGenderBinder implements ViewBinder {
    @Override
    public Object extract(BaseModel itemModel) {
        return getGender(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.profile_gender;
    }

    /**
     * Called only by extract; bind reads itemModel.gender directly, so overriding this does not
     * change the icon.
     */
    public CharSequence getGender(BaseModel model) {
        return model.gender;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        if (targetView instanceof ImageView) {
            ImageView imageView = (ImageView) targetView;
            // Matching is exact and case-sensitive against the enum names, so the string "MALE"
            // selects ic_male while "male" matches no branch.
            if (TextUtils.equals(itemModel.gender, User.UserGender.MALE.name())) {
                imageView.setImageResource(R.mipmap.ic_male);
                imageView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(itemModel.gender, User.UserGender.FEMALE.name())) {
                imageView.setImageResource(R.mipmap.ic_female);
                imageView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(itemModel.gender, User.UserGender.SECRET.name())) {
                // SECRET hides the icon with INVISIBLE, so it keeps its space; any other value,
                // including null, leaves the image and visibility from the previous bind.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
