package com.ironsource.adqualitysdk.sdk.ads;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ClassConfig extends BaseConfig {
    private Class targetClass;
    private int mode;
    private boolean enabled;
    private List<Class> classes = new ArrayList<>();
    private List<Class> filterClasses;
    private int position;

    public ClassConfig() {
        reset();
    }

    @Override
    protected final void reset() {
        super.reset();
        targetClass = null;
        mode = 0;
        enabled = true;
        classes.clear();
        filterClasses = null;
        position = -1;
    }

    public final Class getTargetClass() {
        return targetClass;
    }

    public final int getMode() {
        return mode;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final List<Class> getClasses() {
        return classes;
    }

    public final List<Class> getFilterClasses() {
        return filterClasses;
    }

    public final int getPosition() {
        return position;
    }

    public static final class Builder extends BaseConfig.BaseBuilder implements InvocationTarget {
        // Rolling counters that drive the parity checks in the builder methods.
        private static int tick = 1;
        private static int tock;
        // Substitution table and its row width used by unscramble.
        private static char tableWidth = '\u0005';
        private static char[] table = {};
        // Key used by unscrambleXor.
        private static long xorKey = 4017479574797664034L;
        private ClassConfig config = new ClassConfig();

        public Builder() {
        }

        private Builder setTargetClass(Class targetClass) {
            int next = tick + 33;
            tock = next % 128;
            if (next % 2 != 0) {
                config.targetClass = targetClass;
                ((Builder) null).superHashCode();
                throw null;
            }
            config.targetClass = targetClass;
            next = tock + 85;
            tick = next % 128;
            if (next % 2 == 0) {
                ((Builder) null).superHashCode();
                throw null;
            }
            return this;
        }

        private Builder setMode(int mode) {
            int next = tock + 5;
            tick = next % 128;
            if (next % 2 == 0) {
                config.mode = mode;
                ((Builder) null).superHashCode();
                throw null;
            }
            config.mode = mode;
            return this;
        }

        private Builder setEnabled(boolean enabled) {
            int next = tock + 55;
            tick = next % 128;
            if (next % 2 == 0) {
                config.enabled = enabled;
                int quotient = 36 / 0;
            } else {
                config.enabled = enabled;
            }
            next = tock + 63;
            tick = next % 128;
            return this;
        }

        private Builder addFlags(int flags) {
            int next = tock + 77;
            tick = next % 128;
            config.flags |= flags;
            next = tick + 53;
            tock = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return this;
        }

        private Builder addOptions(int options) {
            int next = tock + 67;
            tick = next % 128;
            config.options |= options;
            next = tock + 99;
            tick = next % 128;
            return this;
        }

        private Builder configure(boolean ordered, int limit) {
            int next = tick + 37;
            tock = next % 128;
            config.ordered = ordered;
            config.limit = limit;
            next = tock + 35;
            tick = next % 128;
            return this;
        }

        private Builder addClass(Class cls) {
            int next = tock + 93;
            tick = next % 128;
            config.classes.add(cls);
            next = tick + 1;
            tock = next % 128;
            return this;
        }

        private Builder setFilterClasses(List<Class> filterClasses) {
            int next = tock + 89;
            tick = next % 128;
            if (next % 2 == 0) {
                config.filterClasses = filterClasses;
                throw null;
            }
            config.filterClasses = filterClasses;
            next = tick + 1;
            tock = next % 128;
            if (next % 2 != 0) {
                int quotient = 39 / 0;
            }
            return this;
        }

        private Builder setPosition(int position) {
            int next = tick + 75;
            tock = next % 128;
            if (next % 2 != 0) {
                config.position = position;
                throw null;
            }
            config.position = position;
            next = tick + 71;
            tock = next % 128;
            return this;
        }

        private Builder reset() {
            int next = tock + 115;
            tick = next % 128;
            config.reset();
            next = tock + 123;
            tick = next % 128;
            if (next % 2 == 0) {
                ((Builder) null).superHashCode();
                throw null;
            }
            return this;
        }

        private ClassConfig build() {
            int current = tock;
            tick = (current + 57) % 128;
            ClassConfig result = config;
            int next = current + 45;
            tick = next % 128;
            if (next % 2 == 0) {
                int quotient = 92 / 0;
            }
            return result;
        }

        @Override
        public final Object invoke(String name, List<Object> arguments, InvocationContext context) {
            // Names are matched by hash first, then against their decoded form; any other name gets null.
            while (true) {
                switch (name.hashCode()) {
                    case -2020212392: {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        if (name.equals(unscrambleXor("",
                                1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern())) {
                            return addClass(getArgument(arguments, 0, Class.class));
                        }
                        return null;
                    }
                    case -600792781:
                        if (name.equals(unscramble("", 11 + View.getDefaultSize(0, 0),
                                (byte) (53 - (ViewConfiguration.getLongPressTimeout() >> 16))).intern())) {
                            return setMode(getArgument(arguments, 0, Integer.class).intValue());
                        }
                        return null;
                    case 94094958:
                        if (name.equals(unscrambleXor("", View.getDefaultSize(0, 0)).intern())) {
                            int next = tick + 25;
                            tock = next % 128;
                            if (next % 2 != 0) {
                                continue;
                            }
                            return build();
                        }
                        return null;
                    case 108404047:
                        if (name.equals(unscramble("", View.getDefaultSize(0, 0) + 5,
                                (byte) (TextUtils.lastIndexOf("", '0', 0) + 115)).intern())) {
                            return reset();
                        }
                        return null;
                    case 132643084: {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (name.equals(unscrambleXor("",
                                complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1).intern())) {
                            break;
                        }
                        return null;
                    }
                    case 200590504:
                        if (name.equals(unscrambleXor("", android.os.Process.myTid() >> 22).intern())) {
                            return setEnabled(getArgument(arguments, 0, Boolean.class).booleanValue());
                        }
                        return null;
                    case 387034026:
                        if (name.equals(unscrambleXor("", Color.green(0)).intern())) {
                            boolean enabled = getArgument(arguments, 0, Boolean.class).booleanValue();
                            int limit;
                            if (arguments.size() > 1) {
                                int next = tock + 101;
                                tick = next % 128;
                                limit = getArgument(arguments, 1, Integer.class).intValue();
                            } else {
                                limit = -1;
                            }
                            return configure(enabled, limit);
                        }
                        return null;
                    case 391966482:
                        if (name.equals(unscrambleXor("", TextUtils.indexOf("", '0', 0) + 1).intern())) {
                            int next = tick + 1;
                            tock = next % 128;
                            if (next % 2 != 0) {
                                break;
                            }
                            return addFlags(getArgument(arguments, 0, Integer.class).intValue());
                        }
                        return null;
                    case 393987200:
                        if (name.equals(unscramble("", 19 - View.combineMeasuredStates(0, 0),
                                (byte) (91 - KeyEvent.keyCodeFromString(""))).intern())) {
                            int next = tock + 111;
                            tick = next % 128;
                            return setTargetClass(getArgument(arguments, 0, Class.class));
                        }
                        return null;
                    case 1423210564:
                        if (name.equals(unscramble("", 20 - TextUtils.lastIndexOf("", '0'),
                                (byte) (145 - AndroidCharacter.getMirror('0'))).intern())) {
                            int next = tock + 15;
                            tick = next % 128;
                            return addOptions(getArgument(arguments, 0, Integer.class).intValue());
                        }
                        return null;
                    case 1773646829: {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        if (name.equals(unscrambleXor("",
                                1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
                            int next = tick + 95;
                            tock = next % 128;
                            return setFilterClasses(getArgument(arguments, 0, List.class));
                        }
                        return null;
                    }
                    default:
                        return null;
                }
                return setPosition(getArgument(arguments, 0, Integer.class).intValue());
            }
        }

        // Decodes a string whose character pairs were substituted through the table.
        private static String unscramble(String str, int length, byte shift) {
            char[] chars = str != null ? str.toCharArray() : null;
            String result;
            synchronized (PairDecoderState.lock) {
                char[] alphabet = table;
                char width = tableWidth;
                char[] decoded = new char[length];
                if (length % 2 != 0) {
                    length--;
                    decoded[length] = (char) (chars[length] - shift);
                }
                if (length > 1) {
                    PairDecoderState.index = 0;
                    while (PairDecoderState.index < length) {
                        PairDecoderState.first = chars[PairDecoderState.index];
                        PairDecoderState.second = chars[PairDecoderState.index + 1];
                        if (PairDecoderState.first == PairDecoderState.second) {
                            decoded[PairDecoderState.index] = (char) (PairDecoderState.first - shift);
                            decoded[PairDecoderState.index + 1] = (char) (PairDecoderState.second - shift);
                        } else {
                            PairDecoderState.firstRow = PairDecoderState.first / width;
                            PairDecoderState.firstColumn = PairDecoderState.first % width;
                            PairDecoderState.secondRow = PairDecoderState.second / width;
                            PairDecoderState.secondColumn = PairDecoderState.second % width;
                            if (PairDecoderState.firstColumn == PairDecoderState.secondColumn) {
                                PairDecoderState.firstRow = (PairDecoderState.firstRow + width - 1) % width;
                                PairDecoderState.secondRow = (PairDecoderState.secondRow + width - 1) % width;
                                int firstPos = PairDecoderState.firstRow * width + PairDecoderState.firstColumn;
                                int secondPos = PairDecoderState.secondRow * width + PairDecoderState.secondColumn;
                                decoded[PairDecoderState.index] = alphabet[firstPos];
                                decoded[PairDecoderState.index + 1] = alphabet[secondPos];
                            } else if (PairDecoderState.firstRow == PairDecoderState.secondRow) {
                                PairDecoderState.firstColumn = (PairDecoderState.firstColumn + width - 1) % width;
                                PairDecoderState.secondColumn = (PairDecoderState.secondColumn + width - 1) % width;
                                int firstPos = PairDecoderState.firstRow * width + PairDecoderState.firstColumn;
                                int secondPos = PairDecoderState.secondRow * width + PairDecoderState.secondColumn;
                                decoded[PairDecoderState.index] = alphabet[firstPos];
                                decoded[PairDecoderState.index + 1] = alphabet[secondPos];
                            } else {
                                int firstPos = PairDecoderState.firstRow * width + PairDecoderState.secondColumn;
                                int secondPos = PairDecoderState.secondRow * width + PairDecoderState.firstColumn;
                                decoded[PairDecoderState.index] = alphabet[firstPos];
                                decoded[PairDecoderState.index + 1] = alphabet[secondPos];
                            }
                        }
                        PairDecoderState.index += 2;
                    }
                }
                result = new String(decoded);
            }
            return result;
        }

        // Decodes a string by XOR against its 4-char header and the key.
        private static String unscrambleXor(String str, int seed) {
            char[] chars = str != null ? str.toCharArray() : null;
            String result;
            synchronized (XorDecoderState.lock) {
                char[] expanded = XorDecoderState.expand(xorKey, chars, seed);
                XorDecoderState.index = 4;
                while (XorDecoderState.index < expanded.length) {
                    XorDecoderState.offset = XorDecoderState.index - 4;
                    expanded[XorDecoderState.index] = (char) (int) (expanded[XorDecoderState.index]
                            ^ expanded[XorDecoderState.index % 4] ^ XorDecoderState.offset * xorKey);
                    XorDecoderState.index++;
                }
                result = new String(expanded, 4, expanded.length - 4);
            }
            return result;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
}
