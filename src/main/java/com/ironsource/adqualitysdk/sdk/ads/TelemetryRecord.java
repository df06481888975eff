/*
 * Holds a record with a name, an optional numeric value, an identifier, a suffix and two boolean
 * flags (enabled and flagged), and exposes them mainly through invoke. invoke picks a branch by
 * the hash code of a method name, then confirms the name against a string built at run time by
 * decryptChunk or decryptString. Accessors also advance two shared static counters, opIndex and
 * opCounter, kept in 0..127, and several of them throw depending on the parity of an intermediate
 * step. toJson nests name, value, identifier and the flagged marker under an attributes object,
 * and buildLabel joins decoded text with the suffix.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are private and reached by outside code only through invoke, which casts each
 * argument from params to the type the setter needs.
 */
public class TelemetryRecord extends BaseModel implements MethodInvoker {
    private static char[] keyChars = {};
    /**
     * Multiplied by the character position in decryptChunk, so each position is XORed with a
     * different value; the cast to char keeps only the low 16 bits of the long product.
     */
    private static long keyMultiplier = 1655881082737973750L;
    private static boolean primaryFlag = true;
    /**
     * decryptString checks secondaryFlag before primaryFlag, so while both keep their initial true
     * values the key-bytes branch is the one taken.
     */
    private static boolean secondaryFlag = true;
    /**
     * Subtracted from every table entry that decryptString reads, giving the output character.
     */
    private static int shiftOffset = 273;
    private static char[] substitutionTable = {};

    // XOR-decodes a slice of keyChars starting at offset
    private static String decryptChunk(int offset, char key, int length) {
        // DecodeState.index is a shared static used as the loop counter, so the lock stops
        // concurrent calls from overwriting each other's position.
        synchronized (DecodeState.lock) {
            char[] buffer = new char[length];
            DecodeState.index = 0;

            while (DecodeState.index < length) {
                // Reads keyChars[offset] through keyChars[offset + length - 1]; offset + length
                // beyond the array raises ArrayIndexOutOfBoundsException.
                char stored = keyChars[DecodeState.index + offset];
                long dynamic = DecodeState.index * keyMultiplier;
                // At index 0 the dynamic term is 0, so the first output char is just stored ^ key;
                // from index 1 on, the truncated product also takes part.
                buffer[DecodeState.index] = (char) (stored ^ dynamic ^ key);
                DecodeState.index = DecodeState.index + 1;
            }

            String result = new String(buffer);
            return result;
        }
    }

