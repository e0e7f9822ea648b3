package com.aspose.ocr.internal;

/**
 * <b>INTERNAL ONLY.</b>
 * 
 * Joint helper functions for objects.
 * 
 */
public class ObjectHelper {
    /**
     * Takes a value and deliberately does nothing with it.
     */
    public static void consume(Object value) {
    }

    /**
     * <b>INTERNAL ONLY.</b>
     * 
     * @param one
     *            First object.
     * @param two
     *            Second object.
     * @return <code>true</code> if <code>one</code> equals <code>two</code> by
     *         value, else <code>false</code>.
     */
    public static boolean valueEquals(Object one, Object two)
    {
        // Identity check first, so two nulls are equal and a single null never reaches equals().
        return one == two || (one != null && two != null && one.equals(two));
    }

    /**
     * <b>INTERNAL ONLY.</b>
     * 
     * @param one
     *            First object.
     * @param two
     *            Second object.
     * @return <code>true</code> if <code>one</code> references the same object
     *         as <code>two</code>, else <code>false</code>.
     */
    public static boolean referenceEquals(Object one, Object two)
    {
        return one == two;
    }

    /**
     * <b>INTERNAL ONLY.</b>
     * 
     * @param obj
     *            Object to unwrap and get runtime type of.
     * @return Unwrapped object runtime type.
     */
    public static RuntimeType getRuntimeType(Object obj)
    {
        // Fails on null the same way as a null dereference would.
        if (obj == null)
        {
            throw new NullReferenceException();
        }

        // Unwrap a wrapped array before taking its class
        if (obj instanceof ArrayWrapper)
        {
            // Unwrapped so the array's own class is reported, not the wrapper's.
            obj = ArrayWrapper.unwrap((ArrayWrapper) obj);
        }
        return ObjectUtils.fromClass(obj.getClass());
    }
}
