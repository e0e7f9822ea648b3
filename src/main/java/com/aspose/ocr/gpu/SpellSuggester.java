/*
 * Suggests dictionary words for misspelled input by means of a delete index. For each word, the
 * constructor records every string reachable by removing up to maxDictionaryEditDistance
 * characters from its first prefixLength characters. lookupInternal generates deletes of the input
 * breadth-first and fetches the words filed under each. It filters them with cheap length and
 * shape tests, confirms survivors with EditDistance's bounded distance, and keeps results
 * according to SearchScope. lookupCompound splits text on spaces and corrects each token, trying
 * to merge neighbours or split a token in two, scored with unigram and bigram counts. After
 * construction, the index and count maps are only read.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.gpu.SpellCheck.NotInitializedException;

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

class SpellSuggester {

    private static final Logger logger = Logger.getLogger(SpellSuggester.class.getName());

    private final int maxDictionaryEditDistance;
    private final int prefixLength;

    /**
     * Each key is a string obtained by removing characters from a word's indexed prefix, mapped to
     * every dictionary word that yields it.
     */
    private final Map<String, Collection<String>> deletes = new ConcurrentHashMap<>();

    /**
     * Counts for word pairs, consulted when scoring a split of one token into two words.
     */
    private final Map<StringPair, Long> bigramFrequencies;
    private final Map<String, Long> frequencies;

    private final EditDistance distanceCalculator;

    /**
     * Length of the longest dictionary word, or 0 for an empty dictionary; lets lookups reject
     * inputs too long to match.
     */
    private final int maxWordLength;
    /**
     * Sum of all word counts; dividing a count by it gives the probability used when frequencies
     * are multiplied.
     */
    private final long totalFrequency;

    /**
     * Copies both maps so later edits to the builder's maps do not reach this instance, then
     * builds the delete index once.
     */
    SpellSuggester(SpellSuggesterBuilder builder) {
        frequencies = new HashMap<>(builder.getFrequencies());
        maxDictionaryEditDistance = builder.getMaxDictionaryEditDistance();
        prefixLength = builder.getPrefixLength();
        bigramFrequencies = new HashMap<>(builder.getBigramFrequencies());
        distanceCalculator = builder.distanceCalculator;

        totalFrequency = frequencies.values().stream().reduce(Long::sum).orElse(0L);

        // The index is filled from a parallel stream, so the per-key lists must be thread-safe.
        frequencies.keySet().parallelStream()
                .forEach(word -> buildDeletesIndex(word)
                        .forEach((deleteKey, words) -> deletes.computeIfAbsent(deleteKey,
                                        k -> Collections.synchronizedList(new ArrayList<>()))
                                .addAll(words)));

        maxWordLength = frequencies.keySet().stream().map(String::length).max(Integer::compareTo).orElse(0);
    }

    /**
     * Searches for each character of word in candidate's first min(prefixLength, candidateLength)
     * characters, starting each search where the previous character matched. An empty word always
     * passes; for example, "ac" in "abc" matches at positions 0 and 2.
     */
    private boolean isSubsequence(String word, int wordLength, String candidate, int candidateLength) {
        if (wordLength == 0) {
            return true;
        }

        int minLength = Math.min(prefixLength, candidateLength);
        int j = 0;
        for (int k = 0; k < wordLength; k++) {
            char c = word.charAt(k);
            for (; j < minLength; j++) {
                if (c == candidate.charAt(j)) {
                    break;
                }
            }
            if (j == minLength) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds to deletes, and returns that same set, every string reached by removing between one and
     * maxDictionaryEditDistance characters; depth counts the removals so far. Length-1 strings are
     * not shortened further, and only newly added strings are recursed into. With distance 2,
     * "abc" adds "bc", "ac" and "ab", then "c", "b" and "a".
     */
    Set<String> generateDeletes(String word, int depth, Set<String> deletes) {
        depth++;
        if (word.length() > 1 && depth <= maxDictionaryEditDistance) {
            for (int k = 0; k < word.length(); k++) {
                String deleted = new StringBuilder(word).deleteCharAt(k).toString();
                if (deletes.add(deleted) && depth < maxDictionaryEditDistance) {
                    generateDeletes(deleted, depth, deletes);
                }
            }
        }
        return deletes;
    }

    /**
     * Maps each delete key of word to a one-element list holding word; the constructor merges
     * these maps into the shared index.
     */
    private Map<String, Collection<String>> buildDeletesIndex(String word) {
        Set<String> index = getDeletesOfPrefix(word);
        Map<String, Collection<String>> map = new HashMap<>();
        index.forEach(deleteKey -> map.computeIfAbsent(deleteKey, k -> new ArrayList<>()).add(word));
        return map;
    }

    private Set<String> getDeletesOfPrefix(String prefix) {
        Set<String> result = new HashSet<>();

        // generateDeletes never produces the empty string, so words short enough to be deleted
        // entirely get the empty key here.
        if (prefix.length() <= maxDictionaryEditDistance) {
            result.add("");
        }

        // Only the first prefixLength characters are indexed; with the default 7, "spelling" is
        // indexed as "spellin" and its deletes.
        if (prefix.length() > prefixLength) {
            prefix = prefix.substring(0, prefixLength);
        }

        result.add(prefix);

        return generateDeletes(prefix, 0, result);
    }

    List<Suggestion> lookup(String input, SearchScope scope, boolean includeUnknown) throws NotInitializedException {
        return lookupInternal(input, scope, maxDictionaryEditDistance, includeUnknown);
    }

    List<Suggestion> lookup(String input, SearchScope scope) throws NotInitializedException {
        return lookup(input, scope, false);
    }

    /**
     * CLOSEST keeps the matches at the smallest distance found, TOP keeps one and ALL keeps every
     * match within maxEditDistance. With includeUnknown, an empty result becomes the input itself
     * at distance maxEditDistance+1 with frequency 0.
     */
    private List<Suggestion> lookupInternal(String input, SearchScope scope, int maxEditDistance, boolean includeUnknown) throws NotInitializedException {
        // The index only holds deletes up to the dictionary distance, so it could not serve a
        // larger bound.
        if (maxEditDistance > maxDictionaryEditDistance) {
            throw new IllegalArgumentException("maxEditDistance > maxDictionaryEditDistance");
        }

        if (frequencies.isEmpty()) {
            throw new NotInitializedException("There are no words in the lexicon.");
        }

        List<Suggestion> results = new ArrayList<>();
        int length = input.length();

        // An input longer than the longest word by more than the bound cannot match anything.
        if (length - maxEditDistance > maxWordLength && includeUnknown) {
            return Collections.singletonList(new Suggestion(input, maxEditDistance + 1, 0.0));
        }

        // An exact match has distance 0, so only ALL goes on looking for other words.
        if (frequencies.containsKey(input)) {
            results.add(new Suggestion(input, 0, frequencies.get(input)));
            if (!scope.equals(SearchScope.ALL)) {
                return results;
            }
        }

        // With no edits allowed and no exact match, no other word can qualify.
        if (maxEditDistance == 0 && includeUnknown && results.isEmpty()) {
            return Collections.singletonList(new Suggestion(input, maxEditDistance + 1, 0.0));
        }

        // Shared by every expansion, so each delete of the input is queued only once.
        HashSet<String> candidates = new HashSet<>();

        List<String> queue = new ArrayList<>();

        // Index keys come from prefixes, so an input longer than prefixLength is searched through
        // its prefix and that prefix's deletes. The full input is still queued but never expanded.
        // With prefix 7, "misspeling" queues "misspel" and "misspeling", with cappedLength 7.
        int cappedLength;
        if (length > prefixLength) {
            cappedLength = prefixLength;
            queue.add(input.substring(0, cappedLength));
        } else {
            cappedLength = length;
        }
        queue.add(input);

        // Holds the input so it is never scored as its own suggestion, and keeps every other word
        // to one scoring.
        Set<String> seenSuggestions = new HashSet<>();
        seenSuggestions.add(input);

        // Starts at the bound and, outside ALL, drops to the distance of the latest kept match,
        // pruning the candidates that follow.
        int currentMax = maxEditDistance;

        int queueIndex = 0;
        while (queueIndex < queue.size()) {
            String candidate = queue.get(queueIndex++);
            int candidateLength = candidate.length();
            int lengthDiff = cappedLength - candidateLength;

            // The queue is filled breadth-first, so lengthDiff does not decrease along it and,
            // outside ALL, the first candidate past currentMax ends the search.
            if (lengthDiff > currentMax) {
                if (scope.equals(SearchScope.ALL)) {
                    continue;
                } else {
                    break;
                }
            }

            // A candidate is shortened again only while another deletion stays under the bound and
            // it lies within the indexed prefix; outside ALL it must also stay under currentMax.
            if (lengthDiff < maxEditDistance && candidateLength <= prefixLength) {
                if (scope.equals(SearchScope.ALL) || lengthDiff < currentMax) {
                    queue.addAll(generateNewDeletes(candidate, candidates));
                }
            }

            Collection<String> deletesList = deletes.get(candidate);

            if (deletesList == null) {
                continue;
            }

            // The checks below are cheap bounds and shape tests that reject a word before the
            // costlier edit distance runs.
            for (String suggestionWord : deletesList) {
                if (suggestionWord.equals(input)) {
                    continue;
                }

                // Each character of length difference needs at least one edit.
                if (Math.abs(suggestionWord.length() - length) > currentMax) {
                    continue;
                }

                // A word is filed only under keys no longer than itself, and under an equal-length
                // key only when it is that key.
                if (suggestionWord.length() < candidateLength) {
                    continue;
                }

                if (suggestionWord.length() == candidateLength && !suggestionWord.equals(candidate)) {
                    continue;
                }

                // Characters of the word's indexed prefix beyond the input's capped length must
                // all be inserted.
                if (Math.min(suggestionWord.length(), prefixLength) > cappedLength) {
                    if (Math.min(suggestionWord.length(), prefixLength) - candidateLength > currentMax) {
                        continue;
                    }
                }

                // The empty key matches every short word, so such a word is kept only when neither
                // string is longer than currentMax.
                if (candidateLength == 0) {
                    if (Math.max(length, suggestionWord.length()) > currentMax) {
                        continue;
                    }
                }

                // For a one-character word the distance is exact: delete every other character,
                // plus one substitution if the input lacks that character; input "ab" with word
                // "b" gives 1.
                if (suggestionWord.length() == 1) {
                    int distance;
                    if (input.contains(suggestionWord)) {
                        distance = length - 1;
                    } else {
                        distance = length;
                    }
                    if (distance > currentMax) {
                        continue;
                    }
                }

                // overlap counts the characters of the shorter string past the indexed prefix. The
                // word is rejected in two cases: the candidate used every allowed deletion and the
                // tails differ, or the first tail character matches neither directly nor shifted
                // by one in either string.
                int overlap = Math.min(length, suggestionWord.length()) - prefixLength;

                if ((prefixLength - maxEditDistance == candidateLength
                        && overlap > 1
                        && !input.substring(length + 1 - overlap).equals(suggestionWord.substring(suggestionWord.length() + 1 - overlap)))
                        || (overlap > 0
                                && input.charAt(length - overlap) != suggestionWord.charAt(suggestionWord.length() - overlap)
                                && input.charAt(length - overlap - 1) != suggestionWord.charAt(suggestionWord.length() - overlap)
                                && input.charAt(length - overlap) != suggestionWord.charAt(suggestionWord.length() - overlap - 1))) {
                    continue;
                }

                // Outside ALL, the candidate's characters must also appear in the word's prefix;
                // seenSuggestions.add limits each word to one distance computation.
                if ((scope.equals(SearchScope.ALL) || isSubsequence(candidate, candidateLength, suggestionWord, suggestionWord.length()))
                        && seenSuggestions.add(suggestionWord)) {
                    int dist = distanceCalculator.boundedEditDistance(input, suggestionWord, currentMax);

                    // A negative result is handled as exceeding the bound.
                    if (dist < 0 || dist > currentMax) {
                        continue;
                    }

                    Suggestion suggestion = new Suggestion(suggestionWord, dist, frequencies.get(suggestionWord));
                    if (!results.isEmpty()) {
                        // Under CLOSEST, a strictly closer match drops every kept one. TOP holds a
                        // single entry, replaced when a word is closer or more frequent, and the
                        // bound tightens to that entry's distance.
                        if (scope.equals(SearchScope.CLOSEST) && dist < currentMax) {
                            results.clear();
                        } else if (scope.equals(SearchScope.TOP)) {
                            if (dist < currentMax || suggestion.getFrequency() > results.get(0).getFrequency()) {
                                currentMax = dist;
                                results.set(0, suggestion);
                            }
                            continue;
                        }
                    }

                    // Outside ALL the bound shrinks to this distance, so later words must be at
                    // least as close.
                    if (!scope.equals(SearchScope.ALL)) {
                        currentMax = dist;
                    }

                    results.add(suggestion);
                }
            }
        }

        // Orders results by Suggestion's own ordering.
        if (results.size() > 1) {
            Collections.sort(results);
        }

        if (includeUnknown && results.isEmpty()) {
            results.add(new Suggestion(input, maxEditDistance + 1, 0.0));
        }

        return results;
    }

    /**
     * Returns the single-character deletions of word not yet in seen and adds them to seen; "abc"
     * gives "bc", "ac" and "ab" the first time and nothing after.
     */
    private Set<String> generateNewDeletes(String word, Set<String> seen) {
        Set<String> newDeletes = new HashSet<>();
        for (int pos = 0; pos < word.length(); pos++) {
            String deleted = new StringBuilder(word).deleteCharAt(pos).toString();
            if (seen.add(deleted)) {
                newDeletes.add(deleted);
            }
        }
        return newDeletes;
    }

    /**
     * Corrects space-separated text token by token with TOP lookups. A token may instead merge
     * with the previous one, but not right after a merge, so at most two tokens join. Exact or
     * one-character matches are kept as they are, and other tokens go through splitUnknownWord. If
     * nothing changed, the per-token list is returned; otherwise one suggestion covers the whole
     * corrected text.
     */
    List<Suggestion> lookupCompound(String input, int maxEditDistance, boolean includeUnknown) throws NotInitializedException {
        String[] words = input.split(" ");
        List<Suggestion> result = new ArrayList<>();

        boolean lastCombination = false;
        for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
            String word = words[wordIndex];
            List<Suggestion> wordSuggestions = lookupInternal(word, SearchScope.TOP, maxEditDistance, includeUnknown);

            if (wordIndex > 0 && !lastCombination) {
                Suggestion previousSuggestion = result.get(result.size() - 1);
                Optional<Suggestion> optional = tryMergeSuggestion(maxEditDistance,
                        word,
                        words[wordIndex - 1],
                        previousSuggestion,
                        wordSuggestions.isEmpty() ? null : wordSuggestions.get(0));

                if (optional.isPresent()) {
                    result.set(result.size() - 1, optional.get());
                    lastCombination = true;
                    continue;
                }
            }

            lastCombination = false;
            if (!wordSuggestions.isEmpty()) {
                if (wordSuggestions.get(0).getEditDistance() == 0 || word.length() == 1) {
                    result.add(wordSuggestions.get(0));
                } else {
                    splitUnknownWord(maxEditDistance, words, wordSuggestions, result, wordIndex);
                }
            } else {
                splitUnknownWord(maxEditDistance, words, wordSuggestions, result, wordIndex);
            }
        }

        // The joined frequency is totalFrequency times each part's probability; with a total of
        // 1000 and parts counted 100 and 50 it is 1000*0.1*0.05 = 5.
        double compoundFreq = totalFrequency;
        StringBuilder builder = new StringBuilder();
        for (Suggestion suggestion : result) {
            builder.append(suggestion.getSuggestion()).append(" ");
            compoundFreq *= suggestion.getFrequency() / totalFrequency;
        }
        String compound = builder.toString().trim();

        if (compound.equals(input)) {
            return result;
        }

        // Integer.MAX_VALUE leaves the distance to the whole input effectively unbounded.
        Suggestion suggestion = new Suggestion(compound, distanceCalculator.boundedEditDistance(input, compound, Integer.MAX_VALUE), compoundFreq);
        List<Suggestion> compoundResult = new ArrayList<>();
        compoundResult.add(suggestion);
        return compoundResult;
    }

    /**
     * Tries every split of the token into two non-empty parts, each corrected by a TOP lookup. It
     * appends the best split, or the token's own suggestion, to out, preferring lower distance and
     * then higher frequency. If nothing is found, the token itself is appended at distance
     * maxEditDistance+1 with an estimated frequency.
     */
    private void splitUnknownWord(int maxEditDistance, String[] words, List<Suggestion> suggestions, List<Suggestion> out, int wordIndex) throws NotInitializedException {
        Suggestion best = null;
        if (!suggestions.isEmpty()) {
            best = suggestions.get(0);
        }

        String word = words[wordIndex];
        if (word.length() > 1) {
            for (int split = 1; split < word.length(); split++) {
                String left = word.substring(0, split);
                String right = word.substring(split);

                List<Suggestion> leftSuggs = lookupInternal(left, SearchScope.TOP, maxEditDistance, false);
                if (!leftSuggs.isEmpty()) {
                    List<Suggestion> rightSuggs = lookupInternal(right, SearchScope.TOP, maxEditDistance, false);
                    if (!rightSuggs.isEmpty()) {
                        StringPair pair = new StringPair(leftSuggs.get(0).getSuggestion(), rightSuggs.get(0).getSuggestion());

                        // A negative distance is treated as just over the bound.
                        int dist = distanceCalculator.boundedEditDistance(word, pair.toString(), maxEditDistance);
                        if (dist < 0) {
                            dist = maxEditDistance + 1;
                        }

                        // A split farther than the current best is skipped; a strictly closer one
                        // clears best so it wins whatever its frequency.
                        if (best != null) {
                            if (dist > best.getEditDistance()) {
                                continue;
                            }

                            if (dist < best.getEditDistance()) {
                                best = null;
                            }
                        }

                        double freq;
                        // A known bigram takes its count, raised above the token suggestion's
                        // frequency by 2 when the parts rejoin into the token exactly, or by 1
                        // when either part equals that suggestion. Without a token suggestion, an
                        // exact rejoin takes the larger part count.
                        if (bigramFrequencies.containsKey(pair)) {
                            freq = bigramFrequencies.get(pair);

                            if (!suggestions.isEmpty()) {
                                if ((leftSuggs.get(0).getSuggestion() + rightSuggs.get(0).getSuggestion()).equals(word)) {
                                    freq = Math.max(freq, suggestions.get(0).getFrequency() + 2.0);
                                } else if (leftSuggs.get(0).getSuggestion().equals(suggestions.get(0).getSuggestion())
                                        || rightSuggs.get(0).getSuggestion().equals(suggestions.get(0).getSuggestion())) {
                                    freq = Math.max(freq, suggestions.get(0).getFrequency() + 1.0);
                                }
                            } else {
                                if ((leftSuggs.get(0).getSuggestion() + rightSuggs.get(0).getSuggestion()).equals(word)) {
                                    freq = Math.max(freq, Math.max(leftSuggs.get(0).getFrequency(), rightSuggs.get(0).getFrequency()));
                                }
                            }
                        } else {
                            // An unknown pair scores the left part's probability times the right
                            // part's count.
                            freq = Math.min(Long.MAX_VALUE, combinedFrequency(leftSuggs, rightSuggs));
                        }

                        Suggestion candidate = new Suggestion(pair.toString(), dist, freq);

                        if (best == null || candidate.getFrequency() > best.getFrequency()) {
                            best = candidate;
                        }
                    }
                }
            }

            if (best != null) {
                out.add(best);
            } else {
                out.add(new Suggestion(word, maxEditDistance + 1, estimateFrequency(word)));
            }
        } else {
            out.add(new Suggestion(word, maxEditDistance + 1, estimateFrequency(word)));
        }
    }

    private long combinedFrequency(List<Suggestion> left, List<Suggestion> right) {
        return (long) (left.get(0).getFrequency() / totalFrequency * right.get(0).getFrequency());
    }

    /**
     * 10/10^length truncated to a long: 1 for a one-character word, 0 for anything longer.
     */
    private long estimateFrequency(String word) {
        return (long) (10 / Math.pow(10, word.length()));
    }

    /**
     * Looks up previous+current as one word and accepts it when its distance plus one, for the
     * removed space, is below the two tokens' summed distances. It also accepts an equal score
     * whose frequency beats P(previous) times the current count. If "ca" and "t" each need one
     * edit, they sum to 2 while "cat" at distance 0 scores 1, so they merge. A missing current
     * suggestion counts as distance maxEditDistance+1.
     */
    Optional<Suggestion> tryMergeSuggestion(int maxEditDistance,
                                            String current,
                                            String previous,
                                            Suggestion previousSuggestion,
                                            Suggestion currentSuggestion) throws NotInitializedException {
        List<Suggestion> list = lookupInternal(previous + current, SearchScope.TOP, maxEditDistance, false);
        if (!list.isEmpty()) {
            Suggestion currentSugg;
            if (currentSuggestion != null) {
                currentSugg = currentSuggestion;
            } else {
                currentSugg = new Suggestion(current, maxEditDistance + 1, estimateFrequency(current));
            }

            int combinedEdit = previousSuggestion.getEditDistance() + currentSugg.getEditDistance();

            Suggestion merged = list.get(0);

            if ((combinedEdit >= 0 && merged.getEditDistance() + 1 < combinedEdit)
                    || merged.getEditDistance() + 1 == combinedEdit && merged.getFrequency() > previousSuggestion.getFrequency() / totalFrequency * currentSugg.getFrequency()) {
                return Optional.of(new Suggestion(merged.getSuggestion(), merged.getEditDistance(), merged.getFrequency()));
            }
        }
        return Optional.empty();
    }
}
