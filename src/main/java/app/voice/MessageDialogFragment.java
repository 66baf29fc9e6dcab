/*
 * Shows a message dialog whose title depends on a type argument and whose message comes from the
 * arguments. Pressing OK dismisses the dialog. If a listener is set, pressing OK also asks again
 * for the storage write permission on that listener's activity. The permission result arrives
 * through the activity's permission callback, under MainActivity.REQUEST_WRITE_STORAGE.
 */
package app.voice;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;
import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import app.ui.ActivityRefListener;

import androidx.core.app.ActivityCompat;

public class MessageDialogFragment extends DialogFragment {

    public interface OnPermissionRequestListener {

    }

    /**
     * When set, it must be an ActivityRefListener, because OK reads the activity through holder.
     */
    public OnPermissionRequestListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Context dialogContext = builder.getContext();

        Bundle arguments = getArguments();
        // ALERT_DIALOG_TYPE must be present, because equals is called on it directly.
        String dialogType = arguments.getString("ALERT_DIALOG_TYPE");
        Log.d("AlertDialog", "type=" + dialogType);
        String dialogTitleString = null;
        // The type is matched against four fixed strings. Any other value leaves the title null.
        if (dialogType.equals("ALERT_DIALOG_TYPE_ERROR")) {
            dialogTitleString = getResources().getString(R.string.dialog_title_error);
        } else if (dialogType.equals("ALERT_DIALOG_TYPE_WARNING")) {
            dialogTitleString = getResources().getString(R.string.dialog_title_warning);
        } else if (dialogType.equals("ALERT_DIALOG_TYPE_IMPORTANT")) {
            dialogTitleString = getResources().getString(R.string.dialog_title_important);
        } else if (dialogType.equals("ALERT_DIALOG_TYPE_INFO")) {
            dialogTitleString = getResources().getString(R.string.dialog_title_info);
        }
        String dialogMessageString = arguments.getString("ALERT_DIALOG_MESSAGE");
        Log.d("AlertDialog", "title=" + dialogTitleString);
        // A null title is skipped, so an unknown type yields a dialog with only a message and the
        // OK button.
        if (dialogTitleString != null) {
            Log.d("AlertDialog", "setting title");
            builder.setTitle(dialogTitleString);
        }
        builder.setMessage(dialogMessageString);

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The dialog is dismissed first, so the system permission prompt appears without
                // the dialog behind it.
                MessageDialogFragment.this.dismiss();
                OnPermissionRequestListener l = MessageDialogFragment.this.listener;

                if (l != null) {
                    // Ask again for the storage write permission.
                    ActivityCompat.requestPermissions(((ActivityRefListener) l).holder.activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.REQUEST_WRITE_STORAGE);
                }
            }
        };
        // The OK label comes from the platform's own string resources, not from the app's.
        builder.setPositiveButton(dialogContext.getText(android.R.string.ok), okListener);
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        // Back or a tap outside closes the dialog without requesting the permission, because that
        // request lives only in the OK handler.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        return dialog;
    }

}
