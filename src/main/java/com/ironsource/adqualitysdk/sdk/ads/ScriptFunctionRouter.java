/*
 * Routes a script call by name to one of many operation handlers and returns whatever that handler
 * produces. invoke switches on the hash of the requested name, rebuilds the expected name for that
 * hash with decodeString from a static character table, and dispatches only when the two strings
 * are equal. An unmatched name, or any exception thrown along the way, is written through
 * ScriptLogger and answered with null. decodeString reads the table that the static initializer
 * fills once at class load, so every lookup depends on that load having succeeded. Some branches
 * advance two static counters, and in a few of them the counters' parity decides which handler
 * runs.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Process;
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

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Each router builds and owns its own operation objects in final fields. The only state shared
 * between routers is the static counter pair and the key table.
 */
public final class ScriptFunctionRouter implements ScriptHandler {
    /**
     * The result comes from exactly one handler call, or it is null. The switch on name.hashCode()
     * only narrows the candidates. The equals test against the decoded name confirms the match, so
     * a different name that shares a listed hash falls to break instead of reaching the handler. A
     * null name makes hashCode throw; the catch below handles that and logs the text null appended
     * to its message.
     */
    @Override
    public final Object invoke(ScriptContext context, String name, List<Object> args, ScriptCallback callback) {
        // The whole dispatch sits inside this try, so a failure in decodeString or in any handler
        // does not propagate out of invoke. It becomes a log entry and a null result.
        try {
            // Each case compares the name with an encoded function name before dispatching.
            switch (name.hashCode()) {
                // The sign of the vector length, mapped to -1, 0 or 1, is subtracted from the
                // offset, so the table slice used for this name depends on that sign. For a
                // positive length the offset is 579 - 1 = 578; for zero it stays 579.
                case -2004702861: {
                    float length = PointF.length(0.0F, 0.0F);
                    if (name.equals(decodeString(579 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            (char) (TextUtils.indexOf("", "", 0, 0) + 44165),
                            25 - View.MeasureSpec.getSize(0)).intern())) {
                        // The shared listOps instance receives context, args and callback in that
                        // order. The other listOps instance routes that take all three use the
                        // same order, which differs from objectOps.
                        return listOps.handle(context, args, callback);
                    }
                    break;
                }
                case -2004586504: {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    // The sign of the zoom-controls timeout is read on every call. If it is
                    // positive, the offset is 844 - 1 = 843; if it is zero, 844. A change in that
                    // value would shift the table slice that is decoded.
                    if (name.equals(decodeString(844 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                            (char) (38831 - TextUtils.getCapsMode("", 0, 0)),
                            Gravity.getAbsoluteGravity(0, 0) + 29).intern())) {
                        // Only args reach this handler. Neither the script context nor the
                        // callback is handed on in this route.
                        return listOps.apply(args);
                    }
                    break;
                }
                // Cases that declare locals such as offset or salt are wrapped in braces. Every
                // case shares the switch's single scope, so a second unbraced declaration of the
                // same name would not compile.
                case -1940880443: {
                    int offset = 291 - KeyEvent.keyCodeFromString("");
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (name.equals(decodeString(offset,
                            (char) (35125 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                            14 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                        // objectOps takes the callback first, then the context, then args. Every
                        // objectOps route in this switch uses that order, so a new objectOps route
                        // must follow it rather than the listOps order.
                        return objectOps.handle(callback, context, args);
                    }
                    break;
                }
                case -1935452010: {
                    // The offset is computed before the comparison and is used only for this
                    // decode. decodeString reads table positions offset through offset plus length
                    // minus one.
                    int offset = 412 - Color.red(0);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (name.equals(decodeString(offset,
                            (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                            22 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern())) {
                        // The call goes to the JsonOps class itself, not to the jsonOps field, so
                        // it cannot reach this router's own JsonOps instance. Each JsonOps route
                        // here passes args alone.
                        return JsonOps.apply(args);
                    }
                    break;
                }
                case -1926335428: {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    float length = PointF.length(0.0F, 0.0F);
                    // Three sign values feed the three arguments. complexToFloat shifts the
                    // offset, the scroll friction sign minus one gives the salt, and the vector
                    // length sign shifts the name length. The expected name therefore depends on
                    // all three results at call time.
                    if (name.equals(decodeString(305 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                            (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                            14 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern())) {
                        // objectOps.execute keeps the callback, context, args order shared by the
                        // other objectOps routes.
                        return objectOps.execute(callback, context, args);
                    }
                    break;
                }
                case -1862527602: {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (name.equals(decodeString((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1098,
                            (char) (3947 - Color.alpha(0)),
                            TextUtils.lastIndexOf("", '0') + 17).intern())) {
                        // sCounterA is advanced from sCounterB before the dispatch. The value does
                        // not affect this branch; it matters only to later parity checks that read
                        // sCounterA. With sCounterB at its initial 1, sCounterA becomes (1 + 91) %
                        // 128 = 92.
                        int next = sCounterB + 91;
                        sCounterA = next % 128;
                        return ListOps.combine(args);
                    }
                    break;
                }
                case -1811057601: {
                    int offset = 43 - TextUtils.getOffsetAfter("", 0);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (name.equals(decodeString(offset,
                            (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 64764),
                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 14).intern())) {
                        // ArrayOps receives the context and args. The callback is not handed on in
                        // this route.
                        return ArrayOps.apply(context, args);
                    }
                    break;
                }
                // This case has no braces because it declares no locals. Its decode arguments are
                // computed inline from shifted configuration values.
                case -1784213698:
                    if (name.equals(decodeString(622 - (ViewConfiguration.getTouchSlop() >> 8),
                            (char) (-1 - TextUtils.indexOf("", '0')),
                            18 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                        // Every static ListOps route in this switch takes args alone. By contrast,
                        // many listOps instance routes also receive context and callback, so the
                        // two sets are not interchangeable.
                        return ListOps.query(args);
                    }
                    break;
                case -1759122910: {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString(873 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                            (char) (822 - Gravity.getAbsoluteGravity(0, 0)),
                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 30).intern())) {
                        // This is an args-only call on the listOps instance. Unlike the
                        // three-argument instance routes, it returns without seeing the callback.
                        return listOps.compute(args);
                    }
                    break;
                }
                case -1673354837: {
                    // The uptime sign is recomputed on each call. A positive uptime gives the
                    // offset 237 - 1 = 236, and the decoded text must equal the requested name for
                    // ObjectOps.apply to run.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (name.equals(decodeString(237 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                            (char) (MotionEvent.axisFromString("") + 48484),
                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 14).intern())) {
                        // The static ObjectOps routes take args alone. The objectOps instance
                        // routes take callback, context and args, so moving a route between the
                        // two forms changes what it receives.
                        return ObjectOps.apply(args);
                    }
                    break;
                }
                case -1654145783: {
                    float maxVolume = AudioTrack.getMaxVolume();
                    // For a positive maximum volume the offset is 1 + 1451 = 1452; for zero it is
                    // 1451. decodeString then reads from that table position onward.
                    int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1451;
                    char salt = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    long elapsedCpuTime = Process.getElapsedCpuTime();
                    if (name.equals(decodeString(offset, salt,
                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 19).intern())) {
                        // DeviceOps.select is also the odd-parity choice in the case for hash
                        // 1557083836. A change to how it treats args affects both routes.
                        return DeviceOps.select(args);
                    }
                    break;
                }
                case -1475737971: {
                    // The cast to byte keeps only the low eight bits of the modifier mask, taken
                    // as a signed value, before it is subtracted from the offset.
                    int offset = 1708 - (byte) KeyEvent.getModifierMetaStateMask();
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (name.equals(decodeString(offset,
                            (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                            15 - (ViewConfiguration.getEdgeSlop() >> 16)).intern())) {
                        // Every timerOps route passes context, args and callback in that order,
                        // matching the three-argument listOps routes.
                        return timerOps.handle(context, args, callback);
                    }
                    break;
                }
                case -1424907981:
                    if (name.equals(decodeString(View.combineMeasuredStates(0, 0) + 1671,
                            (char) (40900 - TextUtils.indexOf("", "", 0, 0)),
                            -16777207 - Color.rgb(0, 0, 0)).intern())) {
                        // NetworkOps.evaluate is also the even-parity choice in the case for hash
                        // 776628755, so both names can end in this handler.
                        return NetworkOps.evaluate(args);
                    }
                    break;
                case -1412269250:
                    if (name.equals(decodeString(1003 - (ViewConfiguration.getTapTimeout() >> 16),
                            (char) TextUtils.indexOf("", "", 0),
                            15 - (byte) KeyEvent.getModifierMetaStateMask()).intern())) {
                        // listOps.bind gets the context and args but not the callback. It is one
                        // of the instance routes that does not follow the three-argument form.
                        return listOps.bind(context, args);
                    }
                    break;
                case -1296960936:
                    if (name.equals(decodeString(394 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                            18 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                        // A second JsonOps entry, again args-only. The hash cases only group names
                        // by hashCode and do not follow any order of handler.
                        return JsonOps.compute(args);
                    }
                    break;
                case -1296887564:
                    if (name.equals(decodeString(KeyEvent.getDeadChar(0, 0) + 1889,
                            (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                            TextUtils.getCapsMode("", 0, 0) + 27).intern())) {
                        // ConversionOps is called statically here. Its routes take args, except
                        // ConversionOps.produce, which receives nothing.
                        return ConversionOps.apply(args);
                    }
                    break;
                case -1274492040:
                    if (name.equals(decodeString(TextUtils.indexOf("", '0', 0, 0) + 2000,
                            (char) (13957 - (byte) KeyEvent.getModifierMetaStateMask()),
                            54 - AndroidCharacter.getMirror('0')).intern())) {
                        // Every utilityOps route in this switch passes the context first and then
                        // args, with no callback.
                        return utilityOps.apply(context, args);
                    }
                    break;
                case -1253789331:
                    if (name.equals(decodeString(KeyEvent.keyCodeFromString("") + 1864,
                            (char) (64456 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                            25 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                        // This is another args-only ConversionOps route. If the decode or the
                        // handler throws, the catch records the requested name with the exception.
                        return ConversionOps.compute(args);
                    }
                    break;
                case -1242814655: {
                    int offset = 1410 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    char salt = (char) (TextUtils.lastIndexOf("", '0') + 1);
                    float minVolume = AudioTrack.getMinVolume();
                    if (name.equals(decodeString(offset, salt,
                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 19).intern())) {
                        // sCounterA becomes (sCounterB + 47) % 128; for example, 48 when sCounterB
                        // is 1. DeviceOps.calculate then receives only the context, and the
                        // counter does not change which handler runs here.
                        int next = sCounterB + 47;
                        sCounterA = next % 128;
                        return DeviceOps.calculate(context);
                    }
                    break;
                }
                case -1214823651: {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    float minVolume = AudioTrack.getMinVolume();
                    if (name.equals(decodeString((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 491,
                            (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 60245),
                            19 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                        // ListOps.inspect takes args alone, like every static ListOps route in
                        // this switch.
                        return ListOps.inspect(args);
                    }
                    break;
                }
                case -1198560170:
                    if (name.equals(decodeString(1803 - TextUtils.lastIndexOf("", '0', 0),
                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                            (byte) KeyEvent.getModifierMetaStateMask() + 29).intern())) {
                        // timerOps.execute follows the fixed timerOps order of context, args and
                        // callback.
                        return timerOps.execute(context, args, callback);
                    }
                    break;
                case -1145074375:
                    if (name.equals(decodeString(640 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                            (char) ExpandableListView.getPackedPositionType(0L),
                            (ViewConfiguration.getTouchSlop() >> 8) + 35).intern())) {
                        // listOps.execute is one of the three-argument instance routes, so it
                        // receives the callback the script supplied.
                        return listOps.execute(context, args, callback);
                    }
                    break;
                case -1124602405: {
                    int offset = (ViewConfiguration.getTapTimeout() >> 16) + 1646;
                    char salt = (char) (55667 - KeyEvent.keyCodeFromString(""));
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // If uptime is positive, the length is 1 + 17 = 18 characters, read from table
                    // positions offset through offset + 17.
                    if (name.equals(decodeString(offset, salt,
                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17).intern())) {
                        // DeviceOps.transform gets args only. None of the static DeviceOps routes
                        // in this switch receives a callback.
                        return DeviceOps.transform(args);
                    }
                    break;
                }
                case -1071201617:
                    if (name.equals(decodeString(1952 - (byte) KeyEvent.getModifierMetaStateMask(),
                            (char) (26356 - (ViewConfiguration.getTouchSlop() >> 8)),
                            13 - (byte) KeyEvent.getModifierMetaStateMask()).intern())) {
                        // ConversionOps.evaluate is reached only when both the hash and the
                        // decoded text match the requested name.
                        return ConversionOps.evaluate(args);
                    }
                    break;
                case -1029444991:
                    if (name.equals(decodeString((ViewConfiguration.getTouchSlop() >> 8) + 928,
                            (char) (22171 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                            MotionEvent.axisFromString("") + 33).intern())) {
                        // listOps.evaluate is an args-only instance call; it receives neither
                        // context nor callback.
                        return listOps.evaluate(args);
                    }
                    break;
                case -1029356152:
                    if (name.equals(decodeString(101 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            (char) (36804 - Color.green(0)),
                            14 - TextUtils.indexOf("", "")).intern())) {
                        // Every MapOps route in this switch is static and takes args alone.
                        return MapOps.apply(args);
                    }
                    break;
                case -1013936139:
                    if (name.equals(decodeString(1472 - View.combineMeasuredStates(0, 0),
                            (char) (ImageFormat.getBitsPerPixel(0) + 1),
                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 23).intern())) {
                        // DeviceOps.compute receives only the script context. Arguments passed by
                        // the script are not forwarded.
                        return DeviceOps.compute(context);
                    }
                    break;
                case -997695964:
                    if (name.equals(decodeString(1740 - TextUtils.indexOf("", ""),
                            (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                            -16777193 - Color.rgb(0, 0, 0)).intern())) {
                        // timerOps.perform keeps the context, args, callback order used by every
                        // timerOps route.
                        return timerOps.perform(context, args, callback);
                    }
                    break;
                case -992018155:
                    if (name.equals(decodeString(Color.green(0) + 1586,
                            (char) (Process.getGidForName("") + 39389),
                            19 - TextUtils.indexOf("", "")).intern())) {
                        // DeviceOps.read takes no parameters, so both the context and the script's
                        // args are left out of this call.
                        return DeviceOps.read();
                    }
                    break;
                case -952854909: {
                    int offset = 80 - ImageFormat.getBitsPerPixel(0);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (name.equals(decodeString(offset,
                            (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            13 - Color.alpha(0)).intern())) {
                        // MapOps.compute gets args only, like the other MapOps routes.
                        return MapOps.compute(args);
                    }
                    break;
                }
                case -924373867: {
                    int offset = 1262 - TextUtils.indexOf("", '0', 0, 0);
                    char salt = (char) (View.resolveSizeAndState(0, 0, 0) + 16009);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (name.equals(decodeString(offset, salt,
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 19).intern())) {
                        // DeviceOps.fetch is another parameterless route. Whatever the script
                        // passes is ignored here.
                        return DeviceOps.fetch();
                    }
                    break;
                }
                case -899502102:
                    if (name.equals(decodeString(1141 - Color.green(0),
                            (char) (TextUtils.indexOf("", "", 0, 0) + 49978),
                            TextUtils.getOffsetBefore("", 0) + 13).intern())) {
                        // The parity of sCounterA + 13 picks between two DeviceOps handlers, and
                        // the sum modulo 128 is stored into sCounterB. From the initial state,
                        // sCounterA 0 gives 13, which is odd, so DeviceOps.bind runs with context
                        // and args. An even sum runs DeviceOps.assess with the context only.
                        int next = sCounterA + 13;
                        sCounterB = next % 128;
                        int parity = next % 2;
                        if (parity == 0) {
                            return DeviceOps.assess(context);
                        }
                        return DeviceOps.bind(context, args);
                    }
                    break;
                case -834290483:
                    if (name.equals(decodeString(Color.argb(0, 0, 0, 0) + 743,
                            (char) (48 - AndroidCharacter.getMirror('0')),
                            (ViewConfiguration.getTouchSlop() >> 8) + 39).intern())) {
                        return listOps.perform(context, args, callback);
                    }
                    break;
                case -788426345: {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long uptimeMillisAgain = SystemClock.uptimeMillis();
                    if (name.equals(decodeString(364 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                            (char) ((uptimeMillisAgain < 0L ? -1 : uptimeMillisAgain == 0L ? 0 : 1) + 54363),
                            13 - TextUtils.indexOf("", "")).intern())) {
                        // sCounterA + 81 is saved into sCounterB modulo 128. When it is even, the
                        // break leaves the switch even though the name matched, so the call is
                        // logged as unmatched and returns null. From sCounterA 0 the sum is 81,
                        // which is odd, so JsonOps.transform runs.
                        int next = sCounterA + 81;
                        sCounterB = next % 128;
                        int parity = next % 2;
                        if (parity == 0) {
                            break;
                        }
                        return JsonOps.transform(args);
                    }
                    break;
                }
                case -764989270: {
                    long elapsedCpuTime = Process.getElapsedCpuTime();
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (name.equals(decodeString((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 674,
                            (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 30612),
                            31 - View.combineMeasuredStates(0, 0)).intern())) {
                        // listOps.invoke is a three-argument instance route. The callback given to
                        // the router is passed through unchanged.
                        return listOps.invoke(context, args, callback);
                    }
                    break;
                }
                case -678635926: {
                    int offset = 1992 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    char salt = (char) (-1 - Process.getGidForName(""));
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (name.equals(decodeString(offset, salt,
                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 6).intern())) {
                        // utilityOps.compute uses the same context-then-args form as the other
                        // utilityOps routes.
                        return utilityOps.compute(context, args);
                    }
                    break;
                }
                case -633198692:
                    if (name.equals(decodeString(Color.rgb(0, 0, 0) + 16778896,
                            (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                            Gravity.getAbsoluteGravity(0, 0) + 15).intern())) {
                        // NetworkOps.apply takes args alone. NetworkOps.bind is the only
                        // NetworkOps route here that also takes the context.
                        return NetworkOps.apply(args);
                    }
                    break;
                case -622788386: {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (name.equals(decodeString(282 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                            (char) (41084 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                            10 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern())) {
                        // ObjectOps.compute is a static, args-only route, distinct from the
                        // objectOps instance routes.
                        return ObjectOps.compute(args);
                    }
                    break;
                }
                case -588814953:
                    if (name.equals(decodeString(1170 - TextUtils.getCapsMode("", 0, 0),
                            (char) Color.blue(0),
                            12 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                        // DeviceOps.assess is also the even-parity choice in the case for hash
                        // -899502102, so two names can lead to this handler.
                        return DeviceOps.assess(context);
                    }
                    break;
                case -525192167:
                    if (name.equals(decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 1246,
                            (char) (24274 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                            18 - KeyEvent.getDeadChar(0, 0)).intern())) {
                        // DeviceOps.obtain is called without parameters.
                        return DeviceOps.obtain();
                    }
                    break;
                case -502936072:
                    if (name.equals(decodeString(1627 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                            (char) (Process.getGidForName("") + 1),
                            View.MeasureSpec.getMode(0) + 19).intern())) {
                        return DeviceOps.query();
                    }
                    break;
                case -429121350:
                    if (name.equals(decodeString(250 - Color.alpha(0),
                            (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 5523),
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 22).intern())) {
                        // ObjectOps.evaluate takes args alone.
                        return ObjectOps.evaluate(args);
                    }
                    break;
                case -264400535:
                    if (name.equals(decodeString(510 - Color.blue(0),
                            (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 48769),
                            22 - ExpandableListView.getPackedPositionType(0L)).intern())) {
                        // listOps.resolve is an args-only call on the shared instance.
                        return listOps.resolve(args);
                    }
                    break;
                case -100132040: {
                    int offset = View.MeasureSpec.getSize(0) + 151;
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString(offset,
                            (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 62297),
                            View.getDefaultSize(0, 0) + 23).intern())) {
                        // StringOps routes are static. Most of them take args, but
                        // StringOps.resolve takes none.
                        return StringOps.apply(args);
                    }
                    break;
                }
                case -75121853: {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int offset = 1193 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                    // A cast to char keeps only the low 16 bits of the sum, so a sum outside the
                    // char range wraps around before it is used as the salt.
                    char salt = (char) (Color.rgb(0, 0, 0) + 16777216);
                    long elapsedCpuTime = Process.getElapsedCpuTime();
                    if (name.equals(decodeString(offset, salt,
                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 6).intern())) {
                        // DeviceOps.supply is parameterless. The decoded name alone decides
                        // whether it runs.
                        return DeviceOps.supply();
                    }
                    break;
                }
                case -75062501:
                    if (name.equals(decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 94,
                            (char) (60940 - (Process.getThreadPriority(0) + 20 >> 6)),
                            View.resolveSizeAndState(0, 0, 0) + 7).intern())) {
                        // MapOps.evaluate receives args only.
                        return MapOps.evaluate(args);
                    }
                    break;
                case -39321397: {
                    int offset = 28 - ExpandableListView.getPackedPositionChild(0L);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(offset,
                            (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                            14 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                        // ArrayOps.compute receives only the context, while the other ArrayOps
                        // routes here take args.
                        return ArrayOps.compute(context);
                    }
                    break;
                }
                case -37751474: {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (name.equals(decodeString((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 318,
                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 48402),
                            15 - View.getDefaultSize(0, 0)).intern())) {
                        // objectOps.perform keeps the callback, context, args order.
                        return objectOps.perform(callback, context, args);
                    }
                    break;
                }
                case -20195056: {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (name.equals(decodeString((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1019,
                            (char) (AndroidCharacter.getMirror('0') + 36787),
                            (Process.getThreadPriority(0) + 20 >> 6) + 24).intern())) {
                        // ListOps.fetch is a static, args-only route.
                        return ListOps.fetch(args);
                    }
                    break;
                }
                case 107868:
                    if (name.equals(decodeString(1989 - View.getDefaultSize(0, 0),
                            (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            -16777213 - Color.rgb(0, 0, 0)).intern())) {
                        // utilityOps.evaluate receives the context and args.
                        return utilityOps.evaluate(context, args);
                    }
                    break;
                case 108960: {
                    int offset = View.MeasureSpec.getMode(0) + 1664;
                    float length = PointF.length(0.0F, 0.0F);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (name.equals(decodeString(offset,
                            (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            4 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern())) {
                        // NetworkOps.bind is the only NetworkOps route here that also gets the
                        // script context.
                        return NetworkOps.bind(context, args);
                    }
                    break;
                }
                case 1820707:
                    if (name.equals(decodeString(1332 - Gravity.getAbsoluteGravity(0, 0),
                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                            65 - AndroidCharacter.getMirror('0')).intern())) {
                        // DeviceOps.evaluate receives the context only.
                        return DeviceOps.evaluate(context);
                    }
                    break;
                case 2656096:
                    if (name.equals(decodeString(View.resolveSizeAndState(0, 0, 0) + 1132,
                            (char) (23412 - (Process.getThreadPriority(0) + 20 >> 6)),
                            Gravity.getAbsoluteGravity(0, 0) + 9).intern())) {
                        // ConsoleOps.apply is the single ConsoleOps route, and it receives both
                        // the context and args.
                        return ConsoleOps.apply(context, args);
                    }
                    break;
                case 3052374: {
                    int offset = Color.argb(0, 0, 0, 0) + 1667;
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(offset,
                            (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                            4 - TextUtils.indexOf("", "", 0)).intern())) {
                        // NetworkOps.compute takes args alone.
                        return NetworkOps.compute(args);
                    }
                    break;
                }
                case 15484010: {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long elapsedCpuTime = Process.getElapsedCpuTime();
                    if (name.equals(decodeString((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1436,
                            (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 47501),
                            TextUtils.indexOf("", "", 0) + 15).intern())) {
                        // DeviceOps.produce is called without parameters.
                        return DeviceOps.produce();
                    }
                    break;
                }
                case 134176114:
                    if (name.equals(decodeString(View.resolveSizeAndState(0, 0, 0) + 1227,
                            (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                            18 - (KeyEvent.getMaxKeyCode() >> 16)).intern())) {
                        // The parity check runs the other way here. sCounterB + 45 is stored into
                        // sCounterA; an odd sum breaks out and is logged as unmatched, and an even
                        // sum runs DeviceOps.sample. With sCounterB at 1 the sum is 46, so that
                        // call reaches DeviceOps.sample.
                        int next = sCounterB + 45;
                        sCounterA = next % 128;
                        int parity = next % 2;
                        if (parity != 0) {
                            break;
                        }
                        return DeviceOps.sample();
                    }
                    break;
                case 151150886:
                    if (name.equals(decodeString(1300 - KeyEvent.getDeadChar(0, 0),
                            (char) (Process.getThreadPriority(0) + 20 >> 6),
                            19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern())) {
                        // DeviceOps.provide is parameterless.
                        return DeviceOps.provide();
                    }
                    break;
                case 171861489:
                    if (name.equals(decodeString(132 - Color.alpha(0),
                            (char) (TextUtils.indexOf("", '0') + 1),
                            19 - (ViewConfiguration.getEdgeSlop() >> 16)).intern())) {
                        // StringOps.compute takes args alone.
                        return StringOps.compute(args);
                    }
                    break;
                case 186649624:
                    if (name.equals(decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) + 1783,
                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                            Color.blue(0) + 21).intern())) {
                        // timerOps.dispatch passes context, args and callback.
                        return timerOps.dispatch(context, args, callback);
                    }
                    break;
                case 190032796:
                    if (name.equals(decodeString(15 - Color.argb(0, 0, 0, 0),
                            (char) (62981 - TextUtils.lastIndexOf("", '0', 0, 0)),
                            Color.alpha(0) + 14).intern())) {
                        // ArrayOps.evaluate takes args only.
                        return ArrayOps.evaluate(args);
                    }
                    break;
                case 317728381: {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (name.equals(decodeString(1389 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                            (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            KeyEvent.keyCodeFromString("") + 22).intern())) {
                        // DeviceOps.resolve receives only the context.
                        return DeviceOps.resolve(context);
                    }
                    break;
                }
                case 370758723:
                    if (name.equals(decodeString(1934 - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (char) (4772 - TextUtils.lastIndexOf("", '0')),
                            Color.argb(0, 0, 0, 0) + 19).intern())) {
                        // ConversionOps.resolve takes args alone.
                        return ConversionOps.resolve(args);
                    }
                    break;
                case 383897184: {
                    int offset = 1153 - Process.getGidForName("");
                    char salt = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 35284);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(offset, salt,
                            15 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)).intern())) {
                        // deviceOps, the instance, receives context, args and callback here. The
                        // static DeviceOps routes take context, args, both or neither, but never a
                        // callback.
                        return deviceOps.handle(context, args, callback);
                    }
                    break;
                }
                case 386145701: {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (name.equals(decodeString(455 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                            (char) (ExpandableListView.getPackedPositionType(0L) + 36076),
                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 19).intern())) {
                        // listOps.start is a three-argument instance route.
                        return listOps.start(context, args, callback);
                    }
                    break;
                }
                case 398700013:
                    if (name.equals(decodeString(1282 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (char) (ViewConfiguration.getEdgeSlop() >> 16),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 18).intern())) {
                        // DeviceOps.retrieve is called without parameters.
                        return DeviceOps.retrieve();
                    }
                    break;
                case 404330675:
                    if (name.equals(decodeString(214 - (ViewConfiguration.getEdgeSlop() >> 16),
                            (char) (30225 - View.combineMeasuredStates(0, 0)),
                            Color.red(0) + 22).intern())) {
                        // MathOps.apply takes nothing. The other MathOps routes pass args.
                        return MathOps.apply();
                    }
                    break;
                case 413143991: {
                    int offset = 334 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    char salt = (char) (-1 - TextUtils.indexOf("", '0'));
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (name.equals(decodeString(offset, salt,
                            (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 15).intern())) {
                        // objectOps.invoke keeps the callback-first order of every objectOps
                        // route.
                        return objectOps.invoke(callback, context, args);
                    }
                    break;
                }
                case 421306799:
                    if (name.equals(decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) + 123,
                            (char) ((ViewConfiguration.getTapTimeout() >> 16) + 48124),
                            TextUtils.indexOf("", "") + 9).intern())) {
                        // StringOps.evaluate takes args alone.
                        return StringOps.evaluate(args);
                    }
                    break;
                case 449440345: {
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (name.equals(decodeString((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1571,
                            (char) KeyEvent.keyCodeFromString(""),
                            13 - (byte) KeyEvent.getModifierMetaStateMask()).intern())) {
                        // deviceOps.apply is the args-only call on the DeviceOps instance, unlike
                        // the static DeviceOps routes.
                        return deviceOps.apply(args);
                    }
                    break;
                }
                case 451302467:
                    if (name.equals(decodeString((Process.myPid() >> 22) + 1349,
                            (char) (TextUtils.lastIndexOf("", '0') + 1),
                            19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                        // DeviceOps.collect is parameterless.
                        return DeviceOps.collect();
                    }
                    break;
                case 468780064:
                    if (name.equals(decodeString(TextUtils.indexOf("", '0', 0) + 558,
                            (char) (KeyEvent.getMaxKeyCode() >> 16),
                            View.MeasureSpec.getSize(0) + 22).intern())) {
                        // listOps.transform is an args-only instance route.
                        return listOps.transform(args);
                    }
                    break;
                case 496987426: {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int offset = 1723 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    char salt = (char) TextUtils.getOffsetBefore("", 0);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (name.equals(decodeString(offset, salt,
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 15).intern())) {
                        // timerOps.invoke passes context, args and callback.
                        return timerOps.invoke(context, args, callback);
                    }
                    break;
                }
                case 502192375:
                    if (name.equals(decodeString(376 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                            (char) (TextUtils.indexOf("", '0') + 1365),
                            -16777198 - Color.rgb(0, 0, 0)).intern())) {
                        // JsonOps.evaluate takes args alone.
                        return JsonOps.evaluate(args);
                    }
                    break;
                case 518569412: {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int offset = 474 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    char salt = (char) Drawable.resolveOpacity(0, 0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (name.equals(decodeString(offset, salt,
                            19 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern())) {
                        // ListOps.obtain is a static, args-only route.
                        return ListOps.obtain(args);
                    }
                    break;
                }
                case 526577620:
                    if (name.equals(decodeString(174 - Color.argb(0, 0, 0, 0),
                            (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 29374),
                            21 - TextUtils.getTrimmedLength("")).intern())) {
                        // StringOps.resolve is called with no parameters, so the script's args are
                        // not used.
                        return StringOps.resolve();
                    }
                    break;
                case 600996866: {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int offset = 1064 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                    char salt = (char) (TextUtils.indexOf("", '0', 0) + 1);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (name.equals(decodeString(offset, salt,
                            16 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                        // ListOps.produce takes args alone.
                        return ListOps.produce(args);
                    }
                    break;
                }
                case 618460119: {
                    float length = PointF.length(0.0F, 0.0F);
                    if (name.equals(decodeString((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 195,
                            (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 42802),
                            (byte) KeyEvent.getModifierMetaStateMask() + 10).intern())) {
                        // MathOps.compute receives args.
                        return MathOps.compute(args);
                    }
                    break;
                }
                case 622025239: {
                    float minVolume = AudioTrack.getMinVolume();
                    if (name.equals(decodeString((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1368,
                            (char) (Process.myPid() >> 22),
                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 20).intern())) {
                        // DeviceOps.report is parameterless.
                        return DeviceOps.report();
                    }
                    break;
                }
                case 660677592: {
                    int offset = 706 - (Process.myTid() >> 22);
                    long elapsedCpuTime = Process.getElapsedCpuTime();
                    if (name.equals(decodeString(offset,
                            (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                            36 - TextUtils.indexOf("", '0', 0)).intern())) {
                        // listOps.launch is a three-argument instance route.
                        return listOps.launch(context, args, callback);
                    }
                    break;
                }
                case 672646709: {
                    int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 272;
                    char salt = (char) Drawable.resolveOpacity(0, 0);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(offset, salt,
                            (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 10).intern())) {
                        // ObjectOps.resolve takes args alone.
                        return ObjectOps.resolve(args);
                    }
                    break;
                }
                case 675563679: {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString(1917 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                            (char) TextUtils.indexOf("", "", 0),
                            18 - KeyEvent.getDeadChar(0, 0)).intern())) {
                        // sCounterA becomes (sCounterB + 67) % 128, for example 68 from the
                        // initial 1. The dispatch to ConversionOps.derive does not depend on it.
                        int next = sCounterB + 67;
                        sCounterA = next % 128;
                        return ConversionOps.derive(args);
                    }
                    break;
                }
                case 759503924:
                    if (name.equals(decodeString(980 - KeyEvent.getDeadChar(0, 0),
                            (char) Drawable.resolveOpacity(0, 0),
                            23 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern())) {
                        // listOps.dispatch passes context, args and callback.
                        return listOps.dispatch(context, args, callback);
                    }
                    break;
                case 776628755:
                    if (name.equals(decodeString(902 - KeyEvent.keyCodeFromString(""),
                            (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 41662),
                            26 - TextUtils.indexOf("", "", 0, 0)).intern())) {
                        // sCounterA + 19 is stored into sCounterB modulo 128. An odd sum runs
                        // listOps.derive and an even sum runs NetworkOps.evaluate, both with args
                        // only. From sCounterA 0 the sum is 19, so listOps.derive runs.
                        int next = sCounterA + 19;
                        sCounterB = next % 128;
                        int parity = next % 2;
                        if (parity != 0) {
                            return listOps.derive(args);
                        }
                        return NetworkOps.evaluate(args);
                    }
                    break;
                case 791624502: {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1832;
                    char salt = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 15371);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (name.equals(decodeString(offset, salt,
                            33 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern())) {
                        // ConversionOps.transform takes args alone.
                        return ConversionOps.transform(args);
                    }
                    break;
                }
                case 861400366:
                    if (name.equals(decodeString(TextUtils.indexOf("", '0', 0, 0) + 435,
                            (char) (ViewConfiguration.getScrollBarSize() >> 8),
                            KeyEvent.keyCodeFromString("") + 20).intern())) {
                        // JsonOps.resolve takes args alone.
                        return JsonOps.resolve(args);
                    }
                    break;
                case 956170787:
                    if (name.equals(decodeString(1114 - (ViewConfiguration.getLongPressTimeout() >> 16),
                            (char) (21525 - TextUtils.getTrimmedLength("")),
                            TextUtils.indexOf("", "", 0, 0) + 18).intern())) {
                        // ListOps.select is a static, args-only route.
                        return ListOps.select(args);
                    }
                    break;
                case 1057201549:
                    if (name.equals(decodeString(1763 - ExpandableListView.getPackedPositionGroup(0L),
                            (char) (TextUtils.getOffsetBefore("", 0) + 61974),
                            19 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                        // timerOps.run passes context, args and callback.
                        return timerOps.run(context, args, callback);
                    }
                    break;
                case 1076958445: {
                    int offset = TextUtils.indexOf("", "", 0, 0) + 349;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (name.equals(decodeString(offset,
                            (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                            (Process.myTid() >> 22) + 14).intern())) {
                        // JsonOps.process takes args alone.
                        return JsonOps.process(args);
                    }
                    break;
                }
                case 1107904233: {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    float maxVolume = AudioTrack.getMaxVolume();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (name.equals(decodeString((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 781,
                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 27).intern())) {
                        // listOps.run is a three-argument instance route.
                        return listOps.run(context, args, callback);
                    }
                    break;
                }
                case 1125810632:
                    if (name.equals(decodeString(KeyEvent.keyCodeFromString("") + 1541,
                            (char) (36403 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 31).intern())) {
                        // DeviceOps.measure is parameterless.
                        return DeviceOps.measure();
                    }
                    break;
                case 1414080697:
                    if (name.equals(decodeString((Process.myPid() >> 22) + 57,
                            (char) (TextUtils.indexOf("", '0', 0, 0) + 65101),
                            ExpandableListView.getPackedPositionType(0L) + 24).intern())) {
                        // MapOps.resolve takes args alone.
                        return MapOps.resolve(args);
                    }
                    break;
                case 1444942133: {
                    int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 810;
                    char salt = (char) (49791 - (byte) KeyEvent.getModifierMetaStateMask());
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (name.equals(decodeString(offset, salt,
                            34 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern())) {
                        // listOps.trigger passes context, args and callback.
                        return listOps.trigger(context, args, callback);
                    }
                    break;
                }
                case 1521072706:
                    if (name.equals(decodeString(1495 - Color.red(0),
                            (char) View.MeasureSpec.getSize(0),
                            22 - TextUtils.getOffsetBefore("", 0)).intern())) {
                        // DeviceOps.derive receives only the context.
                        return DeviceOps.derive(context);
                    }
                    break;
                case 1525623361: {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(1966 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                            22 - TextUtils.indexOf("", "")).intern())) {
                        // ConversionOps.produce is the ConversionOps route that takes no
                        // parameters.
                        return ConversionOps.produce();
                    }
                    break;
                }
                case 1546196954:
                    if (name.equals(decodeString(1516 - (byte) KeyEvent.getModifierMetaStateMask(),
                            (char) (Color.argb(0, 0, 0, 0) + 41876),
                            24 - View.resolveSizeAndState(0, 0, 0)).intern())) {
                        // DeviceOps.detect is parameterless.
                        return DeviceOps.detect();
                    }
                    break;
                case 1557083836:
                    if (name.equals(decodeString(532 - View.getDefaultSize(0, 0),
                            (char) (13740 - Color.alpha(0)),
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 25).intern())) {
                        // sCounterB + 83 is stored into sCounterA. An even sum runs listOps.submit
                        // with context, args and callback; an odd sum runs DeviceOps.select with
                        // args only. With sCounterB at 1 the sum is 84, so listOps.submit runs.
                        int next = sCounterB + 83;
                        sCounterA = next % 128;
                        int parity = next % 2;
                        if (parity == 0) {
                            return listOps.submit(context, args, callback);
                        }
                        return DeviceOps.select(args);
                    }
                    break;
                case 1590874683:
                    if (name.equals(decodeString(1605 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                            (char) (51155 - TextUtils.indexOf("", "", 0, 0)),
                            TextUtils.getTrimmedLength("") + 22).intern())) {
                        // sCounterB becomes (sCounterA + 125) % 128, which is 125 when sCounterA
                        // is 0. DeviceOps.capture runs either way.
                        int next = sCounterA + 125;
                        sCounterB = next % 128;
                        return DeviceOps.capture();
                    }
                    break;
                case 1622498214:
                    if (name.equals(decodeString(960 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                            (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                            Color.argb(0, 0, 0, 0) + 20).intern())) {
                        // ListOps.examine takes args alone.
                        return ListOps.examine(args);
                    }
                    break;
                case 1664124883:
                    if (name.equals(decodeString(Color.green(0),
                            (char) (ExpandableListView.getPackedPositionChild(0L) + 1),
                            15 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern())) {
                        // ArrayOps.resolve takes args alone.
                        return ArrayOps.resolve(args);
                    }
                    break;
                case 1746583808:
                    if (name.equals(decodeString(1211 - TextUtils.getCapsMode("", 0, 0),
                            (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                            (Process.getThreadPriority(0) + 20 >> 6) + 16).intern())) {
                        // DeviceOps.lookup is parameterless.
                        return DeviceOps.lookup();
                    }
                    break;
                case 1751981113:
                    if (name.equals(decodeString(1695 - (Process.myPid() >> 22),
                            (char) ((KeyEvent.getMaxKeyCode() >> 16) + 26299),
                            TextUtils.getOffsetAfter("", 0) + 14).intern())) {
                        // timerOps.trigger passes context, args and callback.
                        return timerOps.trigger(context, args, callback);
                    }
                    break;
                case 1777572999:
                    if (name.equals(decodeString(TextUtils.indexOf("", '0', 0, 0) + 605,
                            (char) (View.MeasureSpec.getSize(0) + 22827),
                            View.MeasureSpec.getSize(0) + 18).intern())) {
                        // ListOps.determine takes args alone.
                        return ListOps.determine(args);
                    }
                    break;
                case 1825714001: {
                    int offset = 1043 - TextUtils.indexOf("", "", 0, 0);
                    float length = PointF.length(0.0F, 0.0F);
                    if (name.equals(decodeString(offset,
                            (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            TextUtils.indexOf("", "", 0) + 21).intern())) {
                        // ListOps.measure takes args alone.
                        return ListOps.measure(args);
                    }
                    break;
                }
                case 1876204439: {
                    int offset = KeyEvent.getDeadChar(0, 0) + 1080;
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeString(offset,
                            (char) (10181 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 18).intern())) {
                        // ListOps.collect takes args alone.
                        return ListOps.collect(args);
                    }
                    break;
                }
                case 1953253188: {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (name.equals(decodeString(116 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                            (char) TextUtils.indexOf("", "", 0),
                            8 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern())) {
                        // StringOps.process takes args alone.
                        return StringOps.process(args);
                    }
                    break;
                }
                case 1988391289:
                    if (name.equals(decodeString(KeyEvent.keyCodeFromString("") + 1182,
                            (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 33281),
                            10 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern())) {
                        // DeviceOps.determine receives only the context.
                        return DeviceOps.determine(context);
                    }
                    break;
                case 1989757366: {
                    int offset = Color.alpha(0) + 1429;
                    float length = PointF.length(0.0F, 0.0F);
                    if (name.equals(decodeString(offset,
                            (char) (4814 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)),
                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 8).intern())) {
                        // DeviceOps.process takes args alone.
                        return DeviceOps.process(args);
                    }
                    break;
                }
                case 1992394620:
                    if (name.equals(decodeString(204 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                            (char) (29914 - (ViewConfiguration.getTapTimeout() >> 16)),
                            10 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                        // MathOps.evaluate receives args.
                        return MathOps.evaluate(args);
                    }
                    break;
                case 1993407379:
                    if (name.equals(decodeString(1198 - TextUtils.indexOf("", '0'),
                            (char) (34284 - (ViewConfiguration.getScrollBarSize() >> 8)),
                            11 - ImageFormat.getBitsPerPixel(0)).intern())) {
                        // sCounterA becomes (sCounterB + 9) % 128, for example 10 from the initial
                        // 1. DeviceOps.inspect then runs without parameters.
                        int next = sCounterB + 9;
                        sCounterA = next % 128;
                        return DeviceOps.inspect();
                    }
                    break;
                case 2034588468:
                    if (name.equals(decodeString(1319 - TextUtils.indexOf("", ""),
                            (char) ExpandableListView.getPackedPositionType(0L),
                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 13).intern())) {
                        // DeviceOps.examine receives only the context.
                        return DeviceOps.examine(context);
                    }
                    break;
                // A hash not listed above leaves the switch here and goes on to the unmatched-name
                // log.
                default:
                    break;
            }
            // No handler matched the requested name.
            ScriptLogger.evaluate(context.write(),
                    decodeString((Process.myPid() >> 22) + 2005,
                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            23 - ExpandableListView.getPackedPositionType(0L)).intern()
                            + name
                            + decodeString(2028 - ExpandableListView.getPackedPositionGroup(0L),
                            (char) (TextUtils.indexOf("", '0', 0) + 42282),
                            AndroidCharacter.getMirror('0') - 26).intern(), null);
            // null is returned for an unlisted name, for a listed hash whose text did not match,
            // and for the parity branches that break. A caller cannot tell these apart from a
            // handler that itself returns null.
            return null;
        } catch (Exception error) {
            // The failure is logged with the requested name appended, and the exception is passed
            // as the last argument, where the unmatched path passes null.
            ScriptLogger.evaluate(context.write(),
                    decodeString(2005 - View.resolveSize(0, 0), (char) Gravity.getAbsoluteGravity(0, 0),
                            (ViewConfiguration.getPressedStateDuration() >> 16) + 23).intern() + name, error);
            // The exception does not leave invoke; this null is the only signal the caller gets
            // that the call failed.
            return null;
        }
    }

    /**
     * Several routes call methods on these per-router instances. Others call static methods on the
     * same classes and never go through a field.
     */
    private final ArrayOps arrayOps = new ArrayOps();
    private final MapOps mapOps = new MapOps();
    private final StringOps stringOps = new StringOps();
    private final MathOps mathOps = new MathOps();
    /**
     * Every objectOps route in the switch passes the callback first, then the context, then args.
     */
    private final ObjectOps objectOps = new ObjectOps();
    private final JsonOps jsonOps = new JsonOps();
    /**
     * listOps serves more instance routes than any other field. Some of them pass args only, and
     * others pass context, args and callback.
     */
    private final ListOps listOps = new ListOps();
    private final ConsoleOps consoleOps = new ConsoleOps();
    /**
     * deviceOps is used for its handle and apply routes; the many other DeviceOps routes call the
     * class statically.
     */
    private final DeviceOps deviceOps = new DeviceOps();
    private final NetworkOps networkOps = new NetworkOps();
    /**
     * Every timerOps route passes context, args and callback in that order.
     */
    private final TimerOps timerOps = new TimerOps();
    private final ConversionOps conversionOps = new ConversionOps();
    /**
     * Every utilityOps route passes the context followed by args.
     */
    private final UtilityOps utilityOps = new UtilityOps();
    // Shared counters; their parity selects the handler in some branches.
    private static int sCounterA;
    /**
     * sCounterB starts at 1 and sCounterA at 0. Every write stores a non-negative sum modulo 128,
     * so both counters stay between 0 and 127, and because they are static, all routers share
     * them.
     */
    private static int sCounterB = 1;
    /**
     * This table holds 2050 chars and is filled once at class load. decodeString reads positions
     * from offset to offset plus length minus one, so offset plus length must not exceed 2050;
     * otherwise the read throws, and invoke's catch logs it. For example, offset 2005 with length
     * 23 reads positions 2005 to 2027.
     */
    private static char[] sKeyChars;
    /**
     * The seed is multiplied by each character's index in decodeString, so each output position is
     * masked by a different value.
     */
    private static long sKeySeed;

    static {
        // Class initialization runs this once, before any decodeString call can read the table. A
        // failure here surfaces as a class initialization error instead of a null result.
        loadKeyData();
    }

    /**
     * Fills the key table and sets the seed. Any throwable, including the checked exception that
     * getBytes with a charset name declares, is thrown on through rethrow.
     */
    private static void loadKeyData() {
        try {
            // The array size matches the count passed to get, so the buffer copy fills every slot
            // or throws.
            char[] keyChars = new char[2050];
            // asCharBuffer pairs consecutive bytes into chars in the buffer's default big-endian
            // order. get copies exactly 2050 chars and throws if fewer are available.
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(keyChars, 0, 2050);
            // The static field is assigned only after the copy succeeds, so a failed fill leaves
            // sKeyChars unset instead of partly filled.
            sKeyChars = keyChars;
            sKeySeed = 6955871437058558817L;
        } catch (Throwable thrown) {
            // rethrow lets a checked throwable leave this method without a throws clause. Writing
            // throw in front of the call shows the compiler that the method does not complete
            // normally.
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the key table by XOR with the index-scaled seed and the salt.
    private static String decodeString(int offset, char salt, int length) {
        // Builds a length-character string from the key table. Each char is the table entry at
        // offset plus index, XORed with index times sKeySeed and with salt, keeping the low 16
        // bits. For offset 10, salt 5 and index 2, the char is sKeyChars[12] ^ (2 * sKeySeed) ^ 5,
        // truncated to a char. At index 0 the seed term is zero, so only the salt masks the first
        // char.
        String decoded;
        // The loop counter lives in the shared DecodeState.index rather than in a local variable.
        // The lock keeps concurrent decodes from resetting or advancing each other's counter.
        synchronized (DecodeState.lock) {
            char[] result = new char[length];
            // The counter is reset on every call because it keeps the end value from the previous
            // decode.
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                // index * sKeySeed is a long product that may wrap on overflow. Only its low 16
                // bits survive the casts, so wrapping does not change the result's range.
                result[DecodeState.index] = (char) (int) (sKeyChars[DecodeState.index + offset] ^ DecodeState.index * sKeySeed ^ salt);
                DecodeState.index++;
            }
            // The string is built while the lock is still held, so result is complete before
            // another caller can reuse the counter.
            decoded = new String(result);
        }
        return decoded;
    }

    /**
     * Declared to throw a type parameter so the cast to T hides the checked type from the
     * compiler. At the call site T is inferred as an unchecked type, and the original throwable is
     * thrown unchanged. The method never returns a value.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
