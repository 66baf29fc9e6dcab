package app.voice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import dialogs.CompatAlertDialog;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import app.ui.DeleteResultHandler;
import app.ui.MainActivityRefListener;

import model.TtsDocument;

import tasks.DeleteDocumentTask;

/**
 * Asks to confirm deleting the current document; Accept starts a background delete and Cancel
 * dismisses.
 */
public class ConfirmDeleteDialogFragment extends DialogFragment {

    /**
     * Receives the confirmation to delete the current document.
     */
    public interface OnDeleteConfirmListener {

    }

    public OnDeleteConfirmListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        int dialogTheme = CompatAlertDialog.resolveTheme(activity, 0);
        Context dialogContext = new ContextThemeWrapper(activity, CompatAlertDialog.resolveTheme(activity, dialogTheme));
        AlertController.AlertParams builder = new AlertController.AlertParams(dialogContext);
        builder.mMessage = dialogContext.getText(R.string.prompt_confirm_delete_document);
        builder.mPositiveButtonText = dialogContext.getText(R.string.label_accept);
        builder.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener must be set and be a MainActivityRefListener; there is no null
                // check, so a missing listener fails here.
                MainActivityRefListener l = (MainActivityRefListener) ConfirmDeleteDialogFragment.this.listener;
                // Deletes whatever document is current at click time, not at dialog creation.
                TtsDocument document = l.activity.currentDocument;
                DeleteDocumentTask d = new DeleteDocumentTask(l.activity.database, document,
                        new DeleteResultHandler(l));
                // The outcome is reported through DeleteResultHandler, not returned here.
                d.execute();
            }
        };

        builder.mNegativeButtonText = dialogContext.getText(R.string.label_cancel);
        builder.mNegativeButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ConfirmDeleteDialogFragment.this.dismiss();
            }
        };

        // Create the AlertDialog object and return it
        CompatAlertDialog dialog = new CompatAlertDialog(builder.mContext, dialogTheme);
        builder.apply(dialog.controller);
        // Back and outside touches cancel the dialog; no cancel or dismiss listeners are attached.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);

        DialogInterface.OnKeyListener onKeyListener = builder.mOnKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

}
