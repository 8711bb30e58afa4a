/*
 * Represents one lexical token: its text, an integer type code, start line and column, a character
 * index, and the comment tokens placed in front of it. Callers build instances with the
 * constructors and then read and write them through public fields. output and toString render the
 * text, and only type 6 is put in quotes. equals checks the type code first and then the value,
 * ignoring case for some codes. The static constants are prebuilt tokens with zero positions that
 * JavaScriptTokenList passes to equals, for example EOFToken to detect the end of input and any
 * constant given to match(JavaScriptToken).
 */
package com.dornemex.youshang.leviathan.domain.javascript.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Token.
 * 
 */
public class JavaScriptToken {
     /**
     * value
     */
    public String value;
    
    /**
     * type
     */
    public int type;
    
    /**
     * begin line
     */
    public int beginLine;

    /**
     * end line,it is always begin line
     */
    public int endLine;
    
    /**
     * begin column
     */
    public int beginColumn;
    
    /**
     * end column
     */
    public int endColumn;
    
    /**
     * index position
     */
    public int position;
    
    /**
     * comment
     */
    private final List<JavaScriptToken> comments = new ArrayList<JavaScriptToken>();
    
    
    /**
     * empty tokens.
     */
    public JavaScriptToken() {
        // empty
    }
    
    /**
     * constructor with type and value.
     * @param value value
     * @param type type
     */
    public JavaScriptToken(int type, String value)  {
        // Takes the type before the value, the reverse of the other constructors; the line, column
        // and position fields stay 0 and the comment list starts empty.
        this.value = value;
        this.type = type;
    }

    /**
     * constructor without position.
     * @param p_Value value
     * @param p_Type type
     * @param p_iZeile current line number
     * @param p_iSpalte current column number
     */
    public JavaScriptToken(String p_Value, int p_Type, int p_iZeile, int p_iSpalte) {
        value = p_Value;
        type = p_Type;
        beginLine = p_iZeile;
        // endLine is copied from the same line number, so a token built here always reports one
        // line; endColumn and position are not set and stay 0.
        endLine = p_iZeile;
        beginColumn = p_iSpalte;
    }

    /**
     * constructor with position.
     * @param p_Value value
     * @param p_Type type
     * @param p_iZeile current line number
     * @param p_iSpalte current column number
     * @param ptr index position
     */
    public JavaScriptToken(String p_Value, int p_Type, int p_iZeile, int p_iSpalte, int ptr) {
        // Same as the four-argument constructor, except that position also records the index
        // passed in; endColumn still stays 0.
        value = p_Value;
        type = p_Type;
        beginLine = p_iZeile;
        endLine = p_iZeile;
        beginColumn = p_iSpalte;
        position = ptr;
    }
    
    /**
     * To print current token
     * 
     * @return Token value
     */
    public final String toString() {
        // Delegates to output so that toString and rendering into a shared buffer give the same
        // text; a StringBuffer is used because output only accepts that type.
        StringBuffer buff = new StringBuffer();
        output(buff);
        return buff.toString();
    }
    
    /**
     * output token value
     * @param buff buffer
     */
    public final void output(StringBuffer buff) {
        // Only type 6 is wrapped in single quotes: a type 6 token with value abc renders as 'abc',
        // while a type 4 token with value += renders as +=. The value is appended as it stands, so
        // a null value prints as null.
        if (type == 6) {
            buff.append('\'');
            buff.append(value);
            buff.append('\'');
        } else {
            buff.append(value);
        }
    }
   

