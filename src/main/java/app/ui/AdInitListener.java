/*
 * Completion listener for Mobile Ads SDK initialization; when the SDK reports that it has
 * finished, it writes the initialization status to the debug log under the AdHelper tag.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListener implements OnInitializationCompleteListener {
    public AdInitListener(AdHelper adHelper){

    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.d("AdHelper", "Ads initialization started...".concat(initializationStatus.toString()));
    }
}
