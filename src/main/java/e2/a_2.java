package e2;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

/**
 * Single-method interface whose a() yields a result typed over AppSetIdInfo.
 */
public interface a_2 {
  Task<AppSetIdInfo> a();
}
