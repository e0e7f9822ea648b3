/*
 * Picks one method out of a candidate list for a given array of argument types. bindMethod runs
 * bindCore, which tries three passes in order: an exact type-for-type match, then a match where
 * trailing arguments fill a parameter marked with ParamArrayAttribute, then (unless flag 0x10000
 * is set) an assignability match through isAssignable, with ties broken by selectBetter and
 * compareSpecificity. selectBinding is a separate static path that filters candidates with
 * isSubclassOf and ranks them by inheritance depth through selectMostSpecific and getDepth.
 * Failure shows up as a null result or an AmbiguousMatchException.
 */
package com.aspose.ocr.internal;

/**
 * <b>INTERNAL ONLY.</b>
 *
 * Default method binder.
 */

public class DefaultBinder
        extends Binder {

    @Override
    public MethodBase bindMethod(int memberKind, MethodBase[] match, RuntimeType[] initialType, ParameterModifier[] modifiers) {
        // legacyGenericTypeMatch is always false here, so the array-element fallback in
        // matchesParameters stays off on this path.
        return bindCore(memberKind, match, initialType, modifiers, false);
    }

    // Checks whether a value of type actual can be passed where formal is expected
    private static boolean isAssignable(final RuntimeType actual,
                                        RuntimeType formal) {
        if (actual == formal) {
            return true;
        }
        // A null actual type is accepted by every formal type; once actual is non-null, formal is
        // dereferenced, so it must not be null.
        if (actual == null) {
            return true;
        }
        // Both sides must agree on being an array before any other rule applies, so an array
        // actual fails even against an interface or Object formal.
        if (formal.isArray() != actual.isArray()) {
            return false;
        }

        if (formal.isInterface()) {
            return formal.isAssignableFrom(actual);
        }

        if (formal.isEnum()) {
            // The formal enum is replaced by its underlying type, and the type-code switch below
            // compares against that replacement.
            formal = EnumBase.getUnderlyingType(formal);
            if (actual == formal) {
                return true;
            }
        }

        // A TypeHolder<T> formal accepts an actual that equals its single type argument.
        if (formal.isGenericType() && formal.getGenericDefinition() == ObjectUtils.fromClass(TypeHolder.class)) {
            if (formal.getGenericArguments()[0] == actual) {
                return true;
            }
        }

        // Widening conversions between primitive type codes
        switch (RuntimeType.getTypeCode(actual)) {
            // Each case lists the formal codes an actual code may widen to. Every case except code
            // 3 returns from inside the switch, so the checks after it run only for code 3 with a
            // non-matching formal and for codes outside 3 to 13.
            case 3:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 3:
                        return true;
                }
                // Code 3 accepts only itself and otherwise continues to the value-type, struct and
                // isAssignableFrom checks.
                break;
            case 4:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return formal == ObjectUtils.fromClass(Object.class);
                }
            case 5:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 7:
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                        return true;
                    default:
                        // For codes 5 through 12, the default also lets an enum actual pass as
                        // EnumBase.
                        return formal == ObjectUtils.fromClass(Object.class)
                                || actual.isEnum() && formal == ObjectUtils.fromClass(EnumBase.class);
                }
            // Example: actual code 6 against formal code 4 returns true, while actual code 4
            // against formal code 6 falls to its default and is true only for an Object formal.
            case 6:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return formal == ObjectUtils.fromClass(Object.class)
                                || actual.isEnum() && formal == ObjectUtils.fromClass(EnumBase.class);
                }
            case 7:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return formal == ObjectUtils.fromClass(Object.class)
                                || actual.isEnum() && formal == ObjectUtils.fromClass(EnumBase.class);
                }
            case 8:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return formal == ObjectUtils.fromClass(Object.class)
                                || actual.isEnum() && formal == ObjectUtils.fromClass(EnumBase.class);
                }
            case 9:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return formal == ObjectUtils.fromClass(Object.class)
                                || actual.isEnum() && formal == ObjectUtils.fromClass(EnumBase.class);
                }
            case 10:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return formal == ObjectUtils.fromClass(Object.class)
                                || actual.isEnum() && formal == ObjectUtils.fromClass(EnumBase.class);
                }
            case 11:
            case 12:
                switch (RuntimeType.getTypeCode(formal)) {
                    case 13:
                    case 14:
                        return true;
                    default:
                        return formal == ObjectUtils.fromClass(Object.class)
                                || actual.isEnum() && formal == ObjectUtils.fromClass(EnumBase.class);
                }
            case 13:
                return RuntimeType.getTypeCode(formal) == 14 || formal == ObjectUtils.fromClass(Object.class);
        }

        // Object accepts any value type that gets this far.
        if (formal == ObjectUtils.fromClass(Object.class) && actual.isValueType()) {
            return true;
        }

        if (formal.isStruct() && actual == ObjectUtils.fromClass(DateTimeValue.class)) {
            return true;
        }

        return formal.isAssignableFrom(actual);
    }

    private MethodBase bindCore(int memberKind, MethodBase[] match,
                                RuntimeType[] initialType,
                                ParameterModifier[] modifiers,
                                boolean legacyGenericTypeMatch) {
        MethodBase match_method = null;

        // Only match is null-checked; initialType is read directly, so a null there raises
        // NullPointerException.
        if (match == null) {
            throw new ArgumentNullException("match");
        }
        // Exact match
        for (int i = 0; i < match.length; ++i) {
            MethodBase method = match[i];
            ParameterInfo[] param = method.getParameters();
            // The exact pass only considers candidates with the same parameter count and compares
            // each RuntimeType by reference.
            if (param.length == initialType.length) {
                int match_length = 0;
                while (match_length < initialType.length) {
                    if (initialType[match_length] != param[match_length].getParameterType()) {
                        break;
                    } else {
                        match_length++;
                    }
                }

                if (match_length == initialType.length) {
                    // A second exact match clears the result and stops the scan, so two identical
                    // signatures fall through to the later passes, where selectBetter resolves
                    // them.
                    if (match_method != null) {
                        match_method = null;
                        break;
                    } else {
                        match_method = method;
                    }
                }
            }
        }

        if (match_method != null) {
            return match_method;
        } else {
            match_method = null;
        }

        // type Match, but with paramArray
        int match_length = 0;
        Object args = null;
        for (int i = 0; i < match.length; ++i) {
            MethodBase method = match[i];
            ParameterInfo[] param = method.getParameters();
            // A candidate may have at most one parameter more than there are arguments, which
            // allows an empty trailing array.
            if (param.length > (initialType.length + 1)) {
                continue;
            } else if (param.length == 0) {
                continue;
            } else if (!ElementUtils.matches(param[param.length - 1], ObjectUtils.fromClass(ParamArrayAttribute.class))) {
                continue;
            }
            RuntimeType parameterType = param[param.length - 1].getParameterType().getElementType();

            // Based on types, go and match
            for (match_length = 0; match_length < initialType.length; ) {
                // Arguments before the array parameter must equal the declared types, and every
                // later argument must equal the array's element type. Example: arguments [A, B, B]
                // match parameters (A, B[]), and [A] also matches, leaving the array empty.
                if (match_length < param.length - 1) {
                    if (initialType[match_length] != param[match_length].getParameterType()) {
                        break;
                    }
                } else {
                    if (initialType[match_length] != parameterType) {
                        break;
                    }
                }
                match_length++;
            }

            // The first parameter-array candidate that matches is returned at once, without
            // checking other such candidates for ambiguity.
            if (match_length == initialType.length) {
                // The ParamArray method matches.
                return method;
            }
        }

        // Exact binding requested: no widening match
        if ((memberKind & 0x10000) != 0) {
            return null;
        }

        // Else use base type match
        for (int i = 0; i < match.length; ++i) {
            MethodBase method = match[i];
            ParameterInfo[] param = method.getParameters();

            // Only methods with the same parameter count
            if (param.length != initialType.length) {
                continue;
            }

            // Check based on types
            if (matchesParameters(initialType, param, legacyGenericTypeMatch)) {
                if (match_method != null) {
                    // Ambiguous match...determine the better
                    match_method = selectBetter(match_method, method, initialType);
                } else {
                    match_method = method;
                }
            }
        }
        // Null when nothing passes, which includes an empty match array.
        return match_method;
    }

    private static boolean matchesParameters(RuntimeType[] initialType, ParameterInfo[] paramInfo, final boolean legacyGenericTypeMatch) {
        // paramInfo must be at least as long as initialType, which bindCore guarantees by passing
        // equal lengths; the first failing argument ends the check.
        for (int i = 0; i < initialType.length; i++) {
            boolean match = isAssignable(initialType[i], paramInfo[i].getParameterType());
            // With the legacy flag, an array parameter also accepts an argument of its element
            // type, for example argument A against parameter A[].
            if (!match && legacyGenericTypeMatch) {
                // Check the element type if provided parameter was array.
                RuntimeType t = paramInfo[i].getParameterType();
                if (t.isArray()) {
                    match = isAssignable(initialType[i], t.getElementType());
                }
            }

            if (!match) {
                return false;
            }
        }
        return true;
    }

    private MethodBase selectBetter(MethodBase first, MethodBase second, RuntimeType[] initialType) {
        ParameterInfo[] p1 = first.getParameters();
        ParameterInfo[] p2 = second.getParameters();

        int good1 = 0;

        // p1 and p2 are indexed together, which relies on bindCore passing only candidates with
        // the same parameter count.
        for (int j = 0; j < p1.length; ++j) {
            // good1 keeps the direction reported by compareSpecificity, where negative favours
            // first and positive favours second; parameters that point in opposite directions make
            // the pair ambiguous. Example: first(B, C) and second(D, C), with D a subclass of B,
            // give 1 at index 0 and 0 at index 1, so second is returned.
            int betterType = compareSpecificity(p1[j].getParameterType(), p2[j].getParameterType());
            if ((betterType != 0) && (good1 != 0) && (good1 != betterType)) {
                throw new AmbiguousMatchException();
            }
            if (betterType != 0) {
                good1 = betterType;
            }
        }

        if (good1 != 0) {
            return good1 > 0 ? second : first;
        }

        // More specialized declaring type
        RuntimeType m1 = first.getDeclaringType();
        RuntimeType m2 = second.getDeclaringType();
        if (m1 != m2) {
            if (m1.isSubclassOf(m2)) {
                return first;
            }
            if (m2.isSubclassOf(m1)) {
                return second;
            }
        }

        // Prefer the method whose calling convention lacks flag 2
        boolean first_special = (first.getCallingConvention() & 2) != 0;
        boolean second_special = (second.getCallingConvention() & 2) != 0;

        if (first_special && !second_special) {
            return second;
        }
        if (second_special && !first_special) {
            return first;
        }
        throw new AmbiguousMatchException();
    }

    private int compareSpecificity(RuntimeType cd1, RuntimeType cd2) {
        // -1 prefers cd1, 1 prefers cd2 and 0 prefers neither.
        if (cd1 == cd2) {
            return 0;
        }

        // A primitive cd1 against a non-primitive cd2 gives 1, so selectBetter prefers the
        // candidate whose parameter is not primitive; the reverse gives -1.
        if (cd1.isPrimitive() && !cd2.isPrimitive()) {
            return 1;
        }

        if (!cd1.isPrimitive() && cd2.isPrimitive()) {
            return -1;
        }

        // Pointer types are compared by their element types, recursively.
        if (cd1.isPointerType() && cd2.isPointerType()) {
            return compareSpecificity(cd1.getElementType(), cd2.getElementType());
        }

        if (cd1.isSubclassOf(cd2)) {
            return -1;
        }

        if (cd2.isSubclassOf(cd1)) {
            return 1;
        }

        // An interface counts as less specific than a type whose getInterfaces array contains it,
        // found through ArrayUtils.indexOf.
        if (cd1.isInterface() && ArrayUtils.indexOf(cd2.getInterfaces(), cd1) >= 0) {
            return 1;
        }

        if (cd2.isInterface() && ArrayUtils.indexOf(cd1.getInterfaces(), cd2) >= 0) {
            return -1;
        }

        return 0;
    }

    /**
     * Separate from bindCore: a candidate qualifies when each of its first types.length parameter
     * types passes isSubclassOf against the matching entry in types.
     */
    public static MethodBase selectBinding(MethodBase[] match, RuntimeType[] types, ParameterModifier[] modifiers) {
        if (match == null) {
            throw new ArgumentNullException("match");
        }

        // Sized for the case where every candidate qualifies; bestArraySize counts the filled
        // prefix.
        MethodBase[] bindBestArray = new MethodBase[match.length];

        int bestArraySize = 0;
        for (int i = 0; i < match.length; ++i) {
            ParameterInfo[] parameters = match[i].getParametersCopy();
            // Parameterless candidates are skipped even when types is empty.
            if (parameters.length == 0) {
                continue;
            }

            int position_match = 0;
            while (position_match < types.length) {
                RuntimeType parameterType = parameters[position_match].getParameterType();

                if (!parameterType.isSubclassOf(types[position_match])) {
                    break;
                }
                position_match++;
            }

            if (position_match < types.length) {
                continue;
            }

            bindBestArray[bestArraySize] = match[i];
            bestArraySize++;
        }

        switch (bestArraySize) {
            case 0:
                return null;
            case 1:
                return bindBestArray[0];
            default:
                return selectMostSpecific(bindBestArray, bestArraySize);
        }

    }

    static MethodBase selectMostSpecific(MethodBase[] bindBestArray, final int bestArraySize) {
        int depth;
        int max_depth = 0;
        MethodBase current_best = null;

        // Keeps the candidate with the deepest declaring type and throws only when a depth equals
        // the current maximum. Example: depths 2, 3, 2 return the second method, because the last
        // 2 is compared with 3, while depths 3, 3 throw. max_depth starts at 0 and getDepth is at
        // least 1, so the first candidate never throws.
        for (int i = 0; i < bestArraySize; i++) {
            RuntimeType type = bindBestArray[i].getDeclaringType();
            depth = getDepth(type);
            if (depth == max_depth) {
                throw new AmbiguousMatchException("Ambiguous match found.");
            }

            if (depth > max_depth) {
                current_best = bindBestArray[i];
                max_depth = depth;
            }
        }

        return current_best;
    }

    static int getDepth(RuntimeType klass) {
        int count = 0;
        RuntimeType current = klass;

        // Counts the type and then each base from getBaseType until null, so a type with no base
        // has depth 1 and one with a single base has depth 2; klass must be non-null.
        do {
            count++;
            current = current.getBaseType();
        }
        while (current != null);

        return count;
    }

}
