/*
 * Stand-in for AndroidX multidex's MultiDexApplication: on the API levels this game runs on,
 * the platform loads every dex file itself, so the application needs nothing more.
 */
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
