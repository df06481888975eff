/*
 * Exercises the provider's shared-storage path as it would run inside the GH app. setUp wraps the
 * application context so that it reports Util.GH_APP_ID as its package, attaches a new provider to
 * that context, and installs three packages through the shadow package manager: two with the GH
 * app's one-byte signature and one with a different byte. The tests write and read JSON values by
 * key through insert and query. They also check that malformed requests, unlisted or mismatched
 * callers, and a provider attached to another package all give null or zero and leave stored data
 * untouched.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedStorageTest {
    /**
     * Built from the provider's own authority and shared-storage path, so every accepted request
     * in these tests targets that one path; the "/other" insert below shows that a sibling path is
     * refused.
     */
    private static final Uri URI = Uri.parse("content://" + BradeRoSDKProvider.AUTHORITY + "/" + BradeRoSDKProvider.SHARED_STORAGE_PATH);

    private BradeRoSDKProvider provider;

    // the provider as it runs in the GH app, asked by a listed caller
    @Before
    public void setUp() {
        // getApplicationContext returns the wrapper itself, so that code reaching the application
        // context from here still sees the GH package name instead of the real application's.
        Context ghApp = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return Util.GH_APP_ID;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        provider = create(ghApp);
        // Every test starts as this listed caller; the refusal test later switches to an unlisted
        // name, to the impostor, and to null.
        shadowOf(provider).setCallingPackage("com.bradero.othergame");
        // The GH app and the caller share signer 1, while the impostor gets signer 2, so the
        // impostor is the only package whose signature differs from the GH app's.
        install(Util.GH_APP_ID, 1);
        install("com.bradero.othergame", 1);
        install("com.bradero.impostor", 2);
    }

    /**
     * Packages installed with the same signer value get byte-identical one-byte signatures.
     */
    private static void install(String packageName, int signer) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature(new byte[] {(byte) signer})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * ContentProvider.attachInfo also runs onCreate, so the returned provider is ready to use;
     * only the authority is set on the ProviderInfo.
     */
    private static BradeRoSDKProvider create(Context context) {
        BradeRoSDKProvider created = new BradeRoSDKProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = BradeRoSDKProvider.AUTHORITY;
        created.attachInfo(context, info);
        return created;
    }

    /**
     * Arguments are taken as key, value, key, value; values("a", "1", "b", "2") gives two entries,
     * values() gives an empty set, and an odd count throws on the missing last value.
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * Projects a single column named by the key and returns the first row's first column, or null
     * when the cursor has no row; try-with-resources closes the cursor.
     */
    private String read(String key) {
        try (Cursor cursor = provider.query(URI, new String[] {key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void insertThenQueryKeepsKeysApart() {
        assertEquals(URI, provider.insert(URI, values("progress", "{\"level\":3}")));
        assertEquals(URI, provider.insert(URI, values("profile", "{\"name\":\"Ann\"}")));

        assertEquals("{\"level\":3}", read("progress"));
        assertEquals("{\"name\":\"Ann\"}", read("profile"));
        // A key that was never written produces a cursor with no row, so read returns null.
        assertNull(read("absent"));
        assertEquals("application/json", provider.getType(URI));
    }

    @Test
    public void refusalsGiveNullAndChangeNothing() {
        // This value is seeded so that the end of the test can prove none of the refused calls
        // overwrote it.
        provider.insert(URI, values("progress", "{\"level\":3}"));

        // The refused inserts are: a different path, null values, empty values, an empty key, two
        // pairs in one call, and a value that is not JSON.
        assertNull(provider.insert(Uri.parse("content://" + BradeRoSDKProvider.AUTHORITY + "/other"), values("progress", "{}")));
        assertNull(provider.insert(URI, null));
        assertNull(provider.insert(URI, values()));
        assertNull(provider.insert(URI, values("", "{}")));
        assertNull(provider.insert(URI, values("progress", "{}", "more", "{}")));
        assertNull(provider.insert(URI, values("progress", "not json")));
        // A null, empty, blank or two-key projection gives null rather than an empty cursor.
        assertNull(provider.query(URI, null, null, null, null));
        assertNull(provider.query(URI, new String[] {}, null, null, null));
        assertNull(provider.query(URI, new String[] {""}, null, null, null));
        assertNull(provider.query(URI, new String[] {"progress", "more"}, null, null, null));
        // Delete and update touch no rows, even for an accepted caller.
        assertEquals(0, provider.delete(URI, null, null));
        assertEquals(0, provider.update(URI, values("progress", "{}"), null, null));

        shadowOf(provider).setCallingPackage("com.evil.app");
        assertNull(provider.insert(URI, values("progress", "{}")));
        assertNull(provider.query(URI, new String[] {"progress"}, null, null, null));
        assertNull(provider.getType(URI));
        // The impostor is installed but signed differently from the GH app, so it is refused like
        // an unlisted package.
        shadowOf(provider).setCallingPackage("com.bradero.impostor");
        assertNull(provider.insert(URI, values("progress", "{}")));
        assertNull(provider.query(URI, new String[] {"progress"}, null, null, null));
        shadowOf(provider).setCallingPackage(null);
        assertNull(provider.insert(URI, values("progress", "{}")));

        // This provider is attached to the plain application context, whose package is not
        // Util.GH_APP_ID, so even the listed caller is refused.
        BradeRoSDKProvider inGame = create(RuntimeEnvironment.getApplication());
        shadowOf(inGame).setCallingPackage("com.bradero.othergame");
        assertNull(inGame.insert(URI, values("progress", "{}")));
        assertNull(inGame.query(URI, new String[] {"progress"}, null, null, null));

        // setUp builds a fresh provider and reinstalls the packages. The seeded value still reads
        // back, which shows that it outlives the first provider instance and was never
        // overwritten, and that "more" from the two-pair insert was not stored.
        setUp();
        assertEquals("{\"level\":3}", read("progress"));
        assertNull(read("more"));
    }
}
