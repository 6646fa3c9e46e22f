/* Stand-in for the account SDK dialog that asks the user to complete the profile. */
package com.renvozo.library.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class k extends Dialog {

    /** Told when the user chooses to complete the profile. */
    public interface b_2 {
        void a();
    }

    private k(Context context, final b_2 listener) {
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
                    listener.a();
                }
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    public static class a_2 {
        private final Context context;
        private b_2 listener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public k a() {
            return new k(context, listener);
        }
    }
}
