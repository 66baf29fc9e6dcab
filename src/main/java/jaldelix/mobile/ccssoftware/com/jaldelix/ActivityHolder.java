/*
 * Holds an AppCompatActivity and a callback object, whose interface declares no methods; the
 * constructor sets both.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityHolder {
  public ActivityCallback callback;
  public AppCompatActivity
      activity;

  public ActivityHolder(AppCompatActivity activity, ActivityCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  public interface ActivityCallback {
  }
}
