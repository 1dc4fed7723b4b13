package com.galrevex.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.galrevex.R;

public class ViewUtil {
    /**
     * Whether WeChat (package com.tencent.mm) is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Counts down on a button: each tick shows the seconds left; at the end the button is enabled
     * again with its first text, in white on green.
     */
    public static class TimeCount extends CountDownTimer {
        private final TextView button;
        private final CharSequence text;

        public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.text = button.getText();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            button.setText(text);
            button.setEnabled(true);
            button.setTextColor(button.getResources().getColor(R.color.white));
            button.setBackgroundResource(R.drawable.bg_c_ff2eca71_16dp);
        }
    }
}
