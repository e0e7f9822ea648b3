/*
 * Recognizes text in line images by running an ONNX Runtime model on a pool of worker threads that
 * share one session. Each of the three entry methods fills a shared queue with one float tensor
 * per input image and starts the workers. It then sleeps in a loop until every worker has counted
 * itself finished in finishedWorkers, and rethrows any error a worker recorded. The workers key
 * their decoded text, and sometimes five candidate characters per letter, by the 1-based position
 * of the tensor they took. The caller joins those entries into the result, and reset() then clears
 * all shared state for the next call.
 */
package com.aspose.ocr.gpu;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

class GpuTextRecognizer {
    /**
     * Filled by recognizeBatch and recognizeText and drained by SettingsWorker and LineWorker.
     * Each array holds 38400 floats, one line image.
     */
    private LinkedBlockingQueue<float []> tensorQueue = new LinkedBlockingQueue<>();
    /**
     * Filled by recognizeTensors and drained by SizedImageWorker. Entries keep their own height
     * and width because their widths differ.
     */
    private Queue<PendingImage> pendingImages = new ConcurrentLinkedQueue<>();
    /**
     * Keyed by the position a worker computed when it polled, starting at 1. Each value ends with
     * '\n'. Workers write to it concurrently.
     */
    private Map<Integer, String> textByIndex = new ConcurrentHashMap<>();
    /**
     * A skip-list map keeps its keys sorted. Each value lists five-character candidate rows, one
     * per emitted letter, followed by a row of five '\n'.
     */
    private Map<Integer, ArrayList<char []>> charsByIndex = new ConcurrentSkipListMap<>();
    AtomicInteger jobCounter = new AtomicInteger(0);
    AtomicInteger finishedWorkers = new AtomicInteger(0);
    /**
     * The error a worker stopped on. The worker counts itself finished first, and the waiting
     * call then throws it.
     */
    volatile Exception workerFailure;
    /**
     * This is static, so every instance shares it. Each entry method sets it before starting
     * workers, and LineWorker, SettingsWorker and topCandidatesFiltered index into it.
     */
    static char [] alphabet = CharacterSets.extendedLatinChars;

