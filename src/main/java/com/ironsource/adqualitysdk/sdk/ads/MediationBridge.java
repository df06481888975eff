/*
 * Gives callers outside the SDK a way to reach IronSource/LevelPlay ad classes and calls by string
 * name. resolveClass turns a name into an SDK Class: it matches on hash, then on equal text
 * against names that decodeString rebuilds from the static char table. buildInvokers returns a map
 * from rebuilt names to Handler2 objects. Each handler casts its positional arguments and hands
 * them to a private static helper that reads placement names, impression JSON or server data, or
 * registers listeners with the SDK. getSdkVersion reports the SDK version with a fallback source.
 * The static initializer must fill decodeTable before any name is rebuilt, and every rebuild
 * shares one lock-guarded position counter.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import com.amazon.device.ads.DTBAdView;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdAdapterInterface;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdDataInterface;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdInteractionListener;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdInterface;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdLoadListener;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdViewBinderInterface;
import com.ironsource.mediationsdk.ads.nativead.internal.InternalNativeAdListener;
import com.ironsource.mediationsdk.ads.nativead.internal.NativeAdViewHolder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoAutomaticListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.ironsource.sdk.controller.ControllerActivity;
import com.ironsource.sdk.controller.InterstitialActivity;
import com.ironsource.sdk.controller.OpenUrlActivity;
import com.unity3d.ironsourceads.IronSourceAds;
import com.unity3d.ironsourceads.banner.BannerAdInfo;
import com.unity3d.ironsourceads.banner.BannerAdRequest;
import com.unity3d.ironsourceads.banner.BannerAdView;
import com.unity3d.ironsourceads.banner.BannerAdViewListener;
import com.unity3d.ironsourceads.interstitial.InterstitialAd;
import com.unity3d.ironsourceads.interstitial.InterstitialAdInfo;
import com.unity3d.ironsourceads.interstitial.InterstitialAdListener;
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest;
import com.unity3d.ironsourceads.rewarded.RewardedAd;
import com.unity3d.ironsourceads.rewarded.RewardedAdInfo;
import com.unity3d.ironsourceads.rewarded.RewardedAdListener;
import com.unity3d.ironsourceads.rewarded.RewardedAdRequest;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bridge to the IronSource/LevelPlay mediation SDK: resolves SDK classes by
 * their encoded names and exposes a set of named invokers on SDK objects.
 */
public final class MediationBridge extends BridgeBase {

    // Parity counters for opaque predicates; rotationA stays even, rotationB odd.
    private static int rotationA = 0;
    private static int rotationB = 1;
    /**
     * Filled once, when the class loads, with 1642 chars. decodeString reads slices of it by
     * offset, so any offset plus length passed in must stay within that size.
     */
    private static char[] decodeTable;
    /**
     * decodeString multiplies this by each char position. The long product wraps on overflow, and
     * only its low 16 bits survive the later char cast.
     */
    private static long decodeKey;

    static {
        // getBytes with a charset name declares the checked UnsupportedEncodingException, so the
        // whole setup sits inside a try.
        try {
            char[] decoded = new char[1642];
            // ISO-8859-1 maps each string char to one byte. asCharBuffer then reads each pair of
            // bytes as one char, high byte first under ByteBuffer's default big-endian order.
            ByteBuffer.wrap(""
                .getBytes("ISO-8859-1"))
                .asCharBuffer()
                .get(decoded, 0, decoded.length);
            // Assigned only after the buffer copy completes, so a failure leaves the field unset
            // and the class fails to initialize.
            decodeTable = decoded;
            decodeKey = -7737270007047524677L;
        } catch (Throwable ex) {
            // rethrow lets a checked exception leave a static initializer. The JVM reports a
            // non-Error throwable thrown here as ExceptionInInitializerError, and later uses of
            // the class then fail with NoClassDefFoundError.
            throw rethrow(ex);
        }
    }

    /**
     * Passes the adapter name straight to BridgeBase. This class declares no instance fields of
     * its own.
     */
    public MediationBridge(String adapterName) {
        super(adapterName);
    }

