/*
 * Handles a QR scan result from the capture screen. An empty result shows a toast and restarts the
 * camera preview; any other result is shown in a dialog that asks whether to submit it. Submitting
 * shows a loading dialog and uploads the text, with the current user's id, through ApiService. A
 * body of "1" closes the screen with a success toast, any other reply offers a retry that repeats
 * the upload, and a network failure restarts the preview. The dialog field holds the loading
 * dialog so the callback can dismiss it.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCaptureActivity extends CaptureActivity {
    private String scanResult;
    /**
     * This is the loading dialog of the current upload; each confirmScannerInfo call replaces it,
     * and both callbacks dismiss it.
     */
    private AlertDialog dialog;

    @Override
    protected void handleResult(final String resultString) {
        this.scanResult = resultString;
        // An empty decode counts as a failed scan, and the preview restarts so scanning continues
        // in the same screen.
        if (resultString.equals("")) {
            Toast.makeText(MyCaptureActivity.this, R.string.scan_failed,
                    Toast.LENGTH_SHORT).show();
            restartPreview();
        } else {
            // The view is inflated without a parent because it is handed to the dialog below,
            // which lays it out.
            LinearLayout scanInfo = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.scan_info, null);
            TextView infoTv = (TextView) scanInfo.findViewById(R.id.scan_result);
            infoTv.setText(resultString);
            new AlertDialog.Builder(this)
                    .setPositiveButton(this.getApplicationContext()
                            .getResources().getString(R.string.submit),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Submit closes this dialog before the upload starts, since
                                    // the upload opens its own loading dialog.
                                    confirmScannerInfo(resultString);
                                }
                            })
                    .setNegativeButton(
                            this.getApplicationContext().getResources()
                                    .getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Cancel leaves the scanner instead of scanning again.
                                    MyCaptureActivity.this.finish();
                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.confrim)
                    .setView(scanInfo).create().show();
        }
    }

    private void confirmScannerInfo(final String result) {
        View loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
        loadingView.setVisibility(View.VISIBLE);
        dialog = new AlertDialog.Builder(this).setView(loadingView).create();
        dialog.show();
        // The scanned text is sent together with the id of the user stored for this context.
        ApiService.uploadScanInfo(UserUtils.getUser(this).getUserId(), result, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                // Success means a body of exactly "1". A null body or any other text, such as "0",
                // goes to the retry dialog.
                if (response.body() != null && response.body().equals("1")) {
                    Toast.makeText(getApplicationContext(), R.string.scan_upload_success,
                            Toast.LENGTH_SHORT).show();
                    MyCaptureActivity.this.finish();
                } else {
                    new AlertDialog.Builder(MyCaptureActivity.this)
                            .setPositiveButton(
                                    getApplicationContext()
                                            .getResources().getString(R.string.certain),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // A retry calls this method again with the same text,
                                            // which shows a fresh loading dialog and starts a new
                                            // upload; this can repeat until the upload succeeds or
                                            // the user cancels.
                                            confirmScannerInfo(result);
                                        }
                                    })
                            .setNegativeButton(
                                    getApplicationContext()
                                            .getResources().getString(
                                            R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                            // Cancel here closes the scanner and drops the scanned
                                            // text.
                                            MyCaptureActivity.this.finish();
                                        }
                                    })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(R.string.confrim)
                            .setMessage(
                                    R.string.upload_failure_tips)
                            .create().show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure a toast is shown and the preview restarts, so the tag can
                // be scanned and sent again.
                dialog.dismiss();
                Toast.makeText(MyCaptureActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                restartPreview();
            }
        });
    }
}
