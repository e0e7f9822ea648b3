package com.aspose.ocr.internal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class is a base class for all enums.
 */
public abstract class EnumBase extends ValueType<EnumBase> {

    /**
     * Enum value separator (',').
     */
    public final static char[] EnumSeparatorCharArray = {','};

    @Override
    public EnumBase Clone() {
        return this;
    }

    @Override
    public void CloneTo(EnumBase that) {
    }

    public static class EnumCache extends HashMap<Class<?>, EnumInfo> {

        protected EnumCache() {
        }
    }

    /**
     * The cache is a plain HashMap. Registration and lookup are not synchronized.
     */
    private static transient volatile EnumCache cache = new EnumCache();

    public static abstract class EnumInfo {

        private final Class<?> type;
        private final Class<? extends Number> underlyingType;
        protected final ValueNameMap values;

        /**
         * Maps value to name, sorted by value, so name listings and flag decomposition follow
         * ascending numeric order.
         */
        public static class ValueNameMap extends TreeMap<java.lang.Long, String> {

            protected ValueNameMap() {
            }
        }

        protected EnumInfo(Class<?> type, Class<? extends Number> underlyingType) {
            this.type = type;
            this.underlyingType = underlyingType;
            values = new ValueNameMap();
        }

        protected final void addValue(String name, long value) {
            // A second name given for the same value replaces the first.
            values.put(value, name);
        }

        public final Class<?> getType() {
            return type;
        }

        public final Class<? extends Number> getUnderlyingType() {
            return underlyingType;
        }

        protected abstract String formatValue(long value);

        /**
         * This is a linear scan over all names. With duplicate names, the one with the lowest
         * value wins. An unknown name throws.
         */
        public final long getValue(String name, boolean ignoreCase) {
            for (Map.Entry<java.lang.Long, String> pair : this.values.entrySet()) {
                String value = pair.getValue();
                if (StringFormatter.compare(value, name, ignoreCase) == 0) {
                    return pair.getKey();
                }
            }
            throw new ArgumentException("Requested value '{0}' was not found.", name);
        }
    }

    public static abstract class PlainEnumInfo extends EnumInfo {

        protected PlainEnumInfo(Class<?> type, Class<? extends Number> underlyingType) {
            super(type, underlyingType);
        }

        @Override
        protected String formatValue(long value) {
            return this.values.containsKey(value)
                       ? this.values.get(value) : java.lang.Long.toString(value);
        }
    }

    public static abstract class FlagsEnumInfo extends EnumInfo {

        protected FlagsEnumInfo(Class<?> type, Class<? extends Number> underlyingType) {
            super(type, underlyingType);
        }

        /**
         * Zero and exact matches use their own name. Otherwise each named mask wholly contained in
         * the value is listed in ascending order and cleared, and any leftover bits are added as a
         * number. For example, with A=1 and B=2, the value 7 gives "A, B, 4".
         */
        @Override
        protected String formatValue(long value) {
            if (value == 0) {
                return this.values.containsKey(value) ? this.values.get(value) : java.lang.Long.toString(value);
            }

            if (this.values.containsKey(value)) {
                return this.values.get(value);
            }

            Set<String> names = new LinkedHashSet<String>();

            for (Map.Entry<java.lang.Long, String> pair : this.values.entrySet()) {
                java.lang.Long mask = pair.getKey();
                String name = pair.getValue();

                if (mask != 0 && (value & mask) == mask) {
                    names.add(name);
                    value ^= mask;
                }
            }

            if (value != 0) {
                names.add(java.lang.Long.toString(value));
            }

            StringBuilder sb = new StringBuilder();

            for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
                sb.append(iterator.next());

                if (iterator.hasNext()) {
                    sb.append(", ");
                }
            }

