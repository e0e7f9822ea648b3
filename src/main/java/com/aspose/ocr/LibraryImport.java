/*
 * Extracts the platform-specific native OCR library from the classpath into the local model folder
 * and loads it once, when the class is initialised. It then exposes defect detection by delegating
 * to that library through a native method. The OS helper methods read JVM system properties to
 * choose the library file name.
 */
package com.aspose.ocr;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LibraryImport implements ILibraryImport {
    static {
        try {
            String file = prepareLibrary();
            System.load(file);
        } catch (Exception e) {
            Logging.logError(ErrorMessages.libraryLoadFailed);
        }
    }

    private static String prepareLibrary() throws IOException, ReflectiveOperationException, AsposeOCRException
    {
        Path p = Paths.get(ModelResources.localPath);
        String fileName = "aspose_ocr_corej.dll";
        // Unix is tested first, then Intel Mac, then ARM Mac, with Windows as the default. For
        // example, os.name "Linux" lowercases to "linux", which contains "nux", so the .so name is
        // chosen.
        if (isUnix()) {
            fileName = "aspose_ocr_corej.so";
        }else if(isMac64())
        {
            fileName = "aspose_ocr_corej_x64.dylib";
        }else if(isMacArm())
        {
            fileName = "aspose_ocr_corej_arm.dylib";
        }
        File f = new File(p.toString() + "/" + fileName);
        // A file already present at the target path is reused as is, so extraction happens only
        // when the file is missing.
        if (!f.exists()) {
            // Extract the bundled native library next to the local path
            try (InputStream input = LibraryImport.class.getClassLoader().getResourceAsStream(fileName)) {
                if (input == null) {
                    throw new IOException("Can't load resource custom.dll");
                }
                // Copies the resource stream to the local folder. The try-with-resources closes
                // the classpath stream afterwards.
                Files.copy(input, p.resolve(fileName));
            }
        }
        return p.toString() + "/" + fileName;
    }

    public static boolean isWindows() {
        return (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0);
    }

    public static boolean isMacArm() {
        // Both Mac checks need "mac" in os.name and then match on os.arch. ARM accepts aarch64 or
        // arm64, and Intel accepts x86_64 or amd64.
        if ((System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0)) {
            String v = System.getProperty("os.arch");
            return v.equals("aarch64") || v.equals("arm64");           
        }
        return false;
        
    }

    public static boolean isMac64() {
        if ((System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0)) {
            String v = System.getProperty("os.arch");
            return v.equals("x86_64") || v.equals("amd64");           
        }
        return false;
        
    }

    public static boolean isUnix() {
        String os = System.getProperty("os.name").toLowerCase();
        return (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0);
    }
    
    public static String getOSVerion()
    {
        return System.getProperty("os.version");
    }

    @Override
    public Defect[] Detect_defects(int method, byte[] Image, int in_raw_width, int in_raw_height, int in_raw_channels_count, int model) {
        return detect_defects(method, Image, in_raw_width, in_raw_height, in_raw_channels_count, model);
    }

    private native Defect[] detect_defects(int method, byte[] Image, int in_raw_width, int in_raw_height, int in_raw_channels_count, int model);

}
