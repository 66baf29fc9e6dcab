/*
 * Abstract BaseBinder subclass that passes null up and fixes a zero default.
 */
package ads.core;

public abstract class BaseEmptyAd extends BaseBinder implements RemoteAdInterface {
  public static final int DEFAULT_VALUE = 0;

  protected BaseEmptyAd() {
    super(null);
  }
}
