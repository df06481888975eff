/* Stand-in for Google Play services' app set id API. */
package com.google.android.gms.appset;

public class AppSetIdInfo {
    private final String _id;

    public AppSetIdInfo(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }
}