            return sb.toString();
        }
    }

    /**
     * Register internally.
     *
     * @param enumInfo Enum information.
     */
    public static void register(EnumInfo enumInfo) {
        cache.put(enumInfo.getType(), enumInfo);
    }

    private static EnumInfo getInfo(Class<?> enumType) {
        // An enum registers itself from class initialization, so loading its class by name fills
        // the cache on first use. If it is still missing after that, this throws
        // IllegalStateException.
        if (!cache.containsKey(enumType)) {
            // trigger enum inner classes initialization
            try {
                Class.forName(enumType.getName());
            } catch (Exception ex) {
            }

            if (!cache.containsKey(enumType)) {
                throw new IllegalStateException();
            }
        }

        return cache.get(enumType);
    }

    private static EnumInfo.ValueNameMap getValueMap(Class<?> enumType) {
        return getInfo(enumType).values;
    }

    /**
     * Gets the name for the enum with the given type and value.
     *
     * @param enumType The enum type.
     * @param value The enum value.
     *
     * @return The name of enum.
     */
    public static String getName(Class<?> enumType, long value) {
        return getInfo(enumType).formatValue(value);
    }

    /**
     * Gets the value for the enum with the given type and name.
     *
     * @param enumType The enum type.
     * @param name The enum name.
     *
     * @return The value of enum.
     */
    public static long getValue(Class<?> enumType, String name) {
        return getInfo(enumType).getValue(name, false);
    }

    /**
     * Gets the value of the enum instance. This method to be called only from enum value classes.
     *
     * @return The value of enum.
     */
    public long get_Value() {
        throw new com.aspose.ocr.internal.InvalidOperationException("should be overrided");
    }

    /**
     * Gets the caption of the enum instance. This method to be called
     * only from enum value classes.
     *
     * @return The caption of enum.
     */
    public String get_Caption() {
        throw new com.aspose.ocr.internal.InvalidOperationException("should be overrided");
    }

    /**
     * Gets the names of the enum values.
     *
     * @param enumType The enum type.
     *
     * @return The names collection.
     */
    public static Collection<String> getNames(Class<?> enumType) {
        return getValueMap(enumType).values();
    }

    /**
     * Gets the names of the enum values.
     *
     * @param enumType The enum type.
     *
     * @return The names collection.
     */
    public static String[] getNames(RuntimeType enumType) {
        return getValueMap(enumType.getJavaClass()).values().toArray(new String[]{});
    }

    /**
     * Gets the values of specified enum.
     *
     * @param enumType The enum type.
     *
     * @return The values collection.
     */
    public static com.aspose.ocr.internal.ArrayWrapper
        getValues(RuntimeType enumType) {
        java.util.Set<Long> values = getValueMap(enumType.getJavaClass()).keySet();
        return com.aspose.ocr.internal.ArrayWrapper.wrap(values.toArray(
                new Long[values.size()]));
    }

    /**
     * Checks the value is defined.
     *
     * @param enumType The enum type.
     * @param value The value.
     *
     * @return Returns a value indicating whether the value is defined.
     */
    @Deprecated
    public static boolean isDefined(Class<?> enumType, long value) {
        return getValueMap(enumType).containsKey(value);
    }

    /**
     * Checks the value is defined.
     *
     * @param enumType The enum type.
     * @param value The value.
     *
     * @return Returns a value indicating whether the value is defined.
     */
    public static boolean isDefined(RuntimeType enumType, long value) {
        return isDefined(enumType.getJavaClass(), value);
    }

    /**
     * Checks the value is defined.
     *
     * @param enumType The enum type.
     * @param value The value.
     *
     * @return Returns a value indicating whether the value is defined.
     */
    public static boolean isDefined(RuntimeType enumType, String value) {
        return getValueMap(enumType.getJavaClass()).containsValue(value);
    }

    public static boolean isDefined(RuntimeType enumType, Object value) {
        if (value instanceof String) {
            return isDefined(enumType, (String) value);
        } else if (value instanceof Long) {
            return isDefined(enumType, ((Long) value).longValue());
        } else if (value instanceof Integer) {
            return isDefined(enumType, ((Integer) value).longValue());
        } else if (value instanceof Short) {
            return isDefined(enumType, ((Short) value).longValue());
        } else if (value instanceof Byte) {
            return isDefined(enumType, ((Byte) value).longValue());
        }

        // Values of other types, including null, count as not defined.
        return false;
    }

    /**
     * Retrieves a formatted string representing the enum value.
     *
     * @param enumType The enum type.
     * @param value The enum value.
     * @param format The format string.
     *
     * @return Returns the string representing the enum.
     *
     * @exception NotImplementedException
     */
    public static String format(Class<?> enumType, long value, String format) {
        throw new NotImplementedException();
    }

    /**
     * Retrieves a formatted string representing the enum value.
     *
     * @param enumType The enum type.
     * @param value The value.
     * @param format The format string.
     *
     * @return Returns the string representing the enum.
     *
     */
    public static String format(RuntimeType enumType, Object value, String format) {
        RuntimeType underlyingType, valueType;
        long lValue = 0;

        if (enumType == null) {
            throw new ArgumentNullException("enumType");
        }
        if (!enumType.isEnum()) {
            throw new ArgumentException("Type provided must be an Enum.", "enumType");
        }
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (format == null) {
            throw new ArgumentNullException("format");
        }
        valueType = ObjectUtils.getType(value.getClass());
        underlyingType = getUnderlyingType(enumType);
        if (valueType.isEnum()) {
            if (valueType != enumType) {
                throw new ArgumentException(
                        StringFormatter.format(
                                "Object must be the same type as the enum. The type passed in was '{0}'; the enum type was '{1}'.",
                                new Object[]{valueType.toString(), enumType.toString()}));
            }

            if (valueType.getBaseType() == ObjectUtils.getType(EnumValueBase.class)) {
                lValue = ((EnumBase) value).get_Value();
            } else if (valueType == ObjectUtils.getType(Long.class)
                    || valueType == ObjectUtils.getType(long.class)) {
                lValue = ((Long) value).longValue();
            } else if (valueType == ObjectUtils.getType(String.class)) {
                lValue = getValue(enumType.getJavaClass(), (String) value);
            }
        } else {
            if (valueType != underlyingType) {
                throw new ArgumentException(
                        StringFormatter.format(
                                "Enum underlying type and the object must be same type or object. Type passed in was '{0}'; the enum underlying type was '{1}'.",
                                new Object[]{valueType.toString(), underlyingType.toString()}));
            }
            lValue = BooleanConverter.toLong(value);
        }

        // Only single-letter formats are accepted. Every other length, including empty, falls
        // through to the FormatException.
        switch (format.length()) {
            case 1:
                switch (format.charAt(0)) {
                    case 'g':
                    case 'G':
                    case 'f':
                    case 'F':
                        return getName(enumType.getJavaClass(), lValue);
                    case 'd':
                    case 'D':
                        return (NumberFormatter.format(lValue, null));
                    case 'x':
                    case 'X':
                        return (formatHexValue(java.lang.Long.valueOf(lValue)));
                }
        }

        throw new FormatException("Format String can be only \"G\", \"g\", \"X\", \"x\", \"F\", \"f\", \"D\" or \"d\".");
    }

    /**
     * Retrieves a formatted string representing the value as hex string.
     *
     * @param value The value.
     *
     * @return Returns the string representing the hex value.
     */
    private static String formatHexValue(final Object value) {
        switch (RuntimeType.getTypeCode(ObjectUtils.getType(value
                .getClass()))) {
            case 5:
                return NumberFormatter.formatByte("X2", ((Byte) value).byteValue(), null);
            case 6:
                return NumberFormatter.formatByte("X2", ((Byte) value).byteValue(), null);
            case 7:
                return NumberFormatter.format(((Short) value).shortValue() & 0xFFFF,
                        "X4", null);
            case 8:
                return NumberFormatter.format(((Integer) value).intValue(),
                        "X4", null);
            case 9:
                return IntFormatter.format(((Integer) value).intValue(),
                        "X8", null);
            case 10:
                return NumberFormatter.format(((Long) value).longValue(),
                        "X8", null);
            case 11:
                return NumberFormatter.format(((Long) value).longValue(),
                        "X16", null);
            case 12:
                return NumberFormatter.format(((Long) value).longValue(),
                        "X16", null);
            default:
                throw new InvalidOperationException("Unknown enum type.");
        }
    }

    /**
     * Converts a string to an enum object of the specified type.
     *
     * @param enumType The enum type.
     * @param value The value.
     *
     * @return The enum value.
     *
     */
    public static long parse(Class<?> enumType, String value) {
        return parse(enumType, value, false);
    }

    /**
     * Converts a string to an enum object of the specified type.
     *
     * @param enumType The enum type.
     * @param value The value.
     * @param ignoreCase Indicates whether to ignore case.
     *
     * @return The enum value.
     *
     */
    public static long parse(Class<?> enumType, String value, Boolean ignoreCase) {
        String[] values = StringFormatter.split(
                value, EnumSeparatorCharArray);

        // A single item that parses as a number is returned directly, but only if it fits in int
        // range. Otherwise ArithmeticOverflowException is thrown.
        if (values.length == 1) {
            long[] result = new long[1];

            if (IntFormatter.tryParse(value,
                    7,
                    null, result)) {
                if (result[0] >= Integer.MIN_VALUE
                        && result[0] <= Integer.MAX_VALUE) {
                    return result[0];
                } else {
                    throw new ArithmeticOverflowException();
                }
            }
        }

        long ord = 0;
        EnumInfo typeInfo = getInfo(enumType);

        // Names are added rather than OR'ed together, so a repeated or overlapping flag is counted
        // twice. For example, "A, A" with A=1 gives 2.
        for (String item : values) {
            long val = typeInfo.getValue(item.trim(), ignoreCase);
            ord += val;
        }

        return ord;
    }

    public static long parse(RuntimeType enumType, String value) {
        return parse(enumType.getJavaClass(), value);
    }

    public static long parse(RuntimeType enumType, String value,
                              Boolean ignoreCase) {
        return parse(enumType.getJavaClass(), value, ignoreCase);
    }

    /**
     * Extract an enumerated type's underlying type.
     *
     * @param enumType The enum type.
     *
     * @return The type of underlying number.
     */
    public static Class<? extends Number> getUnderlyingType(Class<?> enumType) {
        return getInfo(enumType).getUnderlyingType();
    }

    /**
     * Extract an enumerated type's underlying type.
     *
     * @param enumType The enum type.
     *
     * @return The type of underlying number.
     */
    public static RuntimeType getUnderlyingType(RuntimeType enumType) {
        return ObjectUtils.getType(getUnderlyingType(enumType.getJavaClass()));
    }

    /**
     * Converts the specified value of a specified enumerated type to an enumeration member.
     *
     * @param enumType The enum type.
     * @param value The enum value.
     *
     * @exception NotImplementedException
     */
    public static Object toObject(RuntimeType enumType, Object value) {
        throw new NotImplementedException();
    }

    public static abstract class EnumValueBase extends EnumBase {

        private long value;
        private String name;

        @Override
        public int hashCode() {
            // The hash code is the value truncated to int, which is consistent with equals since
            // equal objects share the value.
            return (int) get_Value();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof EnumValueBase) {
                EnumValueBase rhs = (EnumValueBase) obj;
                return rhs.getClass() == this.getClass() && rhs.get_Value() == this.get_Value();
            }

            return false;
        }
    }
}
