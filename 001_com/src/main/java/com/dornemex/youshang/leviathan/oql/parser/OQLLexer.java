/*
 * Turns OQL statement text into tokens, one per call to next(), reading from an
 * OQLTokenStringReader with next/peek/unget lookahead. next() skips whitespace and, by default,
 * comments, then picks a helper by the first character: quoted strings, quoted names, identifiers
 * and keywords, bind variables, numbers, operators or punctuation. The helpers share and advance
 * the line and column counters, and they stamp each token with idx, which next() sets to the
 * reader position at the token's first character. When the input is used up, next() returns a
 * token with empty text.
 */
package com.dornemex.youshang.leviathan.oql.parser;

import com.dornemex.youshang.leviathan.oql.OQLParserException;

/**
 * @description OQL Lexer
 */
public class OQLLexer {

	/**
	 * Checked by next() to tell keywords from plain identifiers; every constructor except the
	 * first uses OQLKeyWord.instance.
	 */
	final OQLKeyWord keyword;
	private final OQLTokenStringReader reader;
	/**
	 * 当前Token在原始语句中的索引
	 */
	private int idx;
	/**
	 * One-based counters advanced as characters are consumed; a newline adds one to line and
	 * resets column to 1.
	 */
	private int column = 1;
	private int line = 1;
	private int pos;

	public OQLLexer(OQLKeyWord keyword, OQLTokenStringReader reader) {
		this.keyword = keyword;
		this.reader = reader;
	}

	public OQLLexer(OQLTokenStringReader reader) {
		// Seeds idx with the reader's current position, so an end token returned before any
		// non-whitespace character reports where lexing began.
		this.idx = reader.pos;
		this.keyword = OQLKeyWord.instance;
		this.reader = reader;
	}

	public OQLLexer(String text) {
		this(text, true);
	}

	/**
	 * When true, next() reads a comment and then continues its loop instead of returning it; the
	 * one-argument String constructor passes true.
	 */
	private boolean _skipComment = true;

	public OQLLexer(String text, boolean skipComment) {
		this._skipComment = skipComment;
		if (text == null) {
			throw new IllegalArgumentException("text");
		}
		keyword = OQLKeyWord.instance;
		reader = new OQLTokenStringReader(text);
	}

	/**
	 * 词法分析器核心
	 * 
	 * @return 下一个 Token，输入结束时返回结束 Token
	 */
	public final OQLToken next() throws OQLParserException {
		char ch = 0;
		// Labelled so the comment branches can resume whitespace skipping with continue wsFor
		// after a discarded comment.
		wsFor: while (!reader.eos()) {
			ch = reader.next();
			// 跳过空白字符
			if (Character.isWhitespace(ch)) {
				column++;
				if (ch == '\n') {
					line++;
					column = 1;
				}
				continue;
			}

			// Captured after whitespace is skipped; every helper stamps its token with this start
			// index.
			idx = reader.pos;

			// N' starts a string literal such as N'abc'. Otherwise the character after N is ungot
			// and N falls through to identifier lexing, so name is still read as one identifier.
			if (ch == 'N' || ch == 'n') {
				column++;
				if (reader.eos()) { // only n
					return new OQLToken("N", 1, line, column, idx);
				}
				// is N'. than Log SQL Text
				if (reader.next() == '\'') {
					ch = '\'';
					return new OQLToken(readChar(), 7, line, column, idx);
				}
				reader.unget();// back
			}

			// Single-quoted string; readChar turns a doubled quote into one, so 'it''s' becomes
			// it's. A quote that is the last character is an error.
			if (ch == '\'') {
				if (reader.eos()) {
					throw new OQLParserException("unexpected input end");
				}
				String text = readChar();
				return new OQLToken(text, 6, line, column, idx);
			} else if (ch == '"') {
				// Double-quoted names keep their outer quotes in the token text, and "" inside
				// becomes one quote: "a""b" yields "a"b" with its quotes.
				String text = readAlias();
				return new OQLToken(text, 1, line, column, idx);
			} else if (ch == '[') {
				// Bracketed names drop the brackets, so [my col] yields my col; there is no escape
				// for a closing bracket.
				String text = readAlias_ex();
				return new OQLToken(text, 1, line, column, idx);
			}
			// 标识符 or 变量
			if (Character.isLetter(ch) || ch == '_') {
				// ident = [_a-zA-Z][_#a-zA-Z0-9]*
				int x = column;
				// Start line and column are taken before readIdent advances the counters, so the
				// token reports where it began.
				int y = line;
				String text = readIdent(ch);
				// Keywords are upper-cased, so select and Select both give SELECT.
				if (keyword.isKeyWord(text)) {
					return new OQLToken(text.toUpperCase(), 3, y, x, idx);
				} else {
					return new OQLToken(text, 1, y, x, idx);
				}
			} else if (ch == '#' || ch == '$') {
				// bind variable
				int x = column;
				int y = line;
				String text = readVariant(ch);
				return new OQLToken(text, 2, y, x, idx);
			} else if (ch == '?') {
				// bind variable
				column++;
				return new OQLToken("?", 2, line, column, idx);
			} else if (Character.isDigit(ch)) {
				return readDigit(ch, column);
			} else if (ch == '/' && reader.peek() == '/') {
				column++;
				reader.skip();// skip //
				String text = readlineComment();
				if (_skipComment)
					continue wsFor;
				return new OQLToken(text, 0, line, column, idx);
			} else if (ch == '-' && reader.peek() == '-') {
				column++;
				reader.skip();// skip --
				String text = readlineComment();
				if (_skipComment)
					continue wsFor;
				return new OQLToken(text, 0, line, column, idx);
			} else if (ch == '/' && reader.peek() == '*') {
				reader.skip();
				StringBuffer comment = new StringBuffer();
				for (;;) {
					ch = reader.next();
					if (ch == '\n') {
						line++;
						column = 1;
					}
					if (ch == '*' && reader.peek() == '/') {
						reader.skip();
						break;
					}
					comment.append(ch);
				}
				if (_skipComment)
					continue wsFor;
				return new OQLToken(comment.toString(), 14, line, column, idx);
			}

			// Operators are tried before punctuation. Each helper returns null and undoes its
			// speculative column step when the character is not its own.
			OQLToken token = null;
			if ((token = readOperator(ch)) != null)
				return token;
			if ((token = readPunctuation(ch)) != null)
				return token;
			if (ch == '$') {
				ch = reader.peek();
				column++;
				if (Character.isDigit(ch)) {
					return readDigit(ch, column);
				}
			}
			throw new OQLParserException("Error: Unknowen char not read at (", line, column);
		}
		// Reached only when the reader is exhausted, including after a trailing skipped comment.
		return new OQLToken("", 12, line, column, idx);
	}