    /**
     * Recognizes each line image with the language's model and CUDA device 0. It returns the
     * joined text, the per-letter candidates, and one LinesResult per line with a tightened
     * bounding box.
     */
    RecognitionResult recognizeBatch(ArrayList<Pair<Rectangle, BufferedImage>> data, RecognitionSettings settings){
        alphabet = alphabetFor(settings);
        RecognitionResult result = new RecognitionResult();
        StringBuilder text = new StringBuilder();
        // 160 * 240 = 38400, which equals the 32 * 1200 of the shape the workers give each tensor.
        int oneImageSize = 160 * 240;
        int batchImages = 1;
        float [] batchTensor = new float[batchImages * oneImageSize];
        Arrays.fill(batchTensor, 1.0f);//for empty space in the last batch
        int dataSize = data.size();
        for(int i = 0; i < dataSize; i++){
            // arraycopy takes exactly oneImageSize floats, so toPaddedLineFloats must return at
            // least 38400 values or this throws. With batchImages at 1, the offset i % 1 * 38400
            // is always 0.
            System.arraycopy(ImageConverter.toPaddedLineFloats(data.get(i).value), 0, batchTensor, i % batchImages * oneImageSize, oneImageSize);
            // With batchImages at 1, (i + 1) % 1 is 0 for every i. Each image is therefore queued
            // in its own array, and a fresh array filled with 1.0f replaces it.
            if ((i + 1) % batchImages == 0) {
                tensorQueue.add(batchTensor);
                batchTensor = new float[batchImages * oneImageSize];
                Arrays.fill(batchTensor, 1.0f);
            }
            // This fires only when batchImages is above 1 and the input count is not a multiple of
            // it. It queues the partly filled array whose unused slots keep the 1.0f filler.
            if (i + 1 == dataSize && dataSize % batchImages != 0) {//added last batch
                tensorQueue.add(batchTensor);
            }
        }
        // A count of 0 is written back into the caller's settings, so later calls with the same
        // settings see the processor count.
        if (settings.getThreadsCount() == 0) settings.setThreadsCount(java.lang.Runtime.getRuntime().availableProcessors());
        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
             OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
            // An OrtException from here, such as CUDA being unavailable, skips the inner try and
            // reaches the catch that wraps the OrtException in a RuntimeException.
            options.addCUDA(0);
            options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
            options.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
            byte [] modelBytes = modelBytesFor(settings);
            OrtSession session = null;
            try {
                session = env.createSession(modelBytes, options);
                // Taken before any worker starts, so every worker's total equals the number of
                // queued tensors. Each poll then yields a position from 1 to that total.
                int tensorQueueSize = tensorQueue.size();
                for(int cc = 0; cc < settings.getThreadsCount(); cc++){
                    SettingsWorker worker = new SettingsWorker(settings, session, env, tensorQueueSize);
                    Thread worker_thread = new Thread(worker);
                    worker_thread.start();
                }
                // Polls every 100 ms. An interrupt is printed and waiting continues. The loop ends
                // only when every started worker has incremented finishedWorkers, failed workers
                // included.
                do {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } while(finishedWorkers.get() != settings.getThreadsCount());
                throwWorkerFailure();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            } finally {
                if (session != null) {
                    session.close();
                }
            }
        } catch (OrtException e) {
            throw new RuntimeException(e.getMessage());
        }
        // The text and candidates for one key are appended together, so charsByIndex rows stay
        // aligned with the text. The order follows the key-set iteration of textByIndex.
        for (int stringId: textByIndex.keySet()){
            text.append(textByIndex.get(stringId));
            result.recognitionCharactersList.addAll(charsByIndex.get(stringId));
        }
        result.recognitionText = text.toString();
        if(result.recognitionText != ""){
            // split without a limit drops trailing empty strings, so the final '\n' adds no line.
            // The guard keeps i within the inputs, and line i is paired with input i by position.
            String[] lines = result.recognitionText.split("\n");
            for(int i = 0; i < lines.length; i++){
                if (i < data.size()){
                    RecognitionResult.LinesResult line = result.new LinesResult();
                    line.textInLine = lines[i];
                    line.line = data.get(i).key;
                    line.region = computeLineBounds(line.textInLine, line.line, data.get(i).value, true);
                    result.recognitionLinesResult.add(line);
                }
            }
        }
        // Clears the queues, maps, counters and failure so the next call starts empty.
        reset();
        return result;
    }

    /**
     * Narrows a line rectangle to the rows of its image that hold ink. The result starts at
     * line.x, spans the full image width, and is offset from line.y by the detected top row.
     */
    static Rectangle computeLineBounds(String text, Rectangle line, BufferedImage mat, boolean xOffset){
        // The projection's index is added to line.y below, so it is treated as one value per image
        // row.
        int[] plot = ImageUtils.horizontalProjection(ImageUtils.binarizeInt(mat, xOffset, 0));
        int average = average(plot);
        // Uses the mean as threshold with depth 1. For a plot {0,5,9,9,9,5,0} with mean 4 this
        // gives top 2 and bottom 4, so the box is 2 rows high.
        Pair<Integer, Integer> range = findRange(plot, average, 1);
        int topBorder = range.key;
        int bottomBorder = range.value;
        Rectangle lineRec = new Rectangle(line.x, line.y + topBorder, mat.getWidth(), bottomBorder - topBorder);
        // Only when the text has characters from both of isUnusualScript's sets does the
        // cyrillicPercent test get a chance.
        if(isUnusualScript(text)){
            findRange(plot, 0, 1);
            lineRec = new Rectangle(line.x, line.y + topBorder, mat.getWidth(), bottomBorder - topBorder);
            // The height is scaled by 0.8 and truncated, so 30 rows become 24.
            lineRec.height = (int) (lineRec.height * 0.8);
            return lineRec;
        }else if(cyrillicPercent(text) > 60) {
            lineRec.height = (int) (lineRec.height * 0.8);
            return lineRec;
        }
        else
            return lineRec;
    }

    /**
     * Returns true when the text contains no character from the first set, or none from the
     * second. "ABC" has none of the first set, so it returns true. "Hello world" has a space and
     * lowercase letters from the first set and 'H' from the second, so it returns false. An empty
     * string returns true.
     */
    static boolean isUnusualScript(String text){
        String otherTop        = " +-.:<=>_~acemnorsuvwxzæəıœавгдежзиклмнопстхчшщъыьэюяѕљњәғөһє";
        String otherBase       = " !#$%&()/0123456789?@[\\]{|}ABCDEFGHIJKLMNOPRSTUVWXYZfhkltÆÐĐƏĦĲŁŒƠẞÞŢƯАБВГДЕЖЗИКЛМНОПРСТУФХЧШЪЫЬЭЮЯІЅЈЉЊЂЋћӘҒӨҰЄ";
        Set<Character> topSet = otherTop.chars().mapToObj(e -> (char)e).collect(Collectors.toSet());
        Set<Character> baseSet = otherBase.chars().mapToObj(e -> (char)e).collect(Collectors.toSet());
        boolean hasTopChars = true;
        boolean hasBaseChars = true;
        hasTopChars = !text.chars().anyMatch((ch) -> topSet.contains((char)ch));
        hasBaseChars = !text.chars().anyMatch((ch)-> baseSet.contains((char)ch));
        return hasTopChars || hasBaseChars ;
    }
    /**
     * Gives the share of characters found in either set, truncated to a whole percent. The sets
     * also hold ASCII digits, punctuation and uppercase Latin. "Ab" gives 50, and an empty string
     * gives 0 because NaN cast to int is 0.
     */
    static int cyrillicPercent(String text){
        String cyrillicBase = " !#$%&()/0123456789?@[\\]{|}ABCDEFGHIJKLMNOPRSTUVWXYZfhklt";
        String cyrillicTop = "ÆÐĐƏĦĲŁŒƠẞÞŢƯАБВГДЕЖЗИКЛМНОПРСТУФХЧШЪЫЬЭЮЯІЅЈЉЊЂЋћӘҒӨҰЄ";
        Set<Character> baseSet = cyrillicBase.chars().mapToObj(e -> (char)e).collect(Collectors.toSet());
        Set<Character> topSet = cyrillicTop.chars().mapToObj(e -> (char)e).collect(Collectors.toSet());
        long cyrC = text.chars().filter((ch)-> baseSet.contains((char)ch) || topSet.contains((char)ch)).count();
        return (int)((double)cyrC/text.length() * 100);
    }
    /**
     * Gives the truncated mean. An empty array gives 0 because 0/0 is NaN and NaN cast to int is
     * 0.
     */
    static int average(int [] arr){
        double res = 0;
        for(double i: arr){
            res += i;
        }
        return (int)(res/arr.length);
    }

    /**
     * Finds the first and last rows above the threshold, but skips the first crossing on each
     * side. With depth 1, top becomes the second index from the start whose value exceeds the
     * threshold, and bottom becomes the second such index from the end. When too few values exceed
     * the threshold, top stays 0 and bottom stays at the last index, unless a crossing moved them.
     */
    static Pair<Integer, Integer> findRange(int [] arr, int threshold, int depth){
        int top = 0;
        int bottom = arr.length - 1;
        //if level not specified (0 passed)
        if (threshold == 0) threshold = (int)(average(arr)/1.5);
        //direct search
        int cnt = 0;
        for(int i = 0; i < arr.length;i ++){
            if (arr[i] > threshold) {top = i; cnt++;}
            if (cnt > depth) break;

        }
        //reverse search
        cnt = 0;
        // The loop stops before index 0, so a value at index 0 never moves bottom.
        for(int i = arr.length - 1; i > 0;i --){
            if (arr[i] > threshold) {bottom = i; cnt++;}
            if (cnt > depth) break;
        }
        return new Pair<>(top, bottom);
    }


    /**
     * Recognizes variable-width line images with the Chinese CRNN model on the default CPU
     * provider. It numbers lines by input position and gives them no bounding region.
     */
    RecognitionResult recognizeTensors(ArrayList<Pair<Rectangle, BufferedImage>> data, RecognitionSettings settings){
        alphabet = alphabetFor(settings);
        RecognitionResult result = new RecognitionResult();
        StringBuilder text = new StringBuilder();
        int dataSize = data.size();
        for(int i = 0; i < dataSize; i++){
            // Each image is scaled to height 32 and keeps its own width. The dimensions travel
            // with the tensor because SizedImageWorker builds its shape from them.
            BufferedImage processed = ImageConverter.scaleToHeight32(data.get(i).value);
            float [] tensor = ImageConverter.toStandardizedGray(processed);
            pendingImages.add(new PendingImage(tensor, processed.getHeight(), processed.getWidth()));
        }
        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
             OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
            options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.BASIC_OPT);
            // The model is fixed here whatever the language. SizedImageWorker decodes against
            // chineseChars directly rather than the alphabet set above.
            byte [] modelBytes = ModelResources.Bundled.crnnChineseModel;
            OrtSession session = null;
            try {
                session = env.createSession(modelBytes, options);
                if (settings.getThreadsCount() == 0) settings.setThreadsCount(java.lang.Runtime.getRuntime().availableProcessors());
                int tensorQueueSize = pendingImages.size();
                for(int cc = 0; cc < settings.getThreadsCount(); cc++){
                    // The ignored characters are passed as the worker's allowedChars.
                    // topCandidatesAllowed drops every character found in that string.
                    SizedImageWorker worker = new SizedImageWorker(settings.getIgnoredCharacters(), session, env, tensorQueueSize);
                    Thread worker_thread = new Thread(worker);
                    worker_thread.start();
                }
                do {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } while(finishedWorkers.get() != settings.getThreadsCount());
                throwWorkerFailure();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            } finally {
                if (session != null) {
                    session.close();
                }
            }
        } catch (OrtException e) {
            throw new RuntimeException(e.getMessage());
        }
        for (int stringId: textByIndex.keySet()){
            text.append(textByIndex.get(stringId));
            result.recognitionCharactersList.addAll(charsByIndex.get(stringId));
        }
        result.recognitionText = text.toString();
        // A limit of -1 keeps the trailing empty string after the final '\n'. The loop below runs
        // only over the keys, so that extra entry is never read.
        String[] lines = result.recognitionText.split("\n", -1);
        // Each text line is paired with the input its worker numbered from 1, as narrow inputs
        // leave no line.
        Integer[] lineIds = textByIndex.keySet().toArray(new Integer[0]);
        for(int i = 0; i < lineIds.length; i++){
            RecognitionResult.LinesResult line = result.new LinesResult();
            line.textInLine = lines[i];
            // Maps back through the key. With three inputs where the second is under 4 pixels
            // wide, the keys are 1 and 3, so lines[1] pairs with data.get(2).
            line.line = data.get(lineIds[i] - 1).key;
            result.recognitionLinesResult.add(line);
        }
        reset();
        return result;
    }

    /**
     * Recognizes line images with the European model and the extended Latin alphabet. It returns
     * only the joined text and leaves the caller's thread count unchanged.
     */
    String recognizeText(ArrayList<Pair<Rectangle, BufferedImage>> data, int threadsCount){
        alphabet = CharacterSets.extendedLatinChars;
        StringBuilder text = new StringBuilder();
        int oneImageSize = 160 * 240;
        int batchImages = 1;
        float [] batchTensor = new float[batchImages * oneImageSize];
        Arrays.fill(batchTensor, 1.0f);//for empty space in the last batch
        int dataSize = data.size();
        for(int i = 0; i < dataSize; i++){
            System.arraycopy(ImageConverter.toPaddedLineFloats(data.get(i).value), 0, batchTensor, i % batchImages * oneImageSize, oneImageSize);
            if ((i + 1) % batchImages == 0) {
                tensorQueue.add(batchTensor);
                batchTensor = new float[batchImages * oneImageSize];
                Arrays.fill(batchTensor, 1.0f);
            }
            if (i + 1 == dataSize && dataSize % batchImages != 0) {//added last batch
                tensorQueue.add(batchTensor);
            }
        }
        if (threadsCount == 0) threadsCount = java.lang.Runtime.getRuntime().availableProcessors();
        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
             OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
            // Unlike recognizeBatch, errors while setting options are printed and the session is
            // still created with whatever options were applied.
            try {
                options.addCUDA(0);
                options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
                options.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
            } catch (OrtException ex) {
                ex.printStackTrace();
            }
            byte [] modelBytes = ModelResources.Bundled.crnnEuroModel;
            OrtSession session = null;
            try {
                session = env.createSession(modelBytes, options);
                int tensorQueueSize = tensorQueue.size();
                for(int cc = 0; cc < threadsCount; cc++){
                    LineWorker worker = new LineWorker(session, env, tensorQueueSize);
                    Thread worker_thread = new Thread(worker);
                    worker_thread.start();
                }
                do {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } while(finishedWorkers.get() != threadsCount);
                throwWorkerFailure();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            } finally {
                if (session != null) {
                    session.close();
                }
            }
        } catch (OrtException e) {
            throw new RuntimeException(e.getMessage());
        }
        // LineWorker stores no candidates, so only textByIndex is read here.
        for (int stringId: textByIndex.keySet()){
            text.append(textByIndex.get(stringId));
        }
        reset();
        return text.toString();
    }

    /**
     * For each time step of one image, returns up to five alphabet indices with the highest
     * scores. Only characters passing the allowed and ignored filters count, and a null filter
     * lets every character through.
     */
    static int[][] topCandidatesFiltered(float[][][] data, int image_num, RecognitionSettings settings){
        int candidatesCount = 5;
        int seriesTimeStamps = data[image_num].length;
        int alphabetLength = alphabet.length;
        int [][] topResults = new int[seriesTimeStamps][candidatesCount];
        String allowedChars = settings.getAllowedCharactersText();
        String ignoredChars = settings.getIgnoredCharacters();
        for(int i = 0; i < seriesTimeStamps; i++){
            // Scores are keys. When two characters tie, the later index overwrites the earlier,
            // and both sorted copies of that score map to the same index.
            Map<Float,Integer> indexMap=new HashMap<>(alphabetLength);
            ArrayList<Float>dataList = new ArrayList<>(alphabetLength);
            for(int j = 0; j < alphabetLength; j++){
                if ((allowedChars == null || allowedChars.indexOf(alphabet[j]) != -1) && (ignoredChars == null || ignoredChars.indexOf(alphabet[j]) == -1)){
                    float value = data[image_num][i][j];
                    dataList.add(value);
                    indexMap.put(value,j);
                }
            }
            dataList.trimToSize();
            Collections.sort(dataList);
            topResults[i] = new int[candidatesCount];
            int listSize =dataList.size();
            // With fewer than five characters passing the filters, the out-of-range get is caught
            // and the slot keeps index 0.
            for(int k = 0; k < candidatesCount; k++) {
                try {
                    float res = dataList.get(listSize - k - 1);
                    topResults[i][k] = indexMap.get(res);
                } catch (Exception ex) {

                }
            }
        }
        return topResults;
    }

    /**
     * Like topCandidatesFiltered, but reads a [time][1][classes] output where class j > 0 is
     * chineseChars[j - 1]. Characters found in allowedChars are dropped, and class 0 is always
     * kept.
     */
    static int[][] topCandidatesAllowed(float[][][] values, String allowedChars){
        ArrayList<Float>topList = new ArrayList<>();
        int candidatesCount = 5;
        int seriesTimeStamps = values.length;
        // Reads the class count from the first step, so the output must have at least one time
        // step.
        int alphabetLength = values[0][0].length;
        int [][] topResults = new int[seriesTimeStamps][candidatesCount];
        for(int i = 0; i < seriesTimeStamps; i++){
            Map<Float,Integer> indexMap=new HashMap<>(alphabetLength);
            ArrayList<Float>dataList = new ArrayList<>(alphabetLength);
            int alphabet_num = alphabetLength;
            for(int j = 0; j < alphabet_num; j++){
                if (j == 0 || (allowedChars == null || allowedChars.indexOf(CharacterSets.chineseChars[j - 1]) == -1 )){
                    float value = values[i][0][j];
                    dataList.add(value);
                    indexMap.put(value,j);
                }
            }
            dataList.trimToSize();
            Collections.sort(dataList);
            topResults[i] = new int[candidatesCount];
            int listSize =dataList.size();
            for(int k = 0; k < candidatesCount; k++) {
                try {
                    float res = dataList.get(listSize - k - 1);
                    topResults[i][k] = indexMap.get(res);
                } catch (Exception ex) {

                }
            }
        }
        return topResults;
    }

    /**
     * Throws the error a worker stopped on, if any, after clearing the call like a finished one,
     * so the next call starts clean.
     */
    private void throwWorkerFailure() throws Exception {
        Exception failure = workerFailure;
        if (failure != null) {
            reset();
            throw failure;
        }
    }

    /**
     * Must run before the next call. Leftover entries would be merged into the next result, and a
     * nonzero finished count would end the wait loop early, and an earlier worker's error would
     * be thrown again.
     */
    private void reset() {
        textByIndex.clear();
        charsByIndex.clear();
        tensorQueue.clear();
        jobCounter.set(0);
        finishedWorkers.set(0);
        workerFailure = null;
        pendingImages.clear();
    }

    /**
     * Rus, Kaz, Ukr, Srp, Bul, Bel and Cyrillic all share the Cyrillic set. Any language not
     * listed gets the extended Latin set.
     */
    private char [] alphabetFor(RecognitionSettings settings) {
        switch (settings.getLanguage()){
            case Rus: return CharacterSets.cyrillicChars;
            case Hin: return CharacterSets.hindiChars;
            case Chi: return CharacterSets.chineseChars;
            case Kaz: return CharacterSets.cyrillicChars;
            case Ukr: return CharacterSets.cyrillicChars;
            case Srp: return CharacterSets.cyrillicChars;
            case Bul: return CharacterSets.cyrillicChars;
            case Bel: return CharacterSets.cyrillicChars;
            case Cyrillic: return CharacterSets.cyrillicChars;
            case Latin: return CharacterSets.extendedLatinChars;
            default: return  CharacterSets.extendedLatinChars;
        }
    }

    /**
     * Gives the class index that SettingsWorker treats as no character and skips. Any language not
     * listed, including Chi and Latin, gets 266.
     */
    private char blankIndexFor(RecognitionSettings settings){
        switch (settings.getLanguage()){
            case Rus: return 145;
            case Hin: return 98;
            case Kaz: return 145;
            case Ukr: return 145;
            case Srp: return 145;
            case Bul: return 145;
            case Bel: return 145;
            case Cyrillic: return 145;
            default: return 266;
        }
    }

    /**
     * The Cyrillic languages share one model. Any language not listed gets the European model.
     */
    private byte [] modelBytesFor(RecognitionSettings settings){
        switch (settings.getLanguage()){
            case Hin: return ModelResources.Bundled.crnnHindiModel;
            case Rus: return ModelResources.Bundled.cyrillicModel;
            case Kaz: return ModelResources.Bundled.cyrillicModel;
            case Ukr: return ModelResources.Bundled.cyrillicModel;
            case Srp: return ModelResources.Bundled.cyrillicModel;
            case Bul: return ModelResources.Bundled.cyrillicModel;
            case Bel: return ModelResources.Bundled.cyrillicModel;
            case Cyrillic: return ModelResources.Bundled.cyrillicModel;
            default: return ModelResources.Bundled.crnnEuroModel;
        }
    }

    /**
     * Holds a standardized image tensor with the height and width needed to shape it.
     */
    private class PendingImage{
        float [] data;
        int height;
        int width;

        PendingImage(float [] data, int height, int width){
            this.data = data;
            this.height = height;
            this.width = width;
        }
    }

    /**
     * Drains pendingImages, runs each image through the shared session, and stores decoded Chinese
     * text with five candidates per letter. When the queue is empty it counts itself finished.
     */
    private class SizedImageWorker implements Runnable{
        OrtSession session;
        OrtEnvironment environment;
        int total;
        int processed = 0;
        String allowedChars;

        public SizedImageWorker(String allowedChars, OrtSession session, OrtEnvironment environment, int size) {
            this.allowedChars = allowedChars;
            this.session = session;
            this.environment = environment;
            this.total = size;
        }

        /**
         * Synchronized on the recognizer shared by all workers. The index is the number of entries
         * already taken from the queue, so with 3 queued the first poll gives 1.
         */
        public PendingImage pollImage(){
            synchronized (GpuTextRecognizer.this) {
                PendingImage data = pendingImages.poll();
                // Once the queue is empty this equals total, but the caller then stops without
                // storing anything.
                processed = total - pendingImages.size();
                return data;
            }
        }

        /**
         * Increments the shared count that the caller's wait loop compares with the thread count.
         */
        public synchronized int markImageWorkerDone() {
            return finishedWorkers.incrementAndGet();
        }

        @Override
        public void run() {
            while (true){
                StringBuilder text = new StringBuilder();
                ArrayList<char []> lettersWithTops = new ArrayList<>();
                try {
                    PendingImage data = pollImage();
                    if (data != null) {
                        // Images under 4 pixels wide are dropped and leave no entry for their
                        // number, which recognizeTensors allows for through its key lookup.
                        if (data.width < 4) continue;
                        FloatBuffer fb = FloatBuffer.wrap(data.data, 0, data.data.length);
                        String inputName = session.getInputNames().iterator().next();
                        long [] shape = {1, 1, data.height, data.width};
                        try (OnnxTensor inputTensor = OnnxTensor.createTensor(environment, fb, shape);
                             OrtSession.Result result = session.run(Collections.singletonMap(inputName, inputTensor));
                        ){
                            // Collapses repeated steps and skips class 0. Top classes 0,5,5,0,5
                            // emit class 5 at step 1 and again at step 4, because step 3 breaks
                            // the run.
                            int[][] topresults = topCandidatesAllowed((float[][][])result.get(0).getValue(), allowedChars); // [symbols][candidates]
                            int lcounter = 0;
                            ArrayList<char []> lineLetters = new ArrayList<>();
                            for (int j = 0; j < topresults.length; j ++){
                                if (topresults[j][0] != 0 && (j == 0 || topresults[j][0] != topresults[j - 1][0])) {
                                    text.append(CharacterSets.chineseChars[topresults[j][0] - 1]);
                                    lineLetters.add(new char[5]);
                                    for (int i = 0; i < 5; i++) {
                                        // Class 0 among the candidates becomes a space, since it
                                        // has no character.
                                        if (topresults[j][i] != 0)
                                            lineLetters.get(lcounter)[i] = CharacterSets.chineseChars[topresults[j][i] - 1];
                                        else
                                            lineLetters.get(lcounter)[i] = ' ';
                                    }
                                    lcounter++;
                                }
                            }
                            text.append('\n');
                            lineLetters.add(new char[5]);
                            for(int r = 0; r < 5; r++) lineLetters.get(lcounter)[r] = '\n';
                            lettersWithTops.addAll(lineLetters);
                            lineLetters.clear();
                        }
                        // processed was set by this worker's own poll, so it still numbers this
                        // image.
                        textByIndex.put(processed, text.toString());
                        charsByIndex.put(processed, lettersWithTops);
                    } else {
                        markImageWorkerDone();
                        break;
                    }
                } catch (Exception e) {
                    // The error is recorded before counting finished, so the waiting caller always
                    // sees it once the count is complete.
                    workerFailure = e;
                    markImageWorkerDone();
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
    }

    /**
     * Drains tensorQueue, picks the best class per time step, and stores the decoded line without
     * candidates.
     */
    private class LineWorker implements Runnable{
        OrtSession session;
        OrtEnvironment environment;
        int total;
        int processed = 0;

        public LineWorker(OrtSession session, OrtEnvironment environment, int size) {
            this.session = session;
            this.environment = environment;
            this.total = size;
        }

        public float [] pollLine(){
            synchronized (GpuTextRecognizer.this) {
                float [] data = tensorQueue.poll();
                processed = total - tensorQueue.size();
                return data;
            }
        }

        public synchronized int markLineWorkerDone() {
            return finishedWorkers.incrementAndGet();
        }

        @Override
        public void run() {
            while (true){
                StringBuilder text = new StringBuilder();
                try {
                    float[] data = pollLine();
                    // Captured right after the poll as this tensor's 1-based position.
                    int line = processed;
                    if (data != null) {
                        FloatBuffer fb = FloatBuffer.wrap(data, 0, data.length);
                        String inputName = session.getInputNames().iterator().next();
                        // 1 * 32 * 1200 * 1 = 38400 floats, matching the array built by
                        // recognizeText.
                        long [] shape = {1, 32, 1200, 1};
                        try (OnnxTensor inputTensor = OnnxTensor.createTensor(environment, fb, shape);
                             OrtSession.Result result = session.run(Collections.singletonMap(inputName, inputTensor))) {
                            float[][][] a = (float [][][])result.get(0).getValue();
                            int imagesPerBatch = 1;
                            for (int i = 0; i < imagesPerBatch; i++) {
                                ArrayList<Integer> seq = new ArrayList<>();
                                for (int j = 0; j < a[i].length; j ++){
                                    int curent_max_symbol = 0;
                                    // Argmax over the first alphabet.length classes, with ties
                                    // kept at the lower index.
                                    float current_max_value = a[i][j][0];
                                    for( int k = 0; k < alphabet.length; k++){
                                        if(a[i][j][k] > current_max_value){
                                            curent_max_symbol = k;
                                            current_max_value = a[i][j][k];
                                        }
                                    }
                                    seq.add(curent_max_symbol);
                                }

                                for (int j = 0; j < seq.size(); j ++){
                                    // Repeats are compared with the previous raw step, blanks
                                    // included. 3,3,266,3 therefore emits class 3 twice.
                                    if (seq.get(j) == 266) continue;
                                    else if (j == 0 || !seq.get(j).equals(seq.get(j - 1)))//blankLabel
                                        text.append(alphabet[seq.get(j)]);
                                }
                                text.append('\n');
                            }
                            textByIndex.put(line, text.toString());
                        } catch (Exception e) {
                            throw new RuntimeException(e.getMessage());
                        }
                    } else {
                        markLineWorkerDone();
                        break;
                    }
                } catch (Exception e) {
                    // Records the failure, counts this worker finished so the caller stops
                    // waiting, and ends the thread.
                    workerFailure = e;
                    markLineWorkerDone();
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
    }

    /**
     * Drains tensorQueue, decodes each line with the settings' character filters, and stores text
     * plus five candidates per letter.
     */
    private class SettingsWorker implements Runnable{
        RecognitionSettings settings;
        OrtSession session;
        OrtEnvironment environment;
        int total;
        int processed = 0;
        int blankIndex;

        public SettingsWorker(RecognitionSettings settings, OrtSession session, OrtEnvironment environment, int size) {
            this.settings = settings;
            this.session = session;
            this.environment = environment;
            this.total = size;
            // Fixed at construction from the language, matching the alphabet set by
            // recognizeBatch.
            this.blankIndex = blankIndexFor(settings);
        }

        public float [] pollFloats(){
            synchronized (GpuTextRecognizer.this) {
                float [] data = tensorQueue.poll();
                processed = total - tensorQueue.size();
                return data;
            }
        }

        public synchronized int markSettingsWorkerDone() {
            return finishedWorkers.incrementAndGet();
        }

        @Override
        public void run() {
            while (true){
                StringBuilder text = new StringBuilder();
                ArrayList<char []> lettersWithTops = new ArrayList<>();
                try {
                    float [] data = pollFloats();
                    int line = processed;
                    if (data != null) {
                        FloatBuffer fb = FloatBuffer.wrap(data, 0, data.length);
                        String inputName = session.getInputNames().iterator().next();
                        long [] shape = {1, 32, 1200, 1};
                        try (OnnxTensor inputTensor = OnnxTensor.createTensor(environment, fb, shape);
                             OrtSession.Result result = session.run(Collections.singletonMap(inputName, inputTensor))) {
                            float[][][] a = (float [][][])result.get(0).getValue();
                            int imagesPerBatch = 1;
                            for (int i = 0; i < imagesPerBatch; i++) {
                                int[][] topresults = topCandidatesFiltered(a, i, settings); // [symbols][candidates]
                                int letterscounter = 0;
                                ArrayList<char []> lineLetters = new ArrayList<>();
                                for (int j = 0; j < topresults.length; j ++){
                                    // Emits a character when the top class is not the blank and
                                    // differs from the previous step's top class.
                                    if (topresults[j][0] != blankIndex && (j == 0 || topresults[j][0] != topresults[j - 1][0])) {
                                        text.append(alphabet[topresults[j][0]]);
                                        lineLetters.add(new char[5]);
                                        for (int t = 0; t < 5 ;t++) {
                                            // Candidate slots left at 0 by topCandidatesFiltered
                                            // show alphabet[0].
                                            lineLetters.get(letterscounter)[t] = alphabet[topresults[j][t]];
                                        }
                                        letterscounter++;
                                    }
                                }
                                text.append('\n');
                                lineLetters.add(new char[5]);
                                for(int r = 0; r < 5; r++) lineLetters.get(letterscounter)[r] = '\n';
                                lettersWithTops.addAll(lineLetters);
                                lineLetters.clear();
                            }
                            // Both maps get the same key, so recognizeBatch can pair this text
                            // with these candidate rows.
                            textByIndex.put(line, text.toString());
                            charsByIndex.put(line, lettersWithTops);
                        } catch (Exception e) {
                            throw new RuntimeException(e.getMessage());
                        }
                    } else {
                        markSettingsWorkerDone();
                        break;
                    }
                } catch (Exception e) {
                    workerFailure = e;
                    markSettingsWorkerDone();
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
    }
}
