package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

/**
 * Holds only a name and model; every other ILanguage operation throws NotImplementedException.
 */
public final class Language implements ILanguage {
	private final String name;
	private final ResourceCollection model;

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getAlphabet() {
		throw new NotImplementedException();
	}

	@Override
	public String getClassName(char ch) {
		throw new NotImplementedException();
	}

	@Override
	public void addWord(String word) {
		throw new NotImplementedException();
	}

	@Override
	public void save() {
		throw new NotImplementedException();
	}

	@Override
	public String[] getCharsByClass() {
		throw new NotImplementedException();
	}

	public Language(String name, ResourceCollection model) {
		this.name = name;
		this.model = model;
	}
}
