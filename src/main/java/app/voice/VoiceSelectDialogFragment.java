/*
 * Shows a single-choice list of voice names from the fragment's arguments and preselects the entry
 * equal to the current voice, or the first entry when none matches. Tapping a row only records its
 * name in selectedVoice. The accept button then passes that name to MainActivity, through the
 * callback cast to VoiceSelectRouter, as either setVoice or setLanguage. Cancel dismisses the
 * dialog held by the router.
 */
package app.voice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.VoiceSelectRouter;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;

public class VoiceSelectDialogFragment extends DialogFragment {

    /**
     * Null until a row is tapped, so accepting with the preselected row untouched applies nothing.
     */
    public String selectedVoice = null;
    public String[] availableVoices = null;
    public VoiceSelectDialogFragment.VoiceSelectCallback callback = null;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity there is no context for the builder, so no dialog is created.
        if (getActivity() == null) {
            return null;
        }
        Context builderContext = getActivity();
        // Stays 0 when the current voice is null, empty or not in the list.
        int selectedIndex = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(builderContext);
        Context dialogContext = builder.getContext();
        Bundle arguments = getArguments();
        if (arguments!=null) {
            availableVoices = (String[]) arguments.get("AVAILABLE_VOICES");
            // This local shadows the field; only the list's click listener sets the field.
            String selectedVoice = (String) arguments.get("CURRENT_VOICE");
            if (selectedVoice!=null && !selectedVoice.isEmpty()) {
                for (int i=0; i<availableVoices.length; i++) {
                    if (availableVoices[i].equals(selectedVoice)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        } else {
            // Without arguments the list has a single null entry.
            availableVoices = new String[1];
        }
        DialogInterface.OnClickListener selectListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedVoice = availableVoices[which];
            }
        };
        // A row tap only runs selectListener; the dialog stays open until a button is pressed.
        builder.setSingleChoiceItems(availableVoices, selectedIndex, selectListener);
        DialogInterface.OnClickListener acceptListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (selectedVoice!=null) {
                    VoiceSelectRouter router = (VoiceSelectRouter)callback;
                    // setVoice is used only on Lollipop and later and only when the activity uses
                    // sorted voices; otherwise the name is passed to setLanguage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (router.mainActivity.useSortedVoices) {
                            router.mainActivity.setVoice(selectedVoice, true);
                        } else {
                            router.mainActivity.setLanguage(selectedVoice, true);
                        }
                    } else {
                        router.mainActivity.setLanguage(selectedVoice, true);
                    }
                }
            }
        };
        builder.setPositiveButton(dialogContext.getText(R.string.label_accept), acceptListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                VoiceSelectRouter router = (VoiceSelectRouter)callback;
                // Dismisses the dialog the router holds, not the dialog passed in.
                router.dialog.dismiss();
            }
        };
        builder.setNegativeButton(dialogContext.getText(R.string.label_cancel), cancelListener);
        AlertDialog dialog = builder.create();
        // Back press or a tap outside closes the dialog with no listener and applies nothing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        return dialog;
    }

    public interface VoiceSelectCallback {
    }
}