    // Maps the reversed input through substitutionTable; the flags choose which input is used
    private static String decryptString(String encoded, int tableOffset, int[] codes, String key) {
        // Of the three inputs, only the one selected by the flags is read, so the others may be
        // null.
        byte[] keyBytes = null;
        char[] encodedChars = null;
        if (key != null) {
            try {
                keyBytes = key.getBytes("");
            } catch (Throwable t) {
                // rethrow lets a checked exception from getBytes leave this method without a
                // throws clause.
                throw rethrow(t);
            }
        }

        if (encoded != null) {
            encodedChars = encoded.toCharArray();
        }

        // Like decryptChunk, the loop index and length live in shared static state, which the lock
        // guards.
        synchronized (DecryptState.lock) {
            char[] lookup = TelemetryRecord.substitutionTable;
            int offset = TelemetryRecord.shiftOffset;

            // This branch reads keyBytes, so a null key makes keyBytes null and the length lookup
            // throws NullPointerException.
            if (TelemetryRecord.secondaryFlag) {
                DecryptState.length = keyBytes.length;
                char[] buffer = new char[DecryptState.length];
                DecryptState.index = 0;

                while (DecryptState.index < DecryptState.length) {
                    // srcIndex starts at length - 1 and moves down, so the output is the input
                    // reversed before substitution.
                    int srcIndex = DecryptState.length - 1 - DecryptState.index;
                    byte current = keyBytes[srcIndex];
                    // Bytes are signed, so tableOffset shifts them to a non-negative index: a byte
                    // of -1 with tableOffset 127 reads lookup[126].
                    buffer[DecryptState.index] = (char) (lookup[current + tableOffset] - offset);
                    DecryptState.index = DecryptState.index + 1;
                }

                return new String(buffer);
            } else if (TelemetryRecord.primaryFlag) {
                DecryptState.length = encodedChars.length;
                char[] buffer = new char[DecryptState.length];
                DecryptState.index = 0;

                while (DecryptState.index < DecryptState.length) {
                    int srcIndex = DecryptState.length - 1 - DecryptState.index;
                    char current = encodedChars[srcIndex];
                    // Characters are shifted down by tableOffset before the lookup, the reverse
                    // direction of the byte branch.
                    buffer[DecryptState.index] = (char) (lookup[current - tableOffset] - offset);
                    DecryptState.index = DecryptState.index + 1;
                }

                return new String(buffer);
            } else {
                DecryptState.length = codes.length;
                char[] buffer = new char[DecryptState.length];
                DecryptState.index = 0;

                while (DecryptState.index < DecryptState.length) {
                    int srcIndex = DecryptState.length - 1 - DecryptState.index;
                    int rawValue = codes[srcIndex];
                    // Same reversal and substitution, applied to an int array of codes.
                    int mapValue = lookup[rawValue - tableOffset];
                    buffer[DecryptState.index] = (char) (mapValue - offset);
                    DecryptState.index = DecryptState.index + 1;
                }

                String result = new String(buffer);
                return result;
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so any Throwable, checked or not, is thrown
        // unchanged; the return type lets callers write throw rethrow(t).
        throw (T) throwable;
    }

    // Rolling counters; some methods throw when a step lands on a given parity
    private static int opIndex = 1;
    /**
     * Both counters are static, so every instance shares them, and each accessor's results depend
     * on the order of earlier calls.
     */
    private static int opCounter;

    private String name;
    private String suffix = "";
    private String identifier;

    /**
     * -1.0 means no value; toJson writes value only when it is greater than -1.0, so 0.0 is
     * written but -1.0 is not.
     */
    private double value = -1.0;
    private boolean enabled;
    private boolean flagged = false;

    public final void setName(String newName) {
        // With opCounter 0, opIndex becomes 89 and then opCounter becomes (89 + 111) % 128 = 72.
        opIndex = (opCounter + 89) % 128;
        name = newName;
        opCounter = (opIndex + 111) % 128;
    }

    private String getName() {
        // With opCounter 72, step is 185, which is odd, so the name is returned and opIndex
        // becomes 57; an even step throws NullPointerException.
        int step = opCounter + 113;
        opIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return name;
    }

    private void setSuffix(String newSuffix) {
        opIndex = (opCounter + 61) % 128;
        suffix = newSuffix;
        opCounter = (opIndex + 95) % 128;
    }

    private String getSuffix() {
        int step = opIndex + 121;
        opCounter = step % 128;
        // The suffix is read before the parity test, but an odd step throws ArithmeticException
        // from the division before it can be returned.
        String result = suffix;
        if (step % 2 != 0) {
            int trap = 54 / 0;
        }
        return result;
    }

    public final void setValue(Double monitorValue) {
        opCounter = (opIndex + 61) % 128;
        // Unboxing a null Double throws NullPointerException. The field is written before the
        // parity test, so it is already updated even when the method then throws.
        value = monitorValue.doubleValue();
        int step = opIndex + 71;
        opCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    private Double getValue() {
        int step = opIndex + 95;
        opCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        // The primitive field is boxed into a new Double on return.
        return value;
    }

    private void setEnabled(boolean monitorEnabled) {
        // base is read once; the second write to opIndex replaces the first, and enabled is stored
        // before the possible ArithmeticException.
        int base = opCounter;
        opIndex = (base + 43) % 128;
        enabled = monitorEnabled;
        int step = base + 93;
        opIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 89 / 0;
        }
    }

    public final void setFlagged(boolean monitorFlagged) {
        opCounter = (opIndex + 91) % 128;
        flagged = monitorFlagged;
        opIndex = (opCounter + 37) % 128;
    }

    private boolean isFlagged() {
        int base = opCounter;
        // Only opIndex changes here, ending as (base + 25) % 128; the first write is overwritten.
        opIndex = (base + 69) % 128;
        boolean result = flagged;
        opIndex = (base + 25) % 128;
        return result;
    }

    private boolean isEnabled() {
        // Returns enabled only when opCounter + 53 is odd; an even step throws
        // NullPointerException.
        int step = opCounter + 53;
        opIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return enabled;
    }

    public final void setIdentifier(String monitorIdentifier) {
        opIndex = (opCounter + 43) % 128;
        identifier = monitorIdentifier;
        opCounter = (opIndex + 115) % 128;
    }

    private String getIdentifier() {
        // Same pattern as isFlagged: opIndex ends as (base + 21) % 128, and the identifier is
        // returned without any throw.
        int base = opCounter;
        opIndex = (base + 71) % 128;
        String result = identifier;
        opIndex = (base + 21) % 128;
        return result;
    }

    private String buildLabel() {
        // An odd step calls isEnabled, which also moves the counters, and then throws, so a label
        // is built only when opIndex + 33 is even.
        int step = opIndex + 33;
        opCounter = step % 128;
        if (step % 2 != 0) {
            isEnabled();
            throw null;
        }
        String monitorText;

        // The enabled state chooses which slice of keyChars, with which key and length, becomes
        // the trailing text of the label.
        if (isEnabled()) {
            int utilKey = View.resolveSize(0, 0);
            int displayOrientation = ViewConfiguration.getTapTimeout() >> 16;
            char utilIndex = (char) (3746 + displayOrientation);
            int utilResult = TextUtils.indexOf("", "", 0, 0);
            int utilLength = 10 - utilResult;

            monitorText = decryptChunk(utilKey, utilIndex, utilLength).intern();
            opCounter = (opIndex + 117) % 128;
        } else {
            // The disabled branch takes its start offset, key and length from a different set of
            // platform calls than the enabled branch.
            int utilKey = Process.getGidForName("") + 11;
            long utilIndex = ExpandableListView.getPackedPositionForChild(0, 0);
            long utilResult = SystemClock.elapsedRealtime();
            int utilLength = 7 - Long.signum(utilResult);

            monitorText = decryptChunk(utilKey, (char) (1 + Long.signum(utilIndex)), utilLength).intern();
        }

        int keyBase = 16 + (ViewConfiguration.getFadingEdgeLength() >> 16);
        int charIndex = ViewConfiguration.getScrollBarFadeDuration() >> 16;
        char keyChar = (char) (1929 + charIndex);
        int capsResult = TextUtils.getCapsMode("", 0, 0);
        int tailLength = 10 - capsResult;

        // The leading text always comes from the same decryptChunk call, whichever branch set
        // monitorText.
        String prefixText = decryptChunk(keyBase, keyChar, tailLength).intern();
        String separator = decryptString(null, 127 - TextUtils.getOffsetBefore("", 0), null, "").intern();

        // The order is prefix, suffix, separator, then the branch text; suffix is read from the
        // field directly, so getSuffix's counter update and trap are skipped.
        StringBuilder builder = new StringBuilder();
        return builder
                .append(prefixText)
                .append(suffix)
                .append(separator)
                .append(monitorText)
                .toString();
    }

    public final JSONObject toJson() {
        // payload is the returned wrapper; json collects the fields and is placed under the
        // attributes key only when non-empty.
        JSONObject payload = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            // With org.json, putting a null value leaves the key out, so a null name adds nothing.
            json.put(JsonKeys.NAME, name);

            if (value > -1.0) {
                int step = opIndex + 25;
                opCounter = step % 128;
                // put(double) throws JSONException for NaN or infinite values; the catch below
                // then skips the identifier as well.
                json.put(JsonKeys.VALUE, value);
                // The value is already in json before an odd step throws NullPointerException,
                // which the JSONException catch does not handle.
                if (step % 2 != 0) {
                    throw null;
                }
            }

            json.put(JsonKeys.IDENTIFIER, identifier);
        } catch (JSONException ignored) {
        }

        try {
            // When name, value and identifier are all absent, an empty payload is returned and the
            // flagged marker is dropped even if set.
            if (json.length() <= 0) {
                return payload;
            }

            // flagged alone never makes json non-empty; it is added only beside at least one other
            // field.
            if (flagged) {
                opCounter = (opIndex + 37) % 128;
                json.put(JsonKeys.FLAGGED, true);
                opIndex = (opCounter + 89) % 128;
            }

            payload.put(JsonKeys.ATTRIBUTES, json);
        } catch (JSONException ignored) {
        }

        return payload;
    }

    @Override
    public final Object invoke(String name, List<Object> params, InvocationContext context) {
        // The hash code chooses a branch cheaply; each branch then compares the full name with a
        // decoded string, so a different name with the same hash does nothing and null is
        // returned.
        int input = name.hashCode();
        Object result = null;

        if (input == 701278346) {
            int tableOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 127;
            String expected = decryptString(null, tableOffset, null, "").intern();
            if (name.equals(expected)) {
                // The argument is cast to Boolean and unboxed, so a null argument throws
                // NullPointerException.
                boolean value = (Boolean) argument(params, 0, Boolean.class);
                setEnabled(value);
            }
        } else if (input != 1402845873) {
            if (input != 1006114614) {
                if (input != 1009851624) {
                    if (input != 1314266045) {
                        if (input != 1641431166) {
                            if (input != 1712841667) {
                                switch (input) {
                                    case -2010356102:
                                        if (name.equals(decryptChunk(88 - (ViewConfiguration.getFadingEdgeLength() >> 16), (char) (1 + (ImageFormat.getBitsPerPixel(0) >> 0)), 21 + (ViewConfiguration.getPressedStateDuration() >> 16)).intern())) {
                                            result = buildLabel();
                                        }
                                        break;
                                    case -1679773410:
                                        if (name.equals(decryptString(null, Color.alpha(0) + 127, null, "").intern())) {
                                            String value = (String) argument(params, 0, String.class);
                                            setIdentifier(value);
                                        }
                                        break;
                                    case -1457409854:
                                        if (name.equals(decryptString(null, 128 + (byte) KeyEvent.getModifierMetaStateMask(), null, "").intern())) {
                                            // The counters are moved here before getName applies
                                            // its own parity check.
                                            opCounter = (opIndex + 113) % 128;
                                            result = getName();
                                        }
                                        break;
                                    case -1033133001:
                                        if (name.equals(decryptString(null, 127 + (ViewConfiguration.getKeyRepeatDelay() >> 16), null, "").intern())) {
                                            Double value = (Double) argument(params, 0, Double.class);
                                            setValue(value);
                                        }
                                        break;
                                    case -869156349:
                                        if (name.equals(decryptString(null, 127 + TextUtils.indexOf("", "", 0), null, "").intern())) {
                                            result = toJson();
                                        }
                                        break;
                                    case -303276684:
                                        if (name.equals(decryptString(null, 127 - Color.green(0), null, "").intern())) {
                                            result = getSuffix();
                                        }
                                        break;
                                    case 91962794: {
                                        float minVolume = AudioTrack.getMinVolume();
                                        int volumeSign = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                                        if (name.equals(decryptString(null, 127 - volumeSign, null, "").intern())) {
                                            opIndex = (opCounter + 35) % 128;
                                            result = getIdentifier();
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else {
                                int tableOffset = 48 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                char key = (char) Gravity.getAbsoluteGravity(0, 0);
                                int length = 12 + (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                String expected = decryptChunk(tableOffset, key, length).intern();
                                if (name.equals(expected)) {
                                    result = getValue();
                                }
                            }
                        } else {
                            int fadeShift = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                            int tableOffset = 60 + fadeShift;
                            char key = (char) (16804 + (TextUtils.getOffsetBefore("", 0) + 0));
                            int length = (Process.myPid() >> 22) + 17;
                            String expected = decryptChunk(tableOffset, key, length).intern();
                            if (name.equals(expected)) {
                                // The parity of opCounter + 47 decides the result: an even step
                                // returns the name, an odd one the enabled state.
                                int step = opCounter + 47;
                                opIndex = step % 128;
                                if (step % 2 == 0) {
                                    result = getName();
                                } else {
                                    result = isEnabled();
                                }
                            }
                        }
                    } else {
                        int tableOffset = 127 + View.resolveSizeAndState(0, 0, 0);
                        String expected = decryptString(null, tableOffset, null, "").intern();
                        if (name.equals(expected)) {
                            int step = opCounter + 65;
                            opIndex = step % 128;
                            // setFlagged runs only on an odd step; on an even step nothing is
                            // stored and result stays null.
                            if (step % 2 != 0) {
                                boolean value = (Boolean) argument(params, 0, Boolean.class);
                                setFlagged(value);
                                result = isFlagged();
                            }
                        }
                    }
                } else {
                    int tableOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 26;
                    int key = Process.getGidForName("") + 25001;
                    int length = 22 - (ViewConfiguration.getTapTimeout() >> 16);
                    String expected = decryptChunk(tableOffset, (char) key, length).intern();
                    if (name.equals(expected)) {
                        String value = (String) argument(params, 0, String.class);
                        setSuffix(value);
                        // This update runs after setSuffix has already advanced both counters.
                        opCounter = (opIndex + 3) % 128;
                    }
                }
            } else {
                int tidShift = Process.myTid() >> 22;
                int tableOffset = 127 - tidShift;
                String expected = decryptString(null, tableOffset, null, "").intern();
                if (name.equals(expected)) {
                    String value = (String) argument(params, 0, String.class);
                    setName(value);
                }
            }
        } else {
            long threadTime = SystemClock.currentThreadTimeMillis();
            // Long.compare returns -1, 0 or 1, so the start offset into keyChars is 77, 78 or 79.
            int tableOffset = 78 - Long.compare(threadTime, -1L);
            char key = (char) (33330 + KeyEvent.keyCodeFromString(""));
            int length = 11 - (ViewConfiguration.getScrollBarSize() >> 8);
            String expected = decryptChunk(tableOffset, key, length).intern();
            if (name.equals(expected)) {
                result = isFlagged();
            }
        }

        return result;
    }
}
