/*
 * Corrects spelling against a word frequency table using precomputed deletions. The constructor
 * maps every deletion of each word's prefix, up to the maximum edit distance, back to the words
 * that produce it. lookupWithDistance walks deletions of the input breadth first, takes the words
 * that share each deletion from that index, filters them with cheap length and character checks,
 * and confirms each with a bounded Levenshtein distance. lookupCompound runs that lookup for each
 * space-separated term and, through tryMergeWords and addSplitSuggestion, weighs joining a term
 * with the previous one or cutting it in two, using word-pair frequencies.
 */
package com.aspose.ocr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Dictionary class
 */
class SpellDictionary {
    private static final Logger logger = Logger.getLogger(SpellDictionary.class.getName());
    private final int maxDictionaryEditDistance;
    private final int prefixLength;


    /**
     * Maps each deletion string to the words whose prefix yields it. It is filled from a parallel
     * stream, hence the concurrent map and the synchronized lists.
     */
    private final Map<String, Collection<String>> deletesIndex = new ConcurrentHashMap<>();
    private final Map<BigramKey, Long> bigramFrequencies;
    private final Map<String, Long> unigramFrequencies;
    private final EditDistance distanceCalculator;

    private final int maxWordLength;
    /**
     * Sum of all unigram counts; lookupCompound and the pair estimates divide by it to turn counts
     * into relative frequencies.
     */
    private final long totalFrequency;

    SpellDictionary(DictionaryBuilder dictionaryBuilder) {
        // Both tables are copied into new HashMaps, so later changes to the builder's maps do not
        // reach this dictionary.
        unigramFrequencies = new HashMap<>(dictionaryBuilder.getUnigramFrequencies());
        maxDictionaryEditDistance = dictionaryBuilder.getMaxEditDistance();
        prefixLength = dictionaryBuilder.getPrefixLength();
        bigramFrequencies = new HashMap<>(dictionaryBuilder.getBigramFrequencies());
        distanceCalculator = dictionaryBuilder.distanceCalculator;
        totalFrequency = unigramFrequencies.values().stream().reduce(Long::sum).orElse(0L);
        // indexDeletes works from a set, so each word is listed once under each of its distinct
        // deletions.
        unigramFrequencies.keySet().parallelStream().forEach(s -> indexDeletes(s)
                .forEach((s1, collection1) -> deletesIndex.computeIfAbsent(s1, s2 -> Collections.synchronizedList(new ArrayList<>())).addAll(collection1)));
        // Length of the longest word, which lookups use to reject inputs too long to reach any
        // word; it is 0 for an empty table.
        maxWordLength = unigramFrequencies.keySet().stream().map(String::length)
                .max(Integer::compareTo).orElse(0);
    }

