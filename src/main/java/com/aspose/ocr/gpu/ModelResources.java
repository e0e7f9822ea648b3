package com.aspose.ocr.gpu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ModelResources {
    /**
     * Every model is read and decrypted once, when the holder class is first used, that is at the
     * first model load. A resource that cannot be read then fails that load, and ModelResources
     * itself stays usable for the plain resources.
     */
    static final class Bundled {
    static final byte[] crnnEuroModel = loadResource("crnn_euro_orig_dynamic_quant_en.onnx");
    static final byte[] dsrCloudModel = loadResource("dsr_cloud_onnx_orig_dynamic_quant_en.onnx");
    static final byte[] crnnChineseModel = loadResource("crnn_model_chinese_dynamic_quant_en.onnx");
    static final byte[] binarizationModel = loadResource("model_binarization_en.onnx");
    static final byte[] dynamicCraftModel = loadResource("dynamic_craft_en.onnx");
    static final byte[] origCraftModel = loadResource("orig_craft_dyn_opt_en.onnx");
    static final byte[] refineModel = loadResource("refine_dyn_opt_en.onnx");
    static final byte[] cyrillicModel = loadResource("cyrillic_en.onnx");
    static final byte[] crnnHindiModel = loadResource("crnn_hindi_onnx_v2_quant_en.onnx");
    static final byte[] licenseBlackList = loadResource("Aspose.License.BlackList.xml");
    static final byte[] dewarpingModel = loadResource("model_dewarping_quant_en.onnx");
    static final byte[] vedastrModel = loadResource("opt_vedastr_model_en.onnx");
    }

    static final InputStream openResource(final String name) {
        return ModelResources.class.getClassLoader().getResourceAsStream(name);
    }

    /**
     * Resources are stored encrypted. Each packaged file must go through the default-key decryptor
     * before its bytes are usable.
     */
    static byte[] loadResource(final String name) {
        return new AesDecryptor().decryptWithDefaultKey(readResourceBytes(name));
    }

    /**
     * This returns the raw stored bytes, with no decryption. Reads go in 1024-byte chunks until
     * end of stream, so a file of any size is read whole.
     */
    public static byte[] readResourceBytes(final String name) {
        try {
            InputStream input = ModelResources.class.getClassLoader().getResourceAsStream(name);
            // A resource missing from the package is a load failure like a failed read.
            if (input == null)
                throw new IOException("Resource not found: " + name);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer, 0, buffer.length)) != -1)
                output.write(buffer, 0, len);
            output.flush();
            return output.toByteArray();
        } catch (IOException ex) {
            throw new RuntimeException("Unable load resource");
        }
    }

    /**
     * Same read loop as readResourceBytes, but the bytes are decoded as UTF-8 text and not
     * decrypted.
     */
    public static String readResourceText(final String name) {
        try {
            InputStream input = ModelResources.class.getClassLoader().getResourceAsStream(name);
            // A resource missing from the package is a load failure like a failed read.
            if (input == null)
                throw new IOException("Resource not found: " + name);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer, 0, buffer.length)) != -1)
                output.write(buffer, 0, len);
            output.flush();
            return output.toString("UTF-8");
        } catch (IOException ex) {
            throw new RuntimeException("Unable load resource");
        }
    }
}
