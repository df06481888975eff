/*
 * Keeps one process-wide listener and passes each new global id to it through the shared instance.
 */
package com.bradero.ghsdk;

class GlobalIdNotifier {
  private static final String _tag = "globalid-notifier-java";
  private Types.GlobalIdListener _cb = null;
  
  protected static GlobalIdNotifier _instance = null;
  /**
   * Each construction replaces the shared instance, so instance() returns the most recently built
   * notifier.
   */
  public GlobalIdNotifier() {
    _instance = this;
  }
  
  public static GlobalIdNotifier instance() {
    if (_instance == null) {
      _instance = new GlobalIdNotifier();
    }
    return _instance;
  }
  
  public void refresh(final String newGlobalId) {
    if (_cb != null) {
      _cb.onChanged(newGlobalId);
    }
  }
  
  public void setGlobalIdListener(Types.GlobalIdListener cb) {
    _cb = cb;
  }
  
  private static void _refreshFromJni(final String newGlobalId) {
    GlobalIdNotifier.instance().refresh(newGlobalId);
  }
}
