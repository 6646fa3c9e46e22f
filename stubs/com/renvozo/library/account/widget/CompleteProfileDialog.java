/* Stand-in for the account SDK dialog that asks the user to complete the profile. */
package com.renvozo.library.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CompleteProfileDialog extends Dialog {

    /** Told when the user chooses to complete the profile. */
    public interface OnCompleteProfileListener {
        void onCompleteProfile();
    }

    private CompleteProfileDialog(Context context, final OnCompleteProfileListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText("Complete your profile");
        root.addView(message);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCompleteProfile();
                }
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    public static class Builder {
        private final Context context;
        private OnCompleteProfileListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(OnCompleteProfileListener listener) {
            this.listener = listener;
            return this;
        }

        public CompleteProfileDialog build() {
            return new CompleteProfileDialog(context, listener);
        }
    }
}
