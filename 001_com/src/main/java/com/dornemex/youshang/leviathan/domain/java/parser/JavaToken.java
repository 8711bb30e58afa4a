/*
 * Represents one lexical token: its text, an integer type code, begin and end line and column, a
 * position, and a list of comment tokens attached to it. JavaTokenList.readToken adds the comment
 * tokens it collects ahead of a token to that token's list through getComments. The static
 * constants serve as patterns for equals, which JavaTokenList uses in match and in its EOF checks.
 * How two tokens compare depends on the type code: some types compare their text ignoring case,
 * some compare it exactly, and some types never compare equal. A value of type 6 is wrapped in
 * single quotes when the token is printed.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

import java.util.ArrayList;
import java.util.List;

public class JavaToken {

	/**
	 * the value
	 */
	public String value;

	/**
	 * the type (one of TokenType)
	 */
	public int type;

	/**
	 * the begin line
	 */
	public int beginLine;

	/**
	 * the end line
	 */
	public int endLine;

	/**
	 * the begin column
	 */
	public int beginColumn;

	/**
	 * the end column
	 */
	public int endColumn;

	/**
	 * the token pointer in the file.
	 */
	public int position;

	/**
	 * 注释
	 */
	private final List<JavaToken> comments = new ArrayList<JavaToken>();

	/**
	 * construct a new token.
	 */
	public JavaToken() {

	}

	/**
	 * construct a new token.
	 * 
	 * @param type
	 *            the type (one of TokenType)
	 * @param value
	 *            the token value
	 */
	public JavaToken(int type, String value) {
		// Only the value and type are set here, so every line, column and position field stays at
		// 0.
		this.value = value;
		this.type = type;
	}

	/**
	 * construct a new token.
	 * 
	 * @param value
	 *            the token value
	 * @param type
	 *            the type (one of TokenType)
	 * @param line
	 *            line
	 * @param col
	 *            col
	 */
	public JavaToken(String value, int type, int line, int col) {
		this.value = value;
		this.type = type;
		// Both beginLine and endLine take the same line. endColumn is never assigned in this
		// constructor, so it stays 0. position also stays 0 here.
		this.beginLine = line;
		this.endLine = line;
		this.beginColumn = col;
	}

	/**
	 * construct a new token.
	 * 
	 * @param value
	 *            string value
	 * @param type
	 *            type
	 * @param line
	 *            line
	 * @param col
	 *            col
	 * @param ptr
	 *            ptr
	 */
	public JavaToken(String value, int type, int line, int col, int ptr) {
		this.value = value;
		this.type = type;
		this.beginLine = line;
		this.endLine = line;
		this.beginColumn = col;
		// This is the only constructor that sets position. The four-argument form leaves it at 0.
		this.position = ptr;
	}

	/**
	 * returns the string representation
	 * 
	 * @return the string representation
	 */
	@Override
	public final String toString() {
		// toString is built through output, so the two always give the same text. For example,
		// type 6 with value abc gives 'abc', and type 4 with value += gives +=.
		StringBuffer buff = new StringBuffer();
		output(buff);
		return buff.toString();
	}

	/**
	 * outputs this token to a string buffer; type 6 values are quoted.
	 * 
	 * @param buff
	 *            buff to print on
	 */
	public final void output(StringBuffer buff) {
		// Only type 6 gets quotes. The value is not escaped, so a value of it's prints as 'it's'.
		if (type == 6) {
			buff.append('\'');
			buff.append(value);
			buff.append('\'');
		} else {
			buff.append(value);
		}
	}

	/**
	 * compares two tokens. Values of types 4, 5 and 6 are compared by
	 * reference ('==').
	 * 
	 * @param tok
	 *            the other token
	 * @return true if equal
	 */
	public final boolean equals(JavaToken tok) {

		// A null argument is unequal rather than an error.
		if (tok == null) {
			return false;
		}

		// The types must match before any text is compared. A type 3 token with text if never
		// equals a token of another type that has the same text.
		if (tok.type != type) {
			return false;
		}

		switch (tok.type) {
		case 0:
		case 1:
		case 3:
			// Types 0, 1 and 3 compare ignoring case. For example, new JavaToken("CLASS", 3, 1, 1)
			// equals ClassToken, because compareToIgnoreCase returns 0.
			return JavaToken.this.value.compareToIgnoreCase(tok.value) == 0;
		case 4:
		case 5:
		case 6:
			// Types 4, 5 and 6 use String.equals, which is case-sensitive. A type 6 value Abc
			// therefore does not equal abc, while two type 4 tokens both holding << are equal.
			return JavaToken.this.value.equals(tok.value);
		case 8:
		case 9:
		case 10:
			// Types 8, 9 and 10 also compare ignoring case, the same as types 0, 1 and 3.
			return JavaToken.this.value.compareToIgnoreCase(tok.value) == 0;
		case 12:
			// Any two type 12 tokens are equal whatever their text. JavaTokenList's comparisons
			// with EOFToken therefore depend only on the type.
			return true;
		case 13:
			// A type 13 token never equals anything, not even itself.
			return false;
		default:
			// Types not listed, such as 2, 7 or 11, always compare unequal. This means
			// JavaTokenList.match(JavaToken) throws whenever the expected token has one of these
			// types.
			return false;
		}
	}

	/**
	 * 方法名称：typename<br>
	 * 功 能 描 述：返回token关联的类型<br>
	 */
	public final String typename() {
		// Returns the name that JavaTokenType gives to this token's type code. JavaTokenList uses
		// this name in its mismatch messages.
		return JavaTokenType.typename(type);
	}

	/**
	 * The operator constants all use type 4 with line and column 0, and they act only as patterns
	 * for equals. Because type 4 compares text exactly, the match depends on the exact characters.
	 * Each constant still owns its own mutable comments list.
	 */
	public static final JavaToken BooleanAndToken = new JavaToken("&&",
			4, 0, 0);
	public static final JavaToken BooleanORToken = new JavaToken("||",
			4, 0, 0);
	public static final JavaToken AssignToken = new JavaToken("=",
			4, 0, 0);
	public static final JavaToken BooleanEqualToken = new JavaToken("==",
			4, 0, 0);
	public static final JavaToken NotEqualToken = new JavaToken("!=",
			4, 0, 0);

	public static final JavaToken NotToken = new JavaToken("!",
			4, 0, 0);
	public static final JavaToken LessThanToken = new JavaToken("<",
			4, 0, 0);
	public static final JavaToken LessThanOrEqualToken = new JavaToken("<=",
			4, 0, 0);
	public static final JavaToken GreaterThanToken = new JavaToken(">",
			4, 0, 0);
	public static final JavaToken GreaterThanOrEqualToken = new JavaToken(">=",
			4, 0, 0);
	public static final JavaToken NotLessThanToken = new JavaToken("!<",
			4, 0, 0);
	public static final JavaToken NotGreaterThanToken = new JavaToken("!>",
			4, 0, 0);
	public static final JavaToken LessThanOrGreaterThanToken = new JavaToken(
			"<>", 4, 0, 0);
	public static final JavaToken IncrementToken = new JavaToken("++",
			4, 0, 0);
	public static final JavaToken DecrementToken = new JavaToken("--",
			4, 0, 0);
	public static final JavaToken LeftShiftToken = new JavaToken("<<",
			4, 0, 0);
	public static final JavaToken LeftShiftAssignToken = new JavaToken("<<=",
			4, 0, 0);
	public static final JavaToken RightShiftToken = new JavaToken(">>",
			4, 0, 0);
	public static final JavaToken RightShiftAssignToken = new JavaToken(">>=",
			4, 0, 0);
	public static final JavaToken UnsignedRightShiftToken = new JavaToken(">>>",
			4, 0, 0);
	public static final JavaToken UnsignedRightShiftAssignToken = new JavaToken(
			">>>=", 4, 0, 0);
	public static final JavaToken PlusToken = new JavaToken("+",
			4, 0, 0);
	public static final JavaToken PlusAssignToken = new JavaToken("+=",
			4, 0, 0);
	public static final JavaToken MinusToken = new JavaToken("-",
			4, 0, 0);
	public static final JavaToken MinusAssignToken = new JavaToken("-=",
			4, 0, 0);
	public static final JavaToken MulToken = new JavaToken("*",
			4, 0, 0);

	public static final JavaToken MulTokenAssign = new JavaToken("*=",
			4, 0, 0);

	public static final JavaToken DivToken = new JavaToken("/",
			4, 0, 0);
	public static final JavaToken DivAssignToken = new JavaToken("/=",
			4, 0, 0);
	public static final JavaToken ModToken = new JavaToken("%",
			4, 0, 0);
	public static final JavaToken ModAssignToken = new JavaToken("%=",
			4, 0, 0);
	public static final JavaToken BitwiseAndToken = new JavaToken("&",
			4, 0, 0);
	public static final JavaToken BitwiseAndAssignToken = new JavaToken("&=",
			4, 0, 0);
	public static final JavaToken BitwiseOrToken = new JavaToken("|",
			4, 0, 0);
	public static final JavaToken BitwiseOrAssignToken = new JavaToken("|=",
			4, 0, 0);
	public static final JavaToken BitwiseXorToken = new JavaToken("^",
			4, 0, 0);
	public static final JavaToken BitwiseXorAssignToken = new JavaToken("^=",
			4, 0, 0);
	public static final JavaToken BitwiseComplementToken = new JavaToken("~",
			4, 0, 0);

	/**
	 * The separator constants use type 5, which is also compared case-sensitively. Only the text
	 * matters in the comparison, not the position.
	 */
	public static final JavaToken SuspensionPointsToken = new JavaToken("...",
			5, 0, 0);
	public static final JavaToken OpenCurlyBraceToken = new JavaToken("{",
			5, 0, 0);
	public static final JavaToken CloseCurlyBraceToken = new JavaToken("}",
			5, 0, 0);
	public static final JavaToken OpenBraceToken = new JavaToken("(",
			5, 0, 0);
	public static final JavaToken CloseBraceToken = new JavaToken(")",
			5, 0, 0);
	public static final JavaToken OpenSquareBraceToken = new JavaToken("[",
			5, 0, 0);
	public static final JavaToken CloseSquareBraceToken = new JavaToken("]",
			5, 0, 0);
	public static final JavaToken PeriodToken = new JavaToken(".",
			5, 0, 0);
	public static final JavaToken CommaToken = new JavaToken(",",
			5, 0, 0);
	public static final JavaToken ColonToken = new JavaToken(":",
			5, 0, 0);
	public static final JavaToken SemicolonToken = new JavaToken(";",
			5, 0, 0);
	public static final JavaToken AtToken = new JavaToken("@",
			5, 0, 0);
	public static final JavaToken InterrogationToken = new JavaToken("?",
			5, 0, 0);

	/**
	 * EOFToken has empty text and type 12. Since every type 12 token equals it, the lexer's end
	 * token can carry any value and still be recognised by JavaTokenList.
	 */
	public static final JavaToken EOFToken = new JavaToken("",
			12, 0, 0);

	/**
	 * The keyword constants use type 3, which compares ignoring case. For example, a type 3 token
	 * with text While matches whileToken.
	 */
	public static final JavaToken AbstractToken = new JavaToken("abstract",
			3, 0, 0);
	public static final JavaToken AssertToken = new JavaToken("assert",
			3, 0, 0);
	public static final JavaToken BooleanToken = new JavaToken("boolean",
			3, 0, 0);
	public static final JavaToken BreakToken = new JavaToken("break",
			3, 0, 0);
	public static final JavaToken ByteToken = new JavaToken("byte",
			3, 0, 0);
	public static final JavaToken CaseToken = new JavaToken("case",
			3, 0, 0);
	public static final JavaToken CatchToken = new JavaToken("catch",
			3, 0, 0);
	public static final JavaToken CharToken = new JavaToken("char",
			3, 0, 0);
	public static final JavaToken ClassToken = new JavaToken("class",
			3, 0, 0);
	public static final JavaToken continueToken = new JavaToken("continue",
			3, 0, 0);
	public static final JavaToken defaultToken = new JavaToken("default",
			3, 0, 0);
	public static final JavaToken doToken = new JavaToken("do",
			3, 0, 0);
	public static final JavaToken doubleToken = new JavaToken("double",
			3, 0, 0);
	public static final JavaToken elseToken = new JavaToken("else",
			3, 0, 0);
	public static final JavaToken enumToken = new JavaToken("enum",
			3, 0, 0);
	public static final JavaToken extendsToken = new JavaToken("extends",
			3, 0, 0);
	public static final JavaToken finalToken = new JavaToken("final",
			3, 0, 0);
	public static final JavaToken finallyToken = new JavaToken("finally",
			3, 0, 0);
	public static final JavaToken floatToken = new JavaToken("float",
			3, 0, 0);
	public static final JavaToken forToken = new JavaToken("for",
			3, 0, 0);
	public static final JavaToken gotoToken = new JavaToken("goto",
			3, 0, 0);
	public static final JavaToken ifToken = new JavaToken("if",
			3, 0, 0);
	public static final JavaToken implementsToken = new JavaToken("implements",
			3, 0, 0);
	public static final JavaToken importToken = new JavaToken("import",
			3, 0, 0);
	public static final JavaToken instanceofToken = new JavaToken("instanceof",
			3, 0, 0);
	public static final JavaToken intToken = new JavaToken("int",
			3, 0, 0);
	public static final JavaToken interfaceToken = new JavaToken("interface",
			3, 0, 0);
	public static final JavaToken longToken = new JavaToken("long",
			3, 0, 0);
	public static final JavaToken nativeToken = new JavaToken("native",
			3, 0, 0);
	public static final JavaToken newToken = new JavaToken("new",
			3, 0, 0);
	public static final JavaToken packageToken = new JavaToken("package",
			3, 0, 0);
	public static final JavaToken privateToken = new JavaToken("private",
			3, 0, 0);
	public static final JavaToken protectedToken = new JavaToken("protected",
			3, 0, 0);
	public static final JavaToken publicToken = new JavaToken("public",
			3, 0, 0);
	public static final JavaToken returnToken = new JavaToken("return",
			3, 0, 0);
	public static final JavaToken shortToken = new JavaToken("short",
			3, 0, 0);
	public static final JavaToken staticToken = new JavaToken("static",
			3, 0, 0);
	public static final JavaToken strictfpToken = new JavaToken("strictfp",
			3, 0, 0);
	public static final JavaToken superToken = new JavaToken("super",
			3, 0, 0);
	public static final JavaToken switchToken = new JavaToken("switch",
			3, 0, 0);
	public static final JavaToken synchronizedToken = new JavaToken(
			"synchronized", 3, 0, 0);
	public static final JavaToken thisToken = new JavaToken("this",
			3, 0, 0);
	public static final JavaToken throwToken = new JavaToken("throw",
			3, 0, 0);
	public static final JavaToken throwsToken = new JavaToken("throws",
			3, 0, 0);
	public static final JavaToken transientToken = new JavaToken("transient",
			3, 0, 0);
	public static final JavaToken tryToken = new JavaToken("try",
			3, 0, 0);
	public static final JavaToken voidToken = new JavaToken("void",
			3, 0, 0);
	public static final JavaToken volatileToken = new JavaToken("volatile",
			3, 0, 0);
	public static final JavaToken whileToken = new JavaToken("while",
			3, 0, 0);
	public static final JavaToken nullToken = new JavaToken("null",
			3, 0, 0);
	public static final JavaToken trueToken = new JavaToken("true",
			3, 0, 0);
	public static final JavaToken falseToken = new JavaToken("false",
			3, 0, 0);

	/**
	 * Getter to property 'comments<br/>
	 * 
	 * @return the comments
	 */
	public List<JavaToken> getComments() {
		// This returns the field itself rather than a copy. JavaTokenList.readToken calls addAll
		// on it directly, so additions show up on this token.
		return comments;
	}
}
