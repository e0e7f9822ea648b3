/*
 * Formats a date value against a custom pattern string, reading one token at a time in
 * formatDateTimeOffsetWithZone and using the small helpers to measure token runs, zero-pad numbers
 * and copy quoted literals. The formatPart variants turn a single standard format letter into a
 * full pattern taken from DateSymbols. They report two flags back to the caller through the first
 * element of one-element boolean arrays: useutc, and time_only_format.
 */
package com.aspose.ocr.internal;

import java.util.TimeZone;

public class DateFormatHelper {
	/**
	 * Returns the length of the run of c that starts at i, counting position i itself without
	 * checking it, so the result is at least 1; for "yyyy-MM" with i 0 it returns 4.
	 */
	public static int countRepeats(String format, int i, char c) {
		int count = 1;
		int len = format.length();

		for (; i + count < len && format.charAt(i + count) == c; count++)
			;
		return count;
	}

	/**
	 * Builds digits right to left in a 16-char buffer, then prepends zeros until minDigits digits
	 * exist; wider values are never cut, so 7 with 2 gives "07" and 123 with 2 gives "123".
	 */
	public static void appendPadded(StringBuilder sb, int value, int minDigits) {
		char[] temp = new char[16];
		int pos = 16;

		do {
			--pos;
			temp[pos] = (char) ('0' + value % 10);
			value /= 10;
			--minDigits;
		} while (value > 0);

		while (minDigits-- > 0)
			temp[--pos] = '0';
		sb.append(new String(temp, pos, 16 - pos));
	}

	/**
	 * Copies a literal that starts with the quote char at i into result, honoring backslash
	 * escapes, and returns how many format chars were consumed, both quotes included; for "'at'"
	 * at 0 it appends "at" and returns 4. A missing closing quote or a trailing backslash throws
	 * FormatException.
	 */
	public static int appendQuoted(String format, int i, StringBuilder result) {
		int start = i;
		int len = format.length();
		char start_ch = format.charAt(i++);
		char ch;

		do {
			if (i >= len)
				throw new FormatException("Un-ended quote");
			ch = format.charAt(i++);
			if (ch == start_ch)
				break;
			if (ch == '\\') {
				if (i >= len)
					throw new FormatException("Un-ended quote");
				result.append(format.charAt(i++));
			} else
				result.append(ch);
		} while (true);

		return i - start;
	}

	/**
	 * Delegates with utf8 false, so R, r and u never set useutc through this entry point.
	 */
	public static String formatPart(char format, DateSymbols symbols, boolean[] useutc, boolean[] time_only_format) {
		return formatPartWithFlag(format, symbols, useutc, time_only_format, false);
	}

	/**
	 * Both flags are cleared before the switch, so a letter that matches no case returns null with
	 * both flags false.
	 */
	public static String formatPartWithFlag(char format, DateSymbols symbols, boolean[] useutc,
			boolean[] time_only_format, boolean utf8) {
		String first_part = null;
		useutc[0] = false;
		time_only_format[0] = false;

		switch (format) {
		case 'd':
			first_part = symbols.getShortDatePattern();
			break;
		case 'D':
			first_part = symbols.getLongDatePattern();
			break;
		case 't':
			first_part = symbols.getShortTimePattern();
			break;
		case 'm': 
		case 'M':
			first_part = symbols.getMonthDayPattern();
			break;
		case 'T':
			first_part = symbols.getLongTimePattern();
			break;
		case 'f':
			first_part = StringFormatter.join(
					new String[] { symbols.getLongDatePattern(), " ", symbols.getShortTimePattern() });
			break;
		case 'F':
			first_part = symbols.getFullDateTimePattern();
			break;
		case 'g':
			first_part = StringFormatter.join(
					new String[] { symbols.getShortDatePattern(), " ", symbols.getShortTimePattern() });
			break;
		case 'G':
			first_part = StringFormatter.join(
					new String[] { symbols.getShortDatePattern(), " ", symbols.getLongTimePattern() });
			break;
		case 'R':
		case 'r':
			first_part = symbols.getRfc1123Pattern();
			if (utf8)
				useutc[0] = true;
			time_only_format[0] = true;
			break;
		case 'U':
			// With utf8 set, U yields null instead of a pattern; otherwise it uses the full
			// date-time pattern and requests UTC.
			if (utf8) {
				first_part = null;
			} else {
				first_part = symbols.getFullDateTimePattern();
				useutc[0] = true;
			}
			break;
		case 'u':
			first_part = symbols.getUniversalSortablePattern();
			if (utf8)
				useutc[0] = true;
			time_only_format[0] = true;
			break;
		case 'y':
		case 'Y':
			first_part = symbols.getYearMonthPattern();
			break;
		case 's':
			first_part = symbols.getSortablePattern();
			time_only_format[0] = true;
			break;
		case 'o':
		case 'O':
			first_part = symbols.getRoundTripPattern();
			time_only_format[0] = true;
			break;
		}

		return first_part;
	}

