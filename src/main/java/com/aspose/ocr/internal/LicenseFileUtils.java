/*
 * Helpers for reading a license: they open a buffered file stream, decode Base64 and turn a failed
 * decode into an exception, and find the classpath root of a class.
 */
package com.aspose.ocr.internal;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class LicenseFileUtils {
    public static InputStream openFileStream(File file) throws FileNotFoundException {
        return new BufferedInputStream(new FileInputStream(file));
    }

    public static byte[] decodeBase64(String data) {
        byte[] returnArray = Base64Decoder.decode(data);

        if (returnArray == null) {
            throw new RuntimeException("The string contains invalid characters");
        } else {
            return returnArray;
        }
    }

    public static String getClassLocation(Class classReference) {
        String source = "/" + classReference.getName().replace('.', '/') + ".class";
        String path = classReference.getResource(source).toString();
        // Cutting off the resource path leaves the URL of the classpath root, for example
        // jar:file:/x/lib.jar! for a class inside that jar.
        return path.substring(0, path.length() - source.length());
    }

    public static String getClassPackagePath(Class classReference) {
        String location = getClassLocation(classReference);
        // Keeps the text between the first and last '/'. For jar:file:/x/lib.jar! or
        // file:/x/classes the result is x.
        return location.substring(location.indexOf('/') + 1, location.lastIndexOf('/'));
    }
}
