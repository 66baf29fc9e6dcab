/*
 * Interface returning an asynchronous Task that resolves to the app set ID information.
 */
package appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

/**
 * Single-method interface whose getAppSetIdInfo() yields a result typed over AppSetIdInfo.
 */
public interface AppSetIdClient {
  Task<AppSetIdInfo> getAppSetIdInfo();
}
