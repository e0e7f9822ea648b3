package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;


import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.nio.LongBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each recognition path expects the instance queues and maps to be empty when it starts and clears
 * them through resetState when it ends, so calls on one instance must not overlap.
 */
class OcrEngine {
    static int instanceCount = 0;

    /**
     * Flattened input tensors waiting for a model run. The batch and parallel paths add one array
     * per line and take them off with poll; recognizeScaled also adds one array per line but runs
     * dataRec directly, and resetState clears the queue afterwards.
     */
    private LinkedBlockingQueue<float[]> pendingBatches = new LinkedBlockingQueue<>();
    private Queue<Object> scratchQueue = new ConcurrentLinkedQueue<Object>();
    /**
     * Recognized text, keyed by line index in recognizeScaled and by the one-based batch number in
     * BatchWorker; worker threads write it at the same time, which is why a concurrent map is
     * used.
     */
    private Map<Integer, String> lineTexts = new ConcurrentHashMap<Integer, String>();
    /**
     * Average top-candidate probability per line index, filled from decodeCandidates in
     * recognizeScaled and compared there with 0.4 to drop weak lines.
     */
    private Map<Integer, Double> lineConfidences = new ConcurrentHashMap<Integer, Double>();
    /**
     * For each line index, one five-element char array per recognized character, holding the
     * ranked candidates; the skip-list map iterates its keys in ascending order.
     */
    private Map<Integer, ArrayList<char[]>> lineCharacters = new ConcurrentSkipListMap<>();

    AtomicInteger nextBatchIndex = new AtomicInteger(0);
    /**
     * Each BatchWorker increments this once when it stops, whether it stops normally or through an
     * exception; recognizeParallel waits until it equals the thread count.
     */
    AtomicInteger finishedWorkers = new AtomicInteger(0);
    /**
     * Maps a model class index to its character. Each path reassigns it at its start, and
     * decodeCandidates replaces it with a modified copy for Arabic-script languages, so the tables
     * held in CharacterSets keep their contents.
     */
    static char[] characterSet = CharacterSets.defaultChars;
    /**
     * When not null, decodeTopIndices and greedyDecodeStep may choose only characters that this
     * string contains.
     */
    static String allowedChars = null;
    /**
     * When not null, decodeTopIndices and greedyDecodeStep never choose characters that this
     * string contains.
     */
    static String excludedChars = null;
    /**
     * Regex alternatives for a tilde, a backslash-comma and a backslash-semicolon;
     * stripTrailingTokens removes any run of them at the end of a formula.
     */
    private final String[] spaceTokens = {"~", "\\\\,", "\\\\;"};
    /**
     * Opening and closing bracket strings that isWrappedInDelimiters accepts as a matching pair.
     */
    private final List<Pair<String, String>> bracketPairs = Arrays.asList(new Pair<>("(", ")"), new Pair<>("{", "}"), new Pair<>("[", "]"));

    /**
     * Call the relevant engine method due to the settings
     *
     * @param lines     The lines to recognize
     * @param settings  Settings
     * @param multiline if <c>true</c>, the lines are recognized as formulas.
     * @return Recognition result
     */
    RecognitionResult recognize(ArrayList<RecognizeDataModelLine> lines, RecognitionSettings settings,
                                boolean multiline) {
        RecognitionResult recognitionResult = null;
        // The formula path is taken in FORMULA detection mode, or when the caller asks for
        // multiline, whatever the language.
        if (settings.getDetectAreasMode() == DetectAreasMode.FORMULA || multiline) {
            try {
                recognitionResult = recognizeFormulas(lines, settings);
            } catch (OrtException e) {
                // An OrtException from the formula path is printed, and the method then returns
                // null instead of a result.
                e.printStackTrace();
            }
        } else {
            // The language decides between the aspect-preserving scaled path and the fixed-size
            // batch path.
            if (isCustomCharset(settings.getLanguage())) {
                recognitionResult = recognizeScaled(lines, settings);
            } else {
                recognitionResult = recognizeLinesBatch(lines, settings);
            }
        }
        return recognitionResult;
    }