	/**
	 * Same mapping as formatPartWithFlag except that F, and U without utf8, join the long date and
	 * long time patterns with a space instead of using the full date-time pattern.
	 */
	public static String formatPartAlt(char format, DateSymbols symbols, boolean[] useutc, boolean[] time_only_format,
			boolean utf8) {
		String first_part = null;
		useutc[0] = false;
		time_only_format[0] = false;

		switch (format) {
		case 'd':
			first_part = symbols.getShortDatePattern();
			break;
		case 'D':
			first_part = symbols.getLongDatePattern();
			break;
		case 't':
			first_part = symbols.getShortTimePattern();
			break;
		case 'm':
		case 'M':
			first_part = symbols.getMonthDayPattern();
			break;
		case 'T':
			first_part = symbols.getLongTimePattern();
			break;
		case 'f':
			first_part = StringFormatter.join(
					new String[] { symbols.getLongDatePattern(), " ", symbols.getShortTimePattern() });
			break;
		case 'F':
			first_part = StringFormatter
					.join(new String[] { symbols.getLongDatePattern(), " ", symbols.getLongTimePattern() });
			break;
		case 'g':
			first_part = StringFormatter.join(
					new String[] { symbols.getShortDatePattern(), " ", symbols.getShortTimePattern() });
			break;
		case 'G':
			first_part = StringFormatter.join(
					new String[] { symbols.getShortDatePattern(), " ", symbols.getLongTimePattern() });
			break;
		case 'R':
		case 'r':
			first_part = symbols.getRfc1123Pattern();
			if (utf8)
				useutc[0] = true;
			time_only_format[0] = true;
			break;
		case 'U':
			if (utf8) {
				first_part = null;
			} else {
				first_part = StringFormatter.join(
						new String[] { symbols.getLongDatePattern(), " ", symbols.getLongTimePattern() });
				useutc[0] = true;
			}
			break;
		case 'u':
			first_part = symbols.getUniversalSortablePattern();
			if (utf8)
				useutc[0] = true;
			time_only_format[0] = true;
			break;
		case 'y':
		case 'Y':
			first_part = symbols.getYearMonthPattern();
			break;
		case 's':
			first_part = symbols.getSortablePattern();
			time_only_format[0] = true;
			break;
		case 'o':
		case 'O':
			first_part = symbols.getRoundTripPattern();
			time_only_format[0] = true;
			break;
		}
		return first_part;
	}

	/**
	 *
	 * @param date
	 *            Date value
	 * @param format
	 *            date format
	 * @param symbols
	 *            date symbols
	 * @return FormattedDate result
	 */
	public static String formatDateTimeOffset(final DateTimeOffsetValue date, final String format,
			final DateSymbols symbols) {

		// Passes the value's local-date form and no offset, so z tokens take the default time
		// zone's offset.
		return formatDateTimeOffsetWithZone(date.toLocalDate(), null, format, symbols);
	}

