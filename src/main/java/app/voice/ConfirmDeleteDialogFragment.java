/*
 * Shows a delete confirmation dialog. Accept starts a DeleteDocumentTask on the activity's current
 * document and database, and Cancel dismisses the dialog. The caller must assign listener before
 * the user accepts.
 */
package app.voice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import app.ui.ListenerWrapper;
import app.ui.MainActivityRefListener2;

import model.TtsDocument;

import tasks.DeleteDocumentTask;

public class ConfirmDeleteDialogFragment extends DialogFragment {

    /**
     * Receives the confirmation to delete the current document.
     */
    public interface OnDeleteConfirmListener {

    }

    /**
     * Accessed as MainActivityRefListener2 when Accept is pressed. The interface declares no
     * methods.
     */
    public OnDeleteConfirmListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // Strings come from the builder's context, so they follow the dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Context dialogContext = builder.getContext();
        builder.setMessage(dialogContext.getText(R.string.prompt_confirm_delete_document));
        builder.setPositiveButton(dialogContext.getText(R.string.label_accept), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener must be set and be a MainActivityRefListener2; there is no null
                // check, so a missing listener fails here.
                MainActivityRefListener2 l = (MainActivityRefListener2) ConfirmDeleteDialogFragment.this.listener;
                // The document is read when the button is clicked, not when the dialog is built,
                // so it is whatever is current at that moment.
                TtsDocument document = l.activity.currentDocument;
                DeleteDocumentTask d = new DeleteDocumentTask(l.activity.database, document,
                        new ListenerWrapper(l));
                // The outcome is reported through ListenerWrapper, not returned here.
                d.execute();
            }
        });

        builder.setNegativeButton(dialogContext.getText(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only closes the dialog and starts no task.
                ConfirmDeleteDialogFragment.this.dismiss();
            }
        });

        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        // Back and taps outside the dialog also close it. With null cancel and dismiss listeners,
        // closing this way has no other effect.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);

        return dialog;
    }

}
