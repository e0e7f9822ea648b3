package com.aspose.ocr.internal;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;

/**
 * Finds Java annotations on method and constructor parameters.
 */
class AttributeHelper {

    /**
     * Gets custom attributes (Java annotations) by its type.
     *
     * @param element the element to retrieve annotations from
     * @param type    type that should be used as annotation type filter
     * @return an <b>empty</b> array if no such annotations were found
     */
    static Object[] getCustomAttributes(ParameterInfo element, RuntimeType type) {
        // Accessed before the null check on type, so a null type throws here.
        Object[] resultArray = (Object[]) Array.newInstance(type.getJavaClass(), 0);
        ObjectList allMatching = new ObjectList<>();

        Predicate filter = null;

        // No filter when type is a subclass of Object, so every annotation is collected.
        if (type != null && !type.isSubclassOf(ObjectUtils.fromClass(Object.class))) {
            filter = new Predicate() {
                @Override
                public boolean test(Object annotation) {
                    return ObjectHelper.valueEquals(((Annotation) annotation).annotationType(), type.getJavaClass());
                }
            };
        }

        // Used only when member is neither a method nor a constructor; otherwise the annotations
        // are re-read by parameter position.
        Annotation[] annotations = element.getCustomAttributes();
        if (element.getMember() instanceof MethodInfoBase) {
            annotations = ((MethodInfoBase) element.getMember())
                    .getMethod()
                    .getParameterAnnotations()[element.getPosition()];
        } else if (element.getMember() instanceof ConstructorMember) {
            annotations = ((ConstructorMember) element.getMember())
                    .getConstructor()
                    .getParameterAnnotations()[element.getPosition()];
        }

        addMatching(annotations, allMatching, filter);
        return allMatching.toArray(resultArray);
    }

    static boolean hasAttribute(ParameterInfo element, RuntimeType type) {
        return getCustomAttributes(element, type).length > 0;
    }

    /**
     * Duplicates are skipped, so each annotation appears once in the list.
     */
    static void addMatching(Annotation[] annotations, ObjectList<Object> list, Predicate<Annotation> predicate) {
        if (annotations == null) {
            return;
        }
        for (Annotation a : annotations) {
            if (predicate == null || predicate.test(a)) {
                if (!list.contains(a)) {
                    list.add(a);
                }
            }
        }
    }
}