	/**
	 *
	 * @param date
	 *            Date value
	 * @param offset
	 *            offset to write, or null
	 * @param format
	 *            date format
	 * @param symbols
	 *            date symbols names
	 * @return Date String result
	 */
	public static String formatDateTimeOffsetWithZone(final DateTimeOffsetValue date, final TimeSpanValue offset,
			final String format, final DateSymbols symbols) {

		// Each case sets count to the number of format chars it consumed, which the loop adds to
		// i; characters that are not tokens fall to the default case and are copied unchanged.
		StringBuilder sb = new StringBuilder(format.length() + 10);
		char ch;
		int i;
		int count;

		for (i = 0; i < format.length(); i += count) {
			count = 0;
			ch = format.charAt(i);
			switch (ch) {
			case 'd':
				count = countRepeats(format, i, ch);
				if (count <= 2) // d || dd
				{
					appendPadded(sb, symbols.getCalendar().getDayOfMonth(date.toLocalDate()), (count == 1) ? 1 : 2);
				} else if (count == 3) // ddd
				{
					sb.append(symbols.getAbbreviatedDayName(symbols.getCalendar().getDayOfWeek(date.toLocalDate())));
				} else {
					sb.append(symbols.getDayName(symbols.getCalendar().getDayOfWeek(date.toLocalDate())));
				}
				break;
			case 'f':
			case 'F': {
				final boolean trim = (ch == 'F');
				count = countRepeats(format, i, ch);
				if (count > 7) {
					throw new FormatException("Invalid Format String");
				}
				// Ticks modulo 10^7 is the sub-second part, and dividing by 10^(7-count) keeps its
				// first count digits, so a remainder of 1234567 with fff gives 123; more than
				// seven letters throw.
				final long rate = (long) Math.pow(10.0, 7 - count);
				final int fraction = (int) ((date.getTicks() % 10000000L) / rate);
				final int len = sb.length();
				appendPadded(sb, fraction, count);
				// F drops trailing zeros of the digits just written and, when the fraction is
				// zero, the preceding '.', so "ss.FFF" gives "05" instead of "05.000" and a
				// remainder of 1200000 gives "12".
				if (trim) {
					while (sb.length() > len && sb.charAt(sb.length() - 1) == '0') {
						sb.setLength(sb.length() - 1);
					}
					if (fraction == 0 && len > 0 && (sb.charAt(len - 1) == '.')) {
						sb.setLength(sb.length() - 1);
					}
				}
				break;
			}
			case 'g':
				count = countRepeats(format, i, ch);
				sb.append(symbols.getEraName(symbols.getCalendar().getEra(date.toLocalDate())));
				break;
			case 'h':
				count = countRepeats(format, i, ch);
				// Converts to a 12-hour clock: hour 0 becomes 12 and hour 13 becomes 1.
				int hour = date.getHour() % 12;
				if (hour == 0)
					hour = 12;
				appendPadded(sb, hour, (count == 1) ? 1 : 2);
				break;
			case 'H':
				count = countRepeats(format, i, ch);
				appendPadded(sb, date.getHour(), (count == 1) ? 1 : 2);
				break;
			case 'E':
				count = countRepeats(format, i, ch);
				if (count == 4) {
					sb.append(symbols.getDayName(symbols.getCalendar().getDayOfWeek(date.toLocalDate())));
				}
				break;
			case 'K': {
				count = 1;
				// kind 2 is local time, kind 1 is UTC
				if (offset != null || date.getKind() == 2L) {
					TimeSpanValue esti = null;

					if (offset != null) {
						esti = offset;
					} else {
						// Without an explicit offset, the JVM default time zone's offset at that
						// date is written as +hh:mm or -hh:mm.
						esti = TimeZoneHelper.getOffset(TimeZone.getDefault(), date.toLocalDate()).toTimeSpan();
					}
					if (esti.getTicks() >= 0) {
						sb.append('+');
					} else {
						sb.append('-');
					}

					sb.append(NumberFormatter.format(Math.abs(esti.getHours()), "D2"));
					sb.append(':');
					sb.append(NumberFormatter.format(Math.abs(esti.getMinutes()), "D2"));
				} else if (date.getKind() == 1L) {
					sb.append('Z');
				}
				break;
			}
			case 'M':
				count = countRepeats(format, i, ch);
				// Months are 1-based; M and MM pad the number to count digits.
				int month = symbols.getCalendar().getMonth(date.toLocalDate());
				if (count <= 2) // M || MM
				{
					appendPadded(sb, month, count);
				} else if (count == 3) {
					sb.append(symbols.getAbbreviatedMonth(month));
				} else {
					// Four or more M's use the getMonthNames entry when the pattern also has a d
					// outside single quotes, and getMonthName otherwise.
					if (containsDayToken(format) && symbols.getMonthNames() != null && symbols.getMonthNames().length > 0) {
						sb.append(symbols.getMonthNames()[month - 1]);
					} else {
						sb.append(symbols.getMonthName(month));
					}
				}
				break;
			case 'm':
				count = countRepeats(format, i, ch);
				appendPadded(sb, date.getMinute(), (count == 1) ? 1 : 2);
				break;
			case 's':
				count = countRepeats(format, i, ch);
				appendPadded(sb, date.getSecond(), (count == 1) ? 1 : 2);
				break;
			case 'y':
				count = countRepeats(format, i, ch);
				// Short year tokens keep only the last two digits, so 2005 gives "05" for yy and
				// "5" for y; yyy and longer pad the full year to count digits.
				if (count <= 2) // y || yy
				{
					appendPadded(sb, symbols.getCalendar().getYear(date.toLocalDate()) % 100, count);
				} else {
					appendPadded(sb, symbols.getCalendar().getYear(date.toLocalDate()), count);
				}
				break;
			case ':':
				// ':' and '/' are replaced by the separators from symbols rather than copied.
				sb.append(symbols.getTimeSeparator());
				count = 1;
				break;
			case '/':
				sb.append(symbols.getDateSeparator());
				count = 1;
				break;
			case '\"':
			case '\'':
				// The returned length includes both quotes and becomes the step for i.
				count = appendQuoted(format, i, sb);
				break;
			case 'z': {
				count = countRepeats(format, i, ch);
				TimeSpanValue esti = null;

				if (offset != null) {
					esti = offset;
				} else {
					esti = TimeZoneHelper.getOffset(TimeZone.getDefault(), date.toLocalDate()).toTimeSpan();
				}

				if (esti.getTicks() >= 0) {
					sb.append('+');
				} else {
					sb.append('-');
				}
				// z writes whole hours unpadded, zz two-digit hours, and three or more z's hh:mm;
				// hours and minutes are made positive because the sign was written separately,
				// giving e.g. -05:30.
				switch (count) {
				case 1:
					sb.append(Math.abs(esti.getHours()));
					break;
				case 2:
					sb.append(NumberFormatter.format(Math.abs(esti.getHours()), "D2"));
					break;
				default:
					sb.append(NumberFormatter.format(Math.abs(esti.getHours()), "D2"));
					sb.append(':');
					sb.append(NumberFormatter.format(Math.abs(esti.getMinutes()), "D2"));
					break;
				}
				break;
			}
			case 't':
				count = countRepeats(format, i, ch);
				String designator = date.getHour() < 12 ? symbols.getAmDesignator() : symbols.getPmDesignator();
				// A single t writes only the first letter of the AM or PM designator, or nothing
				// if it is empty; tt and longer write it whole.
				if (count == 1) {
					if (designator.length() >= 1) {
						sb.append(designator.charAt(0));
					}
				} else {
					sb.append(designator);
				}
				break;
			case '\\':
				if (i >= format.length() - 1) {
					throw new FormatException("\\ at end of date time string");
				}
				// A backslash copies the next character literally and consumes both.
				sb.append(format.charAt(i + 1));
				count = 2;
				break;
			case '%':
				if (i >= format.length() - 1) {
					throw new FormatException("% at end of date time string");
				}
				if (format.charAt(i + 1) == '%') {
					throw new FormatException("%% in date string");
				}
				// Consuming only the % lets the next character be read as its own token, so "%d"
				// formats a lone day number.
				count = 1;
				break;
			case 'a':
				count = countRepeats(format, i, ch);
				// Writes the full designator whatever the run length.
				sb.append(date.getHour() < 12 ? symbols.getAmDesignator() : symbols.getPmDesignator());
				break;
			default:
				sb.append(ch);
				count = 1;
				break;
			}
		}

		return sb.toString();
	}

	/*
	 *  Returns true if the format contains a 'd' outside of single quotes
	 */
	private static boolean containsDayToken(String s) {
		// Only single quotes toggle the quoted state; a d inside double quotes or after a
		// backslash still counts.
		boolean inTicks = false;
		for (char c : StringFormatter.toCharArray(s)) {
			if (c == '\'') {
				inTicks = !inTicks;
			}
			if (c == 'd' && !inTicks) {
				return true;
			}
		}
		return false;
	}
}
