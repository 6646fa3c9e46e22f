package com.fendavik.usercenter.setting.panel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.usercenter.R;

/**
 * The account block at the top of the settings screen. Signed out it shows a title, a subtitle
 * and the register button; signed in it shows avatar, name and birthday, and the avatar opens
 * the profile through the listener.
 */
public class UserInfoPanel {

    private Activity activity;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView descView;
    private final View registerButton;

    private View.OnClickListener listener;
    private AccountUser user;
    private String firstText;
    private String secondText;

    public UserInfoPanel(Activity activity) {
        this.activity = activity;
        avatarView = activity.findViewById(R.id.setting_main_user_information_img_header);
        nameView = activity.findViewById(R.id.setting_main_user_information_name_tv);
        descView = activity.findViewById(R.id.setting_main_user_information_desc_tv);
        registerButton = activity.findViewById(R.id.setting_main_user_information_register_btn);
    }

    /**
     * Receives clicks on the avatar while a user is shown.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        if (user != null) {
            avatarView.setOnClickListener(listener);
        }
    }

    /**
     * Shows the signed-out state.
     */
    public void loadUser() {
        user = null;
        avatarView.setOnClickListener(null);
        avatarView.setClickable(false);
        avatarView.setImageResource(R.drawable.setting_user_avatar_default);
        nameView.setText(TextUtils.isEmpty(firstText) ? activity.getString(R.string.user_login_title) : firstText);
        descView.setText(TextUtils.isEmpty(secondText) ? activity.getString(R.string.user_login_desc) : secondText);
        registerButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the given user; null shows the signed-out state.
     */
    public void setUser(AccountUser user) {
        if (user == null) {
            loadUser();
            return;
        }
        this.user = user;
        registerButton.setVisibility(View.GONE);
        avatarView.setOnClickListener(listener);
        nameView.setText(user.getName());
        showBirthday();
        if (!TextUtils.isEmpty(user.getAvatar()) && !activity.isFinishing()) {
            Glide.with(activity).load(user.getAvatar()).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.setting_user_avatar_default);
        }
    }

    /**
     * Forgets the shown user and its avatar.
     */
    public void clearUser() {
        user = null;
        avatarView.setOnClickListener(null);
        avatarView.setImageResource(R.drawable.setting_user_avatar_default);
        nameView.setText(null);
        descView.setText(null);
    }

    /**
     * Reads the saved profile again and shows its birthday.
     */
    public void refreshBirthday() {
        AccountUser saved = AccountManager.getAccountUser();
        if (saved == null || user == null) {
            return;
        }
        user = saved;
        showBirthday();
    }

    private void showBirthday() {
        String birthday = user.getBirthday();
        descView.setText(TextUtils.isEmpty(birthday) ? activity.getString(R.string.user_birthday_unset)
                : activity.getString(R.string.user_birthday_format, birthday));
    }

    /**
     * Title shown while signed out (null restores the default).
     */
    public void setFirstText(String text) {
        firstText = text;
        if (user == null) {
            nameView.setText(TextUtils.isEmpty(text) ? activity.getString(R.string.user_login_title) : text);
        }
    }

    /**
     * Subtitle shown while signed out (null restores the default).
     */
    public void setSecondText(String text) {
        secondText = text;
        if (user == null) {
            descView.setText(TextUtils.isEmpty(text) ? activity.getString(R.string.user_login_desc) : text);
        }
    }

    /**
     * Drops the listener and the image; the panel is not used afterwards.
     */
    public void release() {
        listener = null;
        avatarView.setOnClickListener(null);
        avatarView.setImageDrawable(null);
        user = null;
    }
}
