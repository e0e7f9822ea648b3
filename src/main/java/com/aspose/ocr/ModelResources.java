/*
 * Finds, fetches, unpacks and caches the model data the OCR code loads, and reads plain classpath
 * resources. Each getX method looks up its file name in modelFiles and passes it to a loader. On
 * first use the loader resolves the file under localPath with resolveModelPath, which downloads it
 * through downloadResource when it is absent and downloads are allowed. The loader then cuts one
 * XOR-masked block out of the file with readModelFile, decrypts it with ResourceDecryptor and
 * keeps the bytes in a static cache field. The static localPath and flag fields are shared state
 * that resolveDownloadDirectory may rewrite, and resolveModelPath and downloadResource read
 * localPath as it stands. Bundled models come from the classpath and are decrypted together when
 * the nested Bundled holder is first touched.
 */
package com.aspose.ocr;


import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and static state, so every caller in the process shares one localPath,
 * one set of flags and one copy of each cached model.
 */
final class ModelResources
{


    /**
     * Maps a feature key to a packed model file name. The map is many-to-one: dewarping and
     * binarization name one file, and regions_table and regions_curved name another, with each key
     * reading a different block of that file.
     */
    static final Map<String, String> modelFiles = new HashMap<String, String>()
    {{
        put("hindi",           "aspose-ocr-hindi-v2.ocr");
        put("chinese",         "aspose-ocr-chinese-v2.ocr");
        put("cyrillic",        "aspose-ocr-cyrillic-v1.ocr");
        put("cyrillicEuropean","aspose-ocr-cyrillic-v2.ocr");
        put("handwritten",     "aspose-ocr-handwriting-v1.ocr");
        put("dewarping",       "aspose-ocr-advanced-preprocessing-v1.ocr");
        put("binarization",    "aspose-ocr-advanced-preprocessing-v1.ocr");
        put("regions_table",   "aspose-ocr-advanced-recognition-v1.ocr");
        put("regions_curved",  "aspose-ocr-advanced-recognition-v1.ocr");
        put("dsr",             "aspose-ocr-document-structure-detection-v1.ocr");
        put("arabic",          "aspose-ocr-arabic-v1.ocr");
        put("korean",          "aspose-ocr-korean-v1.ocr");
        put("japanese",        "aspose-ocr-japanese-v1.ocr");
        put("telugu",          "aspose-ocr-telugu-v1.ocr");
        put("tamil",           "aspose-ocr-tamil-v1.ocr");
        put("kannada",         "aspose-ocr-kannada-v1.ocr");
        put("language",        "aspose-ocr-language-classification-v1.ocr");
        put("formula-det",     "aspose-ocr-formula-det-v1.ocr");
        put("formula-rec1",    "aspose-ocr-formula-rec1-v1.ocr");
        put("formula-rec2",    "aspose-ocr-formula-rec2-v1.ocr");
    }};

    /**
     * Directory that model files are read from and downloaded into. An empty value makes Paths.get
     * resolve names against the working directory, and resolveDownloadDirectory may overwrite it.
     */
    static String localPath = "";
    /**
     * Read only by resolveDownloadDirectory, where true lets a missing localPath be created and
     * false lets an existing writable localPath be kept as is.
     */
    static Boolean autoCreateDirectory = true;
    /**
     * Read by resolveDownloadDirectory, where true keeps an existing localPath and skips creating
     * the aspose_data folder. Each error path in that method sets it back to false.
     */
    static Boolean downloadFailed = false;
    /**
     * Checked by resolveModelPath. When false a missing model file is never fetched, and the error
     * text adds how to turn downloads on.
     */
    static Boolean downloadAllowed = true;

    /**
     * Base for download URLs. buildDownloadUrl appends the model file name and downloadResource
     * appends "?raw=true" to request the file's raw bytes.
     */
    static String baseUrl = "https://github.com/aspose-ocr/resources/blob/main/";

    /**
     * Message used when a model file cannot be fetched, read or decrypted while downloads are on.
     */
    static String installHint(String resourceName)
    {
        return "Please install the '" + resourceName + "' first, use Resources.FetchResource(\"" + resourceName + "\").";
    }

