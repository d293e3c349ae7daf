package app.sdk.core.lib.module.common.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.jalmezo.courier.lucky.rewards.win.R;
import com.jalmezo.courier.lucky.rewards.win.base.listener.LoadingDialogListener;

/**
 * A progress indicator with a close button. Only a close by the user calls the listener; dismiss
 * from code does not.
 */
public class LoadingDialog extends Dialog {
    private final LoadingDialogListener listener;

    public LoadingDialog(Activity activity, LoadingDialogListener listener) {
        super(activity);
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        findViewById(R.id.loading_close).setOnClickListener(view -> {
            dismiss();
            listener.finish();
        });
    }
}
