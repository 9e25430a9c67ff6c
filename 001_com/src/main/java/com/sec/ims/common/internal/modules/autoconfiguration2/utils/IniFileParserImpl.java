/*
 * Parses INI-style text into categories. The stream is read whole and decoded as UTF-8, then split
 * into lines, and each line is classified by full-line regular expressions as blank or comment, a
 * bracketed header, a key = value parameter, or an error. Parameters attach to the most recent
 * header. Problems on all lines are collected rather than stopping at the first, and if there are
 * any, parse throws one ParsingException listing them and discards the partial result.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.utils;

import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniFileParserImpl implements IIniFileParser {
	/**
	 * A key is one or more characters other than whitespace, '=' or ';', so 'sip.port' is a key
	 * but 'sip port' is not.
	 */
	private static final String REGEXP_KEY = "[^\\s\\=;]+";

	/**
	 * A value is either a bare token without whitespace, '=', ';' or quotes, or a quoted string
	 * that may hold spaces. A value is required, so 'key =' falls through to the generic format
	 * error.
	 */
	private static final String REGEXP_VALUE = "(([^\\s\\=;\"]+|(\".*\")))";

	private static final String REGEXP_PARAMETER = REGEXP_KEY+"\\s*=\\s*"+REGEXP_VALUE;

	private static final Pattern sPatternParam = Pattern.compile(REGEXP_PARAMETER);

	/**
	 * A header is one or more characters other than brackets or ';' inside square brackets, as in
	 * '[ims]'; an empty '[]' does not match.
	 */
	private static final String REGEXP_CATEGORY_NAME = "\\[[^\\[\\];]+\\]";

	private static final Pattern sPatternCatName = Pattern.compile(REGEXP_CATEGORY_NAME);

	private static final String REGEXP_PARAMETER_ASSIGN = "\\s*=\\s*";

	private static final String REGEXP_CATEGORY_NAME_CLEAN_REPLACE = "[\\[\\]]";
	

	public IniFileParserImpl() {
	}

	public Set<IIniFileParser.ICategory> parse(InputStream fileStream) throws ParsingException {
		Set<ICategory> categories;
		ArrayList<String> errors = new ArrayList<String>();

		categories = parseIni(readIniFromStream(fileStream), errors);
		if (!errors.isEmpty()) {
			throw new ParsingException(mergeErrors(errors));
		}

		return categories;
	}

	/**
	 * Joins the messages with a newline after each one, including the last.
	 */
	private String mergeErrors(Iterable<String> errors) {
		String output = "";
		for (String str : errors) {
			output += str + "\n";
		}
		return output;
	}

	/**
	 * Reads the stream through to its end before decoding. A null
	 * stream throws NullPointerException, and an IOException becomes a ParsingException with a
	 * fixed message.
	 */
	private String readIniFromStream(InputStream fileStream)
			throws ParsingException {
		String text;
		try {
			byte[] data = ByteStreams.toByteArray(Preconditions.checkNotNull(fileStream));
			text = new String(data, "utf-8");
		} catch (IOException e) {
			throw new ParsingException("IO exception occured while reading input.");
		}
		return text;
	}

	private Set<ICategory> parseIni(String iniFile, ArrayList<String> errors) throws ParsingException {
		Set<ICategory> categorySet = new LinkedHashSet<ICategory>();

		int lineCounter = 0;
		String[] iniLines = iniFile.split("\n");
		Category category = null;
		// Makes the missing-header message appear once; after that, parameter lines without a
		// header are skipped without an error.
		boolean noCategoryReported = false;

		for (String line : iniLines) {
			lineCounter++;

			// empty line or comment
			if (line.matches("^\\s*(;.*)?$")) {
				continue;
			}

			// category name
			if (line.matches("^\\s*" + REGEXP_CATEGORY_NAME + "\\s*(;.*)?$")) {
				// A category is added only when the next header or the end of input closes it, so
				// a header with no parameters still yields an empty category. Category does not
				// override equals, so a repeated header name produces a second, separate category.
				if (category != null) {
					categorySet.add(category);
				}
				category = Category.create(getCategoryName(line));
				continue;
			} 
			
			// parameter
			if (line.matches("^\\s*" + REGEXP_PARAMETER + "\\s*(;.*)?$")) {	
				if (category!=null) {
					// Takes the first 'key = value' match, which leaves out any trailing ';'
					// comment, then splits on '=' and the spaces around it. For example, 'port =
					// 5060 ; sip' gives port and 5060.
					String[] keyAndValue = matchFirstPattern(sPatternParam, line).split(REGEXP_PARAMETER_ASSIGN, 2);
					// Strips only the outer quotes, so name = "a b" stores a b.
					if (keyAndValue[1].matches("^\".*\"$")) {
						keyAndValue[1] = keyAndValue[1].replaceAll("(^\"|\"$)", "");
					}
					// A repeated key in the same category overwrites the earlier value.
					category.addParam(keyAndValue[0], keyAndValue[1]);
				}
				else if (!noCategoryReported) {
					noCategoryReported = true;
					errors.add("At line: " + lineCounter + "\" " + line + "\" is proper parameter but you forgot category header.");
				}
				continue;
			} 
			
			// error
			if (category == null && !noCategoryReported) {
				noCategoryReported = true;
				errors.add("At line: " + lineCounter + "\" " + line + "\" is not proper category header.");
			} else {
				if (line.matches("^\\s*\\[.*")) {
					errors.add("At line: " + lineCounter + "\" " + line + "\" is not proper category header.");
				} else if (line.matches(".*==+.*")) {
					errors.add("At line: " + lineCounter + "\" " + line + "\" use only one \"=\".");
				} else {
					errors.add("At line: " + lineCounter + "\" " + line + "\" is not proper ini format.");
				}
			}
		};

		// Closes the last open category, which no later header would add.
		if(category != null) {
			categorySet.add(category);
		}
		return categorySet;
	}

	private String getCategoryName(String iniLine) {
		// Removes every '[' and ']' from the matched header, so '  [ims] ; note' becomes 'ims';
		// spaces inside the brackets are kept.
		return matchFirstPattern(sPatternCatName, iniLine).replaceAll(REGEXP_CATEGORY_NAME_CLEAN_REPLACE, "");
	}

	/**
	 * Returns the first match anywhere in the line, or null if there is none; callers use it only
	 * on lines that already matched the full-line pattern.
	 */
	private String matchFirstPattern(Pattern pattern, String iniLine) {
		Matcher matcher = pattern.matcher(iniLine);
		String entry = null;
		if (matcher.find()) {
			entry = matcher.group(0);
		}
		return entry;
	}

	private static class Category implements ICategory {
		private final String mName;
		private final Map<String, String> mParams;

		public Category(String name) {
			mName = name;
			// The TreeMap keeps parameters sorted by key regardless of their order in the file.
			mParams = new TreeMap<String, String>();
		}

		public static Category create(String name) {
			return new Category(name);
		}

		public void addParam(String key, String value) {
			mParams.put(key, value);
		}

		@Override
		public String getName() {
			return mName;
		}

		@Override
		public String getValueOf(String param) {
			return mParams.get(param);
		}

		@Override
		public Map<String, String> getParams() {
			// Returns the live map, so changes made through it alter the category.
			return mParams;
		}
	}
}
