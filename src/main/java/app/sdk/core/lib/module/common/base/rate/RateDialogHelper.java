/*
 * Builds a dialog from R.layout.dialog_rate whose submit and close buttons each dismiss it and
 * report one boolean to the listener.
 */
package app.sdk.core.lib.module.common.base.rate;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;

import com.jalmezo.courier.lucky.rewards.win.R;
import com.jalmezo.courier.lucky.rewards.win.base.listener.RateDialogListener;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;

/**
 * A five-star rate dialog. Five stars opens the store page and reports true; fewer stars or a
 * close report false.
 */
public class RateDialogHelper {

    /**
     * Delegates unchanged to showWithActivity.
     */
    public static void show(Activity activity, RateDialogListener listener) {
        showWithActivity(activity, listener);
    }

    public static void showWithActivity(Activity activity, RateDialogListener listener) {
        // With no activity, no dialog is built and the listener is never called.
        if (activity == null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_rate);
        // Not cancelable, so back presses and outside taps do nothing, and the listener hears only
        // from one of the two buttons.
        dialog.setCancelable(false);
        RatingBar ratingBar = dialog.findViewById(R.id.rate_stars);
        dialog.findViewById(R.id.rate_submit).setOnClickListener(view -> {
            dialog.dismiss();
            // Only a full rating counts: 5.0 gives true, while 4.5 or 4 gives false and skips the
            // store.
            boolean fiveStar = ratingBar.getRating() >= 5;
            if (fiveStar) {
                AppUtils.goToGooglePlay();
            }
            listener.finish(fiveStar);
        });
        dialog.findViewById(R.id.rate_close).setOnClickListener(view -> {
            dialog.dismiss();
            listener.finish(false);
        });
        dialog.show();
    }
}