	/**
	 * Reads the longest run of letters, digits, _ and #, then ungets the first other character so
	 * next() sees it: a_1#x+ gives a_1#x and leaves +.
	 */
	private final String readIdent(char c) throws OQLParserException {

		StringBuffer s = new StringBuffer();
		s.append(c);
		column++;

		while (!reader.eos()) {
			c = reader.next();
			if (Character.isLetterOrDigit(c) || (c == '_') || (c == '#')) {// ident = [_a-zA-Z][_#a-zA-Z0-9]*
				s.append(c);
				column++;
			} else {
				reader.unget();// back
				break;
			}
		}
		return s.toString();
	}

	/**
	 * Takes everything up to and including the next $ or #, so #name# = 1 yields #name#. If no
	 * closing marker appears, it returns what it read up to the end of input.
	 */
	private final String readVariant(char c) throws OQLParserException {
		StringBuffer s = new StringBuffer();
		s.append(c);
		column++;
		while (!reader.eos()) {
			c = reader.next();
			s.append(c);
			column++;
			if (c == '$' || c == '#') {// variant ends at the next $ or #
				break;
			}
		}
		return s.toString();
	}

	/**
	 * 读取数字
	 */
	private final OQLToken readDigit(char ch, int x) throws OQLParserException {
		// x comes from the caller because a leading - or an implied 0 shifts where the number
		// starts.
		int y = line;
		column++;
		boolean isdouble = false;
		StringBuffer text = new StringBuffer();
		text.append(ch);
		while (Character.isDigit(reader.peek())) {
			text.append(reader.next());
			column++;
		}
		// A single dot after the integer part makes the number a double, even with no digits after
		// it: 12.5 and 3. are doubles, and 12 is not.
		char peek = reader.peek();
		if (peek == '.') {
			isdouble = true;
			text.append(reader.next());
			column++;
			while (Character.isDigit(reader.peek())) {
				text.append(reader.next());
				column++;
			}
		}
		if (isdouble)
			return new OQLToken(text.toString(), 10, y, x, idx);
		return new OQLToken(text.toString(), 8, y, x, idx);
	}

	/**
	 * 读取字符字面量 ''
	 */
	private final String readChar() throws OQLParserException {
		char ch = 0;
		StringBuffer text = new StringBuffer();
		while (!reader.eos()) {
			ch = reader.next();
			// If Char is ', and next too, is still string, or break;
			if (ch == '\'') {
				// A closing quote at the very end of input ends the string normally.
				if (reader.eos()) {
					return text.toString();
				}
				if (reader.next() == '\'') {
					text.append('\'');
				} else {
					reader.unget();
					ch = '\'';
					break;
				}
			} else {
				column++;
				if (ch == '\n') {
					line++;
					column = 1;
				}
				text.append(ch);
			}
		}
		// Also catches input that runs out right after a doubled quote, where the last character
		// read was not a closing quote.
		if (ch != '\'') {
			throw new OQLParserException("End of File before String terminated at (", line, column);
		}
		return text.toString();
	}
	