    /**
     * Recognize rows of the same length in the shared tensor
     */
    RecognitionResult recognizeLinesBatch(ArrayList<RecognizeDataModelLine> linesImage, RecognitionSettings settings) {
        // configureCharset fills the static filter strings and characterSetFor picks the class
        // table; decodeTopIndices and the collapse loop below read both, so both must be set
        // before any batch runs.
        configureCharset(settings);
        characterSet = characterSetFor(settings);

        RecognitionResult result = new RecognitionResult();
        StringBuilder resultText = new StringBuilder();
        // Each line becomes one 32×1200 single-channel tensor of 38400 floats, and because
        // batchSize is 1, every batch holds exactly one line.
        int channels = 1, inputChannelCount = 32, batchSize = 1;
        int width = 1200;
        int singleLineInputFlattened = inputChannelCount * width;
        int inputTensorLength = singleLineInputFlattened * channels;
        // Slots that no line overwrites keep the value 1; with batchSize 1, the copy below fills
        // the whole array.
        float[] data = new float[batchSize * singleLineInputFlattened];
        Arrays.fill(data, 1f);

        int imagesCount = linesImage.size();
        for (int j = 0; j < imagesCount; j++) {
            float[] temp = TensorHelper.imageToOcrTensor(linesImage.get(j).imageLine);
            // Copies exactly 38400 floats into slot j % batchSize, so imageToOcrTensor must return
            // at least that many.
            System.arraycopy(temp, 0, data, (j % batchSize) * singleLineInputFlattened, singleLineInputFlattened);

            // With batchSize 1, (j + 1) % 1 is always 0, so each line is queued right after its
            // copy; three lines, for example, give three queued arrays.
            if ((j + 1) % batchSize == 0) {
                pendingBatches.add(data);
                data = new float[batchSize * singleLineInputFlattened];
                Arrays.fill(data, 1f);
            }
            // Queues a final, partly filled batch; with batchSize 1 the remainder imagesCount % 1
            // is 0, so this never fires.
            if (j + 1 == imagesCount && (imagesCount % batchSize != 0)) {
                pendingBatches.add(data);
            }
        }

        try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
            // All batches run on the session of the first line, so the list must not be empty:
            // get(0) would throw before any batch runs.
            OrtSession session = linesImage.get(0).session;
            while (pendingBatches.size() != 0) {
                try {
                    data = pendingBatches.poll();
                    // The blank class index for the current script; a time step whose top class
                    // equals it produces no character.
                    int index = this.paddingChar(settings);

                    // Wraps only the first inputTensorLength floats, which matches the shape {1,
                    // 32, 1200, 1}.
                    FloatBuffer buffer = FloatBuffer.wrap(data, 0, inputTensorLength);
                    // The tensor is fed under the first input name that the session reports.
                    String inputName = session.getInputNames().iterator().next();
                    long[] shape = {batchSize, inputChannelCount, width, channels};
                    try (OnnxTensor tensor = OnnxTensor.createTensor(env, buffer, shape)) {
                        try (OrtSession.Result out = session.run(Collections.singletonMap(inputName, tensor))) {
                            // The output is indexed by batch row, then time step, then class
                            // score.
                            float[][][] value = (float[][][]) out.get(0).getValue();

                            //for each string in batch        
                            for (int i = 0; i < batchSize; i++) {
                                // For row i, five class indices per time step, best first.
                                int[][] topChars = this.decodeTopIndices(value, i, settings);
                                ArrayList<char[]> arrayList = new ArrayList<char[]>();
                                int m = 0;

                                for (int b = 0; b < topChars.length; b++) {
                                    // A step is dropped if its top class is the blank or repeats
                                    // the previous step's top class. For top classes 5, 5, blank,
                                    // 5, only steps 0 and 3 produce output, giving two characters,
                                    // because the blank separates the repeated 5.
                                    if (topChars[b][0] == index || (b != 0 && (topChars[b][0] == topChars[b - 1][0])))
                                        continue;
                                    resultText.append(characterSet[topChars[b][0]]);
                                    // Each emitted character gets a row of its five candidate
                                    // characters, indexed in step with m, so
                                    // recognitionCharactersList lines up with recognitionText one
                                    // entry per character.
                                    arrayList.add(new char[5]);
                                    for (int a = 0; a < 5; a++) {
                                        arrayList.get(m)[a] = characterSet[topChars[b][a]];
                                    }
                                    m++;
                                }
                                // The newline that ends each line also gets a row of five
                                // newlines, which keeps that alignment across line breaks.
                                resultText.append('\n');
                                arrayList.add(new char[5]);
                                for (int a = 0; a < 5; a++) {
                                    arrayList.get(m)[a] = '\n';
                                }
                                result.recognitionCharactersList.addAll(arrayList);
                                // addAll has already copied the references into the result list,
                                // so clearing the local list leaves the result intact.
                                arrayList.clear();
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure while running a batch is rethrown as a RuntimeException
                        // carrying only the original message, which ends the whole call.
                        throw new RuntimeException(ex.getMessage());
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage());
                }
            }
        }

        result.recognitionText = resultText.toString();

        // Splitting on newlines gives one piece per input line, in order, so piece i is matched to
        // linesImage entry i; split drops trailing empty pieces, and the index check guards
        // against more pieces than lines.
        String[] recognitionResult = result.recognitionText.split("\n");
        for (int i = 0; i < recognitionResult.length; i++) {
            if (i >= linesImage.size()) {
                continue;
            }
            RecognizeDataModelLine model = linesImage.get(i);
            RecognitionResult.LinesResult resultLine = result.new LinesResult();
            String textLine = recognitionResult[i];
            // A line that produced no characters gets no LinesResult, although its empty piece
            // still holds its place in the numbering.
            if (textLine.length() == 0 || textLine == "\n" || textLine == "") {
                continue;
            }
            // split removed the newline, so it is added back to every non-empty line text before
            // the bounds are computed from that text.
            if (textLine.length() > 0 && textLine.charAt(textLine.length() - 1) != '\n') {
                textLine = textLine + '\n';
            }
            resultLine.textInLine = textLine;
            resultLine.line = model.rectangleLine;
            // Character bounds are derived from the line text, the line rectangle, the line image
            // and the line model's resize factor.
            resultLine.charactersBounds = BoundsUtils.getCharacterBounds(resultLine.textInLine, resultLine.line, model.imageLine, true, model.resizeFactor);
            resultLine.lineIndex = model.position;
            resultLine.areaIndex = model.dsr.position;
            resultLine.regionInfo = model.dsr.fragmentDsr;
            result.recognitionLinesResult.add(resultLine);
        }

        // Clears the queues, maps and filter strings for the next call; characterSet keeps the
        // table chosen here.
        resetState();
        return result;
    }

    /**
     * Recognize rows of  non standart size and support custom charset
     */
    RecognitionResult recognizeScaled(ArrayList<RecognizeDataModelLine> linesImage, RecognitionSettings settings) {
        // Sets the filters and the character set used by decodeCandidates and greedyDecodeStep.
        // The Arabic branch there replaces this array with an altered copy.
        configureCharset(settings);
        characterSet = characterSetFor(settings);

        RecognitionResult result = new RecognitionResult();
        StringBuilder resultText = new StringBuilder();
        // Each line is converted, run through the model and decoded on its own, so it keeps its
        // own width.
        for (int item = 0, imagesCount = linesImage.size(); item < imagesCount; item++) {
            //Creating map from <index:recognizedText:probability>            
            int batchSize = 1;
            // The scaled model takes three channels at a fixed height of 48 pixels.
            int inputChannelCount = 3, height = 48;
            ArrayList<Integer> indicesBatches = new ArrayList<Integer>();
            ArrayList<ArrayList<char[]>> matrixBatches = null;
            String[][] recognitionBatches = null;
            double[] probBatches = null;

            //fill batches to 1 size
            BufferedImage im = linesImage.get(item).imageLine;
            int h = im.getHeight();
            // The width keeps the aspect ratio at height 48: a 24×300 line image gives w = 48 ×
            // 300 / 24 = 600, and so an input of 3 × 48 × 600 = 86400 floats.
            int w = (int) (height * (im.getWidth() * 1.0 / h));
            int recognitionImageInputFlattened = inputChannelCount * height * w;
            int inputTensorLength = recognitionImageInputFlattened * batchSize;
            float[] dataRec = new float[inputTensorLength];
            Arrays.fill(dataRec, 1f);

            int[] imageSize = new int[]{w, height};
            // dynamicWidth is read back from imageSize after this call, and the tensor shape below
            // uses that value rather than w.
            float[] tempRec = TensorConverter.toScaledTensor(linesImage.get(item).imageLine, imageSize);
            int dynamicWidth = imageSize[0];
            // tempRec must not be longer than the 3 × 48 × w floats of dataRec, or arraycopy
            // throws.
            System.arraycopy(tempRec, 0, dataRec, 0, tempRec.length);
            pendingBatches.add(dataRec);
            // indicesBatches maps the decoded row back to line number item, which becomes the key
            // in the per-line maps.
            indicesBatches.add(item);

            try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
                // Every line runs on the session of the first line.
                OrtSession session = linesImage.get(0).session;
                int imagesCountInner = pendingBatches.size();
                matrixBatches = new ArrayList<ArrayList<char[]>>();
                try {
                    FloatBuffer buffer = FloatBuffer.wrap(dataRec, 0, inputTensorLength);
                    String inputName = session.getInputNames().iterator().next();
                    // NCHW shape: one image, three channels, height 48 and the dynamic width.
                    long[] shape = {batchSize, inputChannelCount, height, dynamicWidth};
                    try (OnnxTensor tensor = OnnxTensor.createTensor(env, buffer, shape)) {
                        try (OrtSession.Result out = session.run(Collections.singletonMap(inputName, tensor))) {
                            float[][][] value = (float[][][]) out.get(0).getValue();
                            // texts[i] holds five candidate strings for row i, best first, and
                            // probs[i] holds the average top probability for that row.
                            Pair<String[][], double[]> decoded = decodeCandidates(value, settings);
                            String[][] texts = decoded.key;
                            double[] probs = decoded.value;

                            for (int i = 0; i < texts.length; i++) {
                                String[] textParts = texts[i];
                                ArrayList<char[]> arrayList = new ArrayList<char[]>();
                                // Transposes the five candidate strings into one five-char array
                                // per character of the best candidate. A candidate shorter than
                                // the best leaves its slots at the char default 0, because the
                                // index error is caught, and characters beyond the best
                                // candidate's length are ignored. For best "ab" and second "a",
                                // the arrays begin 'a','a' and 'b',0.
                                for (int a = 0; a < 5; a++) {
                                    int m = 0;
                                    for (int j = 0; j < textParts[0].length(); j++) {
                                        if (a == 0) {
                                            arrayList.add(new char[5]);
                                        }
                                        try {
                                            arrayList.get(m++)[a] = textParts[a].toCharArray()[j];
                                        } catch (Exception ex) {
                                            continue;
                                        }
                                    }
                                }
                                matrixBatches.add(arrayList);
                            }
                            recognitionBatches = texts;
                            probBatches = probs;

                            int i = 0;
                            // Stores the text, the character rows and the confidence under the
                            // line number recorded in indicesBatches.
                            for (String[] parts : recognitionBatches) {
                                try {
                                    int realName = indicesBatches.get(i);
                                    lineTexts.put(realName, parts[0]);
                                    lineCharacters.put(realName, matrixBatches.get(i));
                                    lineConfidences.put(realName, probBatches[i]);
                                    i++;
                                } catch (Exception ex) {
                                    continue;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        throw new RuntimeException(ex.getMessage());
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage());
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex.getMessage());
            }
        }

        //following order
        for (int index : lineTexts.keySet()) {
            resultText.append(lineTexts.get(index) + "\n");
            result.recognitionCharactersList.addAll(lineCharacters.get(index));
        }
        result.recognitionText = resultText.toString();
        // Homoglyph correction runs on the whole assembled result for the language before the text
        // is split back into lines below.
        HomoglyphCorrector.correctHomoglyphs(result, settings.getLanguage());
        if (result.recognitionText != "") {
            String[] recognitionResult = result.recognitionText.split("\n");
            for (int i = 0; i < recognitionResult.length; i++) {
                // Lines whose stored confidence is below 0.4 get no LinesResult.
                if (i >= linesImage.size() || lineConfidences.get(i) < 0.4d) {
                    continue;
                }
                RecognizeDataModelLine model = linesImage.get(i);
                RecognitionResult.LinesResult resultLine = result.new LinesResult();
                String textLine = recognitionResult[i];
                if (textLine.length() == 0 || textLine == "\n" || textLine == "") {
                    continue;
                }
                if (textLine.length() > 0 && textLine.charAt(textLine.length() - 1) != '\n') {
                    textLine = textLine + '\n';
                }
                resultLine.textInLine = textLine;
                resultLine.line = model.rectangleLine;
                resultLine.charactersBounds = BoundsUtils.getCharacterBounds(resultLine.textInLine, resultLine.line, model.imageLine, true, model.resizeFactor);
                resultLine.lineIndex = model.position;
                resultLine.areaIndex = model.dsr.position;
                resultLine.regionInfo = model.dsr.fragmentDsr;
                // The scaled and formula paths set LinesResult.confidence; the batch path does
                // not.
                resultLine.confidence = lineConfidences.get(i);
                result.recognitionLinesResult.add(resultLine);
            }
        }
        resetState();
        return result;
    }

    /**
     * Recognize the formulas
     */
    RecognitionResult recognizeFormulas(ArrayList<RecognizeDataModelLine> lines, RecognitionSettings settings) throws OrtException {
        RecognitionResult result = new RecognitionResult();
        StringBuilder resultText = new StringBuilder();

        OrtSession session = null;

        try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
            // A fresh encoder session is created from the formula model on each call and closed at
            // the end of the call.
            OrtSession.SessionOptions opts = OcrSessionSingltone.createSessionOptions(env);
            session = env.createSession(ModelResources.getFormulaRec1Model(), opts);
        } catch (OrtException | AsposeOCRException e) {
            throw new RuntimeException("Failed to create session", e);
        }

        // The decoder, which turns encoder states into tokens, is the session carried by the first
        // line, and all lines share it.
        OrtSession session1 = lines.get(0).session;

        int resizedWidth = 384;
        int resizedHeight = 384;
        int allowedMaxSize = 1000;

        for (int item = 0, imagesCount = lines.size(); item < imagesCount; item++) {
            BufferedImage resizedImage = lines.get(item).imageLine;
            int imageHeight = resizedImage.getHeight();
            int imageWidth = resizedImage.getWidth();

            // Only when both sides exceed 1000 pixels does the call return early, giving back just
            // the lines already finished and skipping this line and the rest.
            if (imageHeight > allowedMaxSize && imageWidth > allowedMaxSize) {
                session.close();
                return result;
            }

            InterpolationFilterType interpolationFilter = InterpolationFilterType.Triangle;
            float[] mean = {0.5f, 0.5f, 0.5f};
            float[] std = {0.5f, 0.5f, 0.5f};
            // Every formula image is stretched to 384×384 with a triangle filter, then normalized
            // with mean 0.5 and standard deviation 0.5 on each channel.
            resizedImage = ImageUtils.resize(resizedImage, resizedHeight, resizedWidth, interpolationFilter);
            float[] dataRec = TensorConverter.toNormalizedTensor(resizedImage, resizedWidth, resizedHeight, mean, std);

            float[][][] matric = null;

            try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
                try {
                    FloatBuffer buffer = FloatBuffer.wrap(dataRec, 0, dataRec.length);
                    String inputName = session.getInputNames().iterator().next();
                    long[] shape = {1, 3, resizedHeight, resizedWidth};

                    try (OnnxTensor tensor = OnnxTensor.createTensor(env, buffer, shape)) {
                        try (OrtSession.Result out = session.run(Collections.singletonMap(inputName, tensor))) {
                            matric = (float[][][]) out.get(0).getValue();
                        }
                    } catch (Exception ex) {
                        throw new RuntimeException(ex.getMessage());
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage());
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex.getMessage());
            }

            // Flattens the first batch row of the encoder output row by row; the state tensor
            // below is declared with shape {1, 578, 384}, which is 578 × 384 = 221952 values.
            float[][] matric1 = matric[0];
            float[] flatMatric1 = new float[matric1.length * matric1[0].length];
            int index = 0;
            for (float[] value : matric1)
                for (float v : value)
                    flatMatric1[index++] = v;

            List<Long> tokenIds = new ArrayList<>();
            List<String> tokens = new ArrayList<>();
            ArrayList<float[][]> allTokensProbs = new ArrayList<>();

            try (OrtEnvironment env1 = OrtEnvironment.getEnvironment()) {
                // Decoding starts from the single id 1, which is also the first entry of tokenIds.
                long[] inputIds = new long[]{1};
                long[] inputIdsShape = new long[]{1, 1};
                LongBuffer longBuffer = LongBuffer.wrap(inputIds, 0, inputIds.length);
                FloatBuffer stateBuffer = FloatBuffer.wrap(flatMatric1, 0, flatMatric1.length);
                OnnxTensor inputIDsTensor = OnnxTensor.createTensor(env1, longBuffer, inputIdsShape);
                // The encoder state tensor is built once per line and reused for every decoder
                // step.
                OnnxTensor stateTensor = OnnxTensor.createTensor(env1, stateBuffer, new long[]{1, 578, resizedWidth});
                Map<String, OnnxTensor> inputs1 = new HashMap<>();
                // The decoder takes two named inputs: the id sequence and the encoder states.
                inputs1.put("input_ids", inputIDsTensor);
                inputs1.put("encoder_hidden_states", stateTensor);

                float[][][] logits = null;
                // The first decoder step uses only the start id; its output and the input-id
                // tensor are closed at once, while stateTensor is kept for every later step.
                OrtSession.Result out = session1.run(inputs1);
                logits = (float[][][]) out.get(0).getValue();
                out.close();
                inputIDsTensor.close();
                tokenIds.add(1L);

                // Only the logits at the last sequence position decide the next token; lastLogits
                // keeps one row per batch entry.
                int batchSize = logits.length;
                int seqLength = logits[0].length;
                int vocabSize = logits[0][0].length;
                float[][] lastLogits = new float[batchSize][vocabSize];
                for (int b = 0; b < batchSize; b++) {
                    for (int v = 0; v < vocabSize; v++) {
                        lastLogits[b][v] = logits[b][seqLength - 1][v];
                    }
                }

                // greedy decoding until the end token (2) or the length limit
                while (true) {
                    long nextTokenId = 0;
                    // Starting from negative infinity, the highest logit is chosen even when every
                    // logit is zero or negative.
                    float maxLogit = Float.NEGATIVE_INFINITY;
                    int maxIdx = 0;
                    for (int v = 0; v < vocabSize; v++) {
                        if (lastLogits[0][v] > maxLogit) {
                            maxLogit = lastLogits[0][v];
                            maxIdx = v;
                        }
                    }
                    nextTokenId = maxIdx;

                    // Stops on id 2 or once tokenIds holds more than 1025 ids, so at most 1025 ids
                    // are generated after the start id.
                    if (nextTokenId == 2 || tokenIds.size() > 1025) {
                        // Only the logits of this final step are stored, so allTokensProbs has
                        // exactly one entry and the confidence below comes from that step alone.
                        allTokensProbs.add(lastLogits);
                        break;
                    }

                    tokenIds.add(nextTokenId);

                    // Each step feeds the whole id sequence so far, not just the new id, together
                    // with the same encoder state.
                    long[] newInputIds = toLongArray(tokenIds);
                    LongBuffer newBuffer = LongBuffer.wrap(newInputIds, 0, newInputIds.length);
                    long[] newShape = {1, newInputIds.length};
                    OnnxTensor newInputTensor = OnnxTensor.createTensor(env1, newBuffer, newShape);

                    Map<String, OnnxTensor> newinputs1 = new HashMap<>();
                    newinputs1.put("input_ids", newInputTensor);
                    newinputs1.put("encoder_hidden_states", stateTensor);

                    // The Result and input tensor created in this loop are closed after each step.
                    float[][][] newlogits;
                    try (OrtSession.Result newOut = session1.run(newinputs1)) {
                        newlogits = (float[][][]) newOut.get(0).getValue();
                    }
                    newInputTensor.close();

                    // lastLogits is overwritten in place with the last position of the new output,
                    // which relies on the batch and vocabulary sizes matching the first step.
                    batchSize = newlogits.length;
                    seqLength = newlogits[0].length;
                    vocabSize = newlogits[0][0].length;
                    for (int b = 0; b < batchSize; b++) {
                        for (int v = 0; v < vocabSize; v++) {
                            lastLogits[b][v] = newlogits[b][seqLength - 1][v];
                        }
                    }
                }
                // The encoder state tensor is closed once, after decoding ends.
                stateTensor.close();
            }

            // The token dictionary is read and parsed again for every formula line.
            Map<String, Integer> vocab = parseDictionary(ModelResources.readResourceText("formula_dictionary.json"));

            // Maps each id back to its token by scanning the dictionary; the Integer value is
            // unboxed for the comparison, so numbers are compared, not references.
            for (long idx : tokenIds) {
                int id = Math.round(idx);
                String token = null;
                for (Map.Entry<String, Integer> entrySet : vocab.entrySet()) {
                    if (entrySet.getValue() == id) {
                        token = entrySet.getKey();
                        break;
                    }
                }
                // Ids with no dictionary entry, and the pad, start and end tokens, add no text.
                if (token == null || token.equals("<pad>") || token.equals("<s>") || token.equals("</s>")) {
                    continue;
                }
                // In a token that starts with the character U+0120, every occurrence of that
                // character becomes a space; the tokens are then joined without separators.
                if (token.startsWith("\u0120")) {
                    tokens.add(token.replace("\u0120", " "));
                } else {
                    tokens.add(token);
                }
            }

            String text = String.join("", tokens);
            String decodedText = normalizeFormula(text);

            // The confidence is computed in two steps. For each stored step, a softmax over the
            // logits, with the maximum subtracted to keep the exponentials stable, gives its
            // largest probability. The confidence is then the geometric mean of those
            // probabilities, with epsilon guarding against log(0). With one stored step of logits
            // 2, 0, 0, the denominator is 1 + 2e^-2 ≈ 1.271 and the confidence is about 0.787.
            double epsilon = 1e-8;
            int lenAllTokensProb = allTokensProbs.get(0)[0].length;
            float[] result1D = new float[allTokensProbs.size()];
            for (int p = 0; p < allTokensProbs.size(); p++) {
                float[] result2D = new float[lenAllTokensProb];
                for (int j = 0; j < lenAllTokensProb; j++) {
                    result2D[j] = allTokensProbs.get(p)[0][j];
                }
                float maxScore = result2D[0];
                for (int i1 = 1; i1 < result2D.length; i1++) {
                    if (result2D[i1] > maxScore) {
                        maxScore = result2D[i1];
                    }
                }
                double denominator = 0.0;
                for (int i1 = 0; i1 < result2D.length; i1++) {
                    denominator += Math.exp(result2D[i1] - maxScore);
                }
                float maxProb = Float.NEGATIVE_INFINITY;
                for (int i1 = 0; i1 < result2D.length; i1++) {
                    float probability = (float) (Math.exp(result2D[i1] - maxScore) / denominator);
                    if (probability > maxProb) {
                        maxProb = probability;
                    }
                }
                result1D[p] = maxProb;
            }
            double sumLogProbs = 0.0;
            for (int i = 0; i < result1D.length; i++) {
                sumLogProbs += Math.log(result1D[i] + epsilon);
            }
            double meanLogProb = sumLogProbs / result1D.length;
            float probability = (float) Math.exp(meanLogProb);
            RecognizeDataModelLine model = lines.get(item);
            RecognitionResult.LinesResult resultLine = result.new LinesResult();
            resultLine.textInLine = decodedText;
            resultLine.line = model.rectangleLine;
            resultLine.charactersBounds = BoundsUtils.getCharacterBounds(resultLine.textInLine, resultLine.line, model.imageLine, true, model.resizeFactor);
            resultLine.lineIndex = model.position;
            resultLine.areaIndex = model.dsr.position;
            resultLine.regionInfo = model.dsr.fragmentDsr;
            resultLine.confidence = probability;
            result.recognitionLinesResult.add(resultLine);
            // Formula texts are appended to recognitionText one after another, with no separator.
            result.recognitionText = result.recognitionText + decodedText;
        }
        // Closes the encoder session created for this call before clearing the per-call state.
        session.close();
        resetState();
        return result;
    }

    /**
     * Make a LaTeX formula formatting
     *
     * @param parsedVal The formula
     * @return Formatted formula
     */
    private String normalizeFormula(String parsedVal) {
        // The order of steps matters. Leading ^{...} or _{...} wrappers and trailing spacing
        // commands go first, and escapes get their space before empty commands are removed.
        // Delimiter balancing runs before the final spacing rules, which remove the spaces it
        // leaves.
        String normalized = parsedVal;
        normalized = stripMathBraces(normalized);
        normalized = stripTrailingTokens(normalized);
        normalized = normalizeLatexEscapes(normalized);
        // Removing one empty command can expose another, so passes repeat until nothing changes,
        // at most ten times. For "\hat{\bar{}}", the first pass removes "\bar{}", the second
        // removes the now empty "\hat{}", and the third finds no change.
        for (int i = 0; i < 10; i++) {
            String next = stripEmptyCommands(normalized);
            if (next.equals(normalized)) {
                break;
            }
            normalized = next;
        }
        normalized = balanceLatexDelimiters(normalized);
        normalized = normalizeLatexSpaces(normalized);
        return normalized.trim();
    }

    /**
     * Recognize lines in parallel
     *
     * @param imagesSPB   Lines to recognize
     * @param threadCount Number of the threads to launch; 0 uses the number of available processors
     * @param session     Initialized ONNX session
     * @return The recognized text
     */
    String recognizeParallel(ArrayList<Pair<Rectangle, BufferedImage>> imagesSPB, int threadCount, OrtSession session) {
        // Always uses the default class table with no filters, overwriting whatever static state
        // another path set.
        characterSet = CharacterSets.defaultChars;
        configureCharset(null);
        StringBuilder resultText = new StringBuilder();

        // The same 32×1200 single-line tensors as in recognizeLinesBatch; with batchSize 1, each
        // line becomes its own queued batch, and the workers number the batches from 1 in queue
        // order.
        int channels = 1, inputChannelCount = 32, batchSize = 1;
        int width = 1200;
        int singleLineInputFlattened = inputChannelCount * width;
        int inputTensorLength = singleLineInputFlattened * channels;
        float[] data = new float[batchSize * singleLineInputFlattened];
        Arrays.fill(data, 1f);

        int imagesCount = imagesSPB.size();
        for (int j = 0; j < imagesCount; j++) {
            float[] temp = TensorHelper.imageToOcrTensor(imagesSPB.get(j).value);
            System.arraycopy(temp, 0, data, (j % batchSize) * singleLineInputFlattened, singleLineInputFlattened);

            if ((j + 1) % batchSize == 0) {
                pendingBatches.add(data);
                data = new float[batchSize * singleLineInputFlattened];
                Arrays.fill(data, 1f);
            }
            if (j + 1 == imagesCount && (imagesCount % batchSize != 0)) {
                pendingBatches.add(data);
            }
        }

        // A thread count of 0 means one worker per available processor.
        if (threadCount == 0) {
            threadCount = Runtime.getRuntime().availableProcessors();
        }
        try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
            OrtSession session1 = session;
            int batchesCount = pendingBatches.size();
            Thread[] threads = new Thread[threadCount];
            for (int i = 0; i < threadCount; i++) {
                // Every worker shares the session, the environment and the total batch count; the
                // count lets a worker turn the queue size left after its poll into a batch number.
                BatchWorker worker = new BatchWorker(session1, env, batchesCount);
                threads[i] = new Thread(worker);
                threads[i].start();
            }

            // block until all tasks are completed
            while (true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    Logging.logError(ErrorMessages.threadInterrupted);
                }
                if (finishedWorkers.get() == threadCount) {
                    break;
                }
            }

            // shutdown method
            for (int i = 0; i < threadCount; i++) {
                threads[i].interrupt();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }

        //following order
        for (int index : lineTexts.keySet())
            resultText.append(lineTexts.get(index));

        // resetState also clears lineTexts, so the text must be built before this call.
        resetState();
        return resultText.toString();
    }

