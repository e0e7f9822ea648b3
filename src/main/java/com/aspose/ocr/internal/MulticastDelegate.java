/*
 * Base for delegate objects that can be joined or removed as values and that carry the outcome of
 * a call. combine and remove accept nulls, demand matching runtime types for two non-null
 * operands, then defer to combineImpl and removeImpl, which subclasses may override; by default
 * combining throws and removal yields null for an equal delegate. Subclasses store a return value,
 * out/ref arguments and a failure with pushResult, pushOutRefParams and setException. Callers read
 * them back through peekResult, peekOutRefParam and throwException.
 */
package com.aspose.ocr.internal;

public abstract class MulticastDelegate

{
    private Object result; // Used internally by class that need to get a result
    private RuntimeException exception;
    private Object[] outRefParams;

    /**
     * Without an overriding subclass the list holds only this delegate.
     */
    public MulticastDelegate[] getInvocationList() {
        return new MulticastDelegate[]{this};
    }

    public static MulticastDelegate combine(MulticastDelegate a, MulticastDelegate b) {
        if (a == null) {
            if (b == null)
                return null;
            return b;
        }

        if (b == null) {
            return a;
        }

        if (ObjectHelper.getRuntimeType(a) != ObjectHelper.getRuntimeType(b)) {
            throw new ArgumentException(StringFormatter.format("Incompatible Delegate Types. First is {0} second is {1}.", new Object[]{ObjectHelper.getRuntimeType(a).getName(), ObjectHelper.getRuntimeType(b).getName()}));
        }

        return a.combineImpl(b);
    }

    /**
     * Folds left from null, so an empty array gives null and null entries pass through the
     * pairwise combine without effect.
     */
    public static MulticastDelegate combine(MulticastDelegate... delegates) {
        if (delegates == null) {
            return null;
        }

        MulticastDelegate d = null;
        for (MulticastDelegate multicastDelegate : delegates) {
            d = combine(d, multicastDelegate);
        }

        return d;
    }

    protected MulticastDelegate combineImpl(MulticastDelegate d) {
        throw new MulticastNotSupportedException(StringFormatter.EMPTY);
    }

    public static MulticastDelegate remove(MulticastDelegate source, MulticastDelegate value) {
        if (source == null) {
            return null;
        }

        if (value == null) {
            return source;
        }

        if (ObjectHelper.getRuntimeType(source) != ObjectHelper.getRuntimeType(value)) {
            throw new ArgumentException(StringFormatter.format("Incompatible Delegate Types. First is {0} second is {1}.", new Object[]{ObjectHelper.getRuntimeType(source).getName(), ObjectHelper.getRuntimeType(value).getName()}));
        }

        return source.removeImpl(value);
    }

    protected MulticastDelegate removeImpl(MulticastDelegate value) {
        if (this.equals(value)) {
            return null;
        }
        return this;
    }

    /**
     * Repeats remove until a pass leaves the delegate unchanged by op_Equality; a null result ends
     * on the following pass, since remove(null, value) returns null.
     */
    public static MulticastDelegate removeAll(MulticastDelegate source, MulticastDelegate value) {
        MulticastDelegate d = source;
        do {
            MulticastDelegate cachedDelegate = d;
            d = MulticastDelegate.remove(d, value);
            if (op_Inequality(d, cachedDelegate)) {
                continue;
            }
            return cachedDelegate;
        } while (true);
    }

    protected void pushResult(Object result) {
        this.result = result;
    }

    protected void pushOutRefParams(Object... parameters) {
        this.outRefParams = parameters;
    }

    /**
     * Before any pushOutRefParams call the array is null, so this throws NullPointerException.
     */
    public Object peekOutRefParam(int value) {
        return outRefParams[value];
    }

    public Object peekResult() {
        return result;
    }

    public void setException(RuntimeException exception) {
        this.exception = exception;
    }

    /**
     * Rethrows the stored exception, if one was set, to the caller.
     */
    public void throwException() {
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Two nulls count as equal; otherwise equals decides.
     */
    public static boolean op_Equality(MulticastDelegate d1, MulticastDelegate d2) {
        if (d1 == null)
            return d2 == null;

        if (d2 == null)
            return false;

        return d1.equals(d2);
    }

    public static boolean op_Inequality(MulticastDelegate d1, MulticastDelegate d2) {
        return !op_Equality(d1, d2);
    }
}
