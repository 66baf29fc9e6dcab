/*
 * Shows an export result dialog with three buttons for the activity's exported audio file. Open
 * sends an ACTION_VIEW intent, Share opens a send chooser, and Cancel dismisses. Open and Share
 * both turn the file into a FileProvider content URI using the app's ".provider" authority. Both
 * require listener to be a MainActivityListener that gives access to the activity. When listener
 * is null, Open and Share do nothing beyond closing.
 */
package app.voice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;
import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import java.io.File;

import app.ui.MainActivityListener;

public class ExportDialogFragment extends DialogFragment {

    public interface OnExportListener {

    }

    /**
     * Must be set before Open or Share is pressed, or those buttons do nothing.
     */
    public OnExportListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Context dialogContext = builder.getContext();

        // The message comes from the ALERT_DIALOG_MESSAGE argument, so the fragment must be
        // created with an arguments bundle.
        String dialogMessageString = getArguments().getString("ALERT_DIALOG_MESSAGE");
        builder.setTitle(getResources().getString(R.string.title_file_export));
        builder.setMessage(dialogMessageString);

        // OPEN ...
        String positiveBtnText = getResources().getString(R.string.label_open);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The dialog is dismissed before the viewer starts, whether or not a listener is
                // present.
                ExportDialogFragment.this.dismiss();
                OnExportListener l = ExportDialogFragment.this.listener;

                if (l != null) {
                    MainActivity act = ((MainActivityListener) l).activity;
                    Context context = act.appContext;
                    // The authority is the package name plus ".provider". For example,
                    // "com.example.app" becomes "com.example.app.provider", and it must match a
                    // FileProvider declared in the manifest.
                    String authority = act.appContext.getApplicationContext().getPackageName() + ".provider";
                    File file = act.audioFile;
                    // FileProvider throws IllegalArgumentException when the file lies outside the
                    // paths configured for that provider.
                    Uri uri = FileProvider.getUriForFile(context, authority, file);

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "audio/wav");
                    // The read grant lets the receiving app open the content URI without storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    act.startActivity(intent);
                }
            }
        };
        builder.setPositiveButton(positiveBtnText, positiveListener);

        // CANCEL
        String negativeBtnText = getResources().getString(R.string.label_cancel);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ExportDialogFragment.this.dismiss();
            }
        };
        // Cancel is placed in the neutral slot so that the negative slot can hold Share.
        builder.setNeutralButton(negativeBtnText, negativeListener);

        // SHARE ...
        String otherBtnText = getResources().getString(R.string.label_share);
        DialogInterface.OnClickListener otherListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Unlike Open, the Share handler does not call dismiss itself.
                OnExportListener l = ExportDialogFragment.this.listener;

                if (l != null) {
                    MainActivity act = ((MainActivityListener) l).activity;
                    Log.d("MainActivity", "calling share here...");
                    Context context = act.appContext;
                    String authority = act.appContext.getApplicationContext().getPackageName() + ".provider";
                    File file = act.audioFile;
                    Uri uri = FileProvider.getUriForFile(context, authority, file);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The file goes in EXTRA_STREAM as a content URI, with a wildcard audio type
                    // so that more apps can accept it.
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("audio/*");
                    // createChooser shows an app picker titled with the share string, instead of
                    // using a default app.
                    act.startActivity(Intent.createChooser(intent,
                            act.getResources().getText(R.string.title_file_share)));
                }

            }
        };

        builder.setNegativeButton(otherBtnText, otherListener);

        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);

        return dialog;
    }

}