	/**
	 * 读取别名 []
	 */
	private final String readAlias_ex() throws OQLParserException {
		char ch = 0;
		StringBuffer text = new StringBuffer();
		while (!reader.eos()) {
			ch = reader.next();
			if (ch != ']') {
				column++;
				if (ch == '\n') {
					line++;
					column = 1;
				}
				text.append(ch);
				continue;
			}
			break;
		}
		// Reaching the end of input without a ] is an error.
		if (ch != ']') {
			throw new OQLParserException("End of File before String terminated at (", line, column);
		}
		return text.toString();
	}

	/**
	 * 读取别名 ""
	 */
	private final String readAlias() throws OQLParserException {
		char ch = 0;
		StringBuffer text = new StringBuffer();
		// The opening quote was consumed by next(), so it is added back here to keep the quotes in
		// the token text.
		text.append('"');
		while (!reader.eos()) {
			ch = reader.next();
			// If Char is ", and next too, is still string, or break;
			if (ch == '"') {
				if (reader.eos()) {
					text.append('"');
					return text.toString();
				}
				ch = reader.next();
				if (ch == '"') {// "" is AS "
					text.append('"');
					continue;
				} else {
					reader.unget();
					ch = '"';
					text.append('"');
					break;
				}
			} else {
				column++;
				if (ch == '\n') {
					line++;
					column = 1;
				}
				text.append(ch);
			}
		}
		if (ch != '"') {
			throw new OQLParserException("End of File before String terminated at (", line, column);
		}
		return text.toString();
	}

	/** Single line Comment // or -- */
	private final String readlineComment() throws OQLParserException {
		if (reader.eos())
			return "";
		StringBuffer comment = new StringBuffer();
		for (char ch = reader.next();; ch = reader.next()) {
			if (ch == '\n') {
				reader.unget();// counted as whitespace in next()
				break;
			}
			if (reader.eos())
				break;
			comment.append(ch);
		}
		return comment.toString();
	}