    /**
     * @param tok tok
     * @return true : equal, false : no equal
     */
    public final boolean equals(JavaScriptToken tok) {
        // This overloads rather than overrides equals(Object), so it is chosen only when the
        // argument's static type is JavaScriptToken; hash-based collections and calls through
        // Object keep using identity.
        if (tok == null) {
            return false;
        }
        
        // A type mismatch always fails, even when the text is the same: the type 5 token ( does
        // not equal a type 4 token whose value is (.
        if (tok.type != this.type) {
            return false;
        }

        //
        // compare string value according to type
        //
        
        switch (tok.type) {
        // Types 0, 1 and 3 ignore case, so a type 3 token with value IF equals ifToken; this
        // token's value must be non-null because compareToIgnoreCase is called on it.
        case 0:
        case 1:
        case 3:
            return value.compareToIgnoreCase(tok.value) == 0;
        // Types 4, 5 and 6 need the exact text: += matches PlusAssignToken but not PlusToken, and
        // for type 6 the case of letters matters.
        case 4:
        case 5:
        case 6:
            return value.equals(tok.value);
        // Types 8, 9 and 10 are compared ignoring case, the same way as 0, 1 and 3.
        case 8:
        case 9:
        case 10:
            return (value.compareToIgnoreCase(tok.value) == 0);
        // Any two type 12 tokens are equal whatever their value or position, so a token read from
        // the lexer with type 12 matches EOFToken, which is how JavaScriptTokenList sets
        // isFinished.
        case 12:
            return (true);
        // Type 13 tokens never compare equal, not even a token with itself.
        case 13:
            return (false);
        // Every other type code, such as 2, 7, 11 or 14, gives false here, so such tokens can be
        // matched only by type code through match(int) or match(int, String) in
        // JavaScriptTokenList, never through a constant.
        default :
            return false;
        }
        
    }

    /**
     * name of type
     * @return current type name
     */
    public final String typename() {
        // The name depends only on the type code and comes from JavaScriptTokenType;
        // JavaScriptTokenList uses the same lookup when it builds its mismatch messages.
        return JavaScriptTokenType.typename(type);
    }

    /**
     * AND
     */
    public final static JavaScriptToken BooleanAndToken = new JavaScriptToken("&&", 4, 0, 0);

    /**
     * OR
     */
    public final static JavaScriptToken BooleanORToken = new JavaScriptToken("||", 4, 0, 0);

    /**
     * =
     */
    public final static JavaScriptToken AssignToken = new JavaScriptToken("=", 4, 0, 0);

    /**
     * ==
     */
    public final static JavaScriptToken BooleanEqualToken = new JavaScriptToken("==", 4, 0, 0);

    /**
     * ===
     */
    public final static JavaScriptToken BooleanAbsoluteEqualToken = new JavaScriptToken("===", 4, 0, 0);
    
    /**
     * !=
     */
    public final static JavaScriptToken NotEqualToken = new JavaScriptToken("!=", 4, 0, 0);

    /**
     * !==
     */
    public final static JavaScriptToken NotEqualTokenAbsolute = new JavaScriptToken("!==", 4, 0, 0);

    /**
     * NOT
     */
    public final static JavaScriptToken NotToken = new JavaScriptToken("!", 4, 0, 0);

    /**
     * LessThan
     */
    public final static JavaScriptToken LessThanToken = new JavaScriptToken("<", 4, 0, 0);

    /**
     * LessThanOrEqual
     */
    public final static JavaScriptToken LessThanOrEqualToken = new JavaScriptToken("<=", 4, 0, 0);

    /**
     * GreaterThan
     */
    public final static JavaScriptToken GreaterThanToken = new JavaScriptToken(">", 4, 0, 0);

    /**
     * GreaterThanorEqual
     */
    public final static JavaScriptToken GreaterThanOrEqualToken = new JavaScriptToken(">=", 4, 0, 0);

    /**
     * NotLessThan
     */
    public final static JavaScriptToken NotLessThanToken = new JavaScriptToken("!<", 4, 0, 0);

    /**
     * NotGreaterThan
     */
    public final static JavaScriptToken NotGreaterThanToken = new JavaScriptToken("!>", 4, 0, 0);
    
    /**
     * LessThanOrGreaterThan
     */
    public final static JavaScriptToken LessThanOrGreaterThanToken = new JavaScriptToken("<>", 4, 0, 0);

    /**
     * ++
     */
    public final static JavaScriptToken IncrementToken = new JavaScriptToken("++", 4, 0, 0);

    /**
     * --
     */
    public final static JavaScriptToken DecrementToken = new JavaScriptToken("--", 4, 0, 0);

    /**
     * LeftShift
     */
    public final static JavaScriptToken LeftShiftToken = new JavaScriptToken("<<", 4, 0, 0);

    /**
     * LeftShiftAssign
     */
    public final static JavaScriptToken LeftShiftAssignToken = new JavaScriptToken("<<=", 4, 0, 0);

    /**
     * RightShift
     */
    public final static JavaScriptToken RightShiftToken = new JavaScriptToken(">>", 4, 0, 0);

