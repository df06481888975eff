/*
 * Resolves names to BidMachine, IAB MRAID/VAST and protobuf ad classes, and builds a table of
 * named handlers that read fields from BidMachine's protobuf Ad messages or attach listeners to
 * its ad objects. BridgeBase receives the class lookup through findClassByName and the handler
 * table through createHandlers. Each handler unpacks its argument list and calls a package-level
 * access method, which calls a private method that makes the single SDK call. Every compared name
 * and map key comes from decodeString, so the static initializer that fills its table must have
 * run first. Most methods also advance two shared static counters, and their parity picks the
 * branch in several of them.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.explorestack.iab.mraid.MraidActivity;
import com.explorestack.iab.mraid.MraidAdView;
import com.explorestack.iab.mraid.MraidDialogActivity;
import com.explorestack.iab.mraid.MraidInterstitial;
import com.explorestack.iab.mraid.MraidInterstitialListener;
import com.explorestack.iab.mraid.MraidView;
import com.explorestack.iab.mraid.MraidViewListener;
import com.explorestack.iab.vast.VastViewListener;
import com.explorestack.iab.vast.activity.VastActivity;
import com.explorestack.iab.vast.activity.VastView;
import com.explorestack.protobuf.Any;
import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.adcom.Ad;

import io.bidmachine.AdContentType;
import io.bidmachine.AdFullScreenListener;
import io.bidmachine.AdListener;
import io.bidmachine.AdRequest;
import io.bidmachine.AdRequestParameters;
import io.bidmachine.AdView;
import io.bidmachine.AdsType;
import io.bidmachine.BidMachine;
import io.bidmachine.BidMachineAd;
import io.bidmachine.CreativeFormat;
import io.bidmachine.FullScreenAd;
import io.bidmachine.ImageData;
import io.bidmachine.MediaAssetType;
import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerView;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.nativead.NativeAd;
import io.bidmachine.nativead.NativeListener;
import io.bidmachine.nativead.view.MediaView;
import io.bidmachine.nativead.view.NativeMediaView;
import io.bidmachine.nativead.view.VideoPlayerActivity;
import io.bidmachine.protobuf.RequestExtension;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.richmedia.RichMediaListener;
import io.bidmachine.richmedia.RichMediaView;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances carry no fields of their own; everything this class reads or updates is static, so all
 * instances share the counters and the decode table.
 */
public final class BidMachineResolver extends BridgeBase {
    // Rolling state consulted by the branch checks throughout this class.
    private static int controlState;
    /**
     * Starts at 1. Like controlState, it only ever receives sum % 128. Methods alternate which
     * counter they read and which they write, so the values seen by any method depend on the exact
     * order of earlier calls anywhere in the class.
     */
    private static int controlStep = 1;
    // Encoded character table and key used by decodeString.
    private static char[] encodedChars;
    /**
     * Multiplied by the character index inside decodeString. At index 0 the product is 0, so the
     * first character of any slice is combined only with the key char.
     */
    private static long decodeKey;