    /**
     * Switches on the name's hash and then confirms with equals, so a different string that only
     * shares a hash gets null. A null name throws NullPointerException from hashCode.
     * ControllerActivity, InterstitialActivity, OpenUrlActivity, DTBAdView, IronSourceBannerLayout
     * and BannerAdView each appear under two different cases, so two names lead to each of them.
     */
    @Override
    public final Class resolveClass(String fqcn) {

        switch (fqcn.hashCode()) {
            case -2063883567:
                // The expected name is rebuilt by decodeString from a fixed offset, mask and
                // length on every lookup, with nothing cached. Each lookup therefore costs one
                // decode under the shared lock.
                if (fqcn.equals(decodeString(616, (char) 3094, 18).intern())) {
                    return LevelPlayMediaView.class;
                }
                // Reached when the hash matches but the text differs.
                return null;
            case -2054763962:
                if (fqcn.equals(decodeString(591, (char) 0, 25).intern())) {
                    return LevelPlayNativeAdListener.class;
                }
                return null;
            case -2044561387:
                if (fqcn.equals(decodeString(719, (char) 61158, 21).intern())) {
                    return NativeAdDataInterface.class;
                }
                return null;
            case -2012752057:
                if (fqcn.equals(decodeString(1230, (char) 0, 23).intern())) {
                    return LevelPlayInterstitialAd.class;
                }
                return null;
            case -1879025222:
                if (fqcn.equals(decodeString(357, (char) 63377, 9).intern())) {
                    return DTBAdView.class;
                }
                return null;
            case -1810844504:
                if (fqcn.equals(decodeString(1076, (char) 7332, 20).intern())) {
                    return BannerAdViewListener.class;
                }
                return null;
            case -1704786309:
                if (fqcn.equals(decodeString(90, (char) 0, 20).intern())) {
                    return InterstitialActivity.class;
                }
                return null;
            case -1678289205:
                if (fqcn.equals(decodeString(42, (char) 0, 48).intern())) {
                    return ControllerActivity.class;
                }
                return null;
            case -1555060867:
                if (fqcn.equals(decodeString(1303, (char) 54158, 27).intern())) {
                    return LevelPlayRewardedAdListener.class;
                }
                return null;
            case -1406023077:
                if (fqcn.equals(decodeString(110, (char) 10132, 50).intern())) {
                    return InterstitialActivity.class;
                }
                return null;
            case -1282106699:
                if (fqcn.equals(decodeString(894, (char) 0, 50).intern())) {
                    int r = rotationB + 107; rotationA = r % 128;
                    return LevelPlayBannerAdView.class;
                }
                return null;
            case -1276273849:
                if (fqcn.equals(decodeString(335, (char) 0, 22).intern())) {
                    return ImpressionDataListener.class;
                }
                return null;
            case -1115843213:
                if (fqcn.equals(decodeString(321, (char) 52555, 14).intern())) {
                    return ImpressionData.class;
                }
                return null;
            case -1088585376:
                if (fqcn.equals(decodeString(944, (char) 0, 29).intern())) {
                    int r = rotationA + 7; rotationB = r % 128; if (r % 2 == 0) return null;
                    return LevelPlayBannerAdViewListener.class;
                }
                return null;
            case -989825485:
                if (fqcn.equals(decodeString(634, (char) 0, 19).intern())) {
                    return AdapterNativeAdData.class;
                }
                return null;
            case -838208757:
                if (fqcn.equals(decodeString(653, (char) 0, 18).intern())) {
                    return NativeAdViewHolder.class;
                }
                return null;
            case -643050252:
                if (fqcn.equals(decodeString(175, (char) 18903, 45).intern())) {
                    return OpenUrlActivity.class;
                }
                return null;
            case -609786639:
                if (fqcn.equals(decodeString(1171, (char) 15353, 10).intern())) {
                    return RewardedAd.class;
                }
                return null;
            case -559540471:
                if (fqcn.equals(decodeString(488, (char) 35456, 30).intern())) {
                    return LevelPlayRewardedVideoListener.class;
                }
                return null;
            case -498709917:
                if (fqcn.equals(decodeString(1128, (char) 0, 22).intern())) {
                    return InterstitialAdListener.class;
                }
                return null;
            case -498060603:
                if (fqcn.equals(decodeString(15, (char) 0, 9).intern())) {
                    return Placement.class;
                }
                return null;
            case -393802555:
                if (fqcn.equals(decodeString(1195, (char) 21846, 18).intern())) {
                    return RewardedAdListener.class;
                }
                return null;
            case -284636416:
                if (fqcn.equals(decodeString(1004, (char) 0, 15).intern())) {
                    return BannerAdRequest.class;
                }
                return null;
            case -154075626:
                if (fqcn.equals(decodeString(804, (char) 0, 21).intern())) {
                    return NativeAdSmashListener.class;
                }
                return null;
            case -153002112:
                if (fqcn.equals(decodeString(1031, (char) 34927, 45).intern())) {
                    int r = rotationB + 71; rotationA = r % 128;
                    return BannerAdView.class;
                }
                return null;
            case 30304559:
                if (fqcn.equals(decodeString(518, (char) 0, 36).intern())) {
                    return LevelPlayRewardedVideoManualListener.class;
                }
                return null;
            case 85893348:
                if (fqcn.equals(decodeString(973, (char) 0, 19).intern())) {
                    return IronSourceAds.AdFormat.class;
                }
                return null;
            case 149942051:
                if (fqcn.equals(decodeString(311, (char) 59702, 10).intern())) {
                    return IronSource.class;
                }
                return null;
            case 204617641:
                if (fqcn.equals(decodeString(1284, (char) 53590, 19).intern())) {
                    return LevelPlayRewardedAd.class;
                }
                return null;
            case 204897024:
                if (fqcn.equals(decodeString(1150, (char) 0, 21).intern())) {
                    return InterstitialAdRequest.class;
                }
                return null;
            case 307677661:
                if (fqcn.equals(decodeString(992, (char) 35943, 12).intern())) {
                    return BannerAdInfo.class;
                }
                return null;
            case 308060116:
                if (fqcn.equals(decodeString(1019, (char) 0, 12).intern())) {
                    return BannerAdView.class;
                }
                return null;
            case 320151695:
                if (fqcn.equals(decodeString(1096, (char) 11123, 14).intern())) {
                    int r = rotationB + 69; rotationA = r % 128; if (r % 2 != 0) return null;
                    return InterstitialAd.class;
                }
                return null;
            case 334118616:
                if (fqcn.equals(decodeString(397, (char) 8135, 23).intern())) {
                    return LevelPlayBannerListener.class;
                }
                return null;
            case 663296747:
                if (fqcn.equals(decodeString(24, (char) 0, 18).intern())) {
                    return ControllerActivity.class;
                }
                return null;
            case 766880816:
                if (fqcn.equals(decodeString(825, (char) 1408, 27).intern())) {
                    return NativeAdViewBinderInterface.class;
                }
                return null;
            case 779287609:
                if (fqcn.equals(decodeString(220, (char) 0, 22).intern())) {
                    return IronSourceBannerLayout.class;
                }
                return null;
            case 823061407:
                if (fqcn.equals(decodeString(767, (char) 36499, 17).intern())) {
                    return NativeAdInterface.class;
                }
                return null;
            case 846220331:
                if (fqcn.equals(decodeString(1345, (char) 0, 23).intern())) {
                    int r = rotationB + 103; rotationA = r % 128; if (r % 2 != 0) return RewardedAdInfo.class;
                    return LevelPlayImpressionData.class;
                }
                return null;
            case 894546539:
                if (fqcn.equals(decodeString(671, (char) 0, 24).intern())) {
                    return InternalNativeAdListener.class;
                }
                return null;
            case 1052532031:
                if (fqcn.equals(decodeString(1181, (char) 0, 14).intern())) {
                    return RewardedAdInfo.class;
                }
                return null;
            case 1069602180:
                if (fqcn.equals(decodeString(695, (char) 20724, 24).intern())) {
                    int r = rotationB + 25; rotationA = r % 128;
                    return NativeAdAdapterInterface.class;
                }
                return null;
            case 1081984916:
                if (fqcn.equals(decodeString(784, (char) 0, 20).intern())) {
                    return NativeAdLoadListener.class;
                }
                return null;
            case 1180349927:
                if (fqcn.equals(decodeString(242, (char) 49584, 50).intern())) {
                    int r = rotationB + 39; rotationA = r % 128;
                    return IronSourceBannerLayout.class;
                }
                return null;
            case 1226831433:
                if (fqcn.equals(decodeString(858, (char) 48167, 15).intern())) {
                    return LevelPlayAdInfo.class;
                }
                return null;
            case 1266525324:
                if (fqcn.equals(decodeString(873, (char) 35986, 21).intern())) {
                    int r = rotationB + 99; rotationA = r % 128; if (r % 2 != 0) return AdInfo.class;
                    return LevelPlayBannerAdView.class;
                }
                return null;
            case 1267145181:
                if (fqcn.equals(decodeString(1110, (char) 0, 18).intern())) {
                    return InterstitialAdInfo.class;
                }
                return null;
            case 1304950957:
                if (fqcn.equals(decodeString(0, (char) 0, 15).intern())) {
                    int r = rotationA + 121; rotationB = r % 128;
                    return AbstractAdapter.class;
                }
                return null;
            case 1325013503:
                if (fqcn.equals(decodeString(1368, (char) 0, 31).intern())) {
                    return LevelPlayImpressionDataListener.class;
                }
                return null;
            case 1432059210:
                if (fqcn.equals(decodeString(449, (char) 350, 39).intern())) {
                    return LevelPlayRewardedVideoAutomaticListener.class;
                }
                return null;
            case 1517126868:
                if (fqcn.equals(decodeString(160, (char) 9324, 15).intern())) {
                    return OpenUrlActivity.class;
                }
                return null;
            case 1628896204:
                if (fqcn.equals(decodeString(740, (char) 0, 27).intern())) {
                    return NativeAdInteractionListener.class;
                }
                return null;
            case 1715808775:
                if (fqcn.equals(decodeString(1330, (char) 65298, 15).intern())) {
                    return LevelPlayReward.class;
                }
                return null;
            case 1773831812:
                if (fqcn.equals(decodeString(577, (char) 0, 14).intern())) {
                    return NativeAdLayout.class;
                }
                return null;
            case 1870849118:
                if (fqcn.equals(decodeString(1213, (char) 0, 17).intern())) {
                    return RewardedAdRequest.class;
                }
                return null;
            case 1910059890:
                if (fqcn.equals(decodeString(560, (char) 0, 17).intern())) {
                    return LevelPlayNativeAd.class;
                }
                return null;
            case 1910219460:
                if (fqcn.equals(decodeString(292, (char) 0, 19).intern())) {
                    return BannerSmashListener.class;
                }
                return null;
            case 1955369613:
                if (fqcn.equals(decodeString(852, (char) 0, 6).intern())) {
                    return AdData.class;
                }
                return null;
            case 1955530641:
                if (fqcn.equals(decodeString(554, (char) 0, 6).intern())) {
                    return AdInfo.class;
                }
                return null;
            case 2019413793:
                if (fqcn.equals(decodeString(366, (char) 0, 31).intern())) {
                    return DTBAdView.class;
                }
                return null;
            case 2019599576:
                if (fqcn.equals(decodeString(420, (char) 0, 29).intern())) {
                    int r = rotationA + 15; rotationB = r % 128; if (r % 2 == 0) return RewardedAdRequest.class;
                    return LevelPlayInterstitialListener.class;
                }
                return null;
            case 2102577435:
                if (fqcn.equals(decodeString(1253, (char) 39962, 31).intern())) {
                    return LevelPlayInterstitialAdListener.class;
                }
                return null;
            // A name with no case yields null instead of an exception, so callers must check the
            // result before using it as a Class.
            default:
                return null;
        }
    }