    /**
     * RightShiftAssign
     */
    public final static JavaScriptToken RightShiftAssignToken = new JavaScriptToken(">>=", 4, 0, 0);

    /**
     * UnsignedRightShift
     */
    public final static JavaScriptToken UnsignedRightShiftToken = new JavaScriptToken(">>>", 4, 0, 0);

    /**
     * UnsignedRightShiftAssign
     */
    public final static JavaScriptToken UnsignedRightShiftAssignToken = new JavaScriptToken(">>>=", 4, 0, 0);

    /**
     * Plus
     */
    public final static JavaScriptToken PlusToken = new JavaScriptToken("+", 4, 0, 0);

    /**
     * PlusAssign
     */
    public final static JavaScriptToken PlusAssignToken = new JavaScriptToken("+=", 4, 0, 0);

    /**
     * Minus
     */
    public final static JavaScriptToken MinusToken = new JavaScriptToken("-", 4, 0, 0);

    /**
     * MinusAssign
     */
    public final static JavaScriptToken MinusAssignToken = new JavaScriptToken("-=", 4, 0, 0);

    /**
     * Mul
     */
    public final static JavaScriptToken MulToken = new JavaScriptToken("*", 4, 0, 0);

    /**
     * MulAssign
     */
    public final static JavaScriptToken MulTokenAssign = new JavaScriptToken("*=", 4, 0, 0);

    /**
     * Div
     */
    public final static JavaScriptToken DivToken = new JavaScriptToken("/", 4, 0, 0);

    /**
     * DivAssign
     */
    public final static JavaScriptToken DivAssignToken = new JavaScriptToken("/=", 4, 0, 0);

    /**
     * Mod
     */
    public final static JavaScriptToken ModToken = new JavaScriptToken("%", 4, 0, 0);

    /**
     * ModAssign
     */
    public final static JavaScriptToken ModAssignToken = new JavaScriptToken("%=", 4, 0, 0);

    /**
     * BitwiseAnd
     */
    public final static JavaScriptToken BitwiseAndToken = new JavaScriptToken("&", 4, 0, 0);

    /**
     * BitwiseAndAssign
     */
    public final static JavaScriptToken BitwiseAndAssignToken = new JavaScriptToken("&=", 4, 0, 0);

    /**
     * BitwiseOr
     */
    public final static JavaScriptToken BitwiseOrToken = new JavaScriptToken("|", 4, 0, 0);

    /**
     * BitwiseOrAssign
     */
    public final static JavaScriptToken BitwiseOrAssignToken = new JavaScriptToken("|=", 4, 0, 0);

    /**
     * BitwiseXor
     */
    public final static JavaScriptToken BitwiseXorToken = new JavaScriptToken("^", 4, 0, 0);

    /**
     * BitwiseXorAssign
     */
    public final static JavaScriptToken BitwiseXorAssignToken = new JavaScriptToken("^=", 4, 0, 0);
    
    /**
     * ~
     */
    public final static JavaScriptToken BitwiseComplementToken = new JavaScriptToken("~", 4, 0, 0);

    /**
     * ...
     */
    public final static JavaScriptToken SuspensionPointsToken = new JavaScriptToken("...", 5, 0, 0);

    /**
     * {
     */
    public final static JavaScriptToken OpenCurlyBraceToken = new JavaScriptToken("{", 5, 0, 0);

    /**
     * }
     */
    public final static JavaScriptToken CloseCurlyBraceToken = new JavaScriptToken("}", 5, 0, 0);

    /**
     * (
     */
    public final static JavaScriptToken OpenBraceToken = new JavaScriptToken("(", 5, 0, 0);

    /**
     * )
     */
    public final static JavaScriptToken CloseBraceToken = new JavaScriptToken(")", 5, 0, 0);

    /**
     * [
     */
    public final static JavaScriptToken OpenSquareBraceToken = new JavaScriptToken("[", 5, 0, 0);

    /**
     * ]
     */
    public final static JavaScriptToken CloseSquareBraceToken = new JavaScriptToken("]", 5, 0, 0);

    /**
     * .
     */
    public final static JavaScriptToken PeriodToken = new JavaScriptToken(".", 5, 0, 0);

    /**
     * ,
     */
    public final static JavaScriptToken CommaToken = new JavaScriptToken(",", 5, 0, 0);

    /**
     * :
     */
    public final static JavaScriptToken ColonToken = new JavaScriptToken(":", 5, 0, 0);

