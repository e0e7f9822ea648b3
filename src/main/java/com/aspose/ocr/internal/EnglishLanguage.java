/*
 * Describes the English recognition alphabet of letters, digits and a fixed set of symbols, and
 * sorts each character into one of four named classes. It holds an optional OcrContext until it is
 * disposed; adding words and saving are not supported and throw.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.OcrException;

public final class EnglishLanguage implements ILanguage, IContextHolder {
	
	private OcrContext model;
	private final String alphabet;
	
	public EnglishLanguage() {
			super();
		this.alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789~!@#$%^&*()=[]{}<>/?/+-";
	}
	
	public EnglishLanguage(final OcrContext model) {
		this();
		this.model = model;
	}
	
	@Override
	public String getName() {
		return "English";
	}
	
	@Override
	public String getAlphabet() {
		return this.alphabet;
	}
	
	@Override
	public String getClassName(final char ch) {
		// Classes are checked in the order upper case, lower case, digit, symbol; a character
		// outside all four sets throws OcrException naming it.
		if (StringFormatter.indexOfChar("ABCDEFGHIJKLMNOPQRSTUVWXYZ", ch) > -1)
		{
			return "big_letter";
		}
		if (StringFormatter.indexOfChar("abcdefghijklmnopqrstuvwxyz", ch) > -1)
		{
			return "small_letter";
		}
		if (StringFormatter.indexOfChar("0123456789", ch) > -1)
		{
			return "digit";
		}
		if (StringFormatter.indexOfChar("~!@#$%^&*()=[]{}<>/?/+-", ch) > -1)
		{
			return "special_symbol";
		}
		throw new OcrException(StringFormatter.join(new Object[] { "Alphabet of ", this.getName(), " language doesn't contain symbol '", Character.valueOf(ch), "'" }));
	}

	
	@Override
	public void addWord(final String word) {
		throw new NotImplementedException();
	}
	
	@Override
	public void save() {
		throw new NotImplementedException();
	}
	
	@Override
	public String[] getCharsByClass() {
		// Groups come back as upper case, digits, lower case, symbols, which is not the order of
		// the alphabet string.
		return new String[] { "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "0123456789", "abcdefghijklmnopqrstuvwxyz", "~!@#$%^&*()=[]{}<>/?/+-" };
	}
	
	@Override
	public void dispose() {
		// Dropping the reference is the only cleanup; getContext returns null afterwards.
		this.model = null;
	}
	
	@Override
	public OcrContext getContext() {
		return this.model;
	}
}