    /**
     * Message used only by resolveModelPath when a model file is missing and downloadAllowed is
     * false.
     */
    static final String installHintWithDownload(String resourceName)
    {
        return "Please install the '" + resourceName + "' first, use Resources.FetchResource(\"" + resourceName + "\"). Or set Resources.AllowAutomaticDownloads(true).";
    }

    /**
     * Joins the distinct file names with a trailing space after each. The contains check drops the
     * repeats from shared files, so a file named by two keys appears once.
     */
    static String listModelNames()
    {
        String out = "";
        for (String name : modelFiles.values())
        {
            // This is a substring test on the growing text, so a name already contained inside an
            // earlier entry would be skipped too.
            if (!out.contains(name))
                out += name + " ";
        }
        return out;
    }

    /**
     * Each getter passes a fixed map key to its loader. A key missing from the map would hand the
     * loader a null file name, and Paths.get would then fail inside resolveModelPath.
     */
    static byte[] getHandwrittenModel() throws AsposeOCRException
    {
        return loadHandwrittenModel(modelFiles.get("handwritten"));
    }

    static final byte[] getCyrillicModel() throws AsposeOCRException
    {
        return loadCyrillicModel(modelFiles.get("cyrillic"));
    }

    static final byte[] getCyrillicEuropeanModel() throws AsposeOCRException
    {
        return loadCyrillicEuropeanModel(modelFiles.get("cyrillicEuropean"));
    }


    static final byte[] getChineseModel() throws AsposeOCRException
    {
        return loadChineseModel(modelFiles.get("chinese"));
    }


    static final byte[] getHindiModel() throws AsposeOCRException
    {
        return loadHindiModel(modelFiles.get("hindi"));
    }

    /**
     * Dewarping and binarization read the same file through different block indexes, and each
     * result is cached in its own field, so loading both decrypts the shared file twice.
     */
    static final byte[] getDewarpingModel() throws AsposeOCRException
    {
        return loadDewarpingModel(modelFiles.get("dewarping"));
    }

    static final byte[] getBinarizationModel() throws AsposeOCRException
    {
        return loadBinarizationModel(modelFiles.get("binarization"));
    }

    /**
     * Regions-table reads block 0 and regions-curved reads block 1 of one shared file.
     */
    static final byte[] getRegionsTableModel() throws AsposeOCRException
    {
        return loadRegionsTableModel(modelFiles.get("regions_table"));
    }

    static final byte[] getRegionsCurvedModel() throws AsposeOCRException
    {
        return loadRegionsCurvedModel(modelFiles.get("regions_curved"));
    }

    static final byte[] getArabicModel() throws AsposeOCRException
    {
        return loadArabicModel(modelFiles.get("arabic"));
    }

    static final byte[] getKoreanModel() throws AsposeOCRException
    {
        return loadKoreanModel(modelFiles.get("korean"));
    }

    static final byte[] getJapaneseModel() throws AsposeOCRException
    {
        return loadJapaneseModel(modelFiles.get("japanese"));
    }

    static final byte[] getTeluguModel() throws AsposeOCRException
    {
        return loadTeluguModel(modelFiles.get("telugu"));
    }

    static final byte[] getTamilModel() throws AsposeOCRException
    {
        return loadTamilModel(modelFiles.get("tamil"));
    }

    static final byte[] getKannadaModel() throws AsposeOCRException
    {
        return loadKannadaModel(modelFiles.get("kannada"));
    }

    static final byte[] getDsrModel() throws AsposeOCRException
    {
        return loadDsrModel(modelFiles.get("dsr"));
    }

    static final byte[] getLanguageModel() throws AsposeOCRException
    {
        return loadLanguageModel(modelFiles.get("language"));
    }

    static final byte[] getFormulaDetModel() throws AsposeOCRException
    {
        return loadFormulaDetModel(modelFiles.get("formula-det"));
    }

