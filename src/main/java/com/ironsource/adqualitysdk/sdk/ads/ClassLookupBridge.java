package com.ironsource.adqualitysdk.sdk.ads;

import android.graphics.Color;
import android.graphics.PointF;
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

import com.moloco.sdk.BuildConfig;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdShowListener;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.FullscreenAd;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClassLookupBridge extends BridgeBase {
    private static int saltKey;
    private static long seedLong;
    private static char keyCharA = '\u0006';
    private static char keyCharB = '\u11f3';
    private static char[] alphabet = {};
    
    public ClassLookupBridge(String str) {
        super(str);
    }
    
    @Override
    public final String getBuildConfigValue() {
        try {
            return ServiceLocator.getInstance().getReflection().readStaticString(BuildConfig.class, decodeText("", (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), "\u0000\u0000\u0000\u0000", 1991789381 - (KeyEvent.getMaxKeyCode() >> 16), "").intern());
        } catch (Throwable th) {
            return null;
        }
    }
    
    @Override
    final Class resolveClass(String str) {
        int hashCode = str.hashCode();
        switch (hashCode) {
            case -1984684559: {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(decodeText("", (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 49151), "\u0000\u0000\u0000\u0000", 1 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), "").intern())) {
                    return Moloco.class;
                }
                return null;
            }
            case -1940439161: {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (str.equals(decodeAlphabet("", 17 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), (byte) (113 - KeyEvent.getDeadChar(0, 0))).intern())) {
                    return MolocoInitParams.class;
                }
                return null;
            }
            case -1921270373:
                if (str.equals(decodeText("", (char) (TextUtils.indexOf("", '0', 0, 0) + 1), "\u0000\u0000\u0000\u0000", TextUtils.getCapsMode("", 0, 0), "").intern())) {
                    return VastActivity.class;
                }
                return null;
            case -1483746188: {
                char c = (char) Drawable.resolveOpacity(0, 0);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (str.equals(decodeText("", c, "\u0000\u0000\u0000\u0000", 1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), "").intern())) {
                    return AdFormatType.class;
                }
                return null;
            }
            case -1473265726: {
                int length = 79 - AndroidCharacter.getMirror('0');
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(decodeAlphabet("", length, (byte) ((complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1) + 106)).intern())) {
                    return Banner.class;
                }
                return null;
            }
            case -1435839138:
                if (str.equals(decodeText("", (char) Color.blue(0), "\u0000\u0000\u0000\u0000", ViewConfiguration.getKeyRepeatTimeout() >> 16, "").intern())) {
                    return FullscreenAd.class;
                }
                return null;
            case -1413560652:
                if (str.equals(decodeAlphabet("", ExpandableListView.getPackedPositionGroup(0L) + 14, (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 33)).intern())) {
                    return AdShowListener.class;
                }
                return null;
            case -1323289850:
                if (str.equals(decodeText("", (char) (47695 - View.resolveSizeAndState(0, 0, 0)), "\u0000\u0000\u0000\u0000", -1598878112 - Color.alpha(0), "").intern())) {
                    return StaticAdActivity.class;
                }
                return null;
            case -789262976: {
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(decodeAlphabet("", 17 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), (byte) (62 + (ViewConfiguration.getMinimumFlingVelocity() >> 16))).intern())) {
                    return StaticAdActivity.class;
                }
                return null;
            }
            case -671875674:
                if (str.equals(decodeText("", (char) (10159 + Gravity.getAbsoluteGravity(0, 0)), "\u0000\u0000\u0000\u0000", TextUtils.getTrimmedLength("") - 1407497253, "").intern())) {
                    return MediationInfo.class;
                }
                return null;
            case -556413696: {
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (str.equals(decodeAlphabet("", 26 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1), (byte) (105 - android.os.Process.getGidForName(""))).intern())) {
                    return InterstitialAdShowListener.class;
                }
                return null;
            }
            case -543102915:
                if (str.equals(decodeText("", (char) (TextUtils.indexOf("", '0', 0) + 1), "\u0000\u0000\u0000\u0000", -1 - android.os.Process.getGidForName(""), "").intern())) {
                    return RewardedInterstitialAd.class;
                }
                return null;
            case -517600968: {
                int length = View.resolveSize(0, 0) + 79;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (str.equals(decodeAlphabet("", length, (byte) ((scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1) + 104)).intern())) {
                    return MraidActivity.class;
                }
                return null;
            }
            case -316379660:
                if (str.equals(decodeAlphabet("", 8 - Color.red(0), (byte) (View.combineMeasuredStates(0, 0) + 58)).intern())) {
                    return MolocoAd.class;
                }
                return null;
            case 320151695: {
                int length = 13 - TextUtils.lastIndexOf("", '0', 0);
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(decodeAlphabet("", length, (byte) ((maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) + 95)).intern())) {
                    return InterstitialAd.class;
                }
                return null;
            }
            case 664452134:
                if (str.equals(decodeText("", (char) ((android.os.Process.getThreadPriority(0) + 20) >> 6), "\u0000\u0000\u0000\u0000", View.MeasureSpec.getMode(0) - 2025059546, "").intern())) {
                    return VastActivity.class;
                }
                return null;
            case 704479150: {
                float length = PointF.length(0.0f, 0.0f);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (str.equals(decodeText("", (char) (length > 0.0f ? 1 : length == 0.0f ? 0 : -1), "\u0000\u0000\u0000\u0000", (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1) - 1, "").intern())) {
                    return RewardedInterstitialAdShowListener.class;
                }
                return null;
            }
            case 1395486086: {
                float minVolume = AudioTrack.getMinVolume();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(decodeAlphabet("", 13 - (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1), (byte) ((complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1) + 95)).intern())) {
                    return MraidActivity.class;
                }
                return null;
            }
            case 1928690944:
                if (str.equals(decodeAlphabet("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 20, (byte) (64 + View.getDefaultSize(0, 0))).intern())) {
                    return BannerAdShowListener.class;
                }
                return null;
            case 1982491468:
                if (str.equals(decodeText("", (char) (14343 - (ViewConfiguration.getLongPressTimeout() >> 16)), "\u0000\u0000\u0000\u0000", android.os.Process.myTid() >> 22, "").intern())) {
                    return Banner.class;
                }
                return null;
        }
        return null;
    }
    
    @Override
    final Map<String, BridgeBase.Handler> getHandlers() {
        String str = "";
        Map<String, BridgeBase.Handler> hashMap = new HashMap<>();
        hashMap.put(decodeAlphabet(str, View.MeasureSpec.getSize(0) + 20, (byte) (View.resolveSize(0, 0) + 103)).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext invocationContext) {
                return getMoloco();
            }
        });
        hashMap.put(decodeAlphabet(str, 22 - MotionEvent.axisFromString(""), (byte) (43 - (ViewConfiguration.getLongPressTimeout() >> 16))).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext invocationContext) {
                return getListener((Banner) list.get(0));
            }
        });
        hashMap.put(decodeAlphabet(str, 22 - ExpandableListView.getPackedPositionChild(0L), (byte) (98 + Color.alpha(0))).intern(), new BridgeBase.Handler() {
            @Override
            public final Object invoke(List<Object> list, InvocationContext invocationContext) {
                setListener((Banner) list.get(0), (BannerAdShowListener) list.get(1));
                return null;
            }
        });
        return hashMap;
    }
    
    private static Moloco getMoloco() {
        return Moloco.INSTANCE;
    }
    
    private static BannerAdShowListener getListener(Banner banner) {
        return banner.getAdShowListener();
    }
    
    private static void setListener(Banner banner, BannerAdShowListener bannerAdShowListener) {
        banner.setAdShowListener(bannerAdShowListener);
    }
    
    // Decodes an obfuscated string with a rolling four-character key stream.
    private static String decodeText(String input, char c, String seed, int offset, String key) {
        char[] keyChars;
        if (key != null) {
            keyChars = key.toCharArray();
        } else {
            keyChars = null;
        }
        char[] seedChars;
        if (seed != null) {
            seedChars = seed.toCharArray();
        } else {
            seedChars = null;
        }
        char[] inputChars;
        if (input != null) {
            inputChars = input.toCharArray();
        } else {
            inputChars = null;
        }
        synchronized (TextDecodeState.lock) {
            char[] keyState = (char[]) keyChars.clone();
            char[] seedState = (char[]) seedChars.clone();
            keyState[0] = (char) (c ^ keyState[0]);
            seedState[2] = (char) (((char) offset) + seedState[2]);
            char[] output = new char[inputChars.length];
            for (TextDecodeState.index = 0; TextDecodeState.index < inputChars.length; TextDecodeState.index++) {
                int seedIndex = (TextDecodeState.index + 2) % 4;
                int stateIndex = (TextDecodeState.index + 3) % 4;
                TextDecodeState.value = (char) (((keyState[TextDecodeState.index % 4] * 32718) + seedState[seedIndex]) % 65535);
                seedState[stateIndex] = (char) (((keyState[stateIndex] * 32718) + seedState[seedIndex]) / 65535);
                keyState[stateIndex] = TextDecodeState.value;
                output[TextDecodeState.index] = (char) (inputChars[TextDecodeState.index] ^ keyState[stateIndex] ^ seedLong ^ ((long) saltKey) ^ ((long) keyCharB));
            }
            return new String(output);
        }
    }
    
    // Decodes an obfuscated string by substituting character pairs through a square lookup table.
    private static String decodeAlphabet(String input, int length, byte shift) {
        char[] inputChars;
        if (input != null) {
            inputChars = input.toCharArray();
        } else {
            inputChars = null;
        }
        synchronized (AlphabetDecodeState.lock) {
            char[] table = alphabet;
            char size = keyCharA;
            char[] output = new char[length];
            int count = length;
            if (count % 2 != 0) {
                count--;
                output[count] = (char) (inputChars[count] - shift);
            }
            if (count > 1) {
                for (AlphabetDecodeState.index = 0; AlphabetDecodeState.index < count; AlphabetDecodeState.index += 2) {
                    AlphabetDecodeState.first = inputChars[AlphabetDecodeState.index];
                    AlphabetDecodeState.second = inputChars[AlphabetDecodeState.index + 1];
                    if (AlphabetDecodeState.first == AlphabetDecodeState.second) {
                        output[AlphabetDecodeState.index] = (char) (AlphabetDecodeState.first - shift);
                        output[AlphabetDecodeState.index + 1] = (char) (AlphabetDecodeState.second - shift);
                    } else {
                        AlphabetDecodeState.firstRow = AlphabetDecodeState.first / size;
                        AlphabetDecodeState.firstColumn = AlphabetDecodeState.first % size;
                        AlphabetDecodeState.secondRow = AlphabetDecodeState.second / size;
                        AlphabetDecodeState.secondColumn = AlphabetDecodeState.second % size;
                        if (AlphabetDecodeState.firstColumn == AlphabetDecodeState.secondColumn) {
                            AlphabetDecodeState.firstRow = ((AlphabetDecodeState.firstRow + size) - 1) % size;
                            AlphabetDecodeState.secondRow = ((AlphabetDecodeState.secondRow + size) - 1) % size;
                            output[AlphabetDecodeState.index] = table[(AlphabetDecodeState.firstRow * size) + AlphabetDecodeState.firstColumn];
                            output[AlphabetDecodeState.index + 1] = table[(AlphabetDecodeState.secondRow * size) + AlphabetDecodeState.secondColumn];
                        } else if (AlphabetDecodeState.firstRow == AlphabetDecodeState.secondRow) {
                            AlphabetDecodeState.firstColumn = ((AlphabetDecodeState.firstColumn + size) - 1) % size;
                            AlphabetDecodeState.secondColumn = ((AlphabetDecodeState.secondColumn + size) - 1) % size;
                            output[AlphabetDecodeState.index] = table[(AlphabetDecodeState.firstRow * size) + AlphabetDecodeState.firstColumn];
                            output[AlphabetDecodeState.index + 1] = table[(AlphabetDecodeState.secondRow * size) + AlphabetDecodeState.secondColumn];
                        } else {
                            output[AlphabetDecodeState.index] = table[(AlphabetDecodeState.firstRow * size) + AlphabetDecodeState.secondColumn];
                            output[AlphabetDecodeState.index + 1] = table[(AlphabetDecodeState.secondRow * size) + AlphabetDecodeState.firstColumn];
                        }
                    }
                }
            }
            return new String(output);
        }
    }
}
