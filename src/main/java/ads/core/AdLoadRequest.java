/*
 * Holds the three values for one ad load: the ad unit ID, its request info and the callback that
 * receives the response, all final and set in the constructor.
 */
package ads.core;

public final class AdLoadRequest extends AdLoaderStub {
  public final String adUnitId;
  public final AdRequestInfo requestInfo;
  public final AdResponseCallback responseCallback;

  public AdLoadRequest(String adUnitId, AdRequestInfo requestInfo, AdResponseCallback responseCallback) {
    this.adUnitId = adUnitId;
    this.requestInfo = requestInfo;
    this.responseCallback = responseCallback;
  }
}
