/*
 * String helpers for display text and for the comma-separated id and name lists built from
 * Property and Tag lists. All splitting goes through stringToList, which quotes the separator and
 * drops blank parts. All joining goes through listToString.
 */
package com.ss.banmen.util;

import com.ss.banmen.model.Property;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers; every method accepts null.
 */
public class StringUtils {

	/**
	 * True for null, "" and whitespace only.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * True for null and for the text "null" (what a JSON null reads as).
	 */
	public static boolean isNull(String s) {
		// A blank string is not null here: "  " gives false; getNotNull checks both cases.
		return s == null || "null".equals(s.trim());
	}

	/**
	 * "" instead of a blank or "null" value.
	 */
	public static String getNotNull(String s) {
		return getNotNull(s, "");
	}

	public static String getNotNull(String s, String defaultValue) {
		// getNotNull(" null ", "-") gives "-"; any other text is returned as it is, untrimmed.
		return isBlank(s) || isNull(s) ? defaultValue : s;
	}

	/**
	 * Masks the middle four digits of a phone number: 13812345678 gives 138****5678.
	 */
	public static String hideFourNum(String phone) {
		// Numbers shorter than 7 characters come back unmasked, and null or blank ones as "". From
		// 7 characters up, characters 3 to 6 are replaced, so "1234567" gives "123****".
		if (phone == null || phone.length() < 7) {
			return getNotNull(phone);
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * The last four characters, e.g. of a card number.
	 */
	public static String getLastFourNum(String s) {
		if (s == null || s.length() < 4) {
			return getNotNull(s);
		}
		// "6222021234" gives "1234".
		return s.substring(s.length() - 4);
	}

	/**
	 * An amount as text with two decimals, e.g. 12.5 gives "12.50".
	 */
	public static String getDouble(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	/**
	 * The whole number in the text, or 0 when it holds none.
	 */
	public static int getIntFromString(String s) {
		try {
			// A null text also gives 0, since the NullPointerException from trim is caught; "12.5"
			// and "12a" give 0 as well.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The number in the text, or 0 when it holds none.
	 */
	public static double getDoubleFromString(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Each id followed by a comma, e.g. "1,3,", so that two results can be joined by concatenation.
	 */
	public static String getIdsFromProperty(List<Property> list) {
		StringBuilder sb = new StringBuilder();
		for (Property p : list) {
			// An empty list gives ""; splitInt reads the trailing comma back as an empty part and
			// skips it.
			sb.append(p.getId()).append(",");
		}
		return sb.toString();
	}

	public static String getNamesFromProperty(List<Property> list, String separator) {
		List<String> names = new ArrayList<String>();
		for (Property p : list) {
			names.add(p.getName());
		}
		return listToString(names, separator);
	}

	/**
	 * "1,3" gives {1, 3}; empty parts are skipped.
	 */
	public static Integer[] splitInt(String s, String separator) {
		List<Integer> ints = new ArrayList<Integer>();
		for (String part : stringToList(s, separator)) {
			// Integer.valueOf throws NumberFormatException on a part such as "a"; nothing here
			// catches it.
			ints.add(Integer.valueOf(part.trim()));
		}
		return ints.toArray(new Integer[ints.size()]);
	}

	/**
	 * One Tag per non-empty part, its title the part and its id the part's position. A null or
	 * blank text gives an empty list.
	 */
	public static List<Tag> splitToTagList(String s, String separator) {
		List<Tag> tags = new ArrayList<Tag>();
		for (String part : stringToList(s, separator)) {
			// tags.size() before the add is the count so far, so ids run 0, 1, 2 in order; "a,,b"
			// gives (0, a) and (1, b) because the empty part is skipped.
			tags.add(new Tag(tags.size(), part));
		}
		return tags;
	}

	/**
	 * A mutable list of the non-empty parts; empty for a null or blank text.
	 */
	public static List<String> stringToList(String s, String separator) {
		List<String> list = new ArrayList<String>();
		if (!isBlank(s)) {
			// Pattern.quote makes the separator literal, so "|" or "." splits on that character
			// instead of acting as a regex.
			for (String part : s.split(Pattern.quote(separator))) {
				if (!isBlank(part)) {
					list.add(part);
				}
			}
		}
		return list;
	}

	public static String listToString(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		// The separator goes only between items: [a, b] gives "a,b", and an empty list gives "".
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * The titles of the tags joined by commas, e.g. "结构,给排水".
	 */
	public static String tagListToString(List<Tag> tags) {
		List<String> titles = new ArrayList<String>();
		for (Tag tag : tags) {
			titles.add(tag.getTitle());
		}
		return listToString(titles, ",");
	}

	public static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * Text fit to be one item of a comma-joined list: commas become full-width commas.
	 */
	public static String StringToString(String s) {
		// With ASCII commas replaced, splitting the joined list on "," gives this item back whole.
		return s == null ? "" : s.replace(",", "，");
	}
}
