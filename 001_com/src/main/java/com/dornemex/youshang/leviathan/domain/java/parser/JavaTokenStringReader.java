package com.dornemex.youshang.leviathan.domain.java.parser;

/**
 * Character cursor over a string; pos is the index of the next char to read.
 */
public class JavaTokenStringReader {
	/**
	 * 文本
	 */
	String text = null;
	/**
	 * 偏移
	 */
	int pos = 0;

	/**
	 * constructor with the source text.
	 * 
	 * @param text
	 *            the source text
	 */
	public JavaTokenStringReader(String text) {
		this.text = text;
	}

	/**
	 * 方法名称：next<br>
	 * 功 能 描 述：获取下一个字符<br>
	 * 返       回：char<br>
	 */
	public final char next() throws JavaParserException {
		// Unlike peek(), reading past the end throws.
		if (eos() == true) {
			throw new JavaParserException("warning : FileReader.GetNext"
					+ " : Read char over eos.", 0, 0);
		}
		return text.charAt(pos++);
	}

	/**
	 * 方法名称：skip<br>
	 * 功 能 描 述：跳过一个字符<br>
	 */
	public final void skip() throws JavaParserException {
		// There is no bounds check, so pos may pass the text length. eos() stays true because it
		// tests >=.
		pos++;
	}

	/**
	 * 方法名称：peek<br>
	 * 功 能 描 述：查看当前字符，不移动位置；结尾时返回空格<br>
	 * 返       回：char<br>
	 */
	public final char peek() throws JavaParserException {
		if (eos() == true) {
			// At the end a space is returned, so end of text looks like whitespace.
			return ' ';
		}
		return text.charAt(pos);
	}

	/**
	 * 方法名称：unget<br>
	 * 功 能 描 述：回退一个字符<br>
	 * 返       回：void<br>
	 */
	public final void unget() throws JavaParserException {
		// pos is decremented before the check and stays at -1 when this throws.
		pos--;
		if (pos < 0) {
			throw new JavaParserException("ungetted first char", 0, 0);
		}
	}

	/**
	 * 方法名称：eos<br>
	 * 功 能 描 述：是否已到文本结尾<br>
	 * 返       回：boolean<br>
	 */
	public final boolean eos() throws JavaParserException {
		return pos >= text.length();
	}

	/**
	 * 方法名称：lookup<br>
	 * 功 能 描 述：查看当前位置之后第 i 个字符<br>
	 * 返       回：char<br>
	 */
	public final char lookup(int i) throws JavaParserException {
		// There is no bounds check; String.charAt throws for an index outside the text.
		return this.text.charAt(pos + i);
	}

	/**
	 * 方法名称：lookup<br>
	 * 功 能 描 述：取从当前位置偏移 offset 起、长度为 limit 的子串<br>
	 * 返       回：String<br>
	 */
	public final String lookup(int offset, int limit) {
		// Example: pos 3, offset 1 and limit 2 return the chars at indexes 4 and 5; the end index
		// is exclusive.
		return this.text.substring(pos + offset, pos + offset + limit);

	}

	/**
	 * 方法名称：ptr<br>
	 * 功 能 描 述：返回当前位置<br>
	 * 返       回：int<br>
	 */
	public final int ptr() {
		return pos;
	}

	/**
	 * 方法名称：toString<br>
	 * 功 能 描 述：返回当前位置之后的剩余文本<br>
	 * 返       回：String<br>
	 */
	@Override
	public String toString() {
		return this.text.substring(pos);
	}

}
