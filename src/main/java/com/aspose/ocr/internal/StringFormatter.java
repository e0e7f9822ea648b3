package com.aspose.ocr.internal;

/**
 * String helpers of the converted code: joining, comparing, searching and composite
 * formatting ("{0}", "{1:x}", "{{" for a literal brace).
 */
public final class StringFormatter {

    public static final String EMPTY = "";

    public static final String Empty = EMPTY;

    private StringFormatter() {
    }

    /** Expands the composite format with the arguments. */
    public static String format(String format, Object... args) {
        return com.aspose.ms.a.text.StringFormatter.appendFormat(new StringBuilder(), format, args).toString();
    }

    /** Expands the composite format; the provider is not consulted. */
    public static String formatWith(Object provider, String format, Object... args) {
        return format(format, args);
    }

    /** The parts joined together, a null part standing for nothing. */
    public static String format(Object[] parts) {
        return concat(parts);
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String concatAll(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String repeat(char ch, int count) {
        char[] chars = new char[count];
        java.util.Arrays.fill(chars, ch);
        return new String(chars);
    }

    public static String fromChars(char[] chars) {
        return new String(chars);
    }

    public static char[] toCharArray(String s) {
        return s.toCharArray();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int indexOfChar(String s, char ch) {
        return s.indexOf(ch);
    }

    public static boolean contains(String s, String part) {
        return s.contains(part);
    }

    /** True when the strings are the same text; callers test a name against EMPTY with it. */
    public static boolean containsString(String s, String other) {
        return areEqual(s, other);
    }

    /** The extension of a file name with its dot, or "" when it has none. */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (dot < 0 || dot < sep || dot == path.length() - 1) {
            return EMPTY;
        }
        return path.substring(dot);
    }

    /** Splits at each of the separator characters. */
    public static String[] split(String s, char[] separators) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (new String(separators).indexOf(s.charAt(i)) >= 0) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Compares by the comparison kind: odd kinds (1, 3, 5) ignore case, even kinds compare
     * exactly.
     */
    public static boolean areEqual(String a, String b, short comparison) {
        if (a == null || b == null) {
            return a == b;
        }
        return (comparison & 1) != 0 ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalsOrdinal(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalsString(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalStrings(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean stringEquals(String a, String b) {
        return areEqual(a, b);
    }

    /** Orders two strings, a null first. */
    public static int compare(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }
}
