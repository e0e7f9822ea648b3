package com.aspose.ocr.internal;

import com.aspose.ocr.OcrException;

/**
 * Lazy singleton that maps ResourceType and FontStyle values to their names. getInstance is not
 * synchronized.
 */
public class EnumNameMap {

    private MapAdapter<Object, Object> resourceValues = null, resourceNames = null;

    private MapAdapter<Object, Object> fontStyleValues = null, fontStyleNames = null;


    private EnumNameMap() {
        resourceValues = new TreeMapImpl<Object, Object>();
        resourceNames = new TreeMapImpl<Object, Object>();
        MapHelper.populateMaps(
                new Object[] {
                        "ResourceCollection", ObjectUtils.typeOf(Integer.valueOf(0)),
                        "ZipStream", ObjectUtils.typeOf(Integer.valueOf(1)),
                        "BinaryStream", ObjectUtils.typeOf(Integer.valueOf(2))
                },
                resourceValues, resourceNames
        );
        fontStyleValues = new TreeMapImpl<Object, Object>();
        fontStyleNames = new TreeMapImpl<Object, Object>();
        MapHelper.populateMaps(
                new Object[] {
                        "Bold", ObjectUtils.typeOf(Integer.valueOf(1)),
                        "Italic", ObjectUtils.typeOf(Integer.valueOf(2)),
                        "Regular", ObjectUtils.typeOf(Integer.valueOf(0)),
                        "Strikeout", ObjectUtils.typeOf(Integer.valueOf(8)),
                        "Underline", ObjectUtils.typeOf(Integer.valueOf(4))
                },
                fontStyleValues, fontStyleNames
        );
    }

    public String getName(Object value, RuntimeType enumType) {
        if (enumType == ObjectUtils.typeOf(ResourceType.class)) {
            return (String) MapHelper.convert(resourceNames, value);
        }
        if (enumType == ObjectUtils.typeOf(FontStyle.class)) {
            return (String) MapHelper.convert(fontStyleNames, value);
        }
        // Any other enum type is rejected.
        throw new OcrException("Unknow type. Use ResourceType or FontStyle only.");
    }

    public Object[] getNames(RuntimeType enumType) {
        Object[] arr;
        int i = 0;
        if (enumType == ObjectUtils.typeOf(ResourceType.class)) {
            arr = new Object[resourceNames.keys().size()];
            for (Object s : resourceNames.keys()) {
                arr[i] = s;
                i++;
            }
            return arr;
        }
        if (enumType == ObjectUtils.typeOf(FontStyle.class)) {
            arr = new Object[fontStyleNames.keys().size()];
            for (Object s : fontStyleNames.keys()) {
                // Font-style names are passed through typeOf, while resource names are returned
                // unchanged.
                arr[i] = ObjectUtils.typeOf(s);
                i++;
            }
            return arr;
        }
        throw new OcrException("Unknow type. Use ResourceType or FontStyle only.");
    }

    private static EnumNameMap instance = null;

    public static EnumNameMap getInstance() {
        if (instance == null) {
            instance = new EnumNameMap();
        }
        return instance;
    }
}
