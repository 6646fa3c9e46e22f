/*
 * onCreate binds the views and click handlers, and each onResume rereads the saved profile from
 * AccountManager through bindUser, which closes the screen once no profile is available. The
 * birthday row opens BirthdayPicker, which writes the new value into the saved profile; its
 * confirm and clear callbacks call bindUser again to show it. Logout goes through
 * AccountManager.logout before the screen closes.
 */
package com.fendavik.makeover.makeupaccount.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendavik.makeover.makeupaccount.R;
import com.fendavik.makeover.makeupaccount.helper.BirthdayPicker;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.AccountUser;

import java.util.Date;

/**
 * Profile of the signed-in user: avatar, name and birthday (editable), and logout. Closes when
 * nobody is signed in.
 */
public class UserInformationActivity extends MTBaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView birthdayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_information_activity);
        avatarView = findViewById(R.id.account_info_avatar_iv);
        nameView = findViewById(R.id.account_info_name_tv);
        birthdayView = findViewById(R.id.account_info_birthday_tv);
        findViewById(R.id.account_info_close_btn).setOnClickListener(this);
        findViewById(R.id.account_info_birthday_rl).setOnClickListener(this);
        findViewById(R.id.account_info_logout_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on each resume picks up profile changes made while the screen was hidden and
        // closes it if the session ended meanwhile.
        bindUser();
    }

    private void bindUser() {
        AccountUser user = AccountManager.getAccountUser();
        // Null covers both no session and a session whose profile has not been fetched yet; either
        // way the screen closes.
        if (user == null) {
            finish();
            return;
        }
        nameView.setText(user.getName());
        birthdayView.setText(TextUtils.isEmpty(user.getBirthday())
                ? getString(R.string.account_birthday_unset) : user.getBirthday());
        // Without an avatar URL the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).into(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_info_close_btn) {
            finish();
        } else if (id == R.id.account_info_birthday_rl) {
            AccountUser user = AccountManager.getAccountUser();
            // Checked again at click time because the session may have ended since the last bind.
            if (user == null) {
                return;
            }
            // Only confirm and clear change the stored birthday, so only those two callbacks
            // rebind.
            new BirthdayPicker(this).show(user.getBirthday(), new BirthdayPicker.Listener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onDateSelected(Date date) {
                }

                @Override
                public void onConfirm() {
                    bindUser();
                }

                @Override
                public void onClear() {
                    bindUser();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {
                }
            });
        } else if (id == R.id.account_info_logout_btn) {
            // logout drops the saved profile and ends the session, so the screen closes rather
            // than rebinding an empty profile.
            AccountManager.logout();
            finish();
        }
    }
}
