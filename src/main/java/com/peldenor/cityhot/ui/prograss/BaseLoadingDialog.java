/*
 * Builds a waiting dialog in code: a spinner over an optional message, on a rounded, translucent
 * black panel. The dialog is shown at once unless its activity is finishing. The back key cancels
 * it and calls the listener, but touches outside do not. closeDialog dismisses it later.
 */
package com.peldenor.cityhot.ui.prograss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog of requests (LoadingSubscriber): a spinner and the message. Cancelling it
 * (back key) tells the listener, which drops the request.
 */
public class BaseLoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg, final BaseLoadingCancelListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp and scaled by density. On a density 3 screen, the 20 dp padding is 60 px
        // and the corner radius is 24 px.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC makes the black panel about 80% opaque.
        background.setColor(Color.argb(0xCC, 0, 0, 0));
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, (int) (10 * density), 0, 0);
        // A null or empty message hides the text view, so the panel shrinks to the spinner.
        if (TextUtils.isEmpty(msg)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(msg);
        }
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window's own background becomes transparent, so only the rounded panel shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancelProgress();
                }
            }
        });
        // Showing a dialog for a finishing activity can throw BadTokenException, so that case is
        // skipped; contexts that are not activities are shown directly. The dialog is returned
        // either way, so the caller can still pass it to closeDialog.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null or already hidden dialog is ignored, so calling this twice is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
