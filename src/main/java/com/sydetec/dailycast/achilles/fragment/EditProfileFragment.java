/*
 * Shows the current account's avatar, name, bio and gender as rows and lets the user change each
 * one. Taps arrive in onClick. Name and bio open separate activities, and their return is handled
 * in onActivityResult by rereading the stored user. Gender goes through a dialog that updates the
 * server first and then the stored user. Avatar asks the server for privileges, checks storage
 * permission, launches the image picker and uploads the picked file when the picker returns.
 * avatarFilePath is shared between pickAvatar and onActivityResult, and the request codes 1, 2 and
 * 3 link each launched screen to its branch in onActivityResult.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.davesla.librarypicker.ImagePicker;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.EditUserNameActivity;
import com.sydetec.dailycast.achilles.activity.EditUserSloganActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Privilege;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.util.BitmapUtils;
import com.sydetec.dailycast.achilles.util.ImageUtils;
import com.sydetec.dailycast.achilles.view.LoadingDialog;
import com.sydetec.dailycast.achilles.view.v3.EditProfileView;
import com.sydetec.dailycast.achilles.view.v3.GenderDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Edit user profile
 */
public class EditProfileFragment extends BaseTrackedFragment {
    /**
     * These row fields are filled by ButterKnife.bind in initView and cleared by
     * ButterKnife.unbind in onDestroyView, so they are null outside that span.
     */
    @Bind(R.id.edit_profile_avatar)
    EditProfileView editProfileAvatar;
    @Bind(R.id.edit_profile_name)
    EditProfileView editProfileName;
    @Bind(R.id.edit_profile_description)
    EditProfileView editProfileDescription;
    @Bind(R.id.edit_profile_gender)
    EditProfileView editProfileGender;