    /**
     * Returns, for batch row index, five class indices per time step ranked by score. Scores of
     * filtered-out characters are never collected, so those characters cannot be ranked. Ranking
     * sorts the kept scores ascending and reads them from the end, finding each score's class
     * through a score-to-index map.
     */
    private int[][] decodeTopIndices(float[][][] value, int index, RecognitionSettings settings) {
        int charactersCount = value[index].length;
        // Each time step is read only for as many classes as characterSet has, so the model must
        // output at least that many.
        int symbolsCount = characterSet.length;
        int amountTop = 5;
        int[][] result = new int[charactersCount][amountTop];
        for (int i = 0; i < charactersCount; i++) {
            Map<Float, Integer> indexToProbs = new HashMap<Float, Integer>(symbolsCount);
            ArrayList<Float> probabilities = new ArrayList<Float>(symbolsCount);
            for (int j = 0; j < symbolsCount; j++) {
                if ((allowedChars != null && allowedChars.indexOf(characterSet[j]) == -1)
                        || (excludedChars != null && excludedChars.indexOf(characterSet[j]) != -1)) {
                    continue;
                }
                float cur_probability = value[index][i][j];
                probabilities.add(cur_probability);
                indexToProbs.put(cur_probability, j);
            }
            probabilities.trimToSize();
            probabilities.sort(null);
            result[i] = new int[amountTop];
            // When fewer than five classes pass the filters, get with a negative position throws
            // and is caught, leaving the remaining slots at 0.
            for (int j = 0, k = probabilities.size(); j < amountTop; j++) {
                try {
                    float cur_probability = probabilities.get(k - j - 1);
                    result[i][j] = indexToProbs.get(cur_probability);
                } catch (Exception ex) {
                    continue;
                }
            }
        }
        return result;
    }

