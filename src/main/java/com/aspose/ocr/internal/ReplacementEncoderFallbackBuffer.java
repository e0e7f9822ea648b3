package com.aspose.ocr.internal;

public final class ReplacementEncoderFallbackBuffer extends EncoderFallbackBuffer {
    private String replacement;
	private int position;
	private boolean active;

    /**
     * Constructor
     *
     * @param fallback ReplacementEncoderFallback to use with the buffer
     */
    public ReplacementEncoderFallbackBuffer(ReplacementEncoderFallback fallback) {
        if (fallback == null) {
            throw new ArgumentNullException("fallback");
        }
        // Store our replacement
        this.replacement = fallback.getReplacement();

        // Start at the beginning
        this.position = 0;
    }

     
    
    @Override
    public int getRemaining() {
        // Very simple, either we're done, or not
        return (active) ? (replacement.length() - position) : 0;
    }

     
    
    @Override
    public boolean fallback(char charUnknown, int index) {
        // The unknown character is not looked at; every character gets the same replacement.
        return fallbackAt(index);
    }

	private boolean fallbackAt(int index)
	{
		// A new fallback before the previous replacement is fully read or reset is rejected.
		if (active && getRemaining() != 0)
			throw new ArgumentException("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
		// Only negative indexes are rejected; no upper bound is checked here.
		if (index < 0)
			throw new ArgumentOutOfRangeException("index");

		// Restart from the beginning of the replacement string.
		this.active = true;
		// Restarting at zero lets the same buffer serve the next unencodable character after the
		// previous one is fully read.
		this.position = 0;

		// Return true if we could do it, false if can't
		return (this.replacement.length() > 0);
	}

     
    
    @Override
    public char getNextChar() {
        // Nothing to return unless a fallback is active
        if (!this.active) {
            // 0 is the '\0' end marker that callers and the base reset loop stop on.
            return 0;
        }

        // We only do a limited number
        if (this.position >= this.replacement.length()) {
            return 0;
        }

        // We'll return the next char
        return this.replacement.charAt(this.position++);
    }

     
    
    @Override
    public void reset() {
        // Clears state directly instead of draining characters one by one as the base reset does.
        this.active = false;
        this.position = 0;
    }
}
