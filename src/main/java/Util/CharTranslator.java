package Util;

import android.content.Context;

import java.util.Properties;

/**
 * Maps single characters through a Properties table loaded by PropertiesLoader.loadChinese and
 * leaves unmapped characters unchanged.
 */
public class CharTranslator {
	private Properties mapping;
	private Context context;
	public CharTranslator( Context ctx ) {
		this.context = ctx;
		this.mapping = PropertiesLoader.loadChinese(ctx);
		
	}
	public char translateChar( char character ) {
		if (hasMapping(character)) {
			String translated = mapping.getProperty(String.valueOf(character));
			// Only the first character of the mapped value is used, e.g. a value "xyz" yields 'x'.
			return translated.charAt(0);
		}
		return character;
	}
	public String translate( String text ) {
		StringBuilder result = new StringBuilder();
		int textLength = text.length();
		// Works per char, so each half of a surrogate pair is looked up on its own.
		for (int i = 0; i < textLength; i++) {
			char ch = text.charAt(i);
			result.append(translateChar(ch));
		}
		return result.toString();
	}
	public boolean hasMapping( char character ) {
		String key = String.valueOf(character);
		return mapping.containsKey(key);
	}
	public boolean isChinese( char character ) {
		// Tests the U+4E00 to U+9FA5 range only and does not depend on the mapping.
		return String.valueOf(character).matches("[\\u4e00-\\u9fa5]");
	}
}
