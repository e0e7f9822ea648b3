package com.aspose.ocr.internal;

/**
 * <b>INTERNAL ONLY.</b>
 *
 * Stores information related to binding.
 */
public abstract class Binder {
    /**
     * Subclasses decide how a method is chosen from its candidates.
     */
    protected Binder() {
    }

    /**
     * Uses defined parameters to change or select the specified method.
     *
     * @param memberKind  Bitwise combination of binding flags.
     * @param match       Methods that can be selected.
     * @param initialType Initial types.
     * @param modifiers   Stored modifiers of parameters that have modifiers.
     * @return The method that matches most.
     * @throws AmbiguousMatchException
     */
    public abstract MethodBase bindMethod(int memberKind,
                                          MethodBase[] match,
                                          RuntimeType[] initialType,
                                          ParameterModifier[] modifiers);
}
