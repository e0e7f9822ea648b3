package com.aspose.ocr.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The runtime type of a value: one shared instance per Java class, so that two types
 * can be compared with ==.
 */
public final class RuntimeType {

    /**
     * A concurrent map lets of be called from several threads.
     */
    private static final ConcurrentHashMap<Class<?>, RuntimeType> TYPES = new ConcurrentHashMap<Class<?>, RuntimeType>();

    private final Class<?> javaClass;

    private RuntimeType(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    /** The shared runtime type of the class; null for null. */
    public static RuntimeType of(Class<?> javaClass) {
        if (javaClass == null) {
            return null;
        }
        // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent callers for one class get
        // the same instance and == stays valid.
        return TYPES.computeIfAbsent(javaClass, RuntimeType::new);
    }

    /**
     * The type code of the type: 0 empty, 1 object, 3 boolean, 4 char, 6 byte, 7 short,
     * 9 int, 11 long, 13 float, 14 double, 15 decimal, 16 date, 18 string.
     */
    public static int getTypeCode(RuntimeType type) {
        if (type == null) {
            return 0;
        }
        Class<?> c = type.javaClass;
        if (c == boolean.class || c == Boolean.class) {
            return 3;
        }
        if (c == char.class || c == Character.class) {
            return 4;
        }
        if (c == byte.class || c == Byte.class) {
            return 6;
        }
        if (c == short.class || c == Short.class) {
            return 7;
        }
        if (c == int.class || c == Integer.class) {
            return 9;
        }
        if (c == long.class || c == Long.class) {
            return 11;
        }
        if (c == float.class || c == Float.class) {
            return 13;
        }
        if (c == double.class || c == Double.class) {
            return 14;
        }
        if (c == java.math.BigDecimal.class) {
            return 15;
        }
        if (c == java.util.Date.class) {
            return 16;
        }
        if (c == String.class) {
            return 18;
        }
        return 1;
    }

    public Class<?> getJavaClass() {
        return javaClass;
    }

    /**
     * Drops the package and, for a nested class, the enclosing class. It is empty for an anonymous
     * class.
     */
    public String getName() {
        return javaClass.getSimpleName();
    }

    public String getFullName() {
        return javaClass.getName();
    }

    public boolean isEnum() {
        return javaClass.isEnum();
    }

    public boolean isPrimitive() {
        return javaClass.isPrimitive();
    }

    public boolean isArray() {
        return javaClass.isArray();
    }

    public boolean isInterface() {
        return javaClass.isInterface();
    }

    /** Classes are never generic at run time in Java. */
    public boolean isGenericType() {
        return false;
    }

    /** Java keeps no type arguments at run time: a type is its own generic definition. */
    public RuntimeType getGenericDefinition() {
        return this;
    }

    /** Java keeps no type arguments at run time, so there are none. */
    public RuntimeType[] getGenericArguments() {
        // A new empty array is returned on each call.
        return new RuntimeType[0];
    }

    /** True for a type declared inside another type. */
    public boolean isNested() {
        return javaClass.getEnclosingClass() != null;
    }

    /** True for the value types (structs), which derive from ValueType. */
    public boolean isStruct() {
        return ValueType.class.isAssignableFrom(javaClass);
    }

    /** Primitives, enums and structs are value types. */
    public boolean isValueType() {
        return isPrimitive() || isEnum() || isStruct();
    }

    /** Java has no pointer types. */
    public boolean isPointerType() {
        return false;
    }

    /** The interfaces this type declares that it implements. */
    public RuntimeType[] getInterfaces() {
        Class<?>[] interfaces = javaClass.getInterfaces();
        RuntimeType[] result = new RuntimeType[interfaces.length];
        for (int i = 0; i < interfaces.length; i++) {
            result[i] = of(interfaces[i]);
        }
        return result;
    }

    /**
     * The public constructor of this type whose parameters are exactly the given types, or null;
     * invoking it makes a new instance.
     */
    public ConstructorMember getMethod(RuntimeType[] types) {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            classes[i] = types[i].javaClass;
        }
        final java.lang.reflect.Constructor<?> constructor;
        try {
            constructor = javaClass.getConstructor(classes);
        } catch (NoSuchMethodException e) {
            return null;
        }
        return new ConstructorMember() {
            public java.lang.reflect.Constructor getConstructor() {
                return constructor;
            }

            // bindingFlags, binder and cultureInfo are ignored. Reflection failures, including an
            // exception thrown by the constructor itself, come out wrapped in RuntimeException.
            public Object invokeWith(int bindingFlags, Binder binder, Object[] parameters, CultureProvider cultureInfo) {
                try {
                    return constructor.newInstance(parameters);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }

            // Built once: a parameter finds its position by identity in this array.
            private final ParameterInfo[] parameters = ParameterInfo.getParameterInfos(this, this);

            public ParameterInfo[] getParameters() {
                return parameters;
            }

            java.lang.reflect.Type[] getParameterTypes() {
                return constructor.getParameterTypes();
            }

            // A constructor reports void as its return type.
            java.lang.reflect.Type getReturnJavaType() {
                return void.class;
            }

            public int getModifiers() {
                return constructor.getModifiers();
            }

            public RuntimeType getDeclaringType() {
                return RuntimeType.this;
            }

            public String getName() {
                return CONSTRUCTOR_NAME;
            }

            public boolean isDefined(RuntimeType attributeType, boolean inherit) {
                // attributeType must be an annotation class, otherwise asSubclass throws
                // ClassCastException.
                return constructor.isAnnotationPresent(attributeType.javaClass.asSubclass(java.lang.annotation.Annotation.class));
            }
        };
    }

    /** The element type of an array type, else null. */
    public RuntimeType getElementType() {
        // Non-array types have no component type, and of(null) gives null.
        return of(javaClass.getComponentType());
    }

    /**
     * Null for Object, interfaces and primitives, which have no superclass.
     */
    public RuntimeType getBaseType() {
        return of(javaClass.getSuperclass());
    }

    /** True when a value of the other type can be assigned to this type. */
    public boolean isAssignableFrom(RuntimeType other) {
        return other != null && javaClass.isAssignableFrom(other.javaClass);
    }

    /** True when this type derives from the other type and is not the same type. */
    public boolean isSubclassOf(RuntimeType other) {
        // Instances are shared per class, so other != this means a different class. Interfaces a
        // type implements count as well.
        return other != null && other != this && other.javaClass.isAssignableFrom(javaClass);
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