    /**
     * Builds five candidate strings and one confidence per batch row from the ranked indices that
     * greedyDecodeStep returns. The positions to keep are chosen from the best indices only, and
     * the same positions are then used for all five candidates.
     */
    private Pair<String[][], double[]> decodeCandidates(float[][][] probs, RecognitionSettings settings) {
        if (isArabicScript(settings.getLanguage())) {
            // Works on a copy of the shared array. The last class becomes a space for
            // Arabic-script languages.
            characterSet = characterSet.clone();
            characterSet[characterSet.length - 1] = ' ';
            if (settings.getLanguage() == Language.Pes || settings.getLanguage() == Language.Urd || settings.getLanguage() == Language.Uig)
                replaceArabicDigits(characterSet);
        }
        int batchSize = probs.length;
        int seqLength = probs[0].length;
        int vocabSize = probs[0][0].length;
        String[][] recognizedTexts = new String[batchSize][5];
        double[] beamScores = new double[batchSize];
        for (int i = 0; i < batchSize; i++) {
            ArrayList<Double> mCurrentLineConf = new ArrayList<Double>(seqLength);
            Pair<ArrayList<Integer[]>, double[]> result = greedyDecodeStep(probs, i, settings);
            ArrayList<Integer[]> bestCandidate = result.key;
            double[] bestProbs = result.value;
            // A true entry here means the position is kept.
            boolean[] concatenateIgnore = new boolean[seqLength];
            Arrays.fill(concatenateIgnore, true);
            // a position is kept when the next best index differs and it is not the blank (0)
            Integer[] firstCandidates = bestCandidate.stream().map(candidate -> candidate[0]).toArray(Integer[]::new);
            // For best indices 3, 3, 0, 3, 5, the kept positions are 1, 3 and 4, giving 3, 3, 5: a
            // run keeps its last position and a blank separates repeats.
            for (int j = 1; j < seqLength; j++) {
                concatenateIgnore[j - 1] = !firstCandidates[j].equals(firstCandidates[j - 1]);
            }
            for (int j = 0; j < seqLength; j++) {
                concatenateIgnore[j] &= firstCandidates[j] != 0;
            }
            StringBuilder[] outs = new StringBuilder[5];
            mCurrentLineConf.clear();
            double sumLineConf = 0;
            for (int k = 0; k < 5; k++) {
                outs[k] = new StringBuilder();
                for (int j = 0; j < seqLength; j++) {
                    // Indices outside the table, such as -1 when no class qualified at that rank,
                    // are skipped for that candidate only.
                    if (concatenateIgnore[j] && bestCandidate.get(j)[k] >= 0 && bestCandidate.get(j)[k] < characterSet.length) {
                        outs[k].append(characterSet[bestCandidate.get(j)[k]]);
                        mCurrentLineConf.add(bestProbs[j]);
                    }
                }
                // mCurrentLineConf collects values for all five candidates, but the average is
                // taken only at k == 0, so the confidence is the mean top probability over the
                // positions kept for the best candidate. Kept top probabilities 0.9, 0.7 and 0.8
                // give 0.8; no kept position gives 0.0.
                sumLineConf = (k == 0) ? mCurrentLineConf.stream().mapToDouble(a -> a).average().orElse(0.0) : sumLineConf;
                recognizedTexts[i][k] = outs[k].toString();

                // Arabic-script candidates have their word order reversed after they are built.
                if (isArabicScript(settings.getLanguage()))
                    recognizedTexts[i][k] = reverseWordOrder(recognizedTexts[i][k]);
            }
            beamScores[i] = sumLineConf;
        }
        return new Pair<String[][], double[]>(recognizedTexts, beamScores);
    }