    /**
     * ;
     */
    public final static JavaScriptToken SemicolonToken = new JavaScriptToken(";", 5, 0, 0);

    /**
     * @
     */
    public final static JavaScriptToken AtToken = new JavaScriptToken("@", 5, 0, 0);

    /**
     * ?
     */
    public final static JavaScriptToken InterrogationToken = new JavaScriptToken("?", 5, 0, 0);

    /**
     * EOF
     */
    public final static JavaScriptToken EOFToken = new JavaScriptToken("", 12, 0, 0);

    /**
     * abstract
     */
    public final static JavaScriptToken AbstractToken = new JavaScriptToken("abstract", 3, 0, 0);

    /**
     * assert
     */
    public final static JavaScriptToken AssertToken = new JavaScriptToken("assert", 3, 0, 0);
    
    /**
     * boolean
     */
    public final static JavaScriptToken BooleanToken = new JavaScriptToken("boolean", 3, 0, 0);

    /**
     * break
     */
    public final static JavaScriptToken BreakToken = new JavaScriptToken("break", 3, 0, 0);

    /**
     * byte
     */
    public final static JavaScriptToken ByteToken = new JavaScriptToken("byte", 3, 0, 0);

    /**
     * case
     */
    public final static JavaScriptToken CaseToken = new JavaScriptToken("case", 3, 0, 0);

    /**
     * catch
     */
    public final static JavaScriptToken CatchToken = new JavaScriptToken("catch", 3, 0, 0);

    /**
     * char
     */
    public final static JavaScriptToken CharToken = new JavaScriptToken("char", 3, 0, 0);

    /**
     * class
     */
    public final static JavaScriptToken ClassToken = new JavaScriptToken("class", 3, 0, 0);

    /**
     * continue
     */
    public final static JavaScriptToken continueToken = new JavaScriptToken("continue", 3, 0, 0);

    /**
     * default
     */
    public final static JavaScriptToken defaultToken = new JavaScriptToken("default", 3, 0, 0);

    /**
     * delete
     */
    public final static JavaScriptToken deleteToken = new JavaScriptToken("delete", 3, 0, 0);

    /**
     * do
     */
    public final static JavaScriptToken doToken = new JavaScriptToken("do", 3, 0, 0);

    /**
     * double
     */
    public final static JavaScriptToken doubleToken = new JavaScriptToken("double", 3, 0, 0);

    /**
     * else
     */
    public final static JavaScriptToken elseToken = new JavaScriptToken("else", 3, 0, 0);

    /**
     * enum
     */
    public final static JavaScriptToken enumToken = new JavaScriptToken("enum", 3, 0, 0);

    /**
     * extends
     */
    public final static JavaScriptToken extendsToken = new JavaScriptToken("extends", 3, 0, 0);

    /**
     * final 
     */
    public final static JavaScriptToken finalToken = new JavaScriptToken("final", 3, 0, 0);

    /**
     * finally
     */
    public final static JavaScriptToken finallyToken = new JavaScriptToken("finally", 3, 0, 0);

    /**
     * float
     */
    public final static JavaScriptToken floatToken = new JavaScriptToken("float", 3, 0, 0);

    /**
     * for
     */
    public final static JavaScriptToken forToken = new JavaScriptToken("for", 3, 0, 0);

    /**
     * goto
     */
    public final static JavaScriptToken gotoToken = new JavaScriptToken("goto", 3, 0, 0);

    /**
     * if 
     */
    public final static JavaScriptToken ifToken = new JavaScriptToken("if", 3, 0, 0);

    /**
     * in
     */
    public final static JavaScriptToken inToken = new JavaScriptToken("in", 3, 0, 0);
    
    /**
     * implements
     */
    public final static JavaScriptToken implementsToken = new JavaScriptToken("implements", 3, 0, 0);
    /**
     * import
     */
    public final static JavaScriptToken importToken = new JavaScriptToken("import", 3, 0, 0);

    /**
     * instanceof
     */
    public final static JavaScriptToken instanceofToken = new JavaScriptToken("instanceof", 3, 0, 0);

    /**
     * int
     */
    public final static JavaScriptToken intToken = new JavaScriptToken("int", 3, 0, 0);

    /**
     * interface
     */
    public final static JavaScriptToken interfaceToken = new JavaScriptToken("interface", 3, 0, 0);

