/*
 * Spell-checks and corrects text against a word-frequency dictionary, loaded on each call from a
 * bundled zip on the classpath or from a custom file. Text is split into word tokens and
 * single-character delimiter tokens. correct rewrites checkable words in place and joins the
 * tokens back, while spellCheck reports each unknown word with its character offset and
 * suggestions. The static tokens array and ptr index are shared by the helpers during a call, and
 * each public entry point resets ptr and the custom path when done, so a custom path applies only
 * to the next call.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.gpu.SpellCheck.SpellCheckError;
import com.aspose.ocr.SpellCheck.SpellCheckLanguage;
import com.aspose.ocr.gpu.SpellCheck.SuggestedWord;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class SpellChecker {
    /**
     * Tokens of the text being processed, in their original order; they are joined back with no
     * separator, so every character survives unless correctWord blanks a token.
     */
    private static String[] tokens = null;
    /**
     * Index of the current token, read by correctWord to blank a joined token and by
     * currentOffset; it must be 0 when a call starts.
     */
    private static int ptr = 0;
    private static Path customDictionaryPath = null;

    /**
     * A null path is ignored and leaves any earlier path in place.
     */
    static void setDictionaryPath(String path) {
        if (path != null) {
            // Remove the leading slash of a Windows drive path such as "/C:/dict.txt"
            if (path.matches("/[A-Za-z]:.*")) {
                path = path.substring(1);
            }
            customDictionaryPath = Paths.get(path);
        }
    }

    static void resetDictionaryPath() {
        customDictionaryPath = null;
    }

    static String correct(String text, SpellCheckLanguage language) {
        SpellDictionary dictionary = loadDictionary(language);
        // Every character listed here becomes a token of its own, so spacing and punctuation pass
        // through unchanged.
        String delimiters = "., !-:;?\"()\n\r";

        tokens = tokenize(text, delimiters);

        while (ptr < tokens.length) {
            String currentToken = tokens[ptr];
            // The word two tokens ahead, past the delimiter between them, used to test joining two
            // fragments; it is empty when fewer than two tokens follow.
            String nextNext = ptr < tokens.length - 2 ? tokens[ptr + 2] : "";

            if (isCheckable(currentToken, delimiters)) {
                // If joining wins, correctWord also blanks tokens[ptr + 2]; the delimiter in
                // between stays in the output.
                tokens[ptr] = correctWord(currentToken, dictionary, nextNext);
            }
            ptr++;
        }

        // ptr must go back to 0, or the next call would start partway through the array.
        ptr = 0;
        resetDictionaryPath();
        return String.join("", tokens);
    }

    static String correctEnglish(String text) {
        return correct(text, SpellCheckLanguage.Eng);
    }

    static List<SpellCheckError> spellCheck(String text, SpellCheckLanguage language) {
        SpellDictionary dictionary = loadDictionary(language);
        String delimiters = "., !-:;?\"()\n\r";
        tokens = tokenize(text, delimiters);
        List<SpellCheckError> wordErrors = new ArrayList<>();

        while (ptr < tokens.length) {
            String currentToken = tokens[ptr];
            if (isCheckable(currentToken, delimiters)) {
                List<Suggestion> suggestedCheckedWords = suggestWords(currentToken, dictionary);
                // null means the word is known or the lookup failed; an empty list still reports
                // an error, with no suggestions.
                if (suggestedCheckedWords != null) {
                    SpellCheckError wordErr = new SpellCheckError();
                    wordErr.word = currentToken;
                    wordErr.length = currentToken.length();
                    // Example: in "a cat" the tokens are "a", " " and "cat", so the error for
                    // "cat" starts at 2.
                    wordErr.startPosition = currentOffset();
                    wordErr.suggestedWords = toSuggestedWords(suggestedCheckedWords);
                    wordErrors.add(wordErr);
                }
            }
            ptr++;
        }

        ptr = 0;
        resetDictionaryPath();
        return wordErrors;
    }

    static List<SpellCheckError> spellCheckEnglish(String text) {
        return spellCheck(text, SpellCheckLanguage.Eng);
    }

    /**
     * Returns the word unchanged when no suggestion exists, when the top suggestion has distance
     * 0, or when both the single-word and the joined suggestions are more than 4 edits away; ties
     * favour the single word. Example: distance 2 alone against 1 when joined with nextNext picks
     * the joined word. Any exception also keeps the word.
     */
    private static String correctWord(String word, SpellDictionary dictionary, String nextNext) {
        try {
            // Check for one-token suggestion
            List<Suggestion> suggestedWords = dictionary.lookupCompound(word, 2, false);
            if (suggestedWords == null || suggestedWords.size() == 0) return word;
            Suggestion wordReplacement = suggestedWords.get(0);

            // If current token is in dictionary, don't change it
            if (wordReplacement != null && wordReplacement.getEditDistance() == 0) return word;

            // 999999 stands for no suggestion, so the min below ignores it.
            int distance1 = wordReplacement == null ? 999999 : wordReplacement.getEditDistance();
            Pair<String, Integer> suggestionJoined = suggestJoined(word, nextNext, dictionary);
            if (Math.min(distance1, suggestionJoined.value) > 4) return word;

            if (distance1 <= suggestionJoined.value) {
                // matchCase carries an initial capital over from the original token.
                return matchCase(word, wordReplacement.getSuggestion());
            } else {
                // if it's preferable to join 2 tokens into 1, do it
                tokens[ptr + 2] = "";
                return matchCase(word, suggestionJoined.key);
            }
        } catch (Exception ignored) {
            // continue
        }
        return word;
    }

    // This method checks if the word can be corrected with some confidence
    // returns null if the word is probably correct,
    // or a list of suggestions if not
    private static List<Suggestion> suggestWords(String word, SpellDictionary dictionary) {
        try {
            // The lookup is lowercased, so "Hello" matches "hello" and is not reported.
            List<Suggestion> suggestedWords = dictionary.lookup(word.toLowerCase(), SuggestionMode.CLOSEST);
            if (suggestedWords == null || suggestedWords.size() == 0) return suggestedWords;
            Suggestion wordReplacement = suggestedWords.get(0);

            // If current token is in dictionary, don't change it
            if (wordReplacement.getEditDistance() == 0) return null;
            return suggestedWords;
        } catch (Exception ScEx) {
            // treat lookup failures as a correct word
        }
        return null;
    }

    // returns list of suggestions from spell checker
    private static List<SuggestedWord> toSuggestedWords(List<Suggestion> suggestions) {
        // A null list gives an empty list; each suggestion keeps its text and edit distance.
        List<SuggestedWord> sw = new ArrayList<>();
        if(suggestions != null) {
            for(Suggestion suggestion : suggestions) {
                SuggestedWord w = new SuggestedWord();
                w.distance = suggestion.getEditDistance();
                w.word = suggestion.getSuggestion();
                sw.add(w);
            }
        }
        return sw;
    }

    // Returns:
    //      Pair<String, int>
    //          String: suggested word
    //          int: edit distance
    private static Pair<String, Integer> suggestJoined(String word, String nextWord, SpellDictionary dictionary) {
        // The two words are concatenated without the delimiter, so "some" and "thing" are looked
        // up as "something".
        String joinedWords = String.join("", word, nextWord);

        try {
            List<Suggestion> suggestedWordsJoined = dictionary.lookupCompound(joinedWords, 2, false);
            // No suggestion, or an AsposeOCRException, gives an empty word with distance 999999,
            // so joining never wins; other exceptions reach correctWord's catch.
            if (suggestedWordsJoined == null || suggestedWordsJoined.size() == 0) return new Pair<>("", 999999);
            Suggestion wordReplacementJoined = suggestedWordsJoined.get(0);
            return new Pair<>(wordReplacementJoined.getSuggestion(), wordReplacementJoined.getEditDistance());

        } catch (AsposeOCRException se) {
            return new Pair<>("", 999999);
        }
    }

    /**
     * Sums the lengths of the tokens before ptr; because tokenize keeps each delimiter as a
     * one-character token, this equals the word's index in the input text.
     */
    private static int currentOffset() {
        int offset = 0;
        for (int i = 0; i < ptr; i++) {
            offset += tokens[i].length();
        }
        return offset;
    }

    // trying to match source (misspelled) word case
    private static String matchCase(String original, String corrected) {
        // Only the first letter is adjusted: "Teh" corrected to "the" returns "The", while a
        // lowercase original keeps the dictionary casing.
        if (java.lang.Character.isUpperCase(original.charAt(0))) {
            char[] correctedChars = corrected.toCharArray();
            correctedChars[0] = java.lang.Character.toUpperCase(correctedChars[0]);
            return new String(correctedChars);
        }
        return corrected;
    }

    // tokenize words and delimiters
    private static String[] tokenize(String text, String delimiters) {
        List<String> parts = new ArrayList<>();
        // The appended newline ends the last word so that word is emitted; the newline's own token
        // is removed at the end.
        text = text + "\n";
        int idx = indexOfDelimiter(text, delimiters.toCharArray());
        int start = 0;
        while (idx != -1) {
            String word = text.substring(start, idx);
            // Adjacent delimiters produce empty words, which are skipped, so no empty tokens
            // appear.
            if (!isNullOrEmpty(word)) parts.add(word);
            String delimiter = text.substring(idx, idx + 1);
            if (!isNullOrEmpty(delimiter)) parts.add(delimiter);
            text = text.substring(idx + 1);
            idx = indexOfDelimiter(text, delimiters.toCharArray());
            start = 0;
        }

        // Example: "Hi, all" gives "Hi", ",", " " and "all"; empty text gives an empty array.
        parts.remove(parts.size() - 1);
        return parts.toArray(new String[0]);
    }

    private static int indexOfDelimiter(String text, char[] delimiters) {
        // Returns the first position holding any delimiter character, or -1 for empty text, which
        // ends the loop in tokenize.
        if (isNullOrEmpty(text) || isEmpty(delimiters)) return -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            for (char d : delimiters) {
                if (d == c) return i;
            }
        }
        return -1;
    }

    private static boolean isCheckable(String token, String delimiters) {
        // Example: "USA" and "42" are skipped, while "Usa" and "USAID" are checked; the last
        // pattern matches only a single whitespace or punctuation token.
        return !token.equals("")
                // check if token isn't a quoted expression
                && !token.contains("'")
                // prevent abbreviations from being spelled
                && !Pattern.matches("^[A-Z]{1,4}$", token)
                // prevent numbers from spelling
                && !Pattern.matches("^[0-9]{1,}$", token)
                // prevent delimiters from spelling
                && !Pattern.matches("(\\s)|(\\!)|(-)|(\\.)|(\\,)|(\\?)|(\\:)|(\\;)|(\")|(\\()|(\\))", token);
    }

    /**
     * Returns null both when the entry is absent and when reading the zip fails; only the failure
     * is logged.
     */
    public static String readDictionaryEntry(String entryName) {
        try {
            return readZipEntry("dictionaries.zip", entryName);
        } catch (IOException e) {
            Logging.logError(ErrorMessages.DICTIONARY_LOAD_FAILED);
        }
        return null;
    }


    /**
     * Reads one entry from a classpath zip as a UTF-8 String; returns null if no entry matches.
     */
    public static String readZipEntry(String zipFile, String entryName) throws IOException {


        // The zip is located through the class loader of ModelResources, so it must be on that
        // loader's classpath.
        ClassLoader resources = ModelResources.class.getClassLoader();
        try (InputStream zipStream = resources.getResourceAsStream(zipFile)) {
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(zipStream))) {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    // The first entry with exactly this name wins; other entries are closed and
                    // skipped.
                    if (entry.getName().equals(entryName)) {
                        // Using a buffer to read bytes from the input stream
                        byte[] data = readAllBytes(zis);
                        return new String(data, StandardCharsets.UTF_8);
                    }
                    zis.closeEntry();
                }
            }
        }
        // Return null if the entry is not found
        return null;
    }

    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1.
        byte[] buffer = new byte[1024];
        int bytesRead;
        // Reading the bytes into a buffer until the end of the stream is reached
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }
        return byteArrayOutputStream.toByteArray();
    }

    private static SpellDictionary loadDictionary(SpellCheckLanguage language) {
        List<String> lines = null;
        List<String> bigramLines = null;

        // English, and any language without a case below, use the bundled words.txt.
        String fileName = "words.txt";

        switch (language) {
            case Deu:
                fileName = "de-100k.txt";
                break;
            case Fra:
                fileName = "fr-100k.txt";
                break;
            case Ita:
                fileName = "it-100k.txt";
                break;
            case Spa:
                fileName = "es-100l.txt";
                break;
            case Por:
                fileName = "port.txt";
                break;
            case Ces:
                fileName = "czech.txt";
                break;
            case Dan:
                fileName = "danish.txt";
                break;
            case Nld:
                fileName = "nl_dutch.txt";
                break;
            case Est:
                fileName = "est.txt";
                break;
            case Fin:
                fileName = "fin.txt";
                break;
            case Lav:
                fileName = "latvian.txt";
                break;
            case Lit:
                fileName = "lithunian.txt";
                break;
            case Pol:
                fileName = "pl.txt";
                break;
            case Ron:
                fileName = "ro.txt";
                break;
            case Slk:
                fileName = "slovak.txt";
                break;
            case Slv:
                fileName = "slovene.txt";
                break;
            case Swe:
                fileName = "swedish.txt";
                break;
        }

        // A custom file replaces the bundled list for every language; English still adds the
        // bundled bigrams.
        if (customDictionaryPath != null) {
            try {
                lines = Files.readAllLines(customDictionaryPath);
            } catch (IOException e) {
                // A null dictionary makes the lookups fail inside their catch blocks, so the text
                // comes back unchanged.
                Logging.logError(ErrorMessages.DICTIONARY_LOAD_FAILED);
                return null;
            }
        } else {
            String dictFile = readDictionaryEntry(fileName);
            // Bundled entries are split on newlines; a trailing carriage return is stripped from
            // the count below.
            lines = Arrays.asList(dictFile.split("\n"));
        }
        // Each line must read word,count. A line without a comma or with a non-numeric count
        // throws, and a repeated word makes Collectors.toMap throw IllegalStateException; these
        // exceptions leave the public method.
        Map<String, Long> comparator = lines
                .stream()
                .map(v -> v.split(","))
                .collect(
                        Collectors.toMap(
                                v -> v[0],
                                v -> Long.parseLong(
                                        v[1].replace("\r", "")
                                                .replace("\n", "")
                                                .replace("\f", "")
                                )
                        )
                );


        if (language == SpellCheckLanguage.Eng) {
            String bigramsFile = readDictionaryEntry("bigrams.txt");
            bigramLines = Arrays.asList(bigramsFile.split("\n"));
            if (bigramLines != null) {
                // Each bigram line holds the first word, the second word and a count separated by
                // single spaces, keyed by BigramKey; a repeated pair also makes toMap throw.
                Map<BigramKey, Long> bigrams = bigramLines
                        .stream()
                        .map(v -> v.replace("\r", "").replace("\n", "").replace("\f", ""))
                        .map(v -> v.split(" "))
                        .collect(Collectors.toMap(v -> new BigramKey(v[0], v[1]), v -> Long.parseLong(v[2])));
                // Both builders cap the edit distance at 2, the same limit passed to
                // lookupCompound.
                return new DictionaryBuilder()
                        .setUnigramFrequencies(comparator)
                        .setBigramFrequencies(bigrams)
                        .setMaxEditDistance(2)
                        .build();
            }
        }
        return new DictionaryBuilder()
                .setUnigramFrequencies(comparator)
                .setMaxEditDistance(2)
                .build();
    }

    private static boolean isEmpty(char[] delimiters) {
        return delimiters == null || delimiters.length == 0;
    }

    private static boolean isNullOrEmpty(String word) {
        return word == null || word.length() == 0;
    }
}