    private void replaceArabicDigits(char[] characterSet) {
        // Indices 156-158 are swapped for Extended Arabic-Indic digits four to six (U+06F4-U+06F6)
        // for Persian, Urdu and Uyghur. This changes the array passed in.
        characterSet[156] = (char) (0x06f4);
        characterSet[157] = (char) (0x06f5);
        characterSet[158] = (char) (0x06f6);
    }

    /**
     * For each time step, ranks up to five distinct class indices by score, one rank at a time,
     * and returns them with the top score of each step. A class is eligible at a rank if it was
     * not picked at an earlier rank for that step, is not excluded, and, when an allowed list
     * exists, is in it. Only scores above Double.MIN_VALUE, the smallest positive double, can win,
     * so a step with no positive eligible score records -1.
     */
    private Pair<ArrayList<Integer[]>, double[]> greedyDecodeStep(float[][][] probs, int index, RecognitionSettings settings) {
        int seqLength = probs[0].length;
        int symbolsCount = probs[0][0].length;
        ArrayList<Integer[]> chars = new ArrayList<Integer[]>(seqLength);
        double[] probability = new double[seqLength];
        if (settings == null) {
            allowedChars = null;
            excludedChars = null;
        }
        // The filter strings are set again from settings here; allowedChars is replaced only when
        // a custom set is given, otherwise the value from configureCharset stays.
        excludedChars = settings.getIgnoredCharacters();
        if (settings.getAllowedCharacterSet() != null) {
            allowedChars = settings.getAllowedCharacterSet();
        }
        int maximumLengthOutput = 5;
        double maxProbaForSymbol = Double.MIN_VALUE;
        ArrayList<Integer> allowedIndexes = new ArrayList<Integer>();
        ArrayList<Integer> excludedIndexes = new ArrayList<Integer>();
        // The filters are turned into class index lists once, so the inner loop tests indices
        // rather than characters.
        if (allowedChars != null || excludedChars != null) {
            for (int a = 0; a < characterSet.length; a++) {
                if (allowedChars != null && allowedChars.indexOf(characterSet[a]) != -1) {
                    allowedIndexes.add(a);
                }
                if (excludedChars != null && excludedChars.indexOf(characterSet[a]) != -1) {
                    excludedIndexes.add(a);
                }
            }
        }

        // For Ara, four fixed class indices are also excluded.
        if (settings.getLanguage() == Language.Ara)
            excludedIndexes.addAll(Arrays.asList(130, 131, 134, 137));


        // The outer loop runs over ranks and the inner loop over steps, so ranks below a are
        // filled for every step before rank a is chosen, which isUnusedAt relies on.
        for (int a = 0; a < maximumLengthOutput; a++) {
            for (int i = 0; i < seqLength; i++) {
                if (a == 0)
                    chars.add(new Integer[5]);
                maxProbaForSymbol = Double.MIN_VALUE;
                int maxPosForSymbol = -1;
                for (int j = 0; j < symbolsCount; j++) {
                    if (probs[index][i][j] > maxProbaForSymbol
                            && isUnusedAt(j, a, chars.get(i))
                            && (excludedIndexes.size() == 0 || (excludedIndexes.size() != 0 && !excludedIndexes.contains(j)))
                            && (allowedIndexes.size() == 0 || (allowedIndexes.size() != 0 && allowedIndexes.contains(j)))) {
                        maxProbaForSymbol = probs[index][i][j];
                        maxPosForSymbol = j;
                    }
                }
                chars.get(i)[a] = maxPosForSymbol;
                // The step probability comes from rank 0 only.
                if (a == 0) {
                    probability[i] = maxProbaForSymbol;
                }
                // When a lower rank picks class 0, 0x60 is stored in its place; rank 0 keeps 0.
                if (maxPosForSymbol == 0 && a != 0) {
                    chars.get(i)[a] = 0x60;
                }

            }
        }
        return new Pair<ArrayList<Integer[]>, double[]>(chars, probability);
    }

