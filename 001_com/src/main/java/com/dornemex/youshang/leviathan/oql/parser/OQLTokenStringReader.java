package com.dornemex.youshang.leviathan.oql.parser;

import com.dornemex.youshang.leviathan.oql.OQLParserException;

/**
 * A Stream for single chars, read from a String. With lookahead function.
 */

public class OQLTokenStringReader {

	String	text	= null;
	/**
	 * Index of the next char to read; skip() can move it past text.length().
	 */
	int		pos		= 0;

	public OQLTokenStringReader(String text) {
		this.text = text;
	}

	/**
	 * get next char from stream and remove it from stream.
	 * 
	 * @throws OQLParserException
	 */
	public final char next() throws OQLParserException {
		if (eos()) {
			throw new OQLParserException(
					"warning : FileReader.GetNext : Read char over eos.", 0, 0);
		}
		return text.charAt(pos++);
	}

	/**
	 * skip a char.
	 */
	public final void skip() throws OQLParserException {
		// No bounds check; skipping past the end just makes eos() true.
		pos++;
	}

	/**
	 * return next char but don't remove it from stream.
	 */
	public final char peek() throws OQLParserException {
		if (eos()) {
			// Past the end a space is returned, so callers see whitespace instead of an exception.
			return ' ';
		}
		return text.charAt(pos);
	}

	/**
	 * put last read char on stream again.
	 */
	public final void unget() throws OQLParserException {
		pos--;
		if (pos < 0) {
			throw new OQLParserException("ungetted first char", 0, 0);
		}
	}

	/**
	 * return true if there are no more char's on stream.
	 */
	public final boolean eos() throws OQLParserException {
		return (pos >= text.length());
	}

	/**
	 * look at char i.
	 */
	public final char lookup(int i) throws OQLParserException {
		// No bounds check; charAt throws StringIndexOutOfBoundsException when pos + i is outside
		// the text.
		return text.charAt(pos + i);
	}

	/**
	 * return pointer to current pos in reader.
	 */
	public final int ptr() {
		return pos;
	}

	public String toString() {
		return text.substring(pos);
	}
}