    /**
     * Prefers LevelPlay's version string and falls back to IronSourceUtils. Catching Throwable
     * covers errors as well as exceptions, so a failing or absent SDK class leads to the fallback.
     * If both calls fail, the result is null.
     */
    @Override
    public final String getSdkVersion() {
        { int r = rotationA + 5; rotationB = r % 128; }

        String version;
        try {
            version = LevelPlay.getSdkVersion();
        } catch (Throwable first) {
            // Falls back to IronSourceUtils when LevelPlay.getSdkVersion() fails.
            try {
                return IronSourceUtils.getSDKVersion();
            } catch (Throwable second) {
                // Null means neither version source could be read; callers must allow for it.
                return null;
            }
        }
        { int r = rotationB + 99; rotationA = r % 128; if (r % 2 != 0) { int unused = 97 / 0; } }
        return version;
    }

    /**
     * Builds a fresh map of ten handlers, keyed by rebuilt names. Every handler takes its
     * arguments from args by position, casts them to SDK types and ignores context. A list that is
     * too short throws IndexOutOfBoundsException from get, and an argument of the wrong type
     * throws ClassCastException, instead of a value being returned.
     */
    @Override
    final Map<String, Handler2> buildInvokers() {
        // A HashMap keeps only the last value put under a key, so two keys rebuilt to the same
        // text would leave only the later handler.
        Map<String, Handler2> invokers = new HashMap<>();
        final MediationBridge bridge = this;
        invokers.put(decodeString(1399, (char) 64147, 16).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // getPlacementName accepts a null Placement and returns null for it.
                return getPlacementName((Placement) args.get(0));
            }
        });

        invokers.put(decodeString(1415, (char) 0, 28).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // Unlike the Placement handler, this path has no null check, so a null banner
                // layout throws NullPointerException inside getBannerPlacementName.
                return getBannerPlacementName((IronSourceBannerLayout) args.get(0));
            }
        });

        invokers.put(decodeString(1443, (char) 23957, 21).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // Passes on the JSONObject that getAllData returns; no copy is made in this class.
                return getImpressionJson((ImpressionData) args.get(0));
            }
        });

        invokers.put(decodeString(1464, (char) 25760, 25).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // Handlers for void SDK calls return null, so one Handler2 type serves both
                // readers and registrars.
                addImpressionListener((ImpressionDataListener) args.get(0));
                return null;
            }
        });

        invokers.put(decodeString(1489, (char) 0, 28).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // Counterpart of the add handler above. Both call static IronSource methods, so
                // the registration belongs to the SDK class and not to this bridge instance.
                removeImpressionListener((ImpressionDataListener) args.get(0));
                return null;
            }
        });

        invokers.put(decodeString(1517, (char) 12617, 30).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // Same shape as the ImpressionData reader, but for the LevelPlay impression type,
                // which has its own key.
                return getLevelPlayImpressionJson((LevelPlayImpressionData) args.get(0));
            }
        });

        invokers.put(decodeString(1547, (char) 53209, 30).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // Registers through LevelPlay rather than IronSource; the removal handler below
                // calls the matching LevelPlay method.
                addLevelPlayImpressionListener((LevelPlayImpressionDataListener) args.get(0));
                return null;
            }
        });

        invokers.put(decodeString(1577, (char) 0, 33).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                removeLevelPlayImpressionListener((LevelPlayImpressionDataListener) args.get(0));
                return null;
            }
        });

        invokers.put(decodeString(1610, (char) 0, 19).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // Takes two arguments: index 0 is the native ad and index 1 is the listener to
                // attach to it.
                setNativeAdListener((LevelPlayNativeAd) args.get(0), (LevelPlayNativeAdListener) args.get(1));
                return null;
            }
        });

        invokers.put(decodeString(1629, (char) 0, 13).intern(), new Handler2() {
            @Override
            public final Object invoke(List<Object> args, InvocationContext context) {
                // Returns the server data string held by the AdData argument; a null AdData throws
                // NullPointerException in the helper.
                return getAdServerData((AdData) args.get(0));
            }
        });

        { int r = rotationA + 83; rotationB = r % 128; if (r % 2 == 0) { throw null; } }
        // Each call returns a new map, so changes a caller makes to it do not reach later calls.
        return invokers;
    }

    // --- Placement names ---
    private static String getPlacementName(Placement placement) {
        { int r = rotationB + 49; rotationA = r % 128; }
        // A null placement short-circuits to null without calling into the SDK.
        if (placement != null) {
            String placementName = placement.getPlacementName();
            { int r = rotationA + 115; rotationB = r % 128; if (r % 2 == 0) { ((MediationBridge) null).superHashCode(); throw null; } }
            return placementName;
        }
        return null;
    }

    /**
     * Reads the placement name from a banner layout for the handler registered under the second
     * key.
     */
    private static String getBannerPlacementName(IronSourceBannerLayout banner) {
        { int r = rotationB + 87; rotationA = r % 128; }
        // No null guard here, so a null layout throws NullPointerException.
        String placementName = banner.getPlacementName();
        { int r = rotationB + 29; rotationA = r % 128; if (r % 2 != 0) { throw null; } }
        return placementName;
    }

    // --- Impression data ---
    private static JSONObject getImpressionJson(ImpressionData impressionData) {
        { int r = rotationB + 39; rotationA = r % 128; }
        // The JSONObject from getAllData is handed back unchanged to the handler's caller.
        JSONObject allData = impressionData.getAllData();
        { int r = rotationA + 47; rotationB = r % 128; if (r % 2 == 0) { ((MediationBridge) null).superHashCode(); throw null; } }
        return allData;
    }

    /**
     * Adds a listener for IronSource impression data on behalf of the fourth handler.
     */
    private static void addImpressionListener(ImpressionDataListener listener) {
        { int r = rotationB + 19; rotationA = r % 128; }
        // A static call, so the listener is attached to the IronSource class as a whole and not to
        // this bridge.
        IronSource.addImpressionDataListener(listener);
        { int r = rotationA + 117; rotationB = r % 128; if (r % 2 == 0) { throw null; } }
    }

    private static void removeImpressionListener(ImpressionDataListener listener) {
        { int r = rotationA + 117; rotationB = r % 128; }
        // Detaches through the same static IronSource registry that addImpressionListener used.
        IronSource.removeImpressionDataListener(listener);
        { int r = rotationA + 37; rotationB = r % 128; if (r % 2 == 0) { ((MediationBridge) null).superHashCode(); throw null; } }
    }

    // --- LevelPlay (new SDK) impression data ---
    private static JSONObject getLevelPlayImpressionJson(LevelPlayImpressionData impressionData) {
        { int r = rotationA + 61; rotationB = r % 128; if (r % 2 == 0) { impressionData.getAllData(); throw null; } }
        // A null impression object throws NullPointerException here, as there is no guard.
        return impressionData.getAllData();
    }

    private static void addLevelPlayImpressionListener(LevelPlayImpressionDataListener listener) {
        { int r = rotationB + 89; rotationA = r % 128; }
        // Static LevelPlay registration, the pair of removeLevelPlayImpressionListener.
        LevelPlay.addImpressionDataListener(listener);
        { int r = rotationA + 27; rotationB = r % 128; }
    }

    private static void removeLevelPlayImpressionListener(LevelPlayImpressionDataListener listener) {
        int r = rotationA + 123; rotationB = r % 128;
        int parity = r % 2;
        // Detaches through LevelPlay, matching addLevelPlayImpressionListener.
        LevelPlay.removeImpressionDataListener(listener);
        if (parity == 0) { ((MediationBridge) null).superHashCode(); throw null; }
        { int r2 = rotationB + 21; rotationA = r2 % 128; if (r2 % 2 != 0) { ((MediationBridge) null).superHashCode(); throw null; } }
    }

    // --- Native ads ---
    private static void setNativeAdListener(LevelPlayNativeAd nativeAd, LevelPlayNativeAdListener listener) {
        int r = rotationB + 55; rotationA = r % 128;
        int parity = r % 2;
        // Attaches the listener to this one native ad object, not to a global registry as the
        // impression listeners are.
        nativeAd.setListener(listener);
        if (parity != 0) { ((MediationBridge) null).superHashCode(); throw null; }
    }

    private static String getAdServerData(AdData adData) {
        { int r = rotationA + 5; rotationB = r % 128; if (r % 2 == 0) { adData.getServerData(); throw null; } }
        // A null AdData throws NullPointerException here, since the method has no guard.
        String serverData = adData.getServerData();
        { int r = rotationB + 93; rotationA = r % 128; if (r % 2 != 0) { int unused = 14 / 0; } }
        return serverData;
    }

    // ----------------------------------------------------------------------
    // Internal: decodes a slice of the string pool
    // ----------------------------------------------------------------------
    private static String decodeString(int begin, char mask, int length) {
        // DecodeState.index is a shared static counter. The lock stops two threads from advancing
        // it during the same decode; without it, concurrent calls could skip or repeat positions
        // and return wrong names.
        synchronized (DecodeState.lock) {
            // Produces exactly length chars. begin plus length must not exceed the 1642-entry
            // table, or the read throws ArrayIndexOutOfBoundsException.
            char[] out = new char[length];
            // Reset on entry because the counter keeps its value from the previous call.
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                // Each output char is table[begin + i] XOR (i times decodeKey) XOR mask, cut to 16
                // bits by the casts. For example, at i = 0 the key term is 0, so the first char is
                // the table char XOR mask; with mask 0 it is the table char itself.
                out[DecodeState.index] = (char) ((int) (decodeTable[DecodeState.index + begin]
                    ^ DecodeState.index * decodeKey
                    ^ mask));
                DecodeState.index++;
            }
            // Returns a new String on each call; resolveClass and buildInvokers intern it, which
            // gives back the pooled instance with the same text.
            return new String(out);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        // The cast to T is erased at runtime, so the throwable propagates unchanged without a
        // throws clause for checked types. The RuntimeException return type exists only so callers
        // can write throw rethrow(ex).
        throw (T) exception;
    }

    /**
     * Exposes the hashCode inherited from BridgeBase through a private instance method of this
     * class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