    /**
     * True when number is not among the first step entries of integers; only filled ranks are
     * read, so unboxing never meets an unset slot.
     */
    private boolean isUnusedAt(int number, int step, Integer[] integers) {
        for (int i = 0; i < step; i++) {
            if (number == integers[i])
                return false;
        }
        return true;
    }

    /**
     * Keeps runs of ASCII letters, digits, spaces and the characters : * . / % + - together as one
     * word and makes every other character a word of its own. It then reverses the word list and
     * drops leading and trailing plus signs. For "α12β", the words are α, 12 and β, giving "β12α",
     * so the digits keep their own order.
     */
    private String reverseWordOrder(String input) {
        ArrayList<String> words = new ArrayList<String>();
        String currentWord = "";
        for (char character : input.toCharArray()) {
            String regex = "[a-zA-Z0-9 :*./%+-]";
            String value = String.valueOf(character);
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            if (matcher.find())
                currentWord += character;
            else {
                if (currentWord != null && !currentWord.isEmpty())
                    words.add(currentWord);
                words.add(value);
                currentWord = "";
            }
        }
        if (currentWord != null && !currentWord.isEmpty())
            words.add(currentWord);
        Collections.reverse(words);
        StringBuilder reversedSentence = new StringBuilder();
        for (String word : words) {
            reversedSentence.append(word);
        }
        String result = reversedSentence.toString();
        Pattern pattern = Pattern.compile("^\\++|\\++$");
        Matcher matcher = pattern.matcher(result);
        result = matcher.replaceAll("");
        return result;
    }

    /**
     * Empties the queues and maps, zeroes the counters and clears the static filter strings;
     * characterSet is left as it is, and each path sets it again at its start.
     */
    private void resetState() {
        lineTexts.clear();
        lineCharacters.clear();
        pendingBatches.clear();
        nextBatchIndex.set(0);
        finishedWorkers.set(0);
        scratchQueue.clear();

        allowedChars = null;
        excludedChars = null;
    }

    /**
     * The script groups are tested before the single-language cases and the first match wins; a
     * language in none of them, such as Deu, falls through to the default table.
     */
    static char[] characterSetFor(RecognitionSettings settings) {
        Language language = settings.getLanguage();
        if (isChineseScript(language)) {
            return CharacterSets.chineseChars;
        }
        if (isCyrillicScript(language)) {
            return CharacterSets.cyrillicChars;
        }
        if (isIndicScript(language)) {
            return CharacterSets.indicChars;
        }
        if (isArabicScript(language)) {
            return CharacterSets.arabicChars;
        }
        if (isLatinScript(language)) {
            return CharacterSets.latinScriptChars;
        }
        switch (language) {
            case Kor: {
                return CharacterSets.koreanChars;
            }
            case Jpn: {
                return CharacterSets.japaneseChars;
            }
            case Tel: {
                return CharacterSets.teluguChars;
            }
            case Tam: {
                return CharacterSets.tamilChars;
            }
            case Kan: {
                return CharacterSets.kannadaChars;
            }
            case European: {
                return CharacterSets.europeanChars;
            }
            default: {
                return CharacterSets.defaultChars;
            }
        }
    }

    /**
     * Returns the blank class index for the batch path's script table, and the char result is
     * compared with class indices as an int. Cyrillic and Indic languages each have their own
     * index; every other language gets the same value that BatchWorker uses as a fixed blank.
     */
    private char paddingChar(RecognitionSettings settings) {
        if (isCyrillicScript(settings.getLanguage())) {
            return (char) 145;
        } else if (isIndicScript(settings.getLanguage())) {
            return (char) 98;
        }
        return (char) 266;
    }

    /**
     * Sets the static filters from settings. Ignored characters always become excludedChars, and a
     * custom allowed set wins and returns at once. For ALL in a non-Arabic language, the charset
     * is looked up in a cache keyed by the lower-case language name; otherwise it is built from
     * charsetFor with ASCII punctuation and digits in front, then cached. DIGITS and
     * LATIN_ALPHABET then replace allowedChars with fixed sets; in other cases allowedChars keeps
     * its earlier value, which resetState leaves as null.
     */
    private void configureCharset(RecognitionSettings settings) {
        if (settings == null) {
            allowedChars = null;
            excludedChars = null;
            return;
        }
        excludedChars = settings.getIgnoredCharacters();
        if (settings.getAllowedCharacterSet() != null) {
            allowedChars = settings.getAllowedCharacterSet();
            return;
        }
        if (settings.getAllowedCharacters() == CharactersAllowedType.ALL && !isArabicScript(settings.getLanguage())) {
            String currentSet = settings.getLanguage().name().toLowerCase();
            if (CharacterSets.charsetCache.containsKey(currentSet)) {
                allowedChars = CharacterSets.charsetCache.get(currentSet);
            } else {
                allowedChars = charsetFor(settings.getLanguage());
                // A null charset is not cached, so such languages are looked up again on the next
                // call and leave allowedChars unchanged.
                if (allowedChars != null) {
                    allowedChars = " !\"#$%&'()*+,-./0123456789:;<=>?@[\\]_`{|}~" + allowedChars;
                    CharacterSets.charsetCache.put(currentSet, allowedChars);
                }
            }
        }
        switch (settings.getAllowedCharacters()) {
            case DIGITS:
                allowedChars = "0123456789 " + CharacterSets.commonAllowedChars;
                break;
            case LATIN_ALPHABET:
                allowedChars = ",.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz " + CharacterSets.commonAllowedChars;
                break;
        }
    }

    /**
     * Returns a language's allowed-character string: null where the whole class table is used, a
     * fixed list for the listed languages, and CharacterSets.extractCharset for all the rest. The
     * Chinese and Indic groups are checked before the switch.
     */
    static String charsetFor(Language language) {
        if (isChineseScript(language)) {
            return null;
        }
        if (isIndicScript(language)) {
            return null;
        }
        switch (language) {
            case Kor:
            case Jpn:
            case ExtLatin:
            case Ara:
            case Cyrillic:
                return null;
            case Latin:
                return new String(CharacterSets.latinChars);
            case Deu:
                return new String(CharacterSets.germanChars);
            case Eng:
                return new String(CharacterSets.englishChars);
            case Spa:
                return new String(CharacterSets.spanishChars);
            case Fra:
                return new String(CharacterSets.frenchChars);
            case Por:
                return new String(CharacterSets.portugueseChars);
            case Ces:
                return new String(CharacterSets.czechChars);
            case Dan:
                return new String(CharacterSets.danishChars);
            case Nld:
                return new String(CharacterSets.dutchChars);
            case Est:
                return new String(CharacterSets.estonianChars);
            case Fin:
                return new String(CharacterSets.finnishChars);
            case Ita:
                return new String(CharacterSets.italianChars);
            case Lav:
                return new String(CharacterSets.latvianChars);
            case Lit:
                return new String(CharacterSets.lithuanianChars);
            case Nor:
                return new String(CharacterSets.norwegianChars);
            case Pol:
                return new String(CharacterSets.polishChars);
            case Ron:
                return new String(CharacterSets.romanianChars);
            case Slk:
                return new String(CharacterSets.slovakChars);
            case Slv:
                return new String(CharacterSets.slovenianChars);
            case Hbs:
                return new String(CharacterSets.serboCroatianChars);
            case Swe:
                return new String(CharacterSets.swedishChars);
            case Bel:
                return new String(CharacterSets.belarusianChars);
            case Bul:
                return new String(CharacterSets.bulgarianChars);
            case Rus:
                return new String(CharacterSets.russianChars);
            case Ukr:
                return new String(CharacterSets.ukrainianChars);
            case Srp:
                return new String(CharacterSets.serbianChars);
            case Kaz:
                return new String(CharacterSets.kazakhChars);
            case Mon:
                return new String(CharacterSets.mongolianChars);
        }

        return CharacterSets.extractCharset(language);
    }

