/*
 * Splits text into word and delimiter tokens, checks each word against a word-frequency
 * dictionary, and either rewrites misspelled words or reports them with character offsets. Each
 * public entry point loads the dictionary and walks the static tokens array with the static cursor
 * tokenIndex. It then puts tokenIndex back to 0 and clears dictionaryPath, so a path set through
 * setDictionaryPath applies to the next check only. correctWord and currentPosition read this
 * shared state instead of taking it as arguments, and correctWord can blank a later token.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.gpu.SpellCheck.NotInitializedException;
import com.aspose.ocr.gpu.SpellCheck.SpellCheckError;
import com.aspose.ocr.gpu.SpellCheck.SpellCheckLanguage;
import com.aspose.ocr.gpu.SpellCheck.SuggestedWord;

import java.io.IOException;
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

class SpellCheckHelper {

    /**
     * Token array and cursor of the check in progress, shared by every call; concatenating the
     * tokens rebuilds the checked text.
     */
    private static String[] tokens = null;
    private static int tokenIndex = 0;
    /**
     * When set, this file replaces the bundled dictionary for whichever language is requested.
     */
    private static Path dictionaryPath = null;

    static void setDictionaryPath(String path)
    {
        if (path != null) {
            // A leading slash before a drive letter is stripped, so "/C:/dict.txt" becomes
            // "C:/dict.txt"; other absolute paths are kept.
            if (path.matches("^/[A-Za-z]:.*")) {
                path = path.substring(1);
            }

            dictionaryPath = Paths.get(path);
        }
    }

    static void resetDictionaryPath()
    {
        dictionaryPath = null;
    }

    static String correctText(String text, SpellCheckLanguage language)
    {
        SpellSuggester dict = loadDictionary(language);
        String delimiters = "., !-:;?\"()\n\r";

        // Delimiters stay as tokens, so joining with "" returns the original text apart from
        // corrected words.
        tokens = tokenize(text, delimiters);
        while (tokenIndex < tokens.length)
        {
            String curstring =  tokens[tokenIndex];
            String nextstring = "";
            // The token two ahead is taken as the next word because one delimiter usually
            // separates them: "some thing" yields "some", " ", "thing".
            if (tokenIndex < tokens.length - 2)
            {
                nextstring = tokens[tokenIndex + 2];
            }
            if (isCheckableWord(curstring, delimiters))
            {
                String correction = correctWord(curstring, dict, nextstring);
                tokens[tokenIndex] = correction;
            }
            tokenIndex++;
        }

        // Resetting lets the next call start at the first token and fall back to the bundled
        // dictionary.
        tokenIndex = 0;
        resetDictionaryPath();

        return String.join("", tokens);
    }

    static String correctEnglish(String text)
    {
        return correctText(text, SpellCheckLanguage.Eng);
    }

    static List<SpellCheckError> spellCheck(String text, SpellCheckLanguage language)
    {
        SpellSuggester dict = loadDictionary(language);

        String delimiters = "., !-:;?\"()\n\r";

        tokens = tokenize(text, delimiters);
        List<SpellCheckError> errors = new ArrayList<>();
        while (tokenIndex < tokens.length)
        {
            String curstring =  tokens[tokenIndex];
            // A null from lookupSuggestions means an exact match or a failed lookup; any other
            // list, even an empty one, is recorded as an error.
            if (isCheckableWord(curstring, delimiters))
            {
                List<Suggestion> suggestions = lookupSuggestions(curstring, dict);
                if (suggestions != null)
                {
                    SpellCheckError error = new SpellCheckError();
                    error.word = curstring;
                    error.length = curstring.length();
                    // The offset is the summed length of all earlier tokens, which is the word's
                    // index in text because the tokens concatenate back to it.
                    error.startPosition = currentPosition();
                    error.suggestedWords = toSuggestedWords(suggestions);
                    errors.add(error);
                }
            }
            tokenIndex++;
        }

        tokenIndex = 0;
        resetDictionaryPath();

        return errors;
    }

    static List<SpellCheckError> spellCheckEnglish(String text)
    {
        return spellCheck(text, SpellCheckLanguage.Eng);
    }

    /**
     * Keeps a known word (best distance 0); otherwise weighs the best suggestion for the word
     * alone against the best for the word joined to nextWord. If both exceed 4 the word stays, and
     * a tie goes to the single word. Any exception leaves the word unchanged.
     */
    private static String correctWord(String word, SpellSuggester dict, String nextWord) {
        try {
            List<Suggestion> suggestions = dict.lookupCompound(word, 2, false);
            if (suggestions == null || suggestions.size() == 0) {
                return word;
            }
            Suggestion first = suggestions.get(0);
            if (first != null && first.getEditDistance() == 0) {
                return word;
            }
            // A null first suggestion gets a distance so large that it never passes the threshold
            // of 4.
            int distance = (first == null)? 999999 : first.getEditDistance();
            Pair<String, Integer> combo = lookupCombined(word, nextWord, dict);
            if (Math.min(distance, combo.value) > 4) {
                return word;
            }
            if (distance <= combo.value) {
                return matchCase(word, first.getSuggestion());
            } else {
                // The merged result covers the next word, so that word's token is emptied while
                // the delimiter stays: "some thing" merged to "something" becomes "something ".
                tokens[tokenIndex + 2] = "";
                return matchCase(word, combo.key);
            }
        } catch (Exception e) {

        }
        return word;
    }

    /**
     * Looks up the lowercased word and returns null when the closest match has distance 0 or the
     * lookup throws; otherwise it returns the list as is.
     */
    private static List<Suggestion> lookupSuggestions(String word, SpellSuggester dict) {
        try {
            List<Suggestion> suggestions = dict.lookup(word.toLowerCase(), SearchScope.CLOSEST);
            if (suggestions == null || suggestions.size() == 0) {
                return suggestions;
            }
            if (suggestions.get(0).getEditDistance() != 0) {
                return suggestions;
            }
            return null;
        } catch (Exception e) {

        }
        return null;
    }

    private static List<SuggestedWord> toSuggestedWords(List<Suggestion> suggestions) {
        List<SuggestedWord> words = new ArrayList<>();
        if (suggestions != null) {
            for (Suggestion suggestion: suggestions) {
                SuggestedWord word = new SuggestedWord();
                word.distance = suggestion.getEditDistance();
                word.word = suggestion.getSuggestion();
                words.add(word);
            }
        }
        return words;
    }

    /**
     * Only NotInitializedException is caught here; other exceptions reach correctWord's handler. A
     * missing result comes back as "" with a huge distance, so it never beats the single-word
     * suggestion.
     */
    private static Pair<String, Integer> lookupCombined(String word, String nextWord, SpellSuggester dict) {
        String combo = String.join("", word, nextWord);
        try {
            List<Suggestion> suggestions = dict.lookupCompound(combo, 2, false);
            if (suggestions == null || suggestions.size() == 0) {
                return new Pair<String, Integer>("", 999999);
            }
            Suggestion first = suggestions.get(0);
            return new Pair<String, Integer>(first.getSuggestion(), first.getEditDistance());
        } catch (NotInitializedException e) {

        }
        return new Pair<String, Integer>("", 999999);
    }

    /**
     * Walks every earlier token on each call, so the cost grows with the word's position.
     */
    private static int currentPosition()
    {
        int length = 0;
        for (int i = 0; i < tokenIndex; i++)
            length += tokens[i].length();

        return length;
    }

    /**
     * When the original starts with an upper-case letter, only the suggestion's first letter is
     * raised; the rest stays as returned.
     */
    private static String matchCase(String string, String suggestion) {
        if (java.lang.Character.isUpperCase(string.charAt(0))) {
            char[] letters = suggestion.toCharArray();
            letters[0] = java.lang.Character.toUpperCase(letters[0]);
            return new String(letters);
        }
        return suggestion;
    }

    /**
     * A newline is appended so the last word is followed by a delimiter and emitted; that newline
     * token is removed at the end. Each delimiter character becomes its own token, and empty text
     * between delimiters is dropped: "Hi, you" gives "Hi", ",", " ", "you".
     */
    private static String[] tokenize(String text, String delimiters)
    {
        List<String> tokens = new ArrayList<>();
        String textToTokenize = text + "\n";

        int index = indexOfAnyDelimiter(textToTokenize, delimiters.toCharArray());

        int startingFrom = 0;

        while (index != -1)
        {
            String token = textToTokenize.substring(startingFrom, index);
            if (!isNullOrEmpty(token)) {
                tokens.add(token);
            }
            String delimiter = textToTokenize.substring(index, index + 1);
            if (!isNullOrEmpty(delimiter)) {
                tokens.add(delimiter);
            }
            textToTokenize = textToTokenize.substring(index + 1);
            index = indexOfAnyDelimiter(textToTokenize, delimiters.toCharArray());
            startingFrom = 0;
        }

        tokens.remove(tokens.size() - 1); // remove the trailing newline appended above.
        return tokens.toArray(new String[0]);
    }

    /**
     * Returns the index of the first character that matches any delimiter, or -1 for empty text or
     * no match.
     */
    private static int indexOfAnyDelimiter(String text, char[] delimiters)
    {
        if (isNullOrEmpty(text) || isEmptyArray(delimiters))
            return -1;

        for (int j = 0; j < text.length(); j++)
        {
            char c = text.charAt(j);
            for (char d : delimiters)
            {
                if (d == c)
                    return j;
            }
        }

        return -1;
    }

    private static boolean isCheckableWord(String word, String delimiters)
    {
        // Rejects empty tokens, words with an apostrophe, one to four capitals, all-digit tokens
        // and single delimiter characters; \s also matches the newline and carriage-return
        // delimiters.
        return (!word.equals(""))
                && (!word.contains("'"))
                && !(Pattern.matches("^[A-Z]{1,4}$", word)) // Short uppercase abbreviation
                && !(Pattern.matches("^[0-9]{1,}$", word)) // Number
                && !(Pattern.matches("(\\s)|(\\!)|(-)|(\\.)|(\\,)|(\\?)|(\\:)|(\\;)|(\")|(\\()|(\\))", word)); // Delimiter
    }

    private static SpellSuggester loadDictionary(SpellCheckLanguage language)
    {
        List<String> words = null;
        List<String> bigrams = null;
        String wordMorphemesFileName = "words.txt";

        // English and any language not listed fall through to words.txt.
        switch (language) {
            case Deu:
                wordMorphemesFileName = "de-100k.txt";
                break;
            case Fra:
                wordMorphemesFileName = "fr-100k.txt";
                break;
            case Ita:
                wordMorphemesFileName = "it-100k.txt";
                break;
            case Spa:
                wordMorphemesFileName = "es-100l.txt";
                break;
            case Por:
                wordMorphemesFileName = "port.txt";
                break;
            case Cze:
                wordMorphemesFileName = "czech.txt";
                break;
            case Dan:
                wordMorphemesFileName = "danish.txt";
                break;
            case Dum:
                wordMorphemesFileName = "nl_dutch.txt";
                break;
            case Est:
                wordMorphemesFileName = "est.txt";
                break;
            case Fin:
                wordMorphemesFileName = "fin.txt";
                break;
            case Lav:
                wordMorphemesFileName = "latvian.txt";
                break;
            case Lit:
                wordMorphemesFileName = "lithunian.txt";
                break;
            case Pol:
                wordMorphemesFileName = "pl.txt";
                break;
            case Rum:
                wordMorphemesFileName = "ro.txt";
                break;
            case Slk:
                wordMorphemesFileName = "slovak.txt";
                break;
            case Slv:
                wordMorphemesFileName = "slovene.txt";
                break;
            case Swe:
                wordMorphemesFileName = "swedish.txt";
                break;
            default:
                break;
        }

        // A custom path replaces the bundled file whatever the language. A read error prints the
        // stack trace and returns null, as does a missing resource.
        if (dictionaryPath != null)
        {
            try {
                words = Files.readAllLines(dictionaryPath);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        else {
            if (ModelResources.openResource("dictionaries/"+wordMorphemesFileName) == null) {
                return null;
            }

            words = Arrays.asList(
                    new String(ModelResources.readResourceBytes("dictionaries/" + wordMorphemesFileName), StandardCharsets.UTF_8).split("\n"));
        }

        // Each line is "word,count", with the count parsed as a long after line-break characters
        // are stripped. A line without a comma or a repeated word makes the stream throw.
        Map<String, Long> wordMap = words.stream()
                .map(w -> w.split(","))
                .collect(Collectors.toMap(
                        s -> s[0],
                        s -> Long.parseLong(
                                s[1].replace("\r", "")
                                    .replace("\n", "")
                                    .replace("\f", "")
                        )
                ));

        // Only English also loads bigram counts, one "first second count" entry per line, split on
        // spaces.
        if (language == SpellCheckLanguage.Eng) {
            bigrams = Arrays.asList(new String(ModelResources.readResourceBytes("dictionaries/bigrams.txt")).split("\n"));
            if (bigrams != null) {
                Map<StringPair, Long> bigramsMap = bigrams.stream()
                        .map(w -> w.replace("\r", "")
                                .replace("\n", "")
                                .replace("\f", ""))
                        .map(w -> w.split(" "))
                        .collect(Collectors.toMap(
                                s -> new StringPair(s[0], s[1]),
                                s -> Long.parseLong(s[2])
                        ));

                return new SpellSuggesterBuilder()
                        .setFrequencies(wordMap)
                        .setBigramFrequencies(bigramsMap)
                        .setMaxDictionaryEditDistance(2)
                        .build();
            }
        }

        return new SpellSuggesterBuilder()
                .setFrequencies(wordMap)
                .setMaxDictionaryEditDistance(2)
                .build();
    }

    private static boolean isEmptyArray(char[] delimiters) {
        return delimiters == null || delimiters.length == 0;
    }

    private static boolean isNullOrEmpty(String word) {
        return word == null || word.length() == 0;
    }
}
