/*
 * A confirm dialog fragment built from a message and an optional title passed in its arguments.
 * newInstance stores both in the Bundle and addOnExitListener sets the callback. onCreateDialog
 * reads them back to build an AlertDialog whose OK button calls submit() and whose Cancel button
 * only closes it.
 */
package com.lorvomex.cloudmaintain.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * Asks the user to confirm: the listener's submit() runs on confirm, cancel just closes.
 */
public class TipDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_TITLE = "title";

    /**
     * The listener is kept only in this field, not in the arguments, so a fragment the system
     * recreates has none until it is set again.
     */
    private OnTipDialogClickListener onTipDialogClickListener;

    public interface OnTipDialogClickListener {
        void submit();
    }

    public static TipDialogFragment newInstance(String message, String title) {
        TipDialogFragment fragment = new TipDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public void addOnExitListener(OnTipDialogClickListener listener) {
        onTipDialogClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, OK only dismisses the dialog.
                        if (onTipDialogClickListener != null) {
                            onTipDialogClickListener.submit();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        String title = getArguments().getString(ARG_TITLE);
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