    /**
     * Fetches a string tied to the BidMachine class from the service locator, keyed by a decoded
     * name. Any Exception thrown by the locator, the lookup or decodeString is swallowed and
     * reported as a null name rather than an error.
     */
    @Override
    public final String getAdapterName() {
        // With the initial controlStep of 1, the first call computes 1 + 31 = 32, stores 32 in
        // controlState and takes the even branch.
        int step = controlStep + 31;
        controlState = step % 128;
        int parity = step % 2;
        try {
            ServiceLookup lookup;
            Class<BidMachine> c;
            String s;
            // Both branches fetch the same lookup object and class. They differ only in the
            // arguments that produce the key string.
            if (parity != 0) {
                lookup = ServiceLocator.getInstance().getServiceLookup();
                c = BidMachine.class;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                s = decodeString(0 % (elapsedCpuTime < 1L ? -1 : elapsedCpuTime == 1L ? 0 : 1),
                        (char) (22158 % (ViewConfiguration.getPressedStateDuration() >> 20)),
                        47 / (ViewConfiguration.getJumpTapTimeout() - 43));
            } else {
                lookup = ServiceLocator.getInstance().getServiceLookup();
                c = BidMachine.class;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                // The nested conditional is the sign of the CPU time: -1, 0 or 1. A positive time
                // makes the offset 1 - 1 = 0. Durations and timeouts below 65536 ms shift right by
                // 16 to 0, giving key 20736 and length 12 in that case.
                s = decodeString(1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                        (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 20736),
                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 12);
            }
            // intern returns the canonical instance of the decoded key, so repeated calls hand the
            // lookup one shared String object.
            return lookup.lookupString(c, s.intern());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The string goes straight to BridgeBase; no member of this class reads it afterwards.
     */
    public BidMachineResolver(String str) {
        super(str);
    }

    /**
     * Switches on the name's hash code to reach one candidate, then confirms with equals against a
     * decoded string. A different name with a colliding hash therefore still gets null, as does
     * any name with no case, so callers must treat null as not found. Several distinct names map
     * to the same class: two cases return VastActivity, two return VastView, two return MraidView
     * and two return MediaView.
     */
    @Override
    final Class findClassByName(String name) {
        // name.hashCode() throws NullPointerException for a null name, so callers must pass a
        // non-null string.
        switch (name.hashCode()) {
            case -2127904484:
                // Exactly one candidate string is decoded per lookup, the one belonging to the
                // matching hash case. It is rebuilt on every call, since nothing caches decoded
                // names.
                if (name.equals(decodeString(TextUtils.indexOf("", '0') + 382,
                        (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 48966),
                        TextUtils.lastIndexOf("", '0') + 18).intern())) {
                    return RichMediaListener.class;
                }
                return null;
            case -2032115546:
                {
                    // TextUtils.indexOf finds nothing in an empty string and returns -1, so the
                    // offset here is 189. TextUtils.lastIndexOf on an empty string gives the same
                    // -1 in other cases, for example a length of -1 + 18 = 17 in the first case.
                    int offset = TextUtils.indexOf("", '0', 0) + 190;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (name.equals(decodeString(offset, (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 28645),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 14).intern())) {
                        // Counters change only when the name matches. A hash hit that fails equals
                        // returns null and leaves both counters as they were.
                        int step = controlStep + 119;
                        controlState = step % 128;
                        return CreativeFormat.class;
                    }
                    return null;
                }
            case -1921270373:
                if (name.equals(decodeString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 738,
                        (char) (28690 - (ViewConfiguration.getScrollBarSize() >> 8)), 12 - Color.argb(0, 0, 0, 0))
                        .intern())) {
                    return VastActivity.class;
                }
                return null;
            case -1798479256:
                // AndroidCharacter.getMirror returns '0' unchanged because digits have no mirror
                // form, so the offset is 48 + 702 = 750. Color.rgb(0, 0, 0) is opaque black,
                // -16777216, so the key char comes from -16769738 + 16777216 = 7478.
                if (name.equals(decodeString(AndroidCharacter.getMirror('0') + 702, (char) (-16769738 - Color.rgb(0, 0, 0)),
                        47 - View.combineMeasuredStates(0, 0)).intern())) {
                    return VastActivity.class;
                }
                return null;
            case -1683121555:
                {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 178,
                            (char) (ExpandableListView.getPackedPositionChild(0L) + 49898),
                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 12).intern())) {
                        int step = controlState + 1;
                        controlStep = step % 128;
                        if (step % 2 == 0) {
                            return null;
                        }
                        return BidMachineAd.class;
                    }
                    return null;
                }
            case -1628534628:
                {
                    int offset = 676 - TextUtils.indexOf("", "");
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (name.equals(decodeString(offset, (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                            TextUtils.lastIndexOf("", '0') + 10).intern())) {
                        return MraidView.class;
                    }
                    return null;
                }
            case -1627944928:
                // getThreadPriority(0) reads the calling thread's priority, which lies between -20
                // and 19. Adding 20 gives 0..39, and shifting right by 6 yields 0, so the length
                // is 14 on any thread.
                if (name.equals(decodeString(112 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                        (char) (ViewConfiguration.getTapTimeout() >> 16),
                        14 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern())) {
                    return BannerListener.class;
                }
                return null;
            case -1518365947:
                {
                    int offset = 897 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString(offset,
                            (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 63973),
                            Color.alpha(0) + 16).intern())) {
                        return VastViewListener.class;
                    }
                    return null;
                }
            case -1507727624:
                if (name.equals(decodeString(281 - ExpandableListView.getPackedPositionType(0L),
                        (char) (android.os.Process.myPid() >> 22), 37 - TextUtils.indexOf("", "", 0, 0)).intern())) {
                    return MediaView.class;
                }
                return null;
            case -1371195010:
                {
                    int offset = Drawable.resolveOpacity(0, 0) + 246;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (name.equals(decodeString(offset,
                            (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                            View.resolveSize(0, 0) + 12).intern())) {
                        return FullScreenAd.class;
                    }
                    return null;
                }
            case -1246480821:
                // getOffsetBefore on an empty string at 0 returns 0, and View.getDefaultSize(0, 0)
                // returns 0 under an unspecified measure spec. That gives offset 448, key 17173
                // and length 19 - 0 = 19.
                if (name.equals(decodeString(448 - TextUtils.getOffsetBefore("", 0), (char) (View.getDefaultSize(0, 0) + 17173),
                        19 - TextUtils.indexOf("", "", 0, 0)).intern())) {
                    return VideoPlayerActivity.class;
                }
                return null;
            case -1146475727:
                {
                    // MotionEvent.axisFromString finds no axis for an empty name and returns -1,
                    // making the offset 796 + 1 = 797.
                    int offset = 796 - MotionEvent.axisFromString("");
                    char key = (char) (10393 - (ViewConfiguration.getTouchSlop() >> 8));
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    // The comparison is against -1 rather than 0, so any thread time of 0 or more
                    // yields 1 and a length of 8.
                    if (name.equals(decodeString(offset, key,
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 7).intern())) {
                        return VastView.class;
                    }
                    return null;
                }
            case -1087582685:
                {
                    int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 634;
                    char key = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (name.equals(decodeString(offset, key, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 16).intern())) {
                        int step = controlStep + 91;
                        controlState = step % 128;
                        return MraidInterstitial.class;
                    }
                    return null;
                }
            case -1011229113:
                // getDeadChar(0, 0) has no combination to produce and returns 0, and Color.red(0)
                // is 0. The key is therefore 48272 and the length 46, with the offset shifted only
                // if the pid reaches 4194304.
                if (name.equals(decodeString((android.os.Process.myPid() >> 22) + 588, (char) (48272 - KeyEvent.getDeadChar(0, 0)),
                        46 - Color.red(0)).intern())) {
                    return MraidDialogActivity.class;
                }
                return null;
            case -838844802:
                if (name.equals(decodeString(TextUtils.getCapsMode("", 0, 0) + 805,
                        (char) (View.resolveSizeAndState(0, 0, 0) + 34047),
                        43 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern())) {
                    return VastView.class;
                }
                return null;
            case -642689680:
                if (name.equals(decodeString(KeyEvent.normalizeMetaState(0) + 721, (char) (TextUtils.indexOf("", "") + 16498),
                        KeyEvent.getDeadChar(0, 0) + 17).intern())) {
                    return MraidViewListener.class;
                }
                return null;
            case -609786639:
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString(356 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                            (char) (Drawable.resolveOpacity(0, 0) + 9736), 10 - View.MeasureSpec.makeMeasureSpec(0, 0))
                            .intern())) {
                        int step = controlState + 13;
                        controlStep = step % 128;
                        if (step % 2 == 0) {
                            return BannerListener.class;
                        }
                        return RewardedAd.class;
                    }
                    return null;
                }
            case -589219056:
                {
                    int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 13;
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString(offset,
                            (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                            MotionEvent.axisFromString("") + 14).intern())) {
                        return AdContentType.class;
                    }
                    return null;
                }
            case -572702516:
                // indexOf over the empty range 0..0 returns -1, so the offset is 70 + 1 = 71 and
                // the length 8 + 1 = 9. The priority term adds 0, leaving the key at 55296.
                if (name.equals(decodeString(70 - TextUtils.indexOf("", '0', 0, 0),
                        (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 55296),
                        8 - TextUtils.indexOf("", '0', 0, 0)).intern())) {
                    return AdRequest.class;
                }
                return null;
            case -475472046:
                if (name.equals(decodeString(41 - View.MeasureSpec.getMode(0), (char) (30211 - TextUtils.getOffsetBefore("", 0)),
                        TextUtils.indexOf("", "", 0, 0) + 20).intern())) {
                    return AdFullScreenListener.class;
                }
                return null;
            case -211807062:
                if (name.equals(decodeString(167 - TextUtils.getOffsetAfter("", 0),
                        (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 11).intern())) {
                    return BidMachine.class;
                }
                return null;
            case -150492023:
                if (name.equals(decodeString(271 - TextUtils.lastIndexOf("", '0', 0),
                        (char) (53897 - Gravity.getAbsoluteGravity(0, 0)), 9 - TextUtils.indexOf("", "", 0)).intern())) {
                    return MediaView.class;
                }
                return null;
            // The length term is 2 whenever the process id is below 4194304, since the shift by 22
            // then contributes 0.
            case 2115:
                if (name.equals(decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 515,
                        (char) (ExpandableListView.getPackedPositionType(0L) + 2542),
                        (android.os.Process.myPid() >> 22) + 2).intern())) {
                    return Ad.class;
                }
                return null;
            case 1282165:
                if (name.equals(decodeString(Color.red(0) + 685, (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        35 - TextUtils.lastIndexOf("", '0')).intern())) {
                    return MraidView.class;
                }
                return null;
            case 3368703:
                {
                    int offset = 25 - ExpandableListView.getPackedPositionType(0L);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    // For a positive scroll friction the first sign term is 1, giving key 60061.
                    // complexToFloat(0) is 0.0, so the second term is 0 and the length is 9.
                    if (name.equals(decodeString(offset, (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 60060),
                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 9).intern())) {
                        return Ad.Display.class;
                    }
                    return null;
                }
            case 141091039:
                if (name.equals(decodeString(529 - TextUtils.getOffsetAfter("", 0), (char) TextUtils.indexOf("", "", 0, 0),
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 40).intern())) {
                    return MraidActivity.class;
                }
                return null;
            case 320151695:
                if (name.equals(decodeString(212 - View.resolveSizeAndState(0, 0, 0),
                        (char) (ViewConfiguration.getFadingEdgeLength() >> 16), KeyEvent.normalizeMetaState(0) + 14)
                        .intern())) {
                    return InterstitialAd.class;
                }
                return null;
            case 503762424:
                if (name.equals(decodeString(34 - Color.argb(0, 0, 0, 0), (char) (-1 - android.os.Process.getGidForName("")),
                        KeyEvent.keyCodeFromString("") + 7).intern())) {
                    return Ad.Video.class;
                }
                return null;
            case 529939434:
                if (name.equals(decodeString((ViewConfiguration.getWindowTouchSlop() >> 8) + 99,
                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                        (ViewConfiguration.getScrollBarSize() >> 8) + 7).intern())) {
                    return AdsType.class;
                }
                return null;
            case 625873720:
                {
                    int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 859;
                    float minVolume = AudioTrack.getMinVolume();
                    if (name.equals(decodeString(offset, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            38 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern())) {
                        return MraidAdView.class;
                    }
                    return null;
                }
            case 713768498:
                {
                    int offset = TextUtils.lastIndexOf("", '0') + 341;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (name.equals(decodeString(offset, (char) (31461 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 14).intern())) {
                        return NativeMediaView.class;
                    }
                    return null;
                }
            case 737636858:
                {
                    int offset = 467 - View.getDefaultSize(0, 0);
                    float minVolume = AudioTrack.getMinVolume();
                    if (name.equals(decodeString(offset, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            (byte) KeyEvent.getModifierMetaStateMask() + 48).intern())) {
                        return VideoPlayerActivity.class;
                    }
                    return null;
                }
            case 742497451:
                {
                    int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 411;
                    char key = (char) Color.red(0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (name.equals(decodeString(offset, key, 38 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern())) {
                        return RichMediaView.class;
                    }
                    return null;
                }
            case 745946635:
                if (name.equals(decodeString(326 - Color.argb(0, 0, 0, 0), (char) (-1 - ImageFormat.getBitsPerPixel(0)),
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 14).intern())) {
                    return NativeListener.class;
                }
                return null;
            case 961844241:
                if (name.equals(decodeString(174 - AndroidCharacter.getMirror('0'),
                        (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 63865),
                        10 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern())) {
                    // Matching this name, or the one in the 2136410007 case, breaks out of the
                    // switch to the shared BannerView return below.
                    break;
                }
                return null;
            case 1125320581:
                {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (name.equals(decodeString(204 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                            (char) (28586 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                            9 - View.resolveSizeAndState(0, 0, 0)).intern())) {
                        int step = controlState + 75;
                        controlStep = step % 128;
                        return ImageData.class;
                    }
                    return null;
                }
            case 1165508119:
                {
                    int offset = View.combineMeasuredStates(0, 0) + 61;
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString(offset,
                            (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                            KeyEvent.getDeadChar(0, 0) + 10).intern())) {
                        return AdListener.class;
                    }
                    return null;
                }
            case 1212533506:
                {
                    int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 366;
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(offset,
                            (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 59407),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 16).intern())) {
                        return RewardedListener.class;
                    }
                    return null;
                }
            case 1297340448:
                if (name.equals(decodeString(226 - KeyEvent.normalizeMetaState(0),
                        (char) (61674 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                        20 - KeyEvent.normalizeMetaState(0)).intern())) {
                    return InterstitialListener.class;
                }
                return null;
            case 1387614166:
                {
                    int offset = 80 - (ViewConfiguration.getTouchSlop() >> 8);
                    char key = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 9056);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(offset, key,
                            (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 20).intern())) {
                        int step = controlStep + 111;
                        int state = step % 128;
                        controlState = state;
                        if (step % 2 != 0) {
                            return null;
                        }
                        Class<AdRequestParameters> cls = AdRequestParameters.class;
                        state += 57;
                        controlStep = state % 128;
                        if (state % 2 == 0) {
                            int trap = 11 / 0;
                        }
                        return cls;
                    }
                    return null;
                }
            case 1395486086:
                if (name.equals(decodeString(Drawable.resolveOpacity(0, 0) + 516, (char) (35687 - TextUtils.lastIndexOf("", '0')),
                        12 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    return MraidActivity.class;
                }
                return null;
            case 1444286894:
                {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(568 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                            (char) (ViewConfiguration.getEdgeSlop() >> 16),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 19).intern())) {
                        int step = controlState + 105;
                        controlStep = step % 128;
                        if (step % 2 == 0) {
                            return null;
                        }
                        return MraidDialogActivity.class;
                    }
                    return null;
                }
            case 1461955341:
                {
                    float minVolume = AudioTrack.getMinVolume();
                    if (name.equals(decodeString((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 398,
                            (char) (ImageFormat.getBitsPerPixel(0) + 1), Color.green(0) + 13).intern())) {
                        int step = controlState + 39;
                        controlStep = step % 128;
                        if (step % 2 == 0) {
                            return null;
                        }
                        return RichMediaView.class;
                    }
                    return null;
                }
            case 1494941328:
                // Color.rgb(0, 0, 0) is -16777216, so the length works out to 16777232 - 16777216
                // = 16. getOffsetBefore/lastIndexOf on the empty string give -1, so the offset is
                // 913.
                if (name.equals(decodeString(912 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (char) (ViewConfiguration.getLongPressTimeout() >> 16), Color.rgb(0, 0, 0) + 16777232).intern())) {
                    int step = controlStep + 73;
                    controlState = step % 128;
                    return RequestExtension.class;
                }
                return null;
            case 1917129446:
                if (name.equals(decodeString((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 258,
                        (char) (TextUtils.getOffsetBefore("", 0) + 25570),
                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 14).intern())) {
                    return MediaAssetType.class;
                }
                return null;
            case 1955913096:
                // The drawing cache size shifted right by 24 is 0 for sizes below 16777216 bytes,
                // giving offset 106 in that case.
                if (name.equals(decodeString(106 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)), TextUtils.indexOf("", '0', 0, 0) + 7)
                        .intern())) {
                    return AdView.class;
                }
                return null;
            case 2034998687:
                if (name.equals(decodeString(848 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        (char) (AndroidCharacter.getMirror('0') + 27484), 11 - (android.os.Process.myTid() >> 22))
                        .intern())) {
                    return MraidAdView.class;
                }
                return null;
            case 2110329530:
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 317,
                            (char) View.resolveSizeAndState(0, 0, 0), TextUtils.indexOf("", "", 0) + 8).intern())) {
                        return NativeAd.class;
                    }
                    return null;
                }
            case 2112955383:
                {
                    float maxVolume = AudioTrack.getMaxVolume();
                    // AudioTrack.getMaxVolume is 1.0, so the sign term is 1 and the offset is 651.
                    // View.combineMeasuredStates(0, 0) is 0, so the length is 25.
                    if (name.equals(decodeString((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 650,
                            (char) (-16777216 - Color.rgb(0, 0, 0)), 25 - View.combineMeasuredStates(0, 0)).intern())) {
                        return MraidInterstitialListener.class;
                    }
                    return null;
                }
            case 2136410007:
                if (name.equals(decodeString(135 - TextUtils.indexOf("", '0'), (char) TextUtils.getOffsetAfter("", 0),
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 31).intern())) {
                    break;
                }
                return null;
            default:
                return null;
        }
        // Only the two cases that break out of the switch reach this line; every other path
        // returns inside the switch.
        return BannerView.class;
    }

    /**
     * Builds a new HashMap from decoded method names to handlers. Each handler casts positional
     * list elements to SDK types, forwards them to one access method and returns its result, or
     * null for the listener setters. A short list throws IndexOutOfBoundsException, a mistyped
     * element throws ClassCastException, and a null index element throws NullPointerException on
     * unboxing. No handler reads the InvocationContext argument.
     */
    @Override
    final Map<String, BridgeBase.Handler> createHandlers() {
        Map<String, BridgeBase.Handler> map = new HashMap<>();
        // The literal bases of successive keys rise from 929 to 1161, so each key reads its own
        // slice of the table. The last key, at 1161 with length 17 - (-1) = 18, ends at index
        // 1178, the table's final entry.
        int displayAdmOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 929;
        float maxVolume = AudioTrack.getMaxVolume();
        map.put(decodeString(displayAdmOffset, (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 41455),
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 13).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Element 0 must be an Ad.Display. The result is its adm string, via
                // accessDisplayAdm and getDisplayAdm.
                return BidMachineResolver.accessDisplayAdm((Ad.Display) list.get(0));
            }
        });
        map.put(decodeString(KeyEvent.keyCodeFromString("") + 942, (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                View.resolveSizeAndState(0, 0, 0) + 11).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Element 0 must be an Ad.Video. The video counterpart of the display adm handler
                // returns the video's adm string.
                return BidMachineResolver.accessVideoAdm((Ad.Video) list.get(0));
            }
        });
        map.put(decodeString(953 - TextUtils.getCapsMode("", 0, 0), (char) View.combineMeasuredStates(0, 0), 9 - Color.green(0))
                .intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Element 1 must be a boxed Integer. It is unboxed and used as the position in the
                // Ad's repeated bundle values.
                return BidMachineResolver.accessBundle((Ad) list.get(0), ((Integer) list.get(1)).intValue());
            }
        });
        float complexToFloat = TypedValue.complexToFloat(0);
        map.put(decodeString((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 962,
                (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 42356), TextUtils.getOffsetBefore("", 0) + 10)
                .intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Returns the Display sub-message of an Ad. A caller can pass that result on to
                // the display adm or banner handlers, so these handlers chain without the caller
                // touching SDK types directly.
                return BidMachineResolver.accessDisplay((Ad) list.get(0));
            }
        });
        map.put(decodeString(972 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 15 - TextUtils.indexOf("", '0', 0, 0))
                .intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Takes a Display and returns its Banner. Together with the next handler, a caller
                // can walk Ad to Display to Banner to that banner's extension list.
                return BidMachineResolver.accessBanner((Ad.Display) list.get(0));
            }
        });
        map.put(decodeString(View.getDefaultSize(0, 0) + 988, (char) ExpandableListView.getPackedPositionGroup(0L),
                21 - KeyEvent.keyCodeFromString("")).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Returns the banner's extensions as a list of Any. Each element can go through
                // the Any value and UTF-8 handlers near the end of this method.
                return BidMachineResolver.accessBannerExtList((Ad.Display.Banner) list.get(0));
            }
        });
        map.put(decodeString(1009 - Color.green(0), (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                8 - KeyEvent.keyCodeFromString("")).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Returns the Video sub-message of an Ad for the video adm handler to read.
                return BidMachineResolver.accessVideo((Ad) list.get(0));
            }
        });
        int adomainOffset = KeyEvent.getDeadChar(0, 0) + 1017;
        float minVolume = AudioTrack.getMinVolume();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        map.put(decodeString(adomainOffset, (char) (9018 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                11 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Like the bundle handler, this takes an Ad plus a boxed Integer position, here
                // into the repeated adomain values.
                return BidMachineResolver.accessAdomain((Ad) list.get(0), ((Integer) list.get(1)).intValue());
            }
        });
        long elapsedRealtime = SystemClock.elapsedRealtime();
        map.put(decodeString(1028 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 6627), android.os.Process.getGidForName("") + 14)
                .intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Returns the Ad's id field.
                return BidMachineResolver.accessId((Ad) list.get(0));
            }
        });
        // Process.myTid() shifted right by 22 is 0 for thread ids below 4194304, giving offset
        // 1040.
        map.put(decodeString((android.os.Process.myTid() >> 22) + 1040, (char) TextUtils.indexOf("", "", 0, 0),
                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 14).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Element 0 must be AdRequestParameters, not an Ad. The placement id comes from
                // the request side rather than the response message.
                return BidMachineResolver.accessPlacementId((AdRequestParameters) list.get(0));
            }
        });
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        map.put(decodeString((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1053,
                (char) (6537 - (ViewConfiguration.getTapTimeout() >> 16)),
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 9).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Also takes AdRequestParameters. It returns the name of the ads type rather than
                // the AdsType object itself.
                return BidMachineResolver.accessAdsTypeName((AdRequestParameters) list.get(0));
            }
        });
        int sellerIdOffset = MotionEvent.axisFromString("") + 1064;
        float sellerIdComplex = TypedValue.complexToFloat(0);
        map.put(decodeString(sellerIdOffset, (char) ((sellerIdComplex > 0.0F ? 1 : sellerIdComplex == 0.0F ? 0 : -1) + 4032),
                11 - Color.argb(0, 0, 0, 0)).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Element 0 must be a RequestExtension. The result is its seller id.
                return BidMachineResolver.accessSellerId((RequestExtension) list.get(0));
            }
        });
        map.put(decodeString(Drawable.resolveOpacity(0, 0) + 1074, (char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                22 - android.os.Process.getGidForName("")).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // The listener setters return null because the forwarded call produces no value.
                // Element 1 is passed through, including when it is null.
                BidMachineResolver.accessSetInterstitialListener((InterstitialAd) list.get(0), (InterstitialListener) list.get(1));
                return null;
            }
        });
        map.put(decodeString(1097 - View.resolveSize(0, 0), (char) (Drawable.resolveOpacity(0, 0) + 52974),
                TextUtils.indexOf("", '0') + 20).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Element 0 must be a RewardedAd and element 1 a RewardedListener, mirroring the
                // interstitial setter above.
                BidMachineResolver.accessSetRewardedListener((RewardedAd) list.get(0), (RewardedListener) list.get(1));
                return null;
            }
        });
        map.put(decodeString(1116 - TextUtils.indexOf("", "", 0, 0),
                (char) (65340 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                TextUtils.lastIndexOf("", '0', 0, 0) + 18).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Unlike the other two setters, the target is a BannerView and the listener a
                // BannerListener.
                BidMachineResolver.accessSetBannerListener((BannerView) list.get(0), (BannerListener) list.get(1));
                return null;
            }
        });
        map.put(decodeString(1132 - ExpandableListView.getPackedPositionChild(0L),
                (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 38727), 15 - Gravity.getAbsoluteGravity(0, 0))
                .intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Returns the extension list attached directly to the Ad, as opposed to the
                // banner-level list.
                return BidMachineResolver.accessAdExtList((Ad) list.get(0));
            }
        });
        float anyValueMaxVolume = AudioTrack.getMaxVolume();
        map.put(decodeString(1149 - (anyValueMaxVolume > 0.0F ? 1 : anyValueMaxVolume == 0.0F ? 0 : -1),
                (char) (TextUtils.indexOf("", '0', 0) + 1), View.MeasureSpec.getSize(0) + 13).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Extracts the raw packed bytes from one Any, typically an element of either
                // extension list.
                return BidMachineResolver.accessAnyValue((Any) list.get(0));
            }
        });
        map.put(decodeString(1161 - TextUtils.getOffsetBefore("", 0), (char) ((ViewConfiguration.getTouchSlop() >> 8) + 44400),
                17 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext context) {
                // Turns a ByteString into a String by UTF-8 decoding. This is the last step in
                // reading an extension's payload as text.
                return BidMachineResolver.accessUtf8String((ByteString) list.get(0));
            }
        });
        // The counters change only after every put, so building the map advances controlStep once,
        // from controlState + 83.
        int step = controlState + 83;
        controlStep = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return map;
    }

    /**
     * Returns the adm field of a Display. The counter update happens before the call, so it still
     * takes effect when display is null and getAdm throws.
     */
    private static String getDisplayAdm(Ad.Display display) {
        int step = controlStep + 23;
        controlState = step % 128;
        if (step % 2 != 0) {
            display.getAdm();
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        return display.getAdm();
    }

    /**
     * The video version of getDisplayAdm. It reads controlState and writes controlStep, the
     * reverse of its display counterpart.
     */
    private static String getVideoAdm(Ad.Video video) {
        int step = controlState + 95;
        controlStep = step % 128;
        if (step % 2 == 0) {
            video.getAdm();
            throw null;
        }
        return video.getAdm();
    }

    /**
     * Reads one element of the Ad's repeated bundle field. As a protobuf repeated-field getter, an
     * index outside 0..count-1 throws IndexOutOfBoundsException.
     */
    private static String getBundle(Ad ad, int index) {
        int step = controlStep + 99;
        controlState = step % 128;
        if (step % 2 != 0) {
            ad.getBundle(index);
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        String bundle = ad.getBundle(index);
        // The second counter sum starts from controlStep again, not from the controlState value
        // just written.
        int nextStep = controlStep + 41;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return bundle;
    }

    /**
     * As a protobuf message getter, getDisplay returns the default Display when the field is
     * unset, so callers get an empty message rather than null.
     */
    private static Ad.Display getDisplay(Ad ad) {
        int step = controlStep + 105;
        controlState = step % 128;
        Ad.Display display = ad.getDisplay();
        int nextStep = controlState + 105;
        controlStep = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        return display;
    }

    /**
     * Both counter writes go to controlStep and both sums start from controlState, which this
     * method does not change. Only the second write, controlState + 109, survives.
     */
    private static Ad.Display.Banner getBanner(Ad.Display display) {
        int step = controlState + 53;
        controlStep = step % 128;
        Ad.Display.Banner banner = display.getBanner();
        int nextStep = controlState + 109;
        controlStep = nextStep % 128;
        return banner;
    }

    /**
     * Returns the banner's repeated ext_proto field as a list of Any. The list is read before the
     * parity check that follows it.
     */
    private static List<Any> getBannerExtList(Ad.Display.Banner banner) {
        int step = controlStep + 41;
        controlState = step % 128;
        int parity = step % 2;
        List<Any> extProtoList = banner.getExtProtoList();
        if (parity != 0) {
            int trap = 7 / 0;
        }
        int nextStep = controlStep + 45;
        controlState = nextStep % 128;
        return extProtoList;
    }

    /**
     * Returns the Video sub-message; like getDisplay, an unset field gives the default message.
     */
    private static Ad.Video getVideo(Ad ad) {
        int step = controlState + 21;
        controlStep = step % 128;
        if (step % 2 == 0) {
            ad.getVideo();
            throw null;
        }
        return ad.getVideo();
    }

    /**
     * Returns the Ad-level repeated ext_proto list. Both counter sums start from controlStep, so
     * the second write replaces the first.
     */
    private static List<Any> getAdExtList(Ad ad) {
        int step = controlStep + 25;
        controlState = step % 128;
        List<Any> extProtoList = ad.getExtProtoList();
        int nextStep = controlStep + 95;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 62 / 0;
        }
        return extProtoList;
    }

    /**
     * Any.getValue returns the packed bytes without unpacking or checking the type URL, so the
     * caller must know which message or text the bytes hold.
     */
    private static ByteString getAnyValue(Any any) {
        int step = controlStep + 19;
        controlState = step % 128;
        if (step % 2 != 0) {
            any.getValue();
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        ByteString value = any.getValue();
        int nextStep = controlState + 91;
        controlStep = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * ByteString.toStringUtf8 decodes the whole byte string as UTF-8 into a new String.
     */
    private static String toUtf8String(ByteString string) {
        int step = controlStep + 55;
        controlState = step % 128;
        String s = string.toStringUtf8();
        int nextStep = controlStep + 91;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return s;
    }

    /**
     * Reads one element of the repeated adomain field. An out-of-range index throws
     * IndexOutOfBoundsException before either counter changes a second time.
     */
    private static String getAdomain(Ad ad, int index) {
        int step = controlStep + 31;
        controlState = step % 128;
        String adomain = ad.getAdomain(index);
        int nextStep = controlStep + 21;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        return adomain;
    }

    /**
     * Worked trace with controlStep 1 entering through accessId: accessId stores 10 in
     * controlState, this method stores 26, then sets controlStep to 26 + 41 = 67. The odd sum
     * takes the returning path.
     */
    private static String getId(Ad ad) {
        int step = controlStep + 25;
        controlState = step % 128;
        String id = ad.getId();
        int nextStep = controlState + 41;
        controlStep = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 39 / 0;
        }
        return id;
    }

    /**
     * Reads the placement id from request parameters. The counter write precedes the read, so it
     * persists even if parameters is null.
     */
    private static String getPlacementId(AdRequestParameters parameters) {
        int step = controlState + 103;
        controlStep = step % 128;
        int parity = step % 2;
        String placementId = parameters.getPlacementId();
        if (parity == 0) {
            int trap = 79 / 0;
        }
        return placementId;
    }

    /**
     * Chains two calls. If getAdsType returns null, the getName call throws NullPointerException.
     */
    private static String getAdsTypeName(AdRequestParameters parameters) {
        int step = controlStep + 59;
        controlState = step % 128;
        String name = parameters.getAdsType().getName();
        int nextStep = controlState + 51;
        controlStep = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        return name;
    }

    /**
     * Returns the seller id stored on the request extension message.
     */
    private static String getSellerId(RequestExtension extension) {
        int step = controlState + 63;
        controlStep = step % 128;
        int parity = step % 2;
        String sellerId = extension.getSellerId();
        if (parity == 0) {
            int trap = 43 / 0;
        }
        return sellerId;
    }

    /**
     * Forwards the listener to the interstitial ad unchanged. The parity is captured before the
     * call, so the call itself cannot influence which branch follows.
     */
    private static void setInterstitialListener(InterstitialAd ad, InterstitialListener listener) {
        int step = controlStep + 25;
        controlState = step % 128;
        int parity = step % 2;
        ad.setListener(listener);
        if (parity != 0) {
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
    }

    /**
     * Forwards the rewarded listener. Both counters are updated and nothing here depends on their
     * parity.
     */
    private static void setRewardedListener(RewardedAd ad, RewardedListener listener) {
        int step = controlStep + 113;
        controlState = step % 128;
        ad.setListener(listener);
        int nextStep = controlState + 37;
        controlStep = nextStep % 128;
    }

    /**
     * Forwards the banner listener to the view. The first sum starts from controlState and the
     * second from the controlStep value just stored.
     */
    private static void setBannerListener(BannerView view, BannerListener listener) {
        int step = controlState + 83;
        controlStep = step % 128;
        view.setListener(listener);
        int nextStep = controlStep + 87;
        controlState = nextStep % 128;
    }

    /**
     * Package-level entry used by the bundle handler. It adds one counter step on each side of
     * getBundle, so one handler call advances the counters four times in total.
     */
    static String accessBundle(Ad ad, int index) {
        int step = controlState + 61;
        controlStep = step % 128;
        String s = getBundle(ad, index);
        int nextStep = controlStep + 115;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 17 / 0;
        }
        return s;
    }

    /**
     * Entry point for the interstitial setter handler. The counter sum after the call starts from
     * controlStep, which setInterstitialListener leaves as it was.
     */
    static void accessSetInterstitialListener(InterstitialAd ad, InterstitialListener listener) {
        int step = controlStep + 69;
        controlState = step % 128;
        setInterstitialListener(ad, listener);
        int nextStep = controlStep + 121;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
    }

    /**
     * Entry point for the id handler. The sum after the call reads controlStep, which getId
     * rewrites, so the branch here depends on getId's update.
     */
    static String accessId(Ad ad) {
        int step = controlStep + 9;
        controlState = step % 128;
        String s = getId(ad);
        int nextStep = controlStep + 75;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        return s;
    }

    /**
     * Entry point for the placement id handler. On the returning path it makes one getPlacementId
     * call and then advances controlState from the controlStep value getPlacementId wrote.
     */
    static String accessPlacementId(AdRequestParameters parameters) {
        int step = controlState + 23;
        controlStep = step % 128;
        if (step % 2 == 0) {
            getPlacementId(parameters);
            throw null;
        }
        String s = getPlacementId(parameters);
        int nextStep = controlStep + 113;
        controlState = nextStep % 128;
        return s;
    }

    /**
     * Entry point for the banner listener handler. The parity is taken from controlState + 99
     * before setBannerListener updates either counter.
     */
    static void accessSetBannerListener(BannerView view, BannerListener listener) {
        int step = controlState + 99;
        controlStep = step % 128;
        int parity = step % 2;
        setBannerListener(view, listener);
        if (parity == 0) {
            throw null;
        }
    }

    /**
     * Entry point for the display adm handler. The value it returns is exactly what getDisplayAdm
     * returned; only the counters are touched in between.
     */
    static String accessDisplayAdm(Ad.Display display) {
        int step = controlStep + 91;
        controlState = step % 128;
        String s = getDisplayAdm(display);
        int nextStep = controlStep + 39;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        return s;
    }

    /**
     * Entry point for the adomain handler. The index goes through unchanged, so range rules are
     * those of getAdomain.
     */
    static String accessAdomain(Ad ad, int index) {
        int step = controlState + 107;
        controlStep = step % 128;
        int parity = step % 2;
        String s = getAdomain(ad, index);
        if (parity == 0) {
            int trap = 4 / 0;
        }
        return s;
    }

    /**
     * Entry point for the Ad extension list handler. It never branches on parity and only updates
     * counters around the call.
     */
    static List<Any> accessAdExtList(Ad ad) {
        int step = controlState + 75;
        controlStep = step % 128;
        List<Any> list = getAdExtList(ad);
        int nextStep = controlStep + 47;
        controlState = nextStep % 128;
        return list;
    }

    /**
     * Entry point for the rewarded setter handler. The parity comes from controlState + 11 before
     * setRewardedListener changes any counter.
     */
    static void accessSetRewardedListener(RewardedAd ad, RewardedListener listener) {
        int step = controlState + 11;
        controlStep = step % 128;
        int parity = step % 2;
        setRewardedListener(ad, listener);
        if (parity == 0) {
            int trap = 35 / 0;
        }
    }

    /**
     * Entry point for the Any value handler. The parity is fixed before getAnyValue runs, and a
     * final update writes controlStep from the controlState that getAnyValue left.
     */
    static ByteString accessAnyValue(Any any) {
        int step = controlState + 97;
        controlStep = step % 128;
        int parity = step % 2;
        ByteString value = getAnyValue(any);
        if (parity == 0) {
            int trap = 6 / 0;
        }
        int nextStep = controlState + 7;
        controlStep = nextStep % 128;
        return value;
    }

    /**
     * Entry point for the display handler. It returns the message from getDisplay after one more
     * counter step based on controlStep.
     */
    static Ad.Display accessDisplay(Ad ad) {
        int step = controlStep + 5;
        controlState = step % 128;
        Ad.Display display = getDisplay(ad);
        int nextStep = controlStep + 55;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        return display;
    }

    /**
     * Entry point for the UTF-8 handler. On the returning path toUtf8String runs once and its
     * result is returned directly.
     */
    static String accessUtf8String(ByteString string) {
        int step = controlStep + 3;
        controlState = step % 128;
        if (step % 2 != 0) {
            toUtf8String(string);
            throw null;
        }
        return toUtf8String(string);
    }

    /**
     * Entry point for the video adm handler. It has no parity branch of its own; any branching
     * happens inside getVideoAdm.
     */
    static String accessVideoAdm(Ad.Video video) {
        int step = controlStep + 67;
        controlState = step % 128;
        String s = getVideoAdm(video);
        int nextStep = controlState + 35;
        controlStep = nextStep % 128;
        return s;
    }

    /**
     * Entry point for the banner extension list handler. Its parity comes from controlStep + 39,
     * read before getBannerExtList updates controlState.
     */
    static List<Any> accessBannerExtList(Ad.Display.Banner banner) {
        int step = controlStep + 39;
        controlState = step % 128;
        int parity = step % 2;
        List<Any> list = getBannerExtList(banner);
        if (parity != 0) {
            int trap = 34 / 0;
        }
        return list;
    }

    /**
     * Entry point for the banner handler. It takes no parity branch and returns whatever getBanner
     * returned.
     */
    static Ad.Display.Banner accessBanner(Ad.Display display) {
        int step = controlState + 29;
        controlStep = step % 128;
        Ad.Display.Banner banner = getBanner(display);
        int nextStep = controlStep + 93;
        controlState = nextStep % 128;
        return banner;
    }

    /**
     * Entry point for the video handler. The sum after the call reads controlState, which getVideo
     * does not write, so it is the value this method found on entry.
     */
    static Ad.Video accessVideo(Ad ad) {
        int step = controlState + 27;
        controlStep = step % 128;
        Ad.Video video = getVideo(ad);
        int nextStep = controlState + 19;
        controlStep = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 30 / 0;
        }
        return video;
    }

    /**
     * Entry point for the ads type name handler. Any NullPointerException from the chained calls
     * in getAdsTypeName passes straight through it.
     */
    static String accessAdsTypeName(AdRequestParameters parameters) {
        int step = controlStep + 25;
        controlState = step % 128;
        String s = getAdsTypeName(parameters);
        int nextStep = controlState + 99;
        controlStep = nextStep % 128;
        return s;
    }

    /**
     * Entry point for the seller id handler. On the returning path it calls getSellerId once and
     * then writes controlStep from controlState + 101.
     */
    static String accessSellerId(RequestExtension extension) {
        int step = controlStep + 123;
        controlState = step % 128;
        if (step % 2 != 0) {
            getSellerId(extension);
            ((BidMachineResolver) null).superHashCode();
            throw null;
        }
        String s = getSellerId(extension);
        int nextStep = controlState + 101;
        controlStep = nextStep % 128;
        return s;
    }

    static {
        // Reads 1179 chars from the literal's ISO-8859-1 bytes, two bytes per char in ByteBuffer's
        // default big-endian order. The literal must yield at least 2358 bytes, or get throws
        // BufferUnderflowException.
        try {
            char[] cs = new char[1179];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 1179);
            encodedChars = cs;
            decodeKey = -1616313329768902865L;
        } catch (Throwable thrown) {
            // getBytes declares a checked UnsupportedEncodingException, which a static initializer
            // cannot throw directly. sneakyThrow rethrows it, or any other failure, so class
            // initialization fails with ExceptionInInitializerError instead of leaving the table
            // unset.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from the encoded table: each char is XORed with a position-dependent key and the given key char.
    private static String decodeString(int offset, char key, int length) {
        String s;
        synchronized (DecodeState.lock) {
            // A new array per call, so each returned String has its own characters and shares
            // nothing with the table.
            char[] cs = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                cs[DecodeState.index] = (char) (encodedChars[DecodeState.index + offset] ^ DecodeState.index * decodeKey ^ key);
                DecodeState.index++;
            }
            s = new String(cs);
        }
        return s;
    }

    /**
     * The cast targets the type variable T, which erases to Throwable, so the compiler lets a
     * checked exception escape without a throws clause. The declared RuntimeException is never
     * returned; it only lets a caller write throw sneakyThrow(...) so the compiler sees the path
     * end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns the hashCode inherited through BridgeBase, called via super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
