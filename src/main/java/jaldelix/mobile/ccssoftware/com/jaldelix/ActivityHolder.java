package jaldelix.mobile.ccssoftware.com.jaldelix;

import e.i_2;

/**
 * Pairs an activity with a callback, and ActivityCallback declares no methods.
 */
public class ActivityHolder {
  public ActivityCallback callback;
  public i_2
      activity;

  public ActivityHolder(i_2 activity, ActivityCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  public interface ActivityCallback {
  }
}
