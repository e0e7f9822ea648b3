/*
 * Turns OCR output from identity documents into named fields stored on each RecognitionResult. It
 * starts by splitting the recognized text into words. Words close to a per-document dictionary,
 * measured by edit distance, are written back into the line texts. It then scans the lines for
 * label text and takes each value from a line below the label or to its right. Before storing a
 * value with SetKeyword, helper methods copy the line and reduce its text to an uppercase string,
 * a date-like token, a digit run or a single sex letter. The correction step and some setters
 * change textInLine in place, so later label checks and callers see the rewritten text.
 */
package com.aspose.ocr;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

class DocumentFieldParser {

    /**
     * Parses each result in place with the parser for the given country; NONE returns at once, and
     * a country with no case leaves the results unchanged.
     */
    static void parseByCountry(ArrayList<RecognitionResult> rr, Country country) {
        if (country == Country.NONE) return;

        for (RecognitionResult r : rr) {
            switch (country) {
                case USA:
                    parseUsaPassport(r);
                    break;

                case MADAGASCAR:
                    parseMadagascarId(r);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reads US passport fields by treating each line, in top-to-bottom order, as a possible label
     * and taking its value from lines lower on the page.
     */
    private static void parseUsaPassport(RecognitionResult r) {
        // Only tokens that pass isCandidateWord and are longer than two characters are offered for
        // correction, so single letters, pure numbers and words with a run of three or more digits
        // stay as read.
        String[] wl = splitWords(r.recognitionText);

        // Dictionary of words
        ArrayList<String> dict = new ArrayList<String>(Arrays.asList("PASSPORT", "UNITED", "STATES", "OF", "AMERICA", "Type", "Code", "Passport",
                "Surname", "Given", "Names", "Nationality", "Date",
                "birth", "Place", "issue", "Sex", "Authority",
                "expiration", "Endorsements", "UNITED STATES", "UNITED STATES OF AMERICA", "USA", "SEE", "PAGE", "of", "Endorsements",
                "Nacionalidad", "Sep", "prenoms"));

        // Correct OCR words to dictionary
        correctTokens(
                Arrays.asList(wl).stream().filter(w -> isCandidateWord(w) && w.length() > 2).toArray(String[]::new),
                dict,
                r.recognitionLinesResult);

        // Order lines by Y coordinate
        r.recognitionLinesResult.sort(Comparator.comparingInt(he -> he.line.y));

        // Keep only lines with x greater than 20
        ArrayList<RecognitionResult.LinesResult> ll = r.recognitionLinesResult.stream()
                .filter(l -> l.line.x > 20).collect(Collectors.toCollection(ArrayList::new));

        // Iterate over lines to map them to identification metadata
        for (int i = 0; i < ll.size(); i++) {
            RecognitionResult.LinesResult cur = ll.get(i);
            RecognitionResult.LinesResult next = null;

            // Make sure we are not on the last line
            if (i != ll.size() - 1) {
                // belowlines holds every line whose top is more than 10 pixels below the label's
                // top, still in y order, so belowlines.get(0) is the nearest lower line; next is
                // simply the following line and may share the label's row.
                next = ll.get(i + 1);

                // Get lines under 'cur' line
                ArrayList<RecognitionResult.LinesResult> belowlines = ll.stream()
                        .filter(l -> l.line.y > (cur.line.y + 10))
                        .collect(Collectors.toCollection(ArrayList::new));

                // An exception from any lookup below, such as get(0) on an empty belowlines,
                // findFirst().get() with no match, ll.get(i + 2) past the end or a null tmp, is
                // caught and the loop moves on to the next line.
                try {
                    // Returns false both when LAST_NAME is already stored and when no surname
                    // label occurs, so in either case the other labels are tried.
                    if (matchAndSetKeyword(cur.textInLine, belowlines.get(0), r, "LAST_NAME",
                            false, "surname", "last name") == false) {
                        if (containsAnyWord(cur.textInLine, "given", "names", "first name", "prenoms")) {
                            // The first lower line that starts less than 100 pixels right of the
                            // label's x is taken, which leaves out text in a column further to the
                            // right.
                            setKeywordFromLine(belowlines.stream()
                                    .filter(item -> item.line.x < (cur.line.x + 100))
                                    .findFirst().get(), r, "FIRST_NAME");
                        } else if (containsAnyWord(cur.textInLine, "type", "usa")) {
                            // The label line, the next line and the one after are tried in turn;
                            // extractPassportNo returns at once once PASSPORT_NO is stored, so the
                            // first of them holding 4 to 12 consecutive digits wins.
                            extractPassportNo(cur, r);
                            extractPassportNo(next, r);
                            RecognitionResult.LinesResult tmp = ll.get(i + 2);
                            extractPassportNo(tmp, r);
                        } else if (containsAllWords(cur.textInLine, "date", "issue")) {
                            setExtractedKeyword(belowlines.get(0), r, "DATE_OF_ISSUE");
                        } else if (containsAllWords(cur.textInLine, "date", "expiration")) {
                            // Uses the first lower line in which extractCodeToken finds a
                            // date-like token, skipping lower lines that hold only text.
                            RecognitionResult.LinesResult tmp = belowlines.stream().filter(l -> extractCodeToken(l.textInLine) != "").findFirst().orElse(null);
                            if (tmp != null) setExtractedKeyword(tmp, r, "DATE_OF_EXPIRATION");
                        } else if (containsAllWords(cur.textInLine, "date", "bir")) {
                            setExtractedKeyword(next, r, "DATE_OF_BIRTH");
                        } else if (containsAllWords(cur.textInLine, "place")) {
                            // Among lower lines that start left of x = 500, the topmost is taken,
                            // with ties broken by the smaller x.
                            RecognitionResult.LinesResult tmp = belowlines.stream().filter(l -> l.line.x < 500)
                                    .sorted(Comparator.comparing((RecognitionResult.LinesResult l) -> l.line.y).thenComparing(l -> l.line.x)).findFirst().orElse(null);

                            // A last word that is a single w, m, i, f or digit is treated as a sex
                            // mark on the same row: "NEW YORK M" stores PLACE_OF_BIRTH "NEW YORK",
                            // and extractSex then searches the first two lower lines.
                            String[] spl = tmp.textInLine.trim().split(" ");
                            Pattern pt = Pattern.compile("^[wmif0-9]{1}$");
                            Matcher mc = pt.matcher((spl[spl.length - 1]).toLowerCase());
                            if (mc.matches() == true) {
                                setKeywordWithText(tmp, IntStream.range(0, spl.length - 1).mapToObj(idx -> spl[idx]).collect(Collectors.joining(" ")), r, "PLACE_OF_BIRTH");
                                extractSex(belowlines, r);
                            } else {
                                setKeywordFromLine(tmp, r, "PLACE_OF_BIRTH");
                            }
                        }

                        // Checked outside the else-if chain because one row can hold both the
                        // place and sex labels; SEX is only searched while it is not yet stored.
                        if (containsAllWords(cur.textInLine, "sex") == true) {
                            if (r.GetKeywords().containsKey("SEX") == false)
                                extractSex(belowlines, r);
                        }
                    }
                } catch (Exception ee) {

                }
            }
        }

        return;
    }

    /**
     * Reads national ID fields from bilingual labels, taking each value from a line on the same
     * row to the right, from the following line, or from the label line itself when the value is
     * printed there.
     */
    private static void parseMadagascarId(RecognitionResult r) {
        String[] wl = splitWords(r.recognitionText);

        // Dictionary of words
        ArrayList<String> dict = new ArrayList<String>(Arrays.asList("REPOBLIKAN'I", "MADAGASIKARA", "Fitiavana",
                "Tanindrazana", "Fandrosoana", "KARA", "PANONDROM", "PIRENENA", "Nom",
                "ANARANA", "Fahafahana", "FANAMPIN", "TERAKA", "TAMIN'NY", "TAO", "FAMANTARANA",
                "MANOKANA", "LAHARANA", "Carte", "Nationale", "d'Identite", "Prenoms", "Signe", "FONENANA", "BORIBORITANY", "ATAO",
                "NITERAKA", "NATAO", "RENY"));

        // Correct OCR words to dictionary
        ArrayList<RecognitionResult.LinesResult> ll = r.recognitionLinesResult;
        // ll is the same list as r.recognitionLinesResult, so the corrections are made directly in
        // the result's lines.
        correctTokens(
                Arrays.asList(wl).stream().filter(w -> isCandidateWord(w) && w.length() > 2).toArray(String[]::new),
                dict,
                ll);

        // Iterate over lines to map them to identification metadata
        for (int i = 0; i < r.recognitionLinesResult.size(); i++) {

            // Get each line in 'r.recognitionLinesResult'
            RecognitionResult.LinesResult cur = ll.get(i);
            RecognitionResult.LinesResult next = null;
            RecognitionResult.LinesResult field = null;

            // Make sure current line has text
            if (cur.textInLine == null) continue;

            // Do we have appropriate keywords?
            if (containsAnyWord(cur.textInLine.toLowerCase(), "prenoms", "fanampin", "anarana", "tamin", "teraka", "date", "nom") == false)
                continue;

            // Try getting the right side line
            Optional<RecognitionResult.LinesResult> candidate = r.recognitionLinesResult.stream()
                    .filter(l -> l.line != null)
                    .filter(l -> l.line.x > cur.line.x).filter(l -> {
                        // The test is true when neither line sits more than about 15 pixels above
                        // or below the other: with cur at y 100 and height 20, a line at y 105 and
                        // height 20 passes, while one at y 300 fails.
                        int y1 = cur.line.y;
                        int y2 = cur.line.y + cur.line.height;
                        int y3 = l.line.y;
                        int y4 = l.line.y + l.line.height;
                        return (y2 >= (y4 - 15) && y3 >= (y1 - 15)) || (y2 <= (y4 + 15) && y3 <= (y1 + 15));
                    })
                    .findFirst();

            // findFirst keeps the first qualifying line in list order, which is not necessarily
            // the nearest line to the right.
            if (candidate.isPresent() == true) next = candidate.get();

            // Make sure we are not on the last line
            if (i != ll.size() - 1) {
                // The following line in list order is the default value line, replaced by the
                // same-row line on the right when one was found; the last line of the list is
                // never used as a label.
                RecognitionResult.LinesResult valueLine = ll.get(i + 1);

                if (next != null) valueLine = next;

                // Skip when the chosen line has no text
                if (valueLine.textInLine == null) continue;

                // FIRST_NAME is only read after LAST_NAME is stored; "anarana" satisfies both the
                // first-name and last-name conditions, so its first occurrence yields the last
                // name and later ones the first name.
                try {

                    // First name, once the last name is known
                    if (containsAnyWord(cur.textInLine.toLowerCase(), "prenoms", "fanampin", "anarana")
                            && r.GetKeywords().containsKey("LAST_NAME")) {

                        // The chosen line holds the date of birth, so the name is taken from the current line
                        if (containsAnyWord(valueLine.textInLine, "tamin'ny", "teraka", "date")) {
                            // The value line holds the birth date, so the name is taken from the
                            // label line itself; correctTokens has rewritten near-matching words
                            // to the exact dictionary spelling, which lets filterOutWords drop the
                            // label words.
                            field = r.new LinesResult(cur);
                            field.textInLine = filterOutWords(field, dict);
                        } else {
                            // field is the shared line, not a copy, so the uppercase text is also
                            // written into r.recognitionLinesResult.
                            field = valueLine;
                            field.textInLine = field.textInLine.toUpperCase().trim();
                        }
                        r.SetKeyword("FIRST_NAME", field);
                    }// ANARANA / Last name
                    else if ((cur.textInLine.toLowerCase().equals("nom")) || (cur.textInLine.toLowerCase().contains("anarana"))) {
                        if (containsAnyWord(valueLine.textInLine, "prenoms", "fanampin", "anarana")) {
                            field = r.new LinesResult(cur);
                            field.textInLine = filterOutWords(field, dict);
                        } else {
                            field = valueLine;
                            field.textInLine = field.textInLine.trim().toUpperCase();
                        }

                        r.SetKeyword("LAST_NAME", field);
                    }

                    // Date of birth 'NITERAKA TAMIN'NY
                    if (containsAnyWord(cur.textInLine, "tamin'ny", "teraka", "date")
                            && r.GetKeywords().containsKey("DATE_OF_BIRTH") == false) {
                        // Takes the first line in list order whose top lies strictly between the
                        // label's top and 50 pixels below it, and whose x is less than 100 pixels
                        // right of the label's x.
                        Optional<RecognitionResult.LinesResult> lineBelow = r.recognitionLinesResult.stream()
                                .filter(l -> l.line != null)
                                .filter(l -> l.line.x < (cur.line.x + 100))
                                .filter(l -> l.line.y < (cur.line.y + 50))
                                .filter(l -> cur.line.y < l.line.y).findFirst();
                        if (lineBelow.isPresent() == true) valueLine = lineBelow.get();

                        // A value line containing "tao" is treated as the place-of-birth label, so
                        // the date is looked for on the label line instead.
                        valueLine = valueLine.textInLine.toLowerCase().contains("tao") == true ? cur : valueLine;

                        // Keeps words of at least two characters that start with a digit; the
                        // first of them is taken as the date.
                        List<String> parts = Arrays.stream(valueLine.textInLine.trim().split(" ")).filter(part -> Pattern.matches("^[0-9].+", part)).collect(Collectors.toList());
                        if (parts.size() != 0) {
                            String dateToken = parts.get(0).trim();
                            String originalToken = dateToken;
                            if (dateToken.length() > 7) {
                                // Drops the separators at positions 2 and 4 and puts slashes back
                                // in: "12.03.1990" gives "1203.1990", then "12031990", then
                                // "12/031990", then "12/03/1990".
                                dateToken = insertAt(insertAt(removeRange(removeRange(dateToken, 2, 1), 4, 1), 2, "/"), 5, "/");
                                // The reformatted date also replaces the raw token inside the
                                // source line's own text.
                                valueLine.textInLine = valueLine.textInLine.replace(originalToken, dateToken);
                                field = r.new LinesResult(valueLine);
                                field.textInLine = dateToken;
                                field.textInLine = dateToken;
                            }
                        }

                        // When no date was reformatted, the whole line is stored in lowercase with
                        // the label words removed, so "teraka 12/03/1990" becomes "12/03/1990".
                        if (field == null) {
                            field = r.new LinesResult(valueLine);
                            field.textInLine = field.textInLine.toLowerCase().replace("tamin'ny", "").replace("teraka", "").replace("date", "").trim();
                        }

                        r.SetKeyword("DATE_OF_BIRTH", field);
                    }
                } catch (Exception eex) {
                    // Prints an empty line and continues with the next line; fields already stored
                    // stay set.
                    System.out.println();
                }
            }
        }

        return;
    }

    /**
     * Returns false when kw is already stored or when no label word matches. In practice the
     * keyword is set whenever any one of args occurs in cur, because the any-word branch still
     * applies when checkAll is true but not every word is present.
     */
    private static boolean matchAndSetKeyword(String cur, RecognitionResult.LinesResult next, RecognitionResult r, String kw, boolean checkAll, String... args) {
        if (r.GetKeywords().containsKey(kw)) return false;

        if (checkAll == true && containsAllWords(cur, args)) {
            setKeywordFromLine(next, r, kw);
        } else if (containsAnyWord(cur, args)) {
            setKeywordFromLine(next, r, kw);
        } else return false;

        return true;
    }

    /**
     * Stores a copy of the line carrying the given text, uppercased and trimmed; the source line
     * is left unchanged and failures are ignored.
     */
    private static void setKeywordWithText(RecognitionResult.LinesResult cur, String txt, RecognitionResult r, String kw) {
        try {
            RecognitionResult.LinesResult t = r.new LinesResult(cur);
            t.textInLine = txt;
            t.textInLine = t.textInLine.toUpperCase().trim();
            r.SetKeyword(kw, t);
        } catch (Exception e) {

        }
    }

    /**
     * Unlike setKeywordWithText, this also writes the uppercased text back into cur, so the source
     * line matches the stored keyword.
     */
    private static void setKeywordFromLine(RecognitionResult.LinesResult cur, RecognitionResult r, String kw) {
        try {
            RecognitionResult.LinesResult t = r.new LinesResult(cur);
            t.textInLine = t.textInLine.toUpperCase().trim();
            r.SetKeyword(kw, t);
            cur.textInLine = t.textInLine;
        } catch (Exception e) {

        }
    }

    /**
     * Looks only at the first space-separated word of the first line, then of the second line. A
     * single W, M, I, F or digit is accepted and mapped, so "w" becomes "M" and "i" or "1" becomes
     * "F".
     */
    private static void extractSex(ArrayList<RecognitionResult.LinesResult> list, RecognitionResult r) {
        try {
            RecognitionResult.LinesResult rl = r.new LinesResult(list.get(0));
            List<String> ss = Arrays.asList(rl.textInLine.trim().split(" "));
            Pattern p = Pattern.compile("^[WMIFwmif0-9]{1}$");
            Matcher m = p.matcher(ss.get(0));

            if (m.find()) {
                rl.textInLine = m.group().toUpperCase().replace("W", "M").replace("I", "F").replace("1", "F");
                r.SetKeyword("SEX", rl);
            } else {
                if (list.size() > 1) {
                    RecognitionResult.LinesResult rl2 = r.new LinesResult(list.get(1));
                    List<String> ss2 = Arrays.asList(rl2.textInLine.trim().split(" "));
                    Pattern p2 = Pattern.compile("^[WMIFwmif0-9]{1}$");
                    Matcher m2 = p2.matcher(ss2.get(0));

                    if (m2.find()) {
                        rl2.textInLine = m2.group().toUpperCase().replace("W", "M").replace("I", "F").replace("1", "F");
                        r.SetKeyword("SEX", rl2);
                    }
                }
            }
        } catch (Exception ee) {

        }
    }

    /**
     * Stores the first run of 4 to 12 digits, for example "123456789" from "No 123456789". It
     * returns false when PASSPORT_NO is already stored, when there are no digits, or when an
     * exception occurs.
     */
    private static boolean extractPassportNo(RecognitionResult.LinesResult cur, RecognitionResult r) {
        if (r.GetKeywords().containsKey("PASSPORT_NO")) return false;

        try {
            Pattern p = Pattern.compile("([0-9]{4,12})");
            Matcher m = p.matcher(cur.textInLine.toLowerCase().trim());
            if (m.find() == false) return false;
            RecognitionResult.LinesResult rl = r.new LinesResult(cur);
            rl.textInLine = m.group();
            r.SetKeyword("PASSPORT_NO", rl);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * The stored copy holds only the token found by extractCodeToken, which may be an empty
     * string.
     */
    private static void setExtractedKeyword(RecognitionResult.LinesResult cur, RecognitionResult r, String kw) {
        try {
            RecognitionResult.LinesResult l = r.new LinesResult(cur);
            l.textInLine = extractCodeToken(l.textInLine);
            r.SetKeyword(kw, l);
        } catch (Exception e) {

        }
    }

    /**
     * Only s is lowercased, so each entry in args must already be lowercase to match; the match is
     * a substring match.
     */
    private static boolean containsAnyWord(String s, String... args) {
        for (String a : args)
            if (s.toLowerCase().contains(a)) return true;
        return false;
    }

    /**
     * Returns true for an empty args list; as in containsAnyWord, args must be lowercase.
     */
    private static boolean containsAllWords(String s, String... args) {
        for (String a : args)
            if (!s.toLowerCase().contains(a)) return false;
        return true;
    }

    /**
     * Tries four date-like patterns in order and keeps the last match of the first pattern that
     * matches. "15 SEP 2020" matches the first pattern, "15-Sep-2020" the second, "15 Sep" the
     * third and "Sep 2020" the fourth; a leading o or O is allowed where a zero was read as a
     * letter.
     */
    private static String extractCodeToken(String token) {
        Pattern p = Pattern.compile("(o?O?[0-9]{1,3}\\s?[A-Za-z]{1,9}\\s?[0-9oO]{1,4})");
        Matcher m = p.matcher(token);
        String r = "";
        ArrayList<String> st = new ArrayList<String>();

        while (m.find()) {
            r = m.group();
        }

        if (r == null || r.isEmpty()) {
            p = Pattern.compile("(o?O?[0-9]{1,3}[\\s.-]{1}[A-Za-z]{1,9}[\\s.-]{1}[0-9oO]{1,4})");
            m = p.matcher(token);
            while (m.find()) {
                r = m.group();
            }
        }

        if (r == null || r.isEmpty()) {
            p = Pattern.compile("([0-9]{1,2} [A-Za-z]{1,4})");
            m = p.matcher(token);
            while (m.find()) {
                r = m.group();
            }
        }

        if (r == null || r.isEmpty()) {
            p = Pattern.compile("([A-Za-z]{1,4} [0-9]{1,4})");
            m = p.matcher(token);
            while (m.find()) {
                r = m.group();
            }
        }

        if (r == null || r.isEmpty()) return "";

        return r;
    }

    /**
     * insertIndex may range from 0 to the string length inclusive, so "1203" with index 2 and "/"
     * gives "12/03".
     */
    public static String insertAt(String mainString, int insertIndex, String sub) {
        if (insertIndex < 0 || insertIndex > mainString.length())
            throw new IndexOutOfBoundsException("Index is out of bounds.");

        String part1 = mainString.substring(0, insertIndex);
        String part2 = mainString.substring(insertIndex);

        mainString = part1 + sub + part2;

        return mainString;
    }

    /**
     * removeIndex + length must be strictly less than the length, so the last character can never
     * be removed: removeRange("abc", 2, 1) throws.
     */
    public static String removeRange(String mainString, int removeIndex, int length) {
        if (removeIndex < 0 || (removeIndex + length) >= mainString.length())
            throw new IndexOutOfBoundsException("Index is out of bounds.");

        String part1 = mainString.substring(0, removeIndex);
        String part2 = mainString.substring(removeIndex + length);

        mainString = part1 + part2;

        return mainString;
    }

    /**
     * Splits on single spaces and drops empty pieces, punctuation, single capital letters, digit
     * words and exact-case dictionary words, so "Prenoms RAKOTO" becomes "RAKOTO".
     */
    private static String filterOutWords(RecognitionResult.LinesResult l, ArrayList<String> dict) {
        return Arrays.stream(l.textInLine.split(" "))
                .filter(DocumentFieldParser::isCandidateWord)
                .filter(w -> dict.contains(w) == false)
                .collect(Collectors.joining(" ")).toUpperCase().trim();
    }

    /**
     * For each token, picks the dictionary word with the smallest edit percentage, keeping the
     * earlier word on ties, and corrects it only when that percentage is under 40. "PASSP0RT"
     * against "passport" scores 12 and is corrected. Once a line is rewritten, detectedTokens[i]
     * holds the dictionary word, so later lines are searched for that word instead.
     */
    private static void correctTokens(String[] detectedTokens, ArrayList<String> selectedDictionary, ArrayList<RecognitionResult.LinesResult> selectedLines) {
        for (int i = 0; i < detectedTokens.length; i++) {
            String currentToken = detectedTokens[i].toLowerCase();
            int[] distances = selectedDictionary.stream().mapToInt(w -> editDistancePercent(w.toLowerCase(), currentToken)).toArray();
            int closest = indexOfMin(distances);
            if (distances[closest] < 40) {
                for (int li = 0; li < selectedLines.size(); li++) {
                    RecognitionResult.LinesResult l = selectedLines.get(li);
                    String nWord = selectedDictionary.get(closest);
                    String ntxt = l.textInLine;
                    if (ntxt == null) continue;
                    if (!ntxt.contains(detectedTokens[i])) continue;
                    l.textInLine = ntxt.replace(detectedTokens[i], nWord);
                    detectedTokens[i] = nWord;
                }
            }
        }
    }

    /**
     * Returns an edit distance in percent.
     *
     * @param s First string.
     * @param t Second string.
     * @return Edit distance in percent.
     */
    private static int editDistancePercent(String s, String t) {
        int m = s.length() + 1, n = t.length() + 1;
        int[][] c = new int[m][n];
        int deleteCost = 1;
        int insertCost = 1;

        for (int i = 0; i < m; i++) c[i][0] = i;
        for (int i = 0; i < n; i++) c[0][i] = i;

        for (int i = 1; i < m; i++) {
            for (int j = 1; j < n; j++) {
                int cost = (s.charAt(i - 1) == t.charAt(j - 1)) ? 0 : 1;
                c[i][j] = min3(c[i - 1][j] + deleteCost, c[i][j - 1] + insertCost, c[i - 1][j - 1] + cost);
            }
        }

        // The distance is divided by the length of the first argument, which is the dictionary
        // word in correctTokens: 2 edits against a 7-letter word give 28. The result can exceed
        // 100 when the token is much longer than that word.
        return (int) (((double) c[m - 1][n - 1] / (double) s.length()) * 100);
    }

    static int min3(int a, int b, int c) {
        return ((a < b ? a : b) < c) ? (a < b ? a : b) : c;
    }

    /**
     * Consecutive separators produce empty strings in the result, which isCandidateWord rejects.
     */
    static String[] splitWords(String word) {
        final String pattern = "(\\s)|(\\/)|(\\!)|(\\.)|(\\,)|(\\?)|(\\:)|(\")|(\\;)|(\\()|(\\))";
        return word.split(pattern);
    }

    /**
     * Rejects words containing whitespace or punctuation, a lone uppercase letter, empty words,
     * all-digit words and any run of three or more digits, so "A" and "X123" are rejected while
     * "a" and "M12" pass.
     */
    private static boolean isCandidateWord(String word) {
        final String pattern = "(\\s)|(\\!)|(\\.)|(\\,)|(\\?)|(\\:)|(\\;)|(\")|(\\()|(\\))";
        final String pattern2 = "^[A-Z]$";
        final String pattern6 = "[0-9]{3,}";
        final String pattern5 = "^[0-9]{1,}$";

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(word);
        if (m.find()) return false;

        p = Pattern.compile(pattern2);
        m = p.matcher(word);
        if (m.find()) return false;

        if (word.isEmpty()) return false;

        p = Pattern.compile(pattern5);
        m = p.matcher(word);
        if (m.find()) return false;

        p = Pattern.compile(pattern6);
        m = p.matcher(word);
        if (m.find()) return false;

        return true;
    }

    /**
     * Search the position of min element in array 'arr'
     *
     * @param arr Input array
     * @return index of min element.
     */
    static int indexOfMin(int[] arr) {
        // Ties keep the earliest index; arr must not be empty because arr[0] is read first.
        int idx = 0;
        int min = arr[0];
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] < min) {
                idx = i;
                min = arr[i];
            }
        }

        return idx;
    }
}
