/*
 * Composite that builds its CompositeContext by reflection. The constructor looks up the given
 * class's public constructor taking two ColorModels and RenderingHints, and createContext calls it
 * with the models and hints it receives. If the lookup fails, the constructor field stays null; if
 * one of the caught reflective exceptions occurs, createContext returns null.
 */
package com.aspose.ocr.internal;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

final class ReflectiveComposite implements Composite {

    private Constructor constructor;

    private final static Class[] constructorParamTypes = new Class[]
            {
                ColorModel.class, ColorModel.class, RenderingHints.class
             };

    ReflectiveComposite(Class type) {

        try {
            constructor = type.getConstructor(constructorParamTypes);
        } catch (NoSuchMethodException e) {
        }
    }

    public CompositeContext createContext(
            ColorModel srcColorModel,
            ColorModel dstColorModel,
            RenderingHints hints) {

        try {
            return (CompositeContext)constructor.newInstance(
                srcColorModel, dstColorModel, hints);
        } catch (java.lang.IllegalArgumentException e) {
        } catch (java.lang.InstantiationException e) {
        } catch (java.lang.IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return null;
    }
}
