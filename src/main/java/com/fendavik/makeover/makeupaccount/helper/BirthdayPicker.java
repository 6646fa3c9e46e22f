/*
 * Shows a DatePickerDialog preset to the stored birthday and writes the chosen or cleared value
 * straight into AccountManager's saved profile. The Listener hears each step: onShow after the
 * dialog appears, onDateSelected then onConfirm when a date is set, onClear for the neutral
 * button, and onCancel and onDismiss from the dialog itself. Each write happens before the
 * matching listener call, so a listener that rereads the profile sees the new value.
 */
package com.fendavik.makeover.makeupaccount.helper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.fendavik.makeover.makeupaccount.R;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.bean.AccountUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Asks for the birthday of the signed-in user in a date dialog and stores the answer in the
 * saved profile ("yyyy-MM-dd"; clearing stores an empty birthday).
 */
public class BirthdayPicker {

    /**
     * show also accepts a null listener and then only saves.
     */
    public interface Listener {
        void onShow();

        void onDateSelected(Date date);

        void onConfirm();

        void onClear();

        void onCancel();

        void onDismiss();
    }

    private static final String FORMAT = "yyyy-MM-dd";
    /**
     * Preset year used when the stored birthday is empty or does not parse with FORMAT.
     */
    private static final int DEFAULT_YEAR = 2000;

    private final Activity activity;

    public BirthdayPicker(Activity activity) {
        this.activity = activity;
    }

    public void show(String birthday, final Listener listener) {
        // A missing or finishing activity shows nothing and calls no callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        Date current = parse(birthday);
        if (current != null) {
            calendar.setTime(current);
        } else {
            // Only year, month and day are set; the time of day left from getInstance is not read
            // by the dialog.
            calendar.set(DEFAULT_YEAR, Calendar.JANUARY, 1);
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear resets every field, so the Date is local midnight of the picked day; month
                // is zero-based, so year 1990, month 4, day 12 formats as 1990-05-12.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                Date date = picked.getTime();
                if (listener != null) {
                    listener.onDateSelected(date);
                }
                // Locale.US keeps the digits ASCII, so parse can read the value back whatever the
                // device locale.
                saveBirthday(new SimpleDateFormat(FORMAT, Locale.US).format(date));
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after the moment the dialog opens cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.account_birthday_clear),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // parse treats an empty string as no birthday, so the next show starts at
                        // DEFAULT_YEAR again.
                        saveBirthday("");
                        if (listener != null) {
                            listener.onClear();
                        }
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onShow();
        }
    }

    private static Date parse(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range value such as month 13
            // rolls over instead of failing.
            return new SimpleDateFormat(FORMAT, Locale.US).parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }

    private static void saveBirthday(String birthday) {
        AccountUser user = AccountManager.getAccountUser();
        // Without a saved profile the choice is dropped, while the listener callbacks after it
        // still run.
        if (user == null) {
            return;
        }
        user.setBirthday(birthday);
        // saveUser also replaces the in-memory copy, so getAccountUser returns the new birthday at
        // once.
        AccountManager.saveUser(user);
    }
}