    static final byte[] getFormulaRec1Model() throws AsposeOCRException
    {
        return loadFormulaRec1Model(modelFiles.get("formula-rec1"));
    }

    static final byte[] getFormulaRec2Model() throws AsposeOCRException
    {
        return loadFormulaRec2Model(modelFiles.get("formula-rec2"));
    }

    /** Opens an InputStream over the decrypted bundled Aspose.License.BlackList.xml. */
    public static InputStream openBlackListStream() { return new ByteArrayInputStream(Bundled.blackListData); }

    /** Opens an InputStream over the built-in blacklist. */
    public static InputStream openBuiltInBlackListStream() { return new ByteArrayInputStream(BUILT_IN_BLACKLIST.getBytes(StandardCharsets.UTF_8)); }

    /**
     * Fixed XML text with a Data list of SN entries and a Signature element, served in UTF-8 by
     * openBuiltInBlackListStream. Each call builds a fresh byte array, so readers never share a
     * stream position.
     */
    private static final String BUILT_IN_BLACKLIST = "<?xml version=\"1.0\"?><BlackList>  <Data>    <SN>0b0b1941-100b-47af-89d2-78e9ba49ca20</SN>    <SN>e783bfe0-5ca9-420d-b026-3d8845b1d29f</SN>    <SN>cafef875-a739-4a46-90e5-b2e49af63576</SN>    <SN>3ed471da-e9da-475d-acc2-253ce3dbf23c</SN>    <SN>f0219d13-154e-474f-b1d7-46577a61644d</SN>    <SN>48bd241b-078c-4224-bcd2-c66b07b47384</SN>    <SN>6f9b942c-8848-4647-867b-0b9ec413743c</SN>    <SN>9d38e159-82fd-416d-bc5b-033bcdad8d36</SN>    <SN>4eab1138-5022-4671-b95e-d0e1ad4b66b5</SN>    <SN>40a8139c-be97-4e4d-a54f-1eb1e7a5f911</SN>    <SN>525f3dd9-1416-423c-b9a5-5f84f270a23e</SN>    <SN>65aa0f40-8b52-4ab7-8135-c740a4720b72</SN>  </Data>  <Signature>a3Qq+urMVaXeOAhBItZSZ+r9cHachBWdHeW6Nw1mG4tJ1NnY/5fe3Y+Zl+sHuxGZv2t+01D2MOJmFqAZXoWyUstgvs82rrjhNBxiTws7J8CBf0GLNiHQBt/KpXQwhsaKQoWhx/kshGDkBDOf2geG0N8Th7MVSXop4e4YmH5jB/4=</Signature></BlackList>";

