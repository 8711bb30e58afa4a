package com.dornemex.youshang.leviathan.domain.java.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookahead buffer over the lexer, kept as a singly linked list. first is the current token, last
 * the newest one read, and count the number held. Reading stops once a type 12 token has been
 * buffered.
 */
public class JavaTokenList {

	static class Element {
		public JavaToken value;
		public Element next;

		public Element(JavaToken t) {
			this.value = t;
		}

		/**
		 * Recurses once per remaining element and returns the whole buffer, including any text it
		 * held before the call.
		 */
		public String toString(StringBuffer buf) {
			buf.append(this.value.toString());
			if (next != null) {
				buf.append(", ");
				next.toString(buf);
			}

			return buf.toString();
		}

		@Override
		public String toString() {
			StringBuffer buf = new StringBuffer();
			this.toString(buf);
			return buf.toString();
		}
	}

	Element first;
	Element last;
	int count = 0;
	JavaLexer lexer;
	boolean isFinished = false;
	/**
	 * 注释
	 */
	private final List<JavaToken> comments = new ArrayList<JavaToken>();

	/**
	 * the last matched token.
	 */
	private JavaToken matchedToken;

	/**
	 * construct a lookahead tokens for the token stream which is provided by
	 * the tokenizer 'lexer'.
	 * 
	 * @param lexer
	 *            file tokenizer
	 * @throws JavaParserException
	 */
	public JavaTokenList(JavaLexer lexer) throws JavaParserException {
		this.lexer = lexer;
		// The first token is read eagerly, so construction already consumes lexer input and count
		// starts at 1.
		first = last = new Element(readToken());

		if (last.value.equals(JavaToken.EOFToken)) {
			isFinished = true;
		}

		count = 1;
	}

	/**
	 * read a token; tokens of type 0 and 14 are collected as comments of the
	 * next token instead of being returned.
	 */
	final JavaToken readToken() throws JavaParserException {

		// The same list is reused and cleared on every read. getComments() therefore holds only
		// the comments before the latest token read, which may be a lookahead token rather than
		// the current one.
		comments.clear();

		while (true) {
			JavaToken tok = lexer.next();
			if (tok.type == 0
					|| tok.type == 14) {
				// Types 0 and 14 never reach the buffer. The loop ends only when the lexer returns
				// a token of another type.
				comments.add(tok);
				continue;
			}

			// The references are copied into the token's own list, so the clear on the next read
			// leaves them in place.
			tok.getComments().addAll(comments);

			return tok;
		}
	}

	/**
	 * add a token to the list
	 */
	final boolean add() throws JavaParserException {
		// Nothing is read after the type 12 token; the caller gets false instead.
		if (isFinished) {
			return false;
		}

		JavaToken tok = readToken();

		last.next = new Element(tok);
		last = last.next;
		count++;

		if (last.value.equals(JavaToken.EOFToken)) {
			isFinished = true;
		}
		return true;
	}

	/**
	 * return the next token of the list
	 */
	public final JavaToken next() throws JavaParserException {
		if (count < 1) {
			return null;
		}

		// A successor is linked before the head is removed, so first stays non-null while tokens
		// remain. Without it first would become null, and a later next() would fail on it.
		if (count < 2) {// exactly one token is in the list
			add();
		}

		Element erg = first;
		// When the type 12 token is removed, first becomes null and count 0. Later calls return
		// null.
		first = first.next;
		count--;

		return erg.value;
	}

	/**
	 * look the 'witch' token ahead (without deleting)
	 * 
	 * @param witch
	 *            0=look at the current token, 1=look at the next token,
	 *            2=next..
	 */
	public final JavaToken lookup(int witch) throws JavaParserException {
		// Example: with count 2 and witch 4, the loop adds two tokens and the add below a third.
		// The element at index 4 is returned.
		if ((count - 1) < witch)// witch is not in the list
		{
			for (int i = count - 1; i < (witch - 1); i++) {
				add();
			}
			// If the type 12 token was buffered earlier, this add fails, so a lookahead past it
			// yields null.
			if (add() == true) {
				return last.value;
			}
			return null;
		}

		Element erg = first;

		for (int i = 0; i < witch; i++) {
			erg = erg.next;
		}

		return erg.value;
	}

	/**
	 * return the current token to match.
	 */
	public final JavaToken current() throws JavaParserException {
		return lookup(0);
	}