    /**
     * Selects the scaled path in recognize; languages not listed here, the Cyrillic group among
     * them, go to the fixed-size batch path.
     */
    static boolean isCustomCharset(Language language) {
        return isArabicScript(language)
                || isLatinScript(language)
                || isChineseScript(language)
                || isIndicScript(language)
                || (language == Language.Kor)
                || (language == Language.Jpn)
                || (language == Language.Tam)
                || (language == Language.Kan)
                || (language == Language.Tel)
                || (language == Language.European);
    }

    /**
     * Chinese-script languages share one class table and have no per-language allowed list.
     */
    static boolean isChineseScript(Language language) {
        switch (language) {
            case Cmn:
            case Wuu:
            case Yue:
            case Nan:
            case Hsn:
            case Hak:
            case Gan:
            case Chinese:
                return true;
        }
        return false;
    }

    /**
     * Indic languages share one class table and one blank index, and have no per-language allowed
     * list.
     */
    static boolean isIndicScript(Language language) {
        switch (language) {
            case Hin:
            case Mar:
            case Bho:
            case Mai:
            case Awa:
            case Nep:
            case Rwr:
            case Mag:
            case Bgc:
            case Hne:
            case Dhd:
            case Knn:
            case Bjj:
            case Wtm:
            case Rjb:
            case Gbm:
            case Kfy:
            case Wbr:
            case Mup:
            case Mtr:
            case Indic:
                return true;
        }
        return false;
    }

    /**
     * Cyrillic languages choose their own class table and blank index, and they are not routed to
     * the scaled path.
     */
    static boolean isCyrillicScript(Language language) {
        switch (language) {
            case Cyrillic:
            case Bel:
            case Bul:
            case Rus:
            case Ukr:
            case Srp:
            case Kaz:
            case Mon:
            case Che:
            case Kbd:
                return true;
        }
        return false;
    }

    /**
     * Arabic-script languages get their own table, a space in the last class, reversed word order
     * and no ALL charset filter.
     */
    static boolean isArabicScript(Language language) {
        switch (language) {
            case Ara:
            case Pes:
            case Urd:
            case Uig:
            case PersoArabic:
            case Islamic:
                return true;
        }
        return false;
    }

    /**
     * The Latin-script languages listed here use the Latin-script table and the scaled path; other
     * Latin-alphabet languages, such as Deu, fall through to the default table.
     */
    static boolean isLatinScript(Language language) {
        switch (language) {
            case Latin:
            case Eng:
            case Nld:
            case Ita:
            case Ind:
            case Mly:
            case Hau:
            case Swh:
            case Yor:
            case Gax:
            case Bhr:
            case Ccx:
            case Som:
            case Nya:
            case Kin:
            case Mnp:
            case Zul:
            case Cdo:
            case Hil:
            case Hmn:
            case Sna:
            case Xho:
            case Bew:
            case Afr:
            case Min:
            case Sot:
            case Bcl:
            case Knc:
            case Tsn:
            case Luo:
            case Suk:
            case Tso:
            case Bem:
            case Kln:
            case Plm:
            case Umb:
            case Nso:
            case War:
            case Lmn:
            case Mui:
            case Cpx:
            case Pam:
            case Pcc:
            case Nbl:
            case Sas:
            case Ssw:
            case Guz:
            case Mer:
            case Wal:
            case Doc:
            case Pag:
            case Mak:
            case Tum:
            case Srr:
            case Toi:
            case Ruf:
                return true;
        }
        return false;
    }

    /**
     * Unboxes the generated ids into the array that the input-id tensor is built from.
     */
    private long[] toLongArray(List<Long> list) {
        long[] result = new long[list.size()];
        for (int i = 0; i < list.size(); i++)
            result[i] = list.get(i);
        return result;
    }

    /**
     * Reads a flat JSON object of string keys and integer values without a JSON library: it strips
     * the outer braces, splits on commas and then on colons, and removes quotes. Only pieces that
     * split into exactly two parts with an integer value are kept, so an entry whose key is a
     * colon splits into three parts and is skipped. A later duplicate key overwrites the earlier
     * one.
     */
    private Map<String, Integer> parseDictionary(String dictionaryText) {
        Map<String, Integer> map = new HashMap<>();

        String trimmed = dictionaryText.trim();

        if (trimmed.startsWith("{")) trimmed = trimmed.substring(1);
        if (trimmed.endsWith("}")) trimmed = trimmed.substring(0, trimmed.length() - 1);

        String[] pairs = trimmed.split(",");
        for (String pair : pairs) {
            String[] keyValue = pair.split(":");
            if (keyValue.length == 2) {
                String key = keyValue[0].trim().replace("\"", "");
                String value = keyValue[1].trim().replace("\"", "");
                try {
                    map.put(key, Integer.parseInt(value));
                } catch (NumberFormatException ignored) {
                }
            }
        }

        return map;
    }

    /**
     * Unwraps a ^{...} or _{...} only at the very start of the text, up to the first closing
     * brace: "^{x}+1" becomes "x+1", and "^{a{b}}" becomes "a{b}" because the lazy group stops at
     * the inner brace.
     */
    private String stripMathBraces(String value) {
        value = value.replaceAll("^\\^\\s*\\{\\s*(.*?)\\s*\\}", "$1");
        value = value.replaceAll("^_\\s*\\{\\s*(.*?)\\s*\\}", "$1");
        return value.trim();
    }

    /**
     * Puts a space after a backslash that precedes . = - or ~, so "\." becomes "\ ."; the later
     * spacing rule for + - = does not remove this space, because it never starts right after a
     * backslash.
     */
    private String normalizeLatexEscapes(String value) {
        value = value.replaceAll("\\\\\\.", "\\\\ .");
        value = value.replaceAll("\\\\=", "\\\\ =");
        value = value.replaceAll("\\\\-", "\\\\ -");
        value = value.replaceAll("\\\\~", "\\\\ ~");
        return value;
    }

    /**
     * Deletes accent, text, script and decoration commands whose braces hold only whitespace,
     * together with bare ^{} and _{}, so "x\hat{ }" becomes "x".
     */
    private String stripEmptyCommands(String value) {
        String[] commands = {
                "\\\\hat", "\\^", "_", "\\\\text", "\\\\tilde", "\\\\bar", "\\\\vec",
                "\\\\acute", "\\\\grave", "\\\\breve", "\\\\overline",
                "\\\\dot", "\\\\ddot", "\\\\widehat", "\\\\widetilde"
        };
        for (String command : commands) {
            value = value.replaceAll(command + "\\s*\\{\\s*\\}", "");
        }
        return value.trim();
    }

    /**
     * Removes a trailing run of ~, \, and \; in any mix, so "a+b\,~" becomes "a+b".
     */
    private String stripTrailingTokens(String value) {
        String pattern = "(?:" + String.join("|", spaceTokens) + ")+$";
        return value.replaceAll(pattern, "").trim();
    }

    /**
     * Tightens spacing in order: after command names before non-letters, inside braces, around + -
     * = not preceded by a backslash, and around ^ and _. For example, "a + b" becomes "a+b" and "x
     * ^ 2" becomes "x^2".
     */
    private String normalizeLatexSpaces(String value) {
        // Keeps one space between a command and a following letter, and removes the space
        // before anything else. For example, "\alpha {" becomes "\alpha{".
        value = value.replaceAll("\\\\([a-zA-Z]+) (?=[A-Z])", "\\\\$1 ");
        value = value.replaceAll("\\\\([a-zA-Z]+)\\s+(?![a-zA-Z])", "\\\\$1");
        value = value.replaceAll("(\\{)\\s+", "$1");
        value = value.replaceAll("\\s+(\\})", "$1");
        value = value.replaceAll("(?<=[^\\\\])\\s*([+\\-=])\\s*", "$1");
        value = value.replaceAll("\\s*(\\^|_)\\s*", "$1");
        return value;
    }