    // Checks that the characters of the first string appear in order within the prefix of the other string
    private boolean isSubsequence(String string, int stringLength, String otherString, int otherStringLength) {
        // An empty first string always passes. Otherwise only the first min(prefixLength,
        // otherStringLength) characters of the other string are searched.
        if (stringLength == 0) {
            return true;
        }
        int j = 0;
        int indexLimit = Math.min(prefixLength, otherStringLength);
        for (int i = 0; i < stringLength; i++) {
            char a = string.charAt(i);
            while (j < indexLimit && a != otherString.charAt(j)) {
                j++;
            }
            if (j == indexLimit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recursively generate all possible candidates for next delete approach
     *
     * @param phrase     - Word from input text
     * @param level      - Current level of state
     * @param candidates - All candidates before level
     */

    Set<String> generateDeletes(String phrase, int level, Set<String> candidates) {
        // level counts the deletions made so far. With the default maximum of 2, "abc" yields
        // "bc", "ac" and "ab" at level 1, then "c", "b" and "a" from those at level 2.
        level++;
        if ((phrase.length() > 1) && (level <= maxDictionaryEditDistance)) {
            for (int i = 0; i < phrase.length(); i++) {
                StringBuilder deletes = new StringBuilder(phrase);
                String del = deletes.deleteCharAt(i).toString();
                // Only a newly added string is expanded further, so a deletion reached by two
                // paths is expanded once; one-character strings are never shortened to empty here.
                if (candidates.add(del)) {
                    if (level < maxDictionaryEditDistance) {
                        generateDeletes(del, level, candidates);
                    }
                }
            }
        }
        return candidates;
    }

    private Map<String, Collection<String>> indexDeletes(String key) {
        Set<String> deletes = getDeletesWithSelf(key);
        Map<String, Collection<String>> index = new HashMap<>();
        deletes.forEach(k -> index.computeIfAbsent(k, k1 -> new ArrayList<>()).add(key));
        return index;
    }

    private Set<String> getDeletesWithSelf(String key) {
        Set<String> deletes = new HashSet<>();
        // Words no longer than the maximum distance are also filed under the empty string, because
        // deleting all their characters stays within the limit; lookups reach them through an
        // empty candidate.
        if ((key.length()) <= maxDictionaryEditDistance) {
            deletes.add("");
        }
        // Only the first prefixLength characters are indexed (for example, "international" is
        // indexed as "interna"), which caps the number of deletions per word.
        if (key.length() > prefixLength) {
            key = key.substring(0, prefixLength);
        }
        deletes.add(key);
        return generateDeletes(key, 0, deletes);
    }


    /**
     * Finds suggestions for single word input strings
     *
     * @param input          Input word string
     * @param suggestionMode Suggestion mode
     * @return Suggestion list
     * @throws AsposeOCRException
     */

    List<Suggestion> lookup(String input, SuggestionMode suggestionMode, boolean ignoreUnknownWordsWithLargerDistance)
            throws AsposeOCRException {
        // Uses the dictionary's full edit distance as the search bound.
        return lookupWithDistance(input, suggestionMode, maxDictionaryEditDistance, ignoreUnknownWordsWithLargerDistance);
    }

    List<Suggestion> lookup(String input, SuggestionMode suggestionMode) throws AsposeOCRException {
        // The flag is false here, so an unmatched word gives an empty list.
        return lookup(input, suggestionMode, false);
    }

    private List<Suggestion> lookupWithDistance(String input, SuggestionMode suggestionMode, int editDistanceMax, boolean ignoreUnknownWordsWithLargerDistance) throws AsposeOCRException {
        // The index only holds deletions up to the dictionary's maximum, so a larger bound could
        // not be served.
        if (editDistanceMax > maxDictionaryEditDistance) {
            throw new IllegalArgumentException("maxEditDistance > maxDictionaryEditDistance");
        }
        if (unigramFrequencies.isEmpty()) {
            throw new AsposeOCRException("There are no words in the lexicon.");

        }
        List<Suggestion> suggestions = new ArrayList<>();
        int inputLength = input.length();
        // If the input is longer than every word by more than the bound, no word can be reached.
        // With the flag set, the input comes back at distance bound+1 with frequency 0; otherwise
        // the search still runs.
        boolean early_exit = (inputLength - editDistanceMax > maxWordLength);
        if (early_exit && ignoreUnknownWordsWithLargerDistance) {
            return Collections.singletonList(new Suggestion(input, editDistanceMax + 1, 0));
        }

        // An exact hit has distance 0, so every mode except ALL stops here, since nothing can beat
        // it.
        if (unigramFrequencies.containsKey(input)) {
            suggestions.add(new Suggestion(input, 0, unigramFrequencies.get(input)));
            if (!suggestionMode.equals(SuggestionMode.ALL)) {
                return suggestions;
            }
        }

        if (editDistanceMax == 0 && ignoreUnknownWordsWithLargerDistance && suggestions.isEmpty()) {
            return Collections.singletonList(new Suggestion(input, editDistanceMax + 1, 0));
        }

        // candidates works as a queue read through candidatePointer and extended with deletions
        // along the way, so candidates are visited in order of how many characters were removed.
        // consideredDeletes keeps any deletion from being queued twice.
        Set<String> consideredDeletes = new HashSet<>();
        List<String> candidates = new ArrayList<>();
        int candidatePointer = 0;
        // maxEditDistance2 is the live bound: outside ALL mode it shrinks to the distance of the
        // best suggestion found so far.
        int maxEditDistance2 = editDistanceMax;
        int inputPrefixLen = inputLength;
        int lengthDiff;
        // For inputs longer than the prefix, deletions come from the prefix, matching how words
        // were indexed. The full input is still looked up, and inputPrefixLen is what length
        // differences are measured against.
        if (inputLength > prefixLength) {
            inputPrefixLen = prefixLength;
            candidates.add(input.substring(0, inputPrefixLen));
        }
        candidates.add(input);

        Set<String> consideredSuggestions = new HashSet<>();
        consideredSuggestions.add(input);
        while (candidatePointer < candidates.size()) {
            String candidate = candidates.get(candidatePointer++);
            int candidateLength = candidate.length();
            lengthDiff = inputPrefixLen - candidateLength;
            // The candidates after this one are no longer than it, so once one is too short for
            // the bound the rest are too. ALL mode still skips the candidate instead of stopping.
            if (lengthDiff > maxEditDistance2) {
                if (suggestionMode.equals(SuggestionMode.ALL)) {
                    continue;
                }
                break;
            }
            if (lengthDiff < editDistanceMax && candidateLength <= prefixLength) {
                // Deletions of a candidate cannot beat the suggestions already found once its
                // length difference reaches the bound; the candidate itself is still looked up.
                if (suggestionMode.equals(SuggestionMode.ALL) || lengthDiff < maxEditDistance2) {
                    candidates.addAll(deletesNotSeen(candidate, consideredDeletes));
                }
            }


            // Words filed under this deletion. Each filter below can reject a word before the
            // costly distance call.
            Collection<String> suggestionCandidate = deletesIndex.get(candidate);
            if (suggestionCandidate != null) {
                for (String suggestion : suggestionCandidate) {
                    if (suggestion.equals(input)) continue;
                    if (Math.abs(suggestion.length() - inputLength) > maxEditDistance2) continue;

                    // A word shorter than the candidate cannot produce it by deletion. A word of
                    // the same length must equal it, because no characters were deleted.
                    if (suggestion.length() < candidateLength) continue;

                    if ((suggestion.length() == candidateLength) && !suggestion.equals(candidate)) continue;

                    // Drops words that are longer than the input prefix and whose indexed prefix
                    // would need more deletions than the bound to reach the candidate.
                    if (!((Math.min(suggestion.length(), prefixLength) <= (inputPrefixLen)) ||
                            (Math.min(suggestion.length(), prefixLength) - (candidateLength) <= (maxEditDistance2)))) {
                        continue;
                    }

                    // The empty candidate matches every short word, and the distance is at most
                    // the longer of the two lengths, so both lengths must fit the bound; for
                    // example, input "ab" and word "x" pass with bound 2.
                    if (candidateLength == 0) {
                        if (Math.max(inputLength, suggestion.length()) > maxEditDistance2) {
                            continue;
                        }
                    }

                    // For a one-letter word the distance is known without computing it: the input
                    // length minus 1 if the input holds that letter, otherwise the input length.
                    // For example, "xay" and "a" give 2.
                    if (suggestion.length() == 1) {
                        int newSugLength = (input.contains(suggestion)) ? inputLength - 1 : inputLength;
                        if (newSugLength > maxEditDistance2) {
                            continue;
                        }
                    }

                    // diff is how far both strings run past the prefix. When the candidate already
                    // used every deletion inside the prefix, the last diff-1 characters must
                    // agree. Also, the character diff places from the end must match the word's at
                    // that position or one position over; otherwise the word is dropped.
                    int diff = Math.min(inputLength, suggestion.length()) - prefixLength;
                    if (((prefixLength - editDistanceMax == candidateLength) && (diff > 1)
                            && !input.substring(inputLength + 1 - diff).equals(suggestion.substring(suggestion.length() + 1 - diff)))
                            || ((diff > 0) && (input.charAt(inputLength - diff) != suggestion.charAt(suggestion.length() - diff))
                            && (input.charAt(inputLength - diff - 1) != suggestion.charAt(suggestion.length() - diff))
                            && (input.charAt(inputLength - diff) != suggestion.charAt(suggestion.length() - diff - 1)))) {
                        continue;
                    }
                    // Outside ALL mode, the candidate's characters must also appear in order
                    // within the word's prefix.
                    if (!(suggestionMode.equals(SuggestionMode.ALL) ||
                            isSubsequence(candidate, candidateLength, suggestion, suggestion.length()))) {
                        continue;

                    }
                    // Each word gets a distance computed at most once per lookup, however many
                    // candidates lead to it.
                    if (!consideredSuggestions.add(suggestion)) continue;
                    int distance = distanceCalculator.levenshteinDistance(input, suggestion, maxEditDistance2);
                    // Results that are negative or larger than the live bound are dropped.
                    if (distance < 0 || distance > maxEditDistance2) continue;
                    Suggestion si = new Suggestion(suggestion, distance, unigramFrequencies.get(suggestion));
                    if (!suggestions.isEmpty()) {
                        // CLOSEST clears the list when a strictly closer word appears and then
                        // tightens the bound, so the list ends up holding every word at the
                        // smallest distance found.
                        if (suggestionMode.equals((SuggestionMode.CLOSEST))) {
                            if (distance < maxEditDistance2) suggestions.clear();
                        } else if ((suggestionMode.equals(SuggestionMode.TOP))) {
                            // TOP keeps a single entry and replaces it when the new word is closer
                            // or, at equal distance, more frequent; the bound follows the kept
                            // word.
                            if (distance < maxEditDistance2 || si.getFrequency() > suggestions.get(0).getFrequency()) {
                                maxEditDistance2 = distance;
                                suggestions.set(0, si);
                            }
                            continue;
                        }
                    }
                    // For example, a first hit at distance 2 followed by one at distance 1 lowers
                    // the bound to 1, which also prunes the rest of the candidate queue.
                    if (!suggestionMode.equals(SuggestionMode.ALL)) maxEditDistance2 = distance;
                    suggestions.add(si);
                }
            }
        }

        // Sorts by Suggestion.compareTo: smaller distance first, then higher frequency.
        if (suggestions.size() > 1) Collections.sort(suggestions);
        // With the flag set, an unmatched input comes back as itself at distance bound+1 with
        // frequency 0, the same form as the early exits.
        if (ignoreUnknownWordsWithLargerDistance && suggestions.isEmpty()) {
            suggestions.add(new Suggestion(input, editDistanceMax + 1, 0));
        }
        return suggestions;
    }

    /**
     * Returns the single-character deletions of key that this lookup has not queued before.
     * consideredDeletes is shared across the whole lookup and is updated here.
     */
    private Set<String> deletesNotSeen(String key, Set<String> consideredDeletes) {
        Set<String> deletes = new HashSet<>();
        for (int i = 0; i < key.length(); i++) {
            StringBuilder deletesBuilder = new StringBuilder(key);
            String del = deletesBuilder.deleteCharAt(i).toString();
            if (consideredDeletes.add(del))
                deletes.add(del);
        }
        return deletes;
    }

    List<Suggestion> lookupCompound(String input, int editDistanceMax, boolean ignoreInvalidWordsInSentence)
            throws AsposeOCRException {
        // Splits on single spaces, so two spaces in a row yield an empty term.
        String[] terms = input.split(" ");

        List<Suggestion> sentenceSuggestions = new ArrayList<>();
        boolean correctedTermBigram = false;
        for (int i = 0; i < terms.length; i++) {
            String term = terms[i];
            // Each term gets its single best correction; with the flag set, an unknown term still
            // returns itself at distance editDistanceMax+1.
            List<Suggestion> tempSuggestion = lookupWithDistance(term, SuggestionMode.TOP, editDistanceMax, ignoreInvalidWordsInSentence);
            // A merge is tried only when the previous entry did not itself come from a merge, so
            // at most two raw terms are ever joined into one word.
            if ((i > 0) && (!correctedTermBigram)) {
                Suggestion words = sentenceSuggestions.get(sentenceSuggestions.size() - 1);
                Optional<Suggestion> bigramResult = tryMergeWords(editDistanceMax, term, terms[i - 1],
                        words, tempSuggestion.isEmpty() ? null : tempSuggestion.get(0));
                if (bigramResult.isPresent()) {
                    // The merged word replaces the previous term's entry, so the two terms become
                    // one suggestion.
                    sentenceSuggestions.set(sentenceSuggestions.size() - 1, bigramResult.get());
                    correctedTermBigram = true;
                } else {
                    correctedTermBigram = false;
                    // Exact words and one-letter terms are kept as found; anything else goes
                    // through the split search, which also supplies the fallback.
                    if ((!tempSuggestion.isEmpty()) && ((tempSuggestion.get(0).getEditDistance() == 0) || (term.length() == 1))) {
                        sentenceSuggestions.add(tempSuggestion.get(0));
                    } else {
                        addSplitSuggestion(editDistanceMax, terms, tempSuggestion, sentenceSuggestions, i);
                    }
                }

            } else {
                correctedTermBigram = false;
                if ((!tempSuggestion.isEmpty()) && ((tempSuggestion.get(0).getEditDistance() == 0) || (term.length() == 1))) {
                    sentenceSuggestions.add(tempSuggestion.get(0));
                } else {
                    addSplitSuggestion(editDistanceMax, terms, tempSuggestion, sentenceSuggestions, i);
                }
            }

        }

        // freq starts at the total count and is multiplied by each word's relative frequency; with
        // a total of 1000 and words of counts 100 and 50, that gives 1000*0.1*0.05 = 5.
        double freq = totalFrequency;

        StringBuilder sb = new StringBuilder();
        for (Suggestion si : sentenceSuggestions) {
            sb.append(si.getSuggestion()).append(" ");
            freq *= si.getFrequency() / totalFrequency;
        }

        String sentenceSuggestion = sb.toString().trim();
        // When nothing changed, the per-term suggestions are returned instead of one joined entry.
        if (sentenceSuggestion.equals(input)) {
            return sentenceSuggestions;
        }
        // The distance for the whole sentence is computed without a bound.
        int distance = distanceCalculator.levenshteinDistance(input, sentenceSuggestion, Integer.MAX_VALUE);
        Suggestion suggestion = new Suggestion(sentenceSuggestion, distance, freq);
        List<Suggestion> suggestionList = new ArrayList<>();
        suggestionList.add(suggestion);
        return suggestionList;
    }

    // Tries every split of the term into two words and adds the best-scoring variant
    private void addSplitSuggestion(int editDistanceMax, String[] terms, List<Suggestion> tempSuggestion, List<Suggestion> sentenceSuggestions, int i) throws AsposeOCRException {
        // The term's own top correction is the candidate each split has to beat; it is null when
        // the lookup found nothing.
        Suggestion suggestionSplitBest = null;
        if (!tempSuggestion.isEmpty())
            suggestionSplitBest = tempSuggestion.get(0);

        String term = terms[i];

        if ((term.length() > 1)) {
            for (int j = 1; j < term.length(); j++) {
                String part1 = term.substring(0, j);
                String part2 = term.substring(j);
                List<Suggestion> suggestionsSplit1 = lookupWithDistance(part1, SuggestionMode.TOP,
                        editDistanceMax, false);

                // Both halves need a correction. These lookups pass false, so an unknown half
                // yields an empty list and the split is skipped.
                if (suggestionsSplit1.isEmpty()) continue;
                List<Suggestion> suggestionsSplit2 = lookupWithDistance(part2, SuggestionMode.TOP,
                        editDistanceMax, false);

                if (suggestionsSplit2.isEmpty())
                    continue;

                BigramKey bigramKey = new BigramKey(suggestionsSplit1.get(0).getSuggestion(), suggestionsSplit2.get(0).getSuggestion());
                // Measured from the raw term to the pair's joined text; a negative result is
                // treated as just past the bound.
                int distance = distanceCalculator.levenshteinDistance(term, bigramKey.toString(), editDistanceMax);
                if (distance < 0)
                    distance = editDistanceMax + 1;
                // A worse split is skipped. A strictly closer one discards the current best, so it
                // wins regardless of frequency.
                if (suggestionSplitBest != null) {
                    if (distance > suggestionSplitBest.getEditDistance())
                        continue;
                    if (distance < suggestionSplitBest.getEditDistance())
                        suggestionSplitBest = null;
                }

                double count2;
                // A known word pair scores its pair count, raised to at least the term's
                // correction frequency plus 2 when the halves join to exactly the term, or plus 1
                // when either half equals that correction. Without a correction, an exact join is
                // raised to the larger half's frequency.
                if (bigramFrequencies.containsKey(bigramKey)) {
                    count2 = bigramFrequencies.get(bigramKey);
                    if (!tempSuggestion.isEmpty()) {
                        if ((suggestionsSplit1.get(0).getSuggestion() + (suggestionsSplit2.get(0).getSuggestion())).equals(term)) {
                            count2 = Math.max(count2, tempSuggestion.get(0).getFrequency() + 2);

                        } else if ((suggestionsSplit1.get(0).getSuggestion()).equals(tempSuggestion.get(0).getSuggestion()) || (suggestionsSplit2.get(0).getSuggestion()).equals(tempSuggestion.get(0).getSuggestion())) {
                            count2 = Math.max(count2, tempSuggestion.get(0).getFrequency() + 1);
                        }

                    } else {
                        if ((suggestionsSplit1.get(0).getSuggestion() + (suggestionsSplit2.get(0).getSuggestion())).equals(term)) {
                            count2 = Math.max(count2, Math.max(suggestionsSplit1.get(0).getFrequency(), suggestionsSplit2.get(0).getFrequency()));
                        }
                    }
                } else {
                    // An unseen pair scores the first half's relative frequency times the second
                    // half's count.
                    count2 = estimatePairFrequency(suggestionsSplit1, suggestionsSplit2);
                    count2 = Math.min(Long.MAX_VALUE, count2);
                }

                Suggestion suggestionSplit = new Suggestion(bigramKey.toString(), distance, count2);
                // Among splits at the best distance, the higher frequency wins; on a tie the
                // earlier one is kept.
                if (suggestionSplitBest == null || suggestionSplit.getFrequency() > suggestionSplitBest.getFrequency()) {
                    suggestionSplitBest = suggestionSplit;
                }

            }
            // With neither a correction nor a usable split, the term is kept as is at distance
            // editDistanceMax+1 with the tiny frequency from defaultFrequency.
            if (suggestionSplitBest != null) {
                sentenceSuggestions.add(suggestionSplitBest);
            } else {
                sentenceSuggestions.add(new Suggestion(term, editDistanceMax + 1, defaultFrequency(term)));
            }
        } else {
            sentenceSuggestions.add(new Suggestion(term, editDistanceMax + 1, defaultFrequency(term)));
        }
    }

    private long estimatePairFrequency(List<Suggestion> suggestionsSplit1, List<Suggestion> suggestionsSplit2) {
        // For example, counts 200 and 500 with a total of 10000 give 0.02*500 = 10; the cast
        // truncates toward zero.
        return (long) ((suggestionsSplit1.get(0).getFrequency() / (double) totalFrequency) *
                (suggestionsSplit2.get(0).getFrequency()));
    }

    private long defaultFrequency(String s) {
        // Computes 10 divided by 10 to the power of the length, truncated: 10 for an empty string,
        // 1 for one character and 0 for anything longer.
        return (long) (10D / Math.pow(10D, s.length()));
    }

    // Checks whether joining the previous term with the current one gives a better suggestion
    Optional<Suggestion> tryMergeWords(int editDistanceMax, String term, String previousTerm, Suggestion word, Suggestion suggestion0) throws AsposeOCRException {
        // Looks up the raw previous term joined with the current one, without the space. Unknown
        // words are left out, so an unknown joined term is never taken as a merge.
        List<Suggestion> suggestions = lookupWithDistance(previousTerm + term, SuggestionMode.TOP, editDistanceMax,
                false);
        if (!suggestions.isEmpty()) {
            Suggestion secondSuggestion;
            if (suggestion0 != null)
                secondSuggestion = suggestion0;
            else
                secondSuggestion = new Suggestion(term, editDistanceMax + 1, defaultFrequency(term));
            // distance1 is the cost of keeping the terms apart: the previous entry's distance plus
            // the current term's distance.
            int distance1 = word.getEditDistance() + secondSuggestion.getEditDistance();
            Suggestion suggestion = suggestions.get(0);
            // Joining drops one space, so the merged word's distance counts one extra. The merge
            // wins when cheaper, or at equal cost when its frequency beats the estimated frequency
            // of the pair. For example, two terms at distance 1 each merge outright into a word at
            // distance 0.
            if ((distance1 >= 0 && suggestion.getEditDistance() + 1 < distance1) ||
                    (suggestion.getEditDistance() + 1 == distance1 &&
                            (suggestion.getFrequency()) > word.getFrequency() / (double) totalFrequency * secondSuggestion.getFrequency())) {

                return Optional.of(new Suggestion(suggestion.getSuggestion(), suggestion.getEditDistance(), suggestion.getFrequency()));
            }
        }
        return Optional.empty();
    }
}