	/**
	 * 方法名称：isEOF<br>
	 * 功 能 描 述：判断当前 Token 是否为 EOF<br>
	 * 返       回：boolean<br>
	 */
	public final boolean isEOF() throws JavaParserException {
		return lookup(0).equals(JavaToken.EOFToken);
	}

	/** 无条件匹配当前 Token */
	public final void match() throws JavaParserException {
		// Recorded before advancing, so getMatchedToken() returns the consumed token. next()
		// returns null only once the type 12 token has already been consumed, so that token can be
		// matched once.
		matchedToken = lookup(0);
		if (next() == null) {
			throw new JavaParserException(
					"\n CodingError in Parser.Match: next Token == null", 0, 0);
		}
	}

	/** 判断传入的 Token 是否等于当前 Token */
	public final void match(JavaToken tok) throws JavaParserException {
		JavaToken currentTok = lookup(0);
		// Uses the pattern's equals() rules, so keywords match ignoring case: current text Class
		// passes match(ClassToken).
		boolean isOk = tok.equals(currentTok);
		if (!isOk) {
			String message = "\n Error: expect token <" + tok.typename() + ","
					+ tok.value + ">, but current token is <"
					+ currentTok.typename() + "," + currentTok.value
					+ ">, at line " + currentTok.beginLine + ", column "
					+ currentTok.beginColumn + ")";
			throw new JavaParserException(message, currentTok.beginLine,
					currentTok.beginColumn);
		}

		matchedToken = currentTok;

		if (next() == null) {
			throw new JavaParserException(
					"\n CodingError in Parser.Match: next Token == null", 0, 0);
		}
	}

	/** 判断传入的 Token 类型是否为当前类型 */
	public final void match(int tokType) throws JavaParserException {
		JavaToken currentTok = lookup(0);
		boolean isOk = currentTok.type == tokType;
		if (!isOk) {
			String message = "\n Error: expect token type '"
					+ JavaTokenType.typename(tokType)
					+ "', but current token type is '"
					+ JavaTokenType.typename(currentTok.type)
					+ "', token value is " + currentTok.value + ", at line "
					+ currentTok.beginLine + ", column "
					+ currentTok.beginColumn + ". ";
			throw new JavaParserException(message, currentTok.beginLine,
					currentTok.beginColumn);
		}

		matchedToken = currentTok;

		if (next() == null) {
			throw new JavaParserException(
					"\n CodingError in Parser.Match: next Token == null", 0, 0);
		}
	}

	public final void match(int tokType, String tokValue)
			throws JavaParserException {
		// Value comparison ignores case by default.
		match(tokType, tokValue, true);
	}

	/** 判断传入的 Token 类型和值是否为当前 Token 的类型和值 */
	public final void match(int tokType, String tokValue, boolean ignoreCase)
			throws JavaParserException {
		JavaToken currentTok = lookup(0);
		boolean isOk = currentTok.type == tokType;
		if (ignoreCase) {
			isOk = isOk && currentTok.value.equalsIgnoreCase(tokValue);
		} else {
			isOk = isOk && currentTok.value.equals(tokValue);
		}

		if (!isOk) {
			String message = "\n Error: expect token type '"
					+ JavaTokenType.typename(tokType)
					+ "', but current token type is '"
					+ JavaTokenType.typename(currentTok.type)
					+ "', token value is " + currentTok.value + ", at line "
					+ currentTok.beginLine + ", column "
					+ currentTok.beginColumn + ". ";
			throw new JavaParserException(message, currentTok.beginLine,
					currentTok.beginColumn);
		}

		matchedToken = currentTok;

		if (next() == null) {
			throw new JavaParserException(
					"\n CodingError in Parser.Match: next Token == null", 0, 0);
		}
	}

	/**
	 * 方法名称：toString<br>
	 * 功 能 描 述：返回列表中剩余 Token 的字符串表示<br>
	 * 返       回：String<br>
	 */
	@Override
	public String toString() {
		if (first == null) {
			return "";
		}
		return first.toString();
	}

	/**
	 * Getter to property 'comments<br/>
	 * 
	 * @return the comments
	 */
	public List<JavaToken> getComments() {
		// Returns the shared list, which is overwritten on every token read.
		return comments;
	}

	/**
	 * Getter to property 'matchedToken<br/>
	 * 
	 * @return the matchedToken
	 */
	public JavaToken getMatchedToken() {
		// Null until the first successful match.
		return matchedToken;
	}
}