    /**
     * Finds each backslash-type keyword followed by a delimiter and records the delimiter text
     * after the keyword, with the match offsets. A match whose first non-space character after the
     * keyword is a letter is skipped, so \leftarrow is not taken for \left. The end extends past a
     * backslash and the letters after it: "\left\langle" records "\langle", and "\left( x" records
     * "(".
     */
    private List<LatexToken> findLatexDelimiters(String text, String type) {
        List<LatexToken> tokens = new ArrayList<>();
        int prefixLength = type.length() + 1;
        Pattern pattern = Pattern.compile("\\\\" + type + "\\s*\\S");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int matchStart = matcher.start();
            int matchEnd = matcher.end();

            char lastChar = text.charAt(matchEnd - 1);
            if (java.lang.Character.isLetter(lastChar)) continue;

            int endIndex = matchEnd;
            while (endIndex < text.length() && (text.charAt(endIndex - 1) == '\\' || text.charAt(endIndex - 1) == ' ')) {
                endIndex++;
            }
            while (endIndex < text.length() && java.lang.Character.isLetter(text.charAt(endIndex))) {
                endIndex++;
            }

            String raw = text.substring(matchStart + prefixLength, endIndex).trim();
            tokens.add(new LatexToken(raw, matchStart, endIndex));
        }

        tokens.sort(Comparator.comparingInt(t -> t.start));
        return tokens;
    }

    /**
     * Removes spaces from both texts, drops the first five characters of the first text and the
     * first six of the second, and gives an empty string when a text is no longer than that. It
     * then strips a leading run the two share, and returns true only when what remains of the
     * first and second texts are the opening and closing strings of one bracketPairs entry.
     */
    private boolean isWrappedInDelimiters(String leftText, String rightText) {
        String leftCleaned = leftText.trim().replace(" ", "");
        String rightCleaned = rightText.trim().replace(" ", "");

        String leftDelim = leftCleaned.length() > "left\\".length() ? leftCleaned.substring("left\\".length()) : "";
        String rightDelim = rightCleaned.length() > "right\\".length() ? rightCleaned.substring("right\\".length()) : "";

        while (!leftDelim.isEmpty() && !rightDelim.isEmpty() && leftDelim.charAt(0) == rightDelim.charAt(0)) {
            leftDelim = leftDelim.substring(1);
            rightDelim = rightDelim.substring(1);
        }

        for (Pair<String, String> bracket : bracketPairs) {
            if (bracket.key.equals(leftDelim) && bracket.value.equals(rightDelim)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pairs each \left with the first later unpaired \right that isWrappedInDelimiters accepts,
     * then blanks out the keyword of every unpaired one. A blanked keyword becomes exactly as many
     * spaces as \left or \right has characters, five or six, so the text keeps its length and the
     * start offsets of tokens not yet processed stay valid. Whitespace runs are then collapsed, so
     * an unpaired "\left( x" ends as "( x".
     */
    private String balanceLatexDelimiters(String text) {
        List<LatexToken> lefts = findLatexDelimiters(text, "left");
        List<LatexToken> rights = findLatexDelimiters(text, "right");

        for (LatexToken left : lefts) {
            for (LatexToken right : rights) {
                if (!right.paired && right.start > left.start && isWrappedInDelimiters(right.text, left.text)) {
                    left.paired = true;
                    right.paired = true;
                    break;
                }
            }
        }
        // Use space instead of removing the element

        for (LatexToken left : lefts) {
            if (!left.paired) {
                int delimLength = "left\\".length();
                text = text.substring(0, left.start) + repeatChar(' ', delimLength) + text.substring(left.start + delimLength);
            }
        }

        for (LatexToken right : rights) {
            if (!right.paired) {
                int delimLength = "right\\".length();
                text = text.substring(0, right.start) + repeatChar(' ', delimLength) + text.substring(right.start + delimLength);
            }
        }

        return text.replaceAll("\\s+", " ").trim();
    }

    private String repeatChar(char c, int count) {
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /**
     * One \left or \right occurrence: text is the delimiter after the keyword, start is the offset
     * of its backslash, end is the offset just past the delimiter, and paired is set once
     * balanceLatexDelimiters matches it.
     */
    class LatexToken {
        public String text;
        public int start;
        public int end;
        public boolean paired = false;

        public LatexToken(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Worker for recognizeParallel: it takes batches from the shared queue until the queue is
     * empty, decodes each with an argmax over the current class table and stores the text in
     * lineTexts under the batch number. It applies no character filters.
     */
    private class BatchWorker implements Runnable {
        /**
         * One-based number of the last batch taken, computed after polling by subtracting the
         * remaining queue size from the total; with 4 batches, the first poll leaves 3, giving 1.
         */
        int batchesTaken = 0;
        OrtSession session;
        OrtEnvironment environment;
        int totalBatches;

        public BatchWorker(OrtSession session, OrtEnvironment environment, int totalBatches) {
            this.session = session;
            this.environment = environment;
            this.totalBatches = totalBatches;
        }

        /**
         * The poll and the count are taken under the shared queue's lock, so each worker gets its
         * own batchesTaken number.
         */
        public synchronized float[] takeBatch() {
            float[] result;
            result = new float[0];
            synchronized (OcrEngine.this.pendingBatches) {
                try {
                    result = OcrEngine.this.pendingBatches.poll();
                } catch (Exception ex) {
                    Thread.currentThread().interrupt();
                }
                batchesTaken = totalBatches - OcrEngine.this.pendingBatches.size();
            }
            return result;
        }

        /**
         * Counts this worker as done in the shared counter that recognizeParallel polls.
         */
        public synchronized int markFinished() {
            return OcrEngine.this.finishedWorkers.incrementAndGet();
        }

        /**
         * Each batch taken runs as a {1, 32, 1200, 1} tensor. At each time step, the class with
         * the highest score among the first characterSet.length classes is taken, and a tie keeps
         * the lower index. Steps equal to the blank index or to the previous step are dropped, and
         * a newline ends the text.
         */
        @Override
        public void run() {
            while (true) {
                float[] data = null;
                int i = 0;
                StringBuilder resultText = new StringBuilder();
                // Fixed blank index, the same value that paddingChar returns for languages outside
                // the Cyrillic and Indic groups.
                int index = 266;
                try {
                    data = takeBatch();
                    // batchesTaken is read right after this worker's own takeBatch and gives the
                    // key for this batch.
                    i = batchesTaken;
                    if (data != null) {

                        FloatBuffer buffer = FloatBuffer.wrap(data, 0, data.length);
                        String inputName = session.getInputNames().iterator().next();
                        long[] shape = {1, 32, 1200, 1};
                        try (OnnxTensor tensor = OnnxTensor.createTensor(environment, buffer, shape)) {
                            try (OrtSession.Result out = session.run(Collections.singletonMap(inputName, tensor))) {
                                float[][][] res = (float[][][]) out.get(0).getValue();
                                //for each string in batch
                                for (int j = 0; j < 1; j++) {
                                    ArrayList<Integer> chars = new ArrayList<Integer>();
                                    for (int b = 0; b < res[j].length; b++) {
                                        int cur_char_i = 0;
                                        float cur_char_val = res[j][b][0];
                                        int cur_class_len = characterSet.length;
                                        for (int k = 0; k < cur_class_len; k++) {
                                            if (res[j][b][k] > cur_char_val) {
                                                cur_char_i = k;
                                                cur_char_val = res[j][b][k];
                                            }
                                        }
                                        chars.add(cur_char_i);
                                    }
                                    for (int b = 0; b < chars.size(); b++) {
                                        // The Integer is unboxed for the != test against the int
                                        // index, while repeats are compared with equals, so both
                                        // compare values.
                                        if (chars.get(b) != index && !(b != 0 && (chars.get(b).equals(chars.get(b - 1))))) {
                                            resultText.append(characterSet[chars.get(b)]);
                                        }
                                    }
                                    resultText.append('\n');
                                }
                                // Batch numbers are unique, so each worker's entry never
                                // overwrites another's.
                                lineTexts.put(i, resultText.toString());
                            }
                        }
                    } else {
                        // A null from poll means the queue is empty, which ends this worker.
                        break;
                    }
                } catch (Exception ex) {
                    markFinished();
                    throw new RuntimeException(ex.getMessage());
                }
            }
            // Reached when the queue is empty. An exception in run marks the worker finished
            // before it is rethrown.
            markFinished();
        }
    }
}