    /**
     * long
     */
    public final static JavaScriptToken longToken = new JavaScriptToken("long", 3, 0, 0);

    /**
     * native
     */
    public final static JavaScriptToken nativeToken = new JavaScriptToken("native", 3, 0, 0);

    /**
     * new
     */
    public final static JavaScriptToken newToken = new JavaScriptToken("new", 3, 0, 0);

    /**
     * package
     */
    public final static JavaScriptToken packageToken = new JavaScriptToken("package", 3, 0, 0);

    /**
     * private
     */
    public final static JavaScriptToken privateToken = new JavaScriptToken("private", 3, 0, 0);

    /**
     * protected
     */
    public final static JavaScriptToken protectedToken = new JavaScriptToken("protected", 3, 0, 0);

    /**
     * public
     */
    public final static JavaScriptToken publicToken = new JavaScriptToken("public", 3, 0, 0);

    /**
     * return
     */
    public final static JavaScriptToken returnToken = new JavaScriptToken("return", 3, 0, 0);

    /**
     * short
     */
    public final static JavaScriptToken shortToken = new JavaScriptToken("short", 3, 0, 0);

    /**
     * static
     */
    public final static JavaScriptToken staticToken = new JavaScriptToken("static", 3, 0, 0);

    /**
     * strictfp
     */
    public final static JavaScriptToken strictfpToken = new JavaScriptToken("strictfp", 3, 0, 0);

    /**
     * super
     */
    public final static JavaScriptToken superToken = new JavaScriptToken("super", 3, 0, 0);

    /**
     * switch
     */
    public final static JavaScriptToken switchToken = new JavaScriptToken("switch", 3, 0, 0);

    /**
     * synchronized
     */
    public final static JavaScriptToken synchronizedToken = new JavaScriptToken("synchronized", 3, 0, 0);

    /**
     * this
     */
    public final static JavaScriptToken thisToken = new JavaScriptToken("this", 3, 0, 0);

    /**
     * typeof
     */
    public final static JavaScriptToken typeofToken = new JavaScriptToken("typeof", 3, 0, 0);

    /**
     * throw
     */
    public final static JavaScriptToken throwToken = new JavaScriptToken("throw", 3, 0, 0);

    /**
     * throws
     */
    public final static JavaScriptToken throwsToken = new JavaScriptToken("throws", 3, 0, 0);

    /**
     * transient
     */
    public final static JavaScriptToken transientToken = new JavaScriptToken("transient", 3, 0, 0);

    /**
     * try
     */
    public final static JavaScriptToken tryToken = new JavaScriptToken("try", 3, 0, 0);

    /**
     * void
     */
    public final static JavaScriptToken voidToken = new JavaScriptToken("void", 3, 0, 0);
    
    /**
     * var
     */
    public final static JavaScriptToken varToken = new JavaScriptToken("var", 3, 0, 0);

    /**
     * volatile
     */
    public final static JavaScriptToken volatileToken = new JavaScriptToken("volatile", 3, 0, 0);

    /**
     * while
     */
    public final static JavaScriptToken whileToken = new JavaScriptToken("while", 3, 0, 0);
    
    
    /**
     * null, true and false are held with type 3 like the keywords above, so equals matches them
     * regardless of case; like every constant here they carry line and column 0.
     */
    public final static JavaScriptToken nullToken = new JavaScriptToken("null", 3, 0, 0);
    
    /**
     * These constants are shared static instances with public fields, so a change to one of them
     * would be seen by every caller that compares against it.
     */
    public final static JavaScriptToken trueToken = new JavaScriptToken("true", 3, 0, 0);
    
    public final static JavaScriptToken falseToken = new JavaScriptToken("false", 3, 0, 0);
    
    /**
     * function is another type 3 constant, so match(JavaScriptToken) with this constant also
     * accepts FUNCTION, because type 3 is compared ignoring case.
     */
    public final static JavaScriptToken functionToken = new JavaScriptToken("function", 3, 0, 0);
    
    /**
     * Returns the live list rather than a copy, so additions through it change this token. When
     * comments are skipped, JavaScriptTokenList.readToken appends to it the type 0 and 14 tokens
     * read just before this one. On a static constant the list is shared by every user of that
     * constant.
     */
    public List<JavaScriptToken> getComments(){
    	return this.comments;
    }
}
