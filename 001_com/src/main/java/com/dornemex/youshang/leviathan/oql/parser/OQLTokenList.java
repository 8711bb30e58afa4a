/*
 * Buffers tokens pulled from an OQLLexer in a singly linked list so a parser can peek any number
 * of tokens ahead before consuming them. The constructor reads the first token, add() appends one
 * more at the tail until the EOF token has been appended, next() removes the head, and lookup()
 * reads ahead on demand by calling add() as often as needed. The match variants check the head
 * token against an expected token, a type, or a type plus value. On a mismatch they raise an
 * OQLParserException carrying the token's line and column; otherwise they consume the token
 * through next().
 */
package com.dornemex.youshang.leviathan.oql.parser;

import com.dornemex.youshang.leviathan.oql.OQLParserException;

/**
 * 支持向前多个token的缓存列表。
 */
public class OQLTokenList {
	/**
	 * 存储token的链表
	 */
	static class Element {
		public OQLToken	value;
		public Element	next;

		public Element(OQLToken t) {
			this.value = t;
		}

		/**
		 * Appends this token and then, recursively, every following one separated by ", ", so
		 * calling it on the head renders the whole buffered list with one recursion step per
		 * element.
		 */
		public String toString(StringBuffer buf) {
			buf.append(value.toString());
			if (next != null) {
				buf.append(", ");
				next.toString(buf);
			}
			return buf.toString();
		}

		public String toString() {
			StringBuffer buf = new StringBuffer();
			toString(buf);
			return buf.toString();

		}
	}

	/**
	 * first holds the current token and last the most recently read one; count is the number of
	 * elements linked from first to last.
	 */
	Element		first;
	Element		last;
	int			count		= 0;
	OQLLexer	lexer;
	/**
	 * Set once the lexer has returned the EOF token, after which add() no longer reads from the
	 * lexer and returns false.
	 */
	boolean		isFinished	= false;

	public OQLTokenList(OQLLexer l) throws OQLParserException {
		lexer = l;
		// First token always exists.
		first = last = new Element(lexer.next());
		if (first.value.equals(OQLToken.EOFToken)) {
			isFinished = true;
		}
		count = 1;
	}

	/**
	 * 从词法分析器读取一个token追加到列表末尾，已到EOF时不再追加
	 * 
	 * @return 是否追加了新的token
	 * @throws OQLParserException
	 */
	final boolean add() throws OQLParserException {
		if (isFinished) {
			return false;
		}
		last.next = new Element(lexer.next());
		last = last.next;
		count++;
		if (last.value.equals(OQLToken.EOFToken)) {
			isFinished = true;
		}
		return true;
	}

	/**
	 * 获取下一个token，并将游标移动到下一个位置。
	 */
	public final OQLToken next() throws OQLParserException {
		if (count < 1) {
			return null;
		}
		// Reading one more token before removing the head keeps first non-null after the removal,
		// unless EOF was already buffered.
		if (count < 2) { // In order to "lookahead" use cases.
			add();
		}
		Element erg = first;
		first = first.next;
		count--;
		return erg.value;
	}

	/**
	 * 向前窥视 witch 个 <br>
	 * 0 = current token <br>
	 * 1 = next token
	 * 
	 * @param witch
	 * @return
	 * @throws OQLParserException
	 */
	public final OQLToken lookup(int witch) throws OQLParserException {
		// Index witch needs witch + 1 buffered elements, so the loop adds all but the last and the
		// final add() supplies the requested one. Example: with count 1 and witch 2, the loop adds
		// one token, add() adds another, and last is returned. If EOF has already been read, the
		// missing tokens cannot be added and null is returned.
		if (count - 1 < witch) { // Add elements to list
			for (int i = count - 1; i < witch - 1; i++) {
				add();
			}
			if (add()) {
				return last.value;
			}
			return null;
		}

		// Enough tokens are buffered, so this walks witch links from the head; witch 0 yields the
		// head itself.
		Element erg = first;
		for (int i = 0; i < witch; i++) {
			erg = erg.next;
		}
		return erg.value;
	}