	/** 读取运算符 */
	private final OQLToken readOperator(char ch) throws OQLParserException {
		// Start position is saved, then column is advanced on the guess that ch is an operator;
		// the default branch undoes it.
		int x = column;
		int y = line;
		column++;
		switch (ch) {
		case '~':
			return new OQLToken("~", 4, y, x, idx);
		case '+':
			if (reader.eos())
				return new OQLToken("+", 4, y, x, idx);
			switch (reader.next()) {
			case '+':
				column++;
				throw new OQLParserException("ERROR");
			case '=':
				column++;
				throw new OQLParserException("ERROR");
			default:
				reader.unget();
				return new OQLToken("+", 4, y, x, idx);
			}
		case '-':
			if (reader.eos())
				return new OQLToken("-", 4, y, x, idx);
			switch (reader.next()) {
			case '>':
				column++;
				throw new OQLParserException("ERROR");
			case '-':
				column++;
				throw new OQLParserException("ERROR");
			case '=':
				column++;
				throw new OQLParserException("ERROR");
			default:
				reader.unget();
				// Dynamic space clip negative numbers
				char peek = reader.peek();
				// ',('
				if (reader.ptr() > 1 && peek >= '0' && peek <= '9') {
					int i = -2;
					char p;
					while (Character.isWhitespace((p = reader.lookup(i)))) {
						i--;
						if (column + i <= 1)
							break;
					}
					if (p != ',' && p != '(' && (!isOperator(p))) {
						// NO Digit
						return new OQLToken("-", 4, y, x, idx);
					}
					// The number text starts with '-' and readDigit collects the digits that
					// follow.
					return readDigit('-', column - 1);
				}
				return new OQLToken("-", 4, y, x, idx);
			}
		case '*':
			if (reader.eos())
				return new OQLToken("*", 4, y, x, idx);
			switch (reader.next()) {
			case '=':
				column++;
				return new OQLToken("*=", 4, y, x, idx);
			default:
				reader.unget();
				return new OQLToken("*", 4, y, x, idx);
			}
		case '/':
			if (reader.eos())
				return new OQLToken("/", 4, y, x, idx);
			switch (reader.next()) {
			case '=':
				column++;
				return new OQLToken("/=", 4, y, x, idx);
			case '*':
				throw new OQLParserException("TODO");
			default:
				reader.unget();
				return new OQLToken("/", 4, y, x, idx);
			}
		case '%':
			if (reader.eos())
				return new OQLToken("%", 4, y, x, idx);
			switch (reader.next()) {
			case '=':
				column++;
				return new OQLToken("%=", 4, y, x, idx);
			default:
				reader.unget();
				return new OQLToken("%", 4, y, x, idx);
			}
		case '&':
			if (reader.eos())
				return new OQLToken("&", 4, y, x, idx);
			switch (reader.next()) {
			case '&':
				column++;
				return new OQLToken("&&", 4, y, x, idx);
			case '=':
				column++;
				return new OQLToken("&=", 4, y, x, idx);
			default:
				reader.unget();
				return new OQLToken("&", 4, y, x, idx);
			}
		case '|':
			if (reader.eos())
				return new OQLToken("|", 4, y, x, idx);
			switch (reader.next()) {
			case '|':
				column++;
				return new OQLToken("||", 4, y, x, idx);
			case '=':
				column++;
				return new OQLToken("|=", 4, y, x, idx);
			default:
				reader.unget();
				return new OQLToken("|", 4, y, x, idx);
			}
		case '^':
			if (reader.eos())
				return new OQLToken("^", 4, y, x, idx);
			switch (reader.next()) {
			case '=':
				column++;
				return new OQLToken("^=", 4, y, x, idx);
			default:
				reader.unget();
				return new OQLToken("^", 4, y, x, idx);
			}
		case '!':
			if (reader.eos())
				return new OQLToken("!", 4, y, x, idx);
			switch (reader.next()) {
			case '=':
				column++;
				return new OQLToken("!=", 4, y, x, idx);
			default:
				reader.unget();
				return new OQLToken("!", 4, y, x, idx);
			}
		case '<':
			if (reader.eos())
				return new OQLToken("<", 4, y, x, idx);
			switch (reader.next()) {
			case '=':
				column++;
				return new OQLToken("<=", 4, y, x, idx);
			case '>':
				column++;
				return new OQLToken("<>", 4, y, x, idx);
			// A second < needs one more character of lookahead: <<= is three characters, and with
			// anything else that character is ungot, giving <<. The > branch below works the same
			// way.
			case '<':
				switch (reader.next()) {
				case '=':
					column += 2;
					return new OQLToken("<<=", 4, y, x, idx);
				default:
					column++;
					reader.unget();
					return new OQLToken("<<", 4, y, x, idx);
				}
			default:
				reader.unget();
				return new OQLToken("<", 4, y, x, idx);
			}
		case '>':
			if (reader.eos())
				return new OQLToken(">", 4, y, x, idx);
			switch (reader.next()) {
			case '=':
				column++;
				return new OQLToken(">=", 4, y, x, idx);
			case '>':
				switch (reader.next()) {
				case '=':
					column += 2;
					return new OQLToken(">>=", 4, y, x, idx);
				default:
					column++;
					reader.unget();
					return new OQLToken(">>", 4, y, x, idx);
				}
			default:
				reader.unget();
				return new OQLToken(">", 4, y, x, idx);
			}
		case '=':
			if (reader.eos())
				return new OQLToken("=", 4, y, x, idx);
			switch (reader.next()) {
			case '=':
				column++;
				return new OQLToken("==", 4, y, x, idx);
			default:
				reader.unget();
				return new OQLToken("=", 4, y, x, idx);
			}
		default:
			column--;
			return null;
		}
	}

	/** Punctuation . ( ) [ ] { } ; , @ : . */
	private final OQLToken readPunctuation(char ch) throws OQLParserException {
		int x = column;
		int y = line;
		column++;
		switch (ch) {
		case '(':
			return new OQLToken("(", 5, y, x, idx);
		case ')':
			return new OQLToken(")", 5, y, x, idx);
		case '[':
			return new OQLToken("[", 5, y, x, idx);
		case ']':
			return new OQLToken("]", 5, y, x, idx);
		case '{':
			return new OQLToken("{", 5, y, x, idx);
		case '}':
			return new OQLToken("}", 5, y, x, idx);
		case '.':
			// A leading-dot number is read as if it began with 0: the dot is ungot, so readDigit
			// starts from 0, sees the dot, and reads the fraction, turning .5 into 0.5.
			if (Character.isDigit(reader.peek())) {
				// 后推1个字符
				reader.unget();
				column = column - 2;
				return readDigit('0', column + 1);
			}
			return new OQLToken(".", 5, y, x, idx);
		case ',':
			return new OQLToken(",", 5, y, x, idx);
		case ':':
			return new OQLToken(":", 5, y, x, idx);
		case '@':
			return new OQLToken("@", 5, y, x, idx);
		case ';':
			return new OQLToken(";", 5, y, x, idx);
		default:
			column--;
			return null;
		}
	}

	/** is Operator */
	private final boolean isOperator(char ch) {
		switch (ch) {
		case '+':
		case '-':
		case '*':
		case '/':
		case '&':
		case '|':
		case '^':
		case '!':
		case '=':
		case '~':
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public String toString() {
		// Delegates to the reader, so the text shown depends on OQLTokenStringReader.
		return reader.toString();
	}

}