    /**
     * Factory method
     *
     * @param bundle data for arguments
     * @return the instance of the fragment
     */
    public static EditProfileFragment newInstance(Bundle bundle) {
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "edit_profile";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initView(View rootView, Bundle savedState) {
        super.initView(rootView, savedState);
        // Binding has to happen before the lines below, which dereference every bound row.
        ButterKnife.bind(this, rootView);

        editProfileAvatar.getNameView().setText("Avatar");
        // All rows are filled from AccountManager.getUser(), the locally saved user, not from a
        // server request; onLoadData does nothing here.
        ImageManager.displayAvatar(editProfileAvatar.getAvatarView(), AccountManager.getUser().avatar);

        editProfileName.getNameView().setText("Username");
        editProfileName.getValueView().setText(AccountManager.getUser().name);

        editProfileDescription.getNameView().setText("Bio");
        editProfileDescription.getValueView().setText(AccountManager.getUser().slogan);

        showGender(AccountManager.getUser().gender);

    }

    /**
     * Sets the row label and maps the stored gender string to its localized text; the gender
     * dialog also calls this after a successful update.
     */
    public void showGender(String userGender) {
        editProfileGender.getNameView().setText("Gender");
        // The stored string is compared with enum constant names, so a null or unrecognised value
        // matches no branch and leaves the value text unchanged.
        if (TextUtils.equals(userGender, User.UserGender.SECRET.name())) {
            editProfileGender.getValueView().setText(R.string.gender_secret);
        } else if (TextUtils.equals(userGender, User.UserGender.MALE.name())) {
            editProfileGender.getValueView().setText(R.string.gender_male);
        } else if (TextUtils.equals(userGender, User.UserGender.FEMALE.name())) {
            editProfileGender.getValueView().setText(R.string.gender_female);
        }
    }

    @OnClick({R.id.edit_profile_avatar, R.id.edit_profile_name, R.id.edit_profile_description, R.id.edit_profile_gender})
    public void onClick(View view) {
        switch (view.getId()) {
            // Editing the avatar needs the EDIT_AVATAR privilege, so the privilege request must
            // succeed before any permission check or picker launch happens.
            case R.id.edit_profile_avatar: {
                // request privileges and edit avatar
                DailyCastAPI.getUserPrivileges(this, AccountManager.getUser().id, new Response.Listener<ListResponse<Privilege>>() {
                    @Override
                    public void onResponse(ListResponse<Privilege> response) {
                        // A missing or empty list means the user has no privileges at all, so only
                        // the toast is shown.
                        if (response.items == null || response.items.size() == 0) {
                            Toast.makeText(DailyCastApplication.getAppContext(), "Have no right to edit avatar", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        boolean ownedPrivilege = false;
                        long levelToPrivilege = 0;
                        // Every item is scanned. If several EDIT_AVATAR entries exist, ownership
                        // in any one of them wins, while levelToPrivilege keeps the gap from the
                        // last unowned entry that has both levels. Example: a privilege at level 5
                        // and a user at level 3 give 2.
                        for (Privilege privilege : response.items) {
                            // find EDIT_AVATAR privilege
                            if (TextUtils.equals(privilege.type, Privilege.PrivilegeType.EDIT_AVATAR.name())) {
                                if (privilege.isOwned) {
                                    ownedPrivilege = true;
                                } else if (privilege.level != null && AccountManager.getUser() != null && AccountManager.getUser().level != null) {
                                    levelToPrivilege = privilege.level.level - AccountManager.getUser().level.level;
                                }
                            }
                        }

                        // Ownership takes priority over the level gap. When the privilege is not
                        // owned and the gap is 0 or negative, for example because levels were
                        // missing and it stayed 0, no message appears.
                        if (ownedPrivilege) {
                            // When permission is missing, ensureStoragePermission returns false
                            // after requesting it, and pickAvatar is then called from
                            // onRequestPermissionsResult instead.
                            if (ensureStoragePermission()) {
                                pickAvatar();
                            }
                        } else if (levelToPrivilege > 0) {
                            // The resource string receives the number of levels still missing,
                            // which is 2 in the example above.
                            Toast.makeText(DailyCastApplication.getAppContext(), String.format(getResources().getString(R.string.toast_edit_avatar_no_privilege),
                                    levelToPrivilege), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The application context is used for the toast, so it does not need the
                        // fragment's own context.
                        Toast.makeText(DailyCastApplication.getAppContext(), DailyCastApplication.getAppContext().getString(R.string.toast_edit_avatar_failed), Toast.LENGTH_SHORT).show();
                        volleyError.printStackTrace();
                    }
                });
                break;
            }
            case R.id.edit_profile_name: {
                // open the user name editor
                Intent intent = new Intent();
                intent.setClass(getActivity(), EditUserNameActivity.class);
                // The result comes back to onActivityResult, which reloads the name from
                // AccountManager, where EditUserNameFragment saves it.
                startActivityForResult(intent, REQUEST_CODE_EDIT_NAME);
                break;
            }
            case R.id.edit_profile_description: {
                // change user bio activity
                Intent intent = new Intent();
                intent.setClass(getActivity(), EditUserSloganActivity.class);
                // The result comes back to onActivityResult, which reloads the slogan that
                // EditUserSloganFragment saves to AccountManager.
                startActivityForResult(intent, REQUEST_CODE_EDIT_SLOGAN);
                break;
            }
            case R.id.edit_profile_gender: {
                // choose user gender in a dialog
                showGenderDialog();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void showGenderDialog() {
        // Each choice pairs an enum name, which is sent to the server and stored, with its display
        // text; the order is male, female, secret.
        final GenderDialog genderDialog = new GenderDialog(getContext());
        List<Pair<String, String>> genders = new ArrayList<>();

        genders.add(new Pair<>(User.UserGender.MALE.name(), getResources().getString(R.string.gender_male)));
        genders.add(new Pair<>(User.UserGender.FEMALE.name(), getResources().getString(R.string.gender_female)));
        genders.add(new Pair<>(User.UserGender.SECRET.name(), getResources().getString(R.string.gender_secret)));
        genderDialog.setGenders(genders);
        genderDialog.setOnGenderSelectedListener(new GenderDialog.GenderSelectedListener() {
            @Override
            public void onGenderSelected(final Pair<String, String> gender) {
                // update user gender
                DailyCastAPI.updateUserGender(this, AccountManager.getUser().id, gender.first, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ignore) {
                        // The local user changes only after the server accepts the update; it is
                        // then saved and the row is redrawn through showGender. The dialog is
                        // dismissed only on this success path.
                        AccountManager.getUser().gender = gender.first;
                        AccountManager.saveUser(AccountManager.getUser());
                        genderDialog.dismiss();
                        showGender(gender.first);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(getContext(), getResources().getString(R.string.toast_edit_gender_failed), Toast.LENGTH_SHORT).show();
                        volleyError.printStackTrace();
                    }
                });
            }
        });
        genderDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only requestCode selects the branch. For name and bio the row is simply refilled from
        // the stored user, which the edit fragments in this package change only after a successful
        // server update.
        if (requestCode == REQUEST_CODE_EDIT_NAME) {
            editProfileName.getValueView().setText(AccountManager.getUser().name);
        } else if (requestCode == REQUEST_CODE_EDIT_SLOGAN) {
            // An empty stored slogan leaves the old row text in place; a non-empty one is shown
            // trimmed.
            if (!TextUtils.isEmpty(AccountManager.getUser().slogan)) {
                editProfileDescription.getValueView().setText(AccountManager.getUser().slogan.trim());
            }
        } else if (requestCode == REQUEST_CODE_PICK_AVATAR) {
            // Without a path set by pickAvatar there is no file to read.
            if (TextUtils.isEmpty(avatarFilePath)) {
                return;
            }

            // The picked file is decoded scaled to 200 by 200; a null bitmap ends the flow with no
            // message.
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(avatarFilePath, 200, 200);
            if (bitmap == null) {
                return;
            }

            // The loading dialog is dismissed in both callbacks, so it stays up for the whole
            // upload.
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            DailyCastAPI.uploadUserAvatar(this, AccountManager.getUser().id, bitmap, new Response.Listener<Image>() {
                @Override
                public void onResponse(Image image) {
                    loadingDialog.dismiss();
                    // The Image returned by the server replaces the stored avatar before it is
                    // displayed.
                    AccountManager.getUser().avatar = image;
                    AccountManager.saveUser(AccountManager.getUser());
                    ImageManager.displayAvatar(editProfileAvatar.getAvatarView(), image);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadingDialog.dismiss();
                    Toast.makeText(getContext(), getResources().getString(R.string.toast_edit_avatar_failed), Toast.LENGTH_SHORT).show();
                    volleyError.printStackTrace();
                }
            });
        }
    }


    /**
     * Set by pickAvatar and read by onActivityResult when REQUEST_CODE_PICK_AVATAR returns; each
     * pick gets a new random .png path.
     */
    private String avatarFilePath;

    /**
     * These three codes must stay distinct, because onActivityResult tells results apart only by
     * these values.
     */
    private static final int REQUEST_CODE_PICK_AVATAR = 3;                     // change avatar request code
    private static final int REQUEST_CODE_EDIT_NAME = 1;
    private static final int REQUEST_CODE_EDIT_SLOGAN = 2;

    private void pickAvatar() {
        // A random UUID name gives each pick its own file in the app's image directory, so an
        // earlier avatar file is not overwritten.
        avatarFilePath = ImageUtils.getImageDir(DailyCastApplication.getAppContext()) + UUID.randomUUID().toString() + ".png";
        // The picker reports back through onActivityResult with REQUEST_CODE_PICK_AVATAR and
        // receives avatarFilePath as its output path.
        ImagePicker.pickImage(this, REQUEST_CODE_PICK_AVATAR, 1, 1, avatarFilePath);
    }

    private boolean ensureStoragePermission() {
        // Returns true only when write access is already granted. Otherwise it requests access
        // with code 222 and returns false, leaving the rest to onRequestPermissionsResult.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, 222);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 222: {
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickAvatar();
                } else {
                    Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four row fields, matching the bind done in initView.
        ButterKnife.unbind(this);
    }
}