	public final OQLToken current() throws OQLParserException {
		return lookup(0);
	}

	/**
	 * 返回是否已经结束
	 * 
	 * @return
	 * @throws OQLParserException
	 */
	public final boolean isEOF() throws OQLParserException {
		return lookup(0).equals(OQLToken.EOFToken);
	}

	/**
	 * 匹配当前的token，并且只前进一个token
	 * 
	 * @throws OQLParserException
	 */
	public final void match() throws OQLParserException {
		// Consumes the head with no check against an expected token; only an empty buffer raises
		// an error.
		if (next() == null) {
			throw new OQLParserException("\n CodingError in Parser.Match: next Token == null", 0, 0);
		}
	}

	/**
	 * 匹配当前的token，并且只前进一个token
	 * 
	 * @param tok
	 * @throws OQLParserException
	 */
	public final void match(OQLToken tok) throws OQLParserException {
		// Whether the tokens match is decided by OQLToken.equals on the expected token.
		OQLToken currentTok = lookup(0);
		boolean isOk = tok.equals(currentTok);
		if (!isOk) {
			String message = "\n Error: expect token <" + tok.typename() + "," + tok.value
					+ ">, " + "but current token is <" + currentTok.typename() + ","
					+ currentTok.value + ">" + ", at line " + currentTok.beginLine + ", column "
					+ currentTok.beginColumn + ")";

			throw new OQLParserException(message, currentTok.beginLine, currentTok.beginColumn);
		}
		if (next() == null) {
			throw new OQLParserException("\n CodingError in Parser.Match: next Token == null", 0, 0);
		}
	}

	/**
	 * 匹配当前的token，并且只前进一个token
	 * 
	 * @param tokType
	 * @throws OQLParserException
	 */
	public final void match(int tokType) throws OQLParserException {

		OQLToken currentTok = lookup(0);
		boolean isOk = (currentTok.type == tokType);
		if (!isOk) {
			String message = "\n Error: expect token type '" + OQLTokenType.typename(tokType)
					+ "', but current token type is '" + OQLTokenType.typename(currentTok.type)
					+ "', token value is " + currentTok.value + ", at line "
					+ currentTok.beginLine + ", column " + currentTok.beginColumn + ". ";
			throw new OQLParserException(message, currentTok.beginLine, currentTok.beginColumn);
		}
		if (next() == null) {
			throw new OQLParserException("\n CodingError in Parser.Match: next Token == null", 0, 0);
		}
	}

	public final void match(int tokType, String tokValue) throws OQLParserException {
		match(tokType, tokValue, false);
	}

	public final void match(int tokType, String tokValue, boolean ignoreCase)
			throws OQLParserException {
		OQLToken currentTok = lookup(0);
		boolean isOk = (currentTok.type == tokType);
		// The type must match in both modes; with ignoreCase the value is compared by
		// equalsIgnoreCase, so for example "select" matches "SELECT".
		if (ignoreCase) {
			isOk = isOk && currentTok.value.equalsIgnoreCase(tokValue);
		} else {
			isOk = isOk && currentTok.value.equals(tokValue);
		}
		if (!isOk) {
			String message = "\n Error: expect token type '" + OQLTokenType.typename(tokType)
					+ "', but current token type is '" + OQLTokenType.typename(currentTok.type)
					+ "', token value is " + currentTok.value + ", at line "
					+ currentTok.beginLine + ", column " + currentTok.beginColumn + ". ";
			throw new OQLParserException(message, currentTok.beginLine, currentTok.beginColumn);
		}
		if (next() == null) {
			throw new OQLParserException("\n CodingError in Parser.Match: next Token == null", 0, 0);
		}
	}

	public String toString() {
		if (first == null) {
			return "";
		}
		return first.toString();
	}
}