    /**
     * Fetches one file into localPath. For ".../x.ocr" it writes "x.ocr.part" first and then moves
     * it to "x.ocr". Any network or file error propagates to the caller, and resolveModelPath
     * turns it into installHint.
     */
    static void downloadResource(String url) throws Exception {
        // The query string is added to the request URL only. The saved file name is taken from the
        // URL without it.
        URL urlString = new URL(url + "?raw=true");
        HttpURLConnection urlConnection = (HttpURLConnection) urlString.openConnection();
        // Takes the text after the last slash as the file name, so the URL must end in the model
        // file name.
        String fileName = url.split("/")[url.split("/").length - 1];
        Path fullSaveFileName = Paths.get(localPath, fileName);
        Path partSaveFileName = Paths.get(localPath, fileName + ".part");
        // Runs before any bytes are read, and HttpURLConnection does not connect until
        // getInputStream, so a missing directory fails without network traffic.
        if (!Files.exists(Paths.get(localPath))) {
            throw new AsposeOCRException("Set resources download directory. '''Resources.SetLocalPath(String downloadDir)'''");
        }
        // Both streams close before the connection disconnects. If an error happens mid-copy, a
        // partial file can be left only under the temporary name, never at the target path.
        try (InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream outputStream = new FileOutputStream(partSaveFileName.toString())) {
            // Copies in 4 KB chunks until read returns -1, so the whole response body ends up in
            // the .part file.
            byte[] buffer = new byte[4096];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            // Runs on success and on failure, after the try-with-resources has already closed both
            // streams.
            urlConnection.disconnect();
        }
        // REPLACE_EXISTING lets a new download overwrite a file already at the target path.
        // Without it, Files.move would throw when that file exists.
        Files.move(partSaveFileName, fullSaveFileName, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Returns the raw classpath stream without reading it. The caller must close it, and
     * ClassLoader.getResourceAsStream gives null when the name is not found.
     */
    static InputStream openResourceStream(String resourceName)
    {
        return ModelResources.class.getClassLoader().getResourceAsStream(resourceName);
    }

    /**
     * Used only for the Bundled fields. It reads the whole classpath resource into memory and
     * decrypts it in one call, with no header or XOR step like the downloaded files have.
     */
    private static byte[] decryptResource(String resourceName)
    {
        byte[] resource = readResourceBytes(resourceName);
        ResourceDecryptor decryptor = new ResourceDecryptor();
        return decryptor.decrypt(resource, "AES/CBC/PKCS5Padding");
    }

    /**
     * One cache per loader. Null means not loaded yet. A loader fills its field once and returns
     * the same array on every later call until clearModelCache resets it.
     */
    private static byte[] handwrittenCache = null;
    private static byte[] cyrillicCache = null;
    private static byte[] cyrillicEuropeanCache = null;
    private static byte[] chineseCache = null;
    private static byte[] hindiCache = null;
    private static byte[] dewarpingCache    = null;
    private static byte[] binarizationCache = null;
    private static byte[] regionsTableCache = null;
    private static byte[] regionsCurvedCache = null;
    private static byte[] arabicCache       = null;
    private static byte[] koreanCache       = null;
    private static byte[] japaneseCache     = null;
    private static byte[] teluguCache       = null;
    private static byte[] tamilCache        = null;
    private static byte[] kannadaCache      = null;
    private static byte[] dsrCache          = null;
    private static byte[] languageCache     = null;
    private static byte[] formulaDetCache   = null;
    private static byte[] formulaRec1Cache  = null;
    private static byte[] formulaRec2Cache  = null;

    /**
     * Uses block 1 of the shared preprocessing file, while loadBinarizationModel uses block 0 of
     * the same file.
     */
    private static byte[] loadDewarpingModel(String modelFile) throws AsposeOCRException {
        if (dewarpingCache == null) {
            // Called outside the try, so its own AsposeOCRException, including the
            // download-disabled message, reaches the caller unchanged.
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                // The cache is assigned only after decrypt returns, so a failed attempt leaves it
                // null and the next call starts over from the file.
                dewarpingCache = decryptor.decrypt(readModelFile(localModelPath, 1), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                // Any failure in reading or decrypting, including a NegativeArraySizeException
                // from a bad header, ends here. It is reported only as the install hint, and the
                // cause is not attached.
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return dewarpingCache;
    }

    /**
     * Block 0 of the file also used by loadDewarpingModel.
     */
    private static byte[] loadBinarizationModel(String modelFile) throws AsposeOCRException {
        if (binarizationCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                binarizationCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return binarizationCache;
    }

    /**
     * Block 0 of the file it shares with loadRegionsCurvedModel.
     */
    private static byte[] loadRegionsTableModel(String modelFile) throws AsposeOCRException {
        if (regionsTableCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                regionsTableCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return regionsTableCache;
    }

    /**
     * Block 1 of the file it shares with loadRegionsTableModel.
     */
    private static byte[] loadRegionsCurvedModel(String modelFile) throws AsposeOCRException {
        if (regionsCurvedCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                regionsCurvedCache = decryptor.decrypt(readModelFile(localModelPath, 1), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return regionsCurvedCache;
    }

    /**
     * Like the other single-model loaders, this reads block 0, the first block the header
     * describes.
     */
    private static byte[] loadDsrModel(String modelFile) throws AsposeOCRException {
        if (dsrCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                dsrCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return dsrCache;
    }

    private static byte[] loadArabicModel(String modelFile) throws AsposeOCRException {
        if (arabicCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                arabicCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return arabicCache;
    }

    private static byte[] loadKoreanModel(String modelFile) throws AsposeOCRException {
        if (koreanCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                koreanCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return koreanCache;
    }

    private static byte[] loadJapaneseModel(String modelFile) throws AsposeOCRException {
        if (japaneseCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                japaneseCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return japaneseCache;
    }

    private static byte[] loadTeluguModel(String modelFile) throws AsposeOCRException {
        if (teluguCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                teluguCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return teluguCache;
    }

    private static byte[] loadTamilModel(String modelFile) throws AsposeOCRException {
        if (tamilCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                tamilCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return tamilCache;
    }

    private static byte[] loadKannadaModel(String modelFile) throws AsposeOCRException {
        if (kannadaCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                kannadaCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return kannadaCache;
    }

    /**
     * Same steps as the other loaders: check the cache, resolve or download the file, cut block 0,
     * decrypt, and store the result.
     */
    private static byte[] loadHandwrittenModel(String modelFile) throws AsposeOCRException {
        if (handwrittenCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                handwrittenCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return handwrittenCache;
    }

    private static byte[] loadCyrillicModel(String modelFile) throws AsposeOCRException {
        if (cyrillicCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                cyrillicCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return cyrillicCache;
    }

    private static byte[] loadCyrillicEuropeanModel(String modelFile) throws AsposeOCRException {
        if (cyrillicEuropeanCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                cyrillicEuropeanCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return cyrillicEuropeanCache;
    }

    private static byte[] loadHindiModel(String modelFile) throws AsposeOCRException {
        if (hindiCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                hindiCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return hindiCache;
    }

    private static byte[] loadChineseModel(String modelFile) throws AsposeOCRException {
        if (chineseCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                chineseCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return chineseCache;
    }

    /**
     * Filled like the others, but clearModelCache does not reset this field or the three formula
     * caches, so they keep their arrays after that call.
     */
    private static byte[] loadLanguageModel(String modelFile) throws AsposeOCRException {
        if (languageCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                languageCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return languageCache;
    }


    private static byte[] loadFormulaDetModel(String modelFile) throws AsposeOCRException {
        if (formulaDetCache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                formulaDetCache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return formulaDetCache;
    }

    private static byte[] loadFormulaRec1Model(String modelFile) throws AsposeOCRException {
        if (formulaRec1Cache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                formulaRec1Cache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return formulaRec1Cache;
    }

    private static byte[] loadFormulaRec2Model(String modelFile) throws AsposeOCRException {
        if (formulaRec2Cache == null) {
            String localModelPath = resolveModelPath(modelFile);
            ResourceDecryptor decryptor = new ResourceDecryptor();
            try {
                formulaRec2Cache = decryptor.decrypt(readModelFile(localModelPath, 0), "AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
        }
        return formulaRec2Cache;
    }

    /**
     * Resolves the full local file path for a model file name.
     * Returns the existing local path if it already exists on disk.
     * Otherwise, if downloading is allowed, downloads the file and returns its path.
     * Throws AsposeOCRException on any failure.
     */
    private static String resolveModelPath(String modelFile) throws AsposeOCRException {
        // With an empty localPath this gives a bare relative name, checked against the working
        // directory.
        Path filePath = Paths.get(localPath, modelFile);
        if (new File(filePath.toString()).exists()) {
            return filePath.toString();
        }
        if (downloadAllowed) {
            try {
                downloadResource(buildDownloadUrl(modelFile));
            } catch (Exception e) {
                throw new AsposeOCRException(installHint(modelFile));
            }
            // Returns the same path the existence check used, because downloadResource moves the
            // finished file to localPath plus the last URL segment, which is this file name.
            return filePath.toString();
        }
        throw new AsposeOCRException(installHintWithDownload(modelFile));
    }

    /**
     * Builds the download URL for a model file.
     * Returns the URL if the model file name is known, null otherwise.
     */
    static String buildDownloadUrl(String modelFile) {
        // Checks the file names (map values), not the keys. For the model getters in this file the
        // name always comes from the map, so it always matches.
        if (modelFiles.values().contains(modelFile)) {
            return baseUrl + modelFile;
        } else {
            try {
                throw new AsposeOCRException("The name of the model is incorrect. Choose " + listModelNames());
            } catch (AsposeOCRException e) {
                // Callers get null for an unknown name. downloadResource would then build a URL
                // from the text "null", fail, and resolveModelPath would report that with
                // installHint.
                return null;
            }
        }
    }

    /**
     * Reads one block of a packed model file. The 124-byte header holds the block's start and end
     * offsets at 4 + idx * 4 and its last byte is the XOR key applied to the block.
     */
    private static byte[] readModelFile(String fileName, int idx) throws Exception {
        try {
            File file = new File(fileName);
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStream modelStream = fileInputStream;
            // The first 124 bytes form the header. It is read in one call and holds big-endian
            // offsets from byte 4 onward and the mask byte at index 123.
            byte[] sizeBytes = new byte[124];
            modelStream.read(sizeBytes, 0, sizeBytes.length);
            // Converts the mask byte to 0..255. Only its low eight bits matter when it is later
            // XORed into each byte.
            int xorKey = Byte.toUnsignedInt(sizeBytes[sizeBytes.length - 1]);
            // Block idx has its start at 4 + 4*idx and its end right after. Block 0 reads bytes
            // 4..7 and 8..11, and block 1 reads bytes 8..11 and 12..15, so block 1 begins where
            // block 0 ends.
            int offset = 4 + idx * 4;
            // Assembles four bytes most-significant first. The bytes 00 00 03 E8 give 1000.
            int from = (int) (((sizeBytes[offset] & 0xFF) << 24) |
                    ((sizeBytes[offset + 1] & 0xFF) << 16) |
                    ((sizeBytes[offset + 2] & 0xFF) << 8)  |
                    (sizeBytes[offset + 3] & 0xFF));
            int to = (int) (((sizeBytes[offset + 4] & 0xFF) << 24) |
                    ((sizeBytes[offset + 5] & 0xFF) << 16) |
                    ((sizeBytes[offset + 6] & 0xFF) << 8)  |
                    (sizeBytes[offset + 7] & 0xFF));
            int startBytes = from;
            // Moves the stream from the end of the header to the block start. For from = 1000 it
            // reads and discards 876 bytes. A from below 124 gives a negative size and throws.
            byte[] skip = new byte[startBytes - sizeBytes.length];
            modelStream.read(skip, 0, skip.length);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // The block length is to minus from. For from = 1000 and to = 5000, 4000 bytes are
            // read.
            byte[] resultBytes = new byte[to - from];
            // Its length works out to from - (from - 124) - 124 = 0, so this read consumes
            // nothing.
            byte[] skip2 = new byte[startBytes - skip.length - sizeBytes.length];
            modelStream.read(skip2, 0, skip2.length);
            modelStream.read(resultBytes, 0, resultBytes.length);
            byteStream.write(resultBytes);
            byteStream.flush();
            modelStream.close();
            fileInputStream.close();
            byte[] xorModel = byteStream.toByteArray();
            // XORs every byte with the same key. A byte b becomes b ^ xorKey, and applying the key
            // again gives back b. The result is what the loader passes to decrypt.
            for (int i = 0; i < xorModel.length; i++) {
                xorModel[i] = (byte) (xorModel[i] ^ xorKey);
            }
            return xorModel;
        } catch (IOException e) {
            // Only IOException is turned into this message here. Other exceptions, such as a
            // negative array size, pass straight to the calling loader.
            throw new AsposeOCRException("Unable load resource");
        }
    }

    /**
     * Reads a classpath resource fully, in 1024-byte chunks, until read returns -1.
     */
    static byte[] readResourceBytes(String resourceName)
    {
        try
        {
            InputStream in = ModelResources.class.getClassLoader().getResourceAsStream(resourceName);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count;
            while ((count = in.read(data, 0, data.length)) != -1)
            {
                byteStream.write(data, 0, count);
            }
            byteStream.flush();
            in.close();
            return byteStream.toByteArray();
        }
        catch (IOException e)
        {
            // The unchecked exception lets the static field initializers in Bundled call this
            // method without handling a checked exception.
            throw new RuntimeException("Unable load resource");
        }
    }






    /**
     * Same read loop as readResourceBytes, but it returns the bytes decoded as UTF-8 text.
     */
    static String readResourceText(String resourceName)
    {
        try
        {
            InputStream in = ModelResources.class.getClassLoader().getResourceAsStream(resourceName);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count;
            while ((count = in.read(data, 0, data.length)) != -1)
            {
                byteStream.write(data, 0, count);
            }
            byteStream.flush();
            in.close();
            return new String(byteStream.toByteArray(),"UTF-8");
        }
        catch (IOException e)
        {
            throw new RuntimeException("Unable load resource");
        }
    }

    /**
     * Looks up the language file line for the given language. Returns the filtered
     * entry, or null if no line matches or reading fails (after logging).
     */
    static String findLanguageEntry(Language language) {
        // Reads languages.txt from the classpath. InputStreamReader decodes it with the platform
        // default charset.
        InputStream inputStream = ModelResources.class.getClassLoader().getResourceAsStream("languages.txt");
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // The enum constant name in lower case is the text searched for in each line.
                String langName = language.name().toLowerCase();
                // A substring test, so the first line that holds the name anywhere wins, not just
                // a line that starts with it.
                if (line.contains(langName)) {
                    // Removes the name and its tab, then every ", " pair, and adds
                    // CharacterSets.lineEnding. The line "name\tab, cd" gives "abcd" followed by
                    // that ending.
                    return line.replace(langName + "\t", "").replace(", ", "") + CharacterSets.lineEnding;
                }
            }
        } catch (IOException ex) {
            // A read error is logged, not thrown, and the method then falls through to return null
            // like a lookup with no matching line.
            com.aspose.ocr.Logging.logError(com.aspose.ocr.ErrorMessages.languageFileReadFailed);
        }
        return null;
    }

    /**
     * Resolves the local directory where model (.ocr) files are downloaded/cached.
     * Mutates the static {@link #localPath}. Throws AsposeOCRException when the
     * directory cannot be created or resolved.
     */
    static String resolveDownloadDirectory() throws AsposeOCRException {
        // Tries the cases in order and returns at the first match: keep a writable existing path
        // when auto-create is off, keep an existing path after a failed download, create a missing
        // path, keep an existing aspose_data path, or else pick a fallback base and use an
        // aspose_data folder under it.
        Path path = Paths.get(localPath);
        if (Files.exists(path) && Files.isWritable(path) && (!autoCreateDirectory))
            return localPath;
        if (Files.exists(path) && (downloadFailed))
            return localPath;
        if ((!Files.exists(path)) && (autoCreateDirectory)) {
            Path path2 = null;
            try {
                // createDirectory makes only the last path element, so a missing parent folder
                // makes it throw and takes the error branch.
                path2 = Files.createDirectory(path);
            } catch (IOException e) {
                // Before throwing, each error path clears localPath and downloadFailed so that a
                // later call starts again from the fallback search.
                String oldPath = localPath;
                localPath = "";
                downloadFailed = false;
                throw new AsposeOCRException("Error to create directory. Check if directory exist (" + oldPath + "). Or set download directory manually (Resources.SetLocalPath(String path)).");
            }
            if (!Files.exists(path2)) {
                String oldPath = localPath;
                localPath = "";
                downloadFailed = false;
                throw new AsposeOCRException("Error to download model. Check if directory exist (" + oldPath + "). Or set download directory manually (Resources.SetLocalPath(String path)).");
            }
            return localPath;
        }
        // An existing writable path that already contains aspose_data is treated as the chosen
        // folder and returned unchanged.
        if ((localPath.contains("aspose_data")) && Files.exists(path) && Files.isWritable(path))
            return localPath;
        else {
            // On that runtime it returns an empty path without changing localPath.
            if ("true".equals(System.getenv("APPENGINE_RUNTIME")))
                return "";
            Path pathUser = Paths.get("").toAbsolutePath();
            String userHome = System.getProperty("user.home");
            Path pathUser2 = Paths.get(userHome);
            // Fallback order: working directory, then APPDATA on Windows, then the user home. If
            // APPDATA exists but is not writable, localPath keeps its previous value.
            if (Files.isWritable(pathUser))
                localPath = pathUser.toString();
            else if (System.getProperty("os.name").toLowerCase().contains("win") && (System.getenv("APPDATA") != null)) {
                Path pathData = Paths.get(System.getenv("APPDATA"));
                if (Files.isWritable(pathData))
                    localPath = pathData.toString();
            }
            else if(userHome.equals("~/")){
                localPath = "";
            }
            else if (Files.isWritable(pathUser2))
                localPath = pathUser2.toString();
            else
                localPath = "";
            Path pathUserCurrent = Paths.get(localPath);
            // Only a writable base, and only when no download has failed, gets the aspose_data
            // subfolder. Otherwise the base chosen above is returned as is.
            if (Files.exists(pathUserCurrent) && Files.isWritable(pathUserCurrent) && (!downloadFailed)) {
                try {
                    Path pathData = Paths.get(localPath, "aspose_data");
                    // An existing subfolder is reused without checking whether it is writable.
                    if (Files.exists(pathData)) {
                        localPath = pathData.toString();
                        return pathData.toString();
                    }
                    Path aposeDataPath = Files.createDirectory(pathData);
                    if (!Files.exists(aposeDataPath)) {
                        String oldPath = localPath;
                        localPath = "";
                        downloadFailed = false;
                        throw new AsposeOCRException("Error to download model. Check if directory exist (" + oldPath + "). Or set download directory manually (AsposeOCR.SetDownloadDir(String downloadDir)).");
                    }
                    localPath = aposeDataPath.toString();
                    return localPath;

                } catch (Exception e) {
                    String oldPath = localPath;
                    localPath = "";
                    downloadFailed = false;
                    throw new AsposeOCRException("Error to download model. Check if directory exist (" + oldPath + "). Or set download directory manually (AsposeOCR.SetDownloadDir(String downloadDir)).");
                }
            }
            return localPath;
        }
    }

    /**
     * Resets the first sixteen caches so the next getter reads its file again. The language and
     * three formula caches and the Bundled arrays stay as they are.
     */
    static void clearModelCache() {
        handwrittenCache = null;
        cyrillicCache = null;
        cyrillicEuropeanCache = null;
        chineseCache = null;
        hindiCache = null;
        dewarpingCache    = null;
        binarizationCache = null;
        regionsTableCache = null;
        regionsCurvedCache = null;
        arabicCache       = null;
        koreanCache       = null;
        japaneseCache     = null;
        teluguCache       = null;
        tamilCache        = null;
        kannadaCache      = null;
        dsrCache          = null;
    }

    /**
     * These decrypt when the holder class is first used, that is at the load of the first bundled
     * model. A missing or unreadable bundled resource fails that load with the RuntimeException
     * from readResourceBytes, and ModelResources itself stays usable.
     */
    static final class Bundled {
    /**
     * The JVM runs these in textual order on first use of Bundled, so even openBlackListStream
     * decrypts all five models before the blacklist. If any one fails, the whole holder fails to
     * initialise.
     */
    static final byte[] recognitionModel    = decryptResource("crnn_euro_orig_dynamic_quant_en.onnx");
    static final byte[] detectionModel      = decryptResource("det_model_17_rt_en.onnx");
    static final byte[] model17Data         = decryptResource("model_17_en.onnx");
    static final byte[] refineModel         = decryptResource("refine_dyn_opt_en.onnx");
    static final byte[] orientationModel    = decryptResource("text_image_orientation_en.onnx");
    static final byte[] blackListData       = decryptResource("Aspose.License.BlackList.xml");
    }
}
