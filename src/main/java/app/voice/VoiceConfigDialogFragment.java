/*
 * Builds an alert dialog with three seek bars for text-to-speech pitch, speed and volume, seeded
 * from the fragment's argument bundle. Pitch and speed appear as integer progress (value × 50) and
 * are mapped back to floats with progressToValue only when a drag ends; volume is kept as raw
 * progress. The selected* fields carry the current choices from the seek bar listeners to the
 * accept button. The accept button writes them into the MainActivity reached through the callback,
 * then applies pitch and rate to its TextToSpeech and volume to the music stream. Cancel leaves
 * the activity unchanged.
 */
package app.voice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.MainActivityRefListener;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;
import jaldelix.mobile.ccssoftware.com.jaldelix.R;

public class VoiceConfigDialogFragment extends DialogFragment {

    /**
     * Labels show each bar's raw progress and are refreshed on every progress change, including
     * the setProgress calls made while the dialog is being built.
     */
    public TextView pitchValue = null;
    public TextView speedValue = null;
    public TextView volumeValue = null;
    /**
     * Choices in the units that are applied: pitch and speed as floats, volume as a music-stream
     * step. They are written when a drag ends and read by the accept button.
     */
    public float selectedPitch = 0.0f;
    public float selectedSpeed = 0.0f;
    public int selectedVolume = 0;
    /**
     * When non-null at accept time this must be a MainActivityRefListener, because the accept
     * handler casts it to that type.
     */
    public VoiceConfigCallback callback = null;

    public VoiceConfigDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        float pitchArg = 0.0f;
        float speedArg = 0.0f;
        int volumnArg = 0;
        int maxVolume = 0;
        // If arguments is null, every value stays 0, so the volume bar also gets a maximum of 0.
        Bundle arguments = getArguments();
        if (arguments!=null) {
            pitchArg = arguments.getFloat("VOICE_PITCH");
            speedArg = arguments.getFloat("VOICE_SPEED");
            volumnArg = arguments.getInt("VOICE_VOLUME");
            maxVolume = arguments.getInt("VOICE_MAX_VOLUME");
        }
        SeekBar sbPitch;
        SeekBar sbSpeed;
        SeekBar sbVolume;

        Log.d("VoiceConfigDlgFragment", "pitchArg="+pitchArg);
        Log.d("VoiceConfigDlgFragment", "speedArg="+speedArg);

        // update selected variables
        selectedPitch = pitchArg;
        selectedSpeed = speedArg;
        // Seeding these fields means that accepting without touching a bar sends the argument
        // values back unchanged.
        selectedVolume = volumnArg;

        Context builderContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(builderContext);
        Context dialogContext = builder.getContext();
        // Inflated with a null parent because the AlertDialog attaches the view itself through
        // setView.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.config_voice, null);
        pitchValue = rootView.findViewById(R.id.lblPitchValue);
        speedValue = rootView.findViewById(R.id.lblSpeedValue);
        volumeValue = rootView.findViewById(R.id.lblVolumeValue);
        sbPitch = rootView.findViewById(R.id.sbPitch);
        sbSpeed = rootView.findViewById(R.id.sbSpeed);
        sbPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows raw progress, not the float: at progress 75 the label reads 75 while the
                // pitch becomes 1.5.
                pitchValue.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The float is computed only when tracking stops, not on each progress step.
                int progress = seekBar.getProgress();
                Log.d("VoiceConfigDlgFragment", "progress = " + progress);
                selectedPitch = progressToValue(VoiceConfigDialogFragment.this, progress);
                Log.d("VoiceConfigDlgFragment", "value to selectedPitch return = " + selectedPitch);
            }
        });
        sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speedValue.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                Log.d("VoiceConfigDlgFragment", "progress = " + progress);
                selectedSpeed = progressToValue(VoiceConfigDialogFragment.this, progress);
                Log.d("VoiceConfigDlgFragment", "value to selectedSpeed return = " + selectedSpeed);
            }
        });
        sbVolume = rootView.findViewById(R.id.sbVolume);
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeValue.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                Log.d("VoiceConfigDlgFragment", "progress = " + progress);
                // Volume progress is already in stream volume steps, so no conversion is needed.
                selectedVolume = progress;
                Log.d("VoiceConfigDlgFragment", "value to selectedVolume return = " + selectedVolume);
            }
        });
        // The max is set before the progress, because setProgress clamps to the current max; with
        // max 15 and volume 10 the bar shows 10.
        sbVolume.setMax(maxVolume);
        sbVolume.setProgress(volumnArg);
        // Set explicitly because onProgressChanged doesn't fire when the progress stays at its
        // current value, such as 0.
        volumeValue.setText(Integer.toString(volumnArg));
        // Inverse of progressToValue's ×0.02, truncated by the cast: pitch 1.0 gives 50 and 0.5
        // gives 25.
        int valuePitch = (int) (pitchArg * 50);
        sbPitch.setProgress(valuePitch);
        pitchValue.setText(Integer.toString(valuePitch));
        int valueSpeed = (int)(speedArg * 50);
        sbSpeed.setProgress(valueSpeed);
        speedValue.setText(Integer.toString(valueSpeed));
        Log.d("VoiceConfigDlgFragment", "valuePitch="+valuePitch);
        Log.d("VoiceConfigDlgFragment", "valueSpeed="+valueSpeed);


        builder.setView(rootView);
        DialogInterface.OnClickListener acceptListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d("VoiceConfigDlgFragment", "Sending back selected values...pitch=");
                if (callback != null) {
                    float pitch = selectedPitch;
                    float speed = selectedSpeed;
                    int volume = selectedVolume;
                    // Values are stored on the activity as well as applied, so the activity keeps
                    // the current settings.
                    MainActivityRefListener listener = (MainActivityRefListener) callback;
                    MainActivity activity = listener.mainActivity;
                    activity.voicePitch = pitch;
                    activity.voiceSpeed = speed;
                    activity.voiceVolume = volume;
                    activity.textToSpeech.setPitch(pitch);
                    listener.mainActivity.textToSpeech.setSpeechRate(speed);
                    // Flags 0 set the music stream volume without showing volume UI or playing a
                    // sound.
                    listener.mainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            }
        };
        builder.setPositiveButton(dialogContext.getText(R.string.label_accept), acceptListener);
        // The button dismisses the dialog by itself; the selected values are simply dropped.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setNegativeButton(dialogContext.getText(R.string.label_cancel), cancelListener);
        AlertDialog dialog = builder.create();
        // Back press or a tap outside cancels with no listener, which has the same effect as
        // Cancel.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        return dialog;
    }

    /**
     * Multiplies progress by 0.02 and rounds to two decimals to drop float error: progress 75
     * gives 1.5 and 33 gives 0.66.
     */
    public static float progressToValue(VoiceConfigDialogFragment fragment, int progress) {
        float returnValue = ((float)progress * 0.02f);
        returnValue = (float)Math.round((returnValue * 100.0f)) / 100.0f;
        return returnValue;
    }

    /**
     * Declares no methods; the accept handler reaches the activity by casting the callback to
     * MainActivityRefListener.
     */
    public interface VoiceConfigCallback {
    }

}
