/*
 * Turns JavaScript source text into tokens, one token per call to next(). next() skips whitespace,
 * and also comments unless told to keep them. It then looks at the first character and hands off
 * to the string, char, identifier, number, regular-expression, operator or punctuation reader. All
 * of these readers share the reader's cursor and the line, column and pos counters. Each one
 * advances the column as it consumes characters, and uses unget or peek when a character belongs
 * to the next token. A '/' starts a regular expression only when dividesAfter rejects a division
 * context and another '/' follows on the same line. Each token carries a numeric type code plus
 * its line, column and offset.
 */
package com.dornemex.youshang.leviathan.domain.javascript.parser;

public class JavaScriptLexer {

    /**
     * 关键字
     */
    final JavaScriptKeyWord keyword;
    /**
     * Cursor over the source shared by every reader method; a reader that overshoots by one
     * character pushes it back with unget, so the next call starts on that character.
     */
    private final JavaScriptTokenStringReader reader;
    /**
     * The current column position.
     */
    private int column = 1;
    /**
     * The current line position.
     */
    private int line = 1;
    /**
     * The current overall position.
     */
    private int pos;
    /**
     * True for every constructor except the two-argument one given false. When true, comments are
     * consumed silently. When false, a line comment is returned as a type code 0 token and a block
     * comment as a type code 14 token.
     */
    private boolean skipComment = true;

    public JavaScriptLexer(JavaScriptKeyWord keyword, JavaScriptTokenStringReader reader) {
        this.keyword = keyword;
        this.reader = reader;
    }

    public JavaScriptLexer(JavaScriptTokenStringReader reader) {
        // Copies the reader's position so that an end-of-stream token returned before any
        // character is read reports where the reader stood.
        this.pos = reader.pos;
        this.keyword = JavaScriptKeyWord.instance;
        this.reader = reader;
    }

    public JavaScriptLexer(String text) {
        this(text, true);
    }

    public JavaScriptLexer(String text, boolean skipComment) {
        this.skipComment = skipComment;
        // A null text is rejected before any reader is built; the skipComment assignment above it
        // has no effect in that case.
        if (text == null) {
            throw new IllegalArgumentException("text");
        }

        this.keyword = JavaScriptKeyWord.instance;
        this.reader = new JavaScriptTokenStringReader(text);
    }

    /**
     * Returns the next token in the stream, or an empty end-of-stream token
     * if at end of stream.
     */
    public final JavaScriptToken next() throws JavaScriptParserException {
        // The loop only repeats after whitespace and skipped comments; every other path returns a
        // token or throws.
        for (;;) {
            // At end of input, each call builds a new token with empty text and type code 12, so
            // callers may keep calling next() past the end.
            if (reader.eos()) {
                // End of stream token.
                return new JavaScriptToken("", 12, line, column,
                                           pos);
            }

            char ch = reader.next();

            // Step 1 : Skip all white spaces.
            if (Character.isWhitespace(ch)) {
                column++;
                if (ch == '\n') {
                    line++;
                    column = 1;
                }
                continue;
            }

            // Step 1.5 : marks the current position.
            pos = reader.pos;

            // Step 2 : Read identifier, number, string, char literal, new line
            // and other literal.
            if (ch == '"') {
                // A lone double quote at the end cannot open a string, so it is reported instead
                // of handing an empty input to readString.
                if (reader.eos()) {
                    throw new JavaScriptParserException("unexpected input end");
                }

                // readString consumes everything through the closing quote. String and char
                // literals both get type code 6 and record the column as it stands after the
                // literal has been read.
                String text = readString();
                return new JavaScriptToken(text,
                    6, line, column, pos);
            }

            // Single-quoted literals go through readChar, which decodes octal escapes in addition
            // to the escapes readString handles.
            if (ch == '\'') {
                String text = readChar();
                return new JavaScriptToken(text,
                    6, line, column, pos);
            }

            // '_' and '$' may start an identifier. The start line and column are saved because
            // readIdent advances the column.
            if (Character.isLetter(ch) || ch == '_' || ch == '$') {
                int startColumn = column;
                int startLine = line;

                String text = readIdent(ch);
                // The whole identifier is checked against the keyword table, so "if" gives type
                // code 3 and "ifx" stays type code 1.
                if (keyword.isKeyWord(text)) {
                    return new JavaScriptToken(text, 3, startLine, startColumn, pos);
                } else {
                    return new JavaScriptToken(text, 1, startLine, startColumn, pos);
                }
            }

            if (Character.isDigit(ch)) {
                // The column passed is the value from before readDigit advances it, so the number
                // token reports the column where it starts.
                return readDigit(ch, column);
            }

            // Step 3: Skip comment.
            // 支持整行注释与块注释
            if (ch == '/' && reader.peek() == '/') {
                // 行注释
                column++;
                // Consumes the second '/'. readlineComment stops before the newline, so the
                // whitespace step still counts that line.
                reader.skip();
                String text = readlineComment();
                if (skipComment) {
                    continue;
                } else {
                    return new JavaScriptToken(text,
                        0, line, column, pos);
                }
            }

            // 块注释
            if (ch == '/' && reader.peek() == '*') {
                reader.skip();
                int startLine = line;
                StringBuffer text = new StringBuffer();
                for (;;) {
                    ch = reader.next();
                    if (ch == '*' && reader.peek() == '/') {
                        reader.skip();
                        if (skipComment) {
                            break;
                        } else {
                            // A kept block comment becomes a type code 14 token and reports the
                            // line where the comment began.
                            return new JavaScriptToken(
                                text.toString(),
                                14, startLine, column,
                                pos);
                        }
                    }
                    text.append(ch);
                    if (ch == '\n') {
                        line++;
                        column = 1;
                    }
                }

                continue;
            }

            // 判断正则表达式
            if (ch == '/') {
                // Decides between a regular expression and division by scanning forward from the
                // character after the slash, up to the end of the reader's text. It stops at once
                // if dividesAfter finds an operand before the slash, or if the next character is a
                // space or '=', which keeps "/=" an operator. It also stops at a line break.
                // Finding another '/' first means a regex: in "x = /ab/g" the scan reaches the
                // second slash, while in "a / b / c" the identifier a stops it.
                boolean isRegExpr = false;
                for (int i = 0; reader.ptr() + i < reader.text.length(); i++) {
                    if (i == 0 && dividesAfter()) {
                        break;
                    }
                    char c = reader.lookup(i);
                    if ((c == ' ' && i == 0) || (c == '=' && i == 0)
                        || (c == '\r') || (c == '\n')) {
                        break;
                    }
                    if (c == '/') {
                        isRegExpr = true;
                        break;
                    }
                }
                if (isRegExpr) {
                    // readRegExpr returns the body between the slashes as a type code 15 token.
                    // Flags after the closing slash, such as g, are left for later calls and
                    // become ordinary tokens.
                    String text = readRegExpr();
                    return new JavaScriptToken(text,
                        15, line, column, pos);
                }
            }

            // Step 4. 进行操作符的识别
            JavaScriptToken token = readOperator(ch);
            if (token != null) {
                return token;
            }

            // Step 5 : Recognizing punctuations.
            token = readPunctuation(ch);
            if (token != null) {
                return token;
            }

            // ${Num}
            if (ch == '$') {
                ch = reader.peek();
                column++;
                if (Character.isDigit(ch)) {
                    return readDigit(ch, column);
                }
            }

            // Reached only when no reader accepted the character; the exception is given the
            // current line and column.
            String message = "Error: Unknowen char not read at (";
            throw new JavaScriptParserException(message, line, column);
        }
    }

    /**
     * Appends the first character, then consumes letters, digits, '_', '$' and '#', advancing the
     * column for each. The first other character is pushed back, so "foo+" returns "foo" and
     * leaves '+' for the next token. At end of input the method returns without pushing anything
     * back.
     */
    private final String readIdent(char ch) throws JavaScriptParserException {
        StringBuffer text = new StringBuffer();
        text.append(ch);
        column++;

        for (;;) {
            if (reader.eos()) {
                break;
            }

            ch = reader.next();

            // identifier : letter ([letter | digit | '_' | '$' | '#'])*
            if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '$' || ch == '#') {
                text.append(ch);
                column++;
            } else {
                reader.unget();
                break;
            }
        }

        return text.toString();
    }

    /**
     * Reads a numeric literal whose first character ch has already been consumed (a synthetic '0'
     * or '-' when called for ".5" or a negative number). It reads an integer part, an optional
     * fraction and an optional exponent, then the suffixes F, D and L, which set the type but are
     * not added to the text. Example: "1.5e3f" yields text "1.5e3" with type code 9, and "0x1F"
     * yields "0x1F" with type code 8.
     */
    private final JavaScriptToken readDigit(char ch, int startColumn)
                                                                     throws JavaScriptParserException {
        // Only the line is captured here; the start column comes from the caller, because the
        // first character was consumed before this call.
        int startLine = line;

        column++;
        boolean isFloat = false; // F
        boolean isdouble = false; // D
        boolean isLong = false; // L
        StringBuffer text = new StringBuffer();
        text.append(ch);

        boolean isHex = false;
        for (;;) {
            ch = reader.peek();

            if (Character.isDigit(ch)) {
                text.append(reader.next());
                column++;
            } else if (ch == 'x' || ch == 'X') {
                // HEX : 进制 0X 起头
                text.append(reader.next());
                column++;
                // Any 'x' or 'X' in the integer part turns on the hex letters A to F for the rest
                // of the literal; letters are kept as written.
                isHex = true;
            } else if (isHex && ((ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f'))) {
                // HEX
                text.append(reader.next());
                column++;
            } else {
                break;
            }
        }

        // A '.' after the integer part starts a fraction and makes the literal floating. In the
        // fraction, 'p' or 'P' with an optional sign is accepted as a hex-style exponent marker.
        if (reader.peek() == '.') {
            isFloat = true;
            // read digit scale.
            text.append(reader.next());
            column++;

            for (;;) {
                ch = reader.peek();

                if (Character.isDigit(ch)) {
                    text.append(reader.next());
                    column++;
                } else if (isHex && ((ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f'))) {
                    // HEX
                    text.append(reader.next());
                    column++;
                } else if (ch == 'P' || ch == 'p') {
                    // 0x!!.!!p!!指数 十六进制
                    text.append(reader.next());
                    // After 'p' or 'P', only a sign is taken directly; the exponent digits are
                    // picked up by the next iterations of the loop.
                    ch = reader.peek();
                    column++;
                    if (ch == '+' || ch == '-') {
                        text.append(reader.next());
                        column++;
                    }
                } else {
                    break;
                }
            }
        }

        // An 'e' or 'E' also makes the literal floating. Since 'e' is a hex letter, in a hex
        // literal it is consumed by the loops above before this check is reached.
        if (reader.peek() == 'E' || reader.peek() == 'e') {
            isFloat = true;
            text.append(reader.next());
            column++;
            if (reader.peek() == '+' || reader.peek() == '-') {
                text.append(reader.next());
                column++;
            }

            for (;;) {
                ch = reader.peek();

                if (Character.isDigit(ch)) {
                    text.append(reader.next());
                    column++;
                } else if (isHex && ((ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f'))) {
                    // HEX
                    text.append(reader.next());
                    column++;
                } else if (ch == 'P' || ch == 'p') {
                    // 0x!!.!!p!!指数
                    text.append(reader.next());
                    ch = reader.peek();
                    column++;
                    if (ch == '+' || ch == '-') {
                        text.append(reader.next());
                        column++;
                    }
                } else {
                    break;
                }
            }
        }

        // Suffixes are checked in the order F, D, L. Each is skipped without being appended or
        // counted in the column, so "3L" yields text "3" and "2d" yields "2".
        if (reader.peek() == 'F' || reader.peek() == 'f') {
            reader.skip();
            isFloat = true;
        }
        if (reader.peek() == 'D' || reader.peek() == 'd') {
            reader.skip();
            isdouble = true;
        }
        if (reader.peek() == 'L' || reader.peek() == 'l') {
            reader.skip();
            isLong = true;
        }

        // Type code precedence: a D suffix gives 10; otherwise a fraction, exponent or F gives 9;
        // otherwise L gives 11; a plain integer gives 8.
        if (isdouble) {
            return new JavaScriptToken(text.toString(),
                10, startLine, startColumn, pos);
        } else if (isFloat) {
            return new JavaScriptToken(text.toString(),
                9, startLine, startColumn, pos);
        } else if (isLong) {
            return new JavaScriptToken(text.toString(),
                11, startLine, startColumn, pos);
        } else {
            return new JavaScriptToken(text.toString(),
                8, startLine, startColumn, pos);
        }
    }

    /**
     * Collects characters after the opening slash up to the next unescaped '/', which is consumed
     * but not returned.
     */
    private final String readRegExpr() throws JavaScriptParserException {
        char ch = '0';
        StringBuffer text = new StringBuffer();

        for (;;) {
            if (reader.eos()) {
                break;
            }

            ch = reader.next();

            if ('/' == ch) {
                break;
            } else if ('\\' == ch) {
                text.append(ch);
                // A backslash and the character after it are both kept verbatim, so "a\/b/"
                // returns "a\/b" and the escaped slash does not end the literal.
                column++;
                ch = reader.next();
                text.append(ch);
                column++;
            } else {
                column++;
                text.append(ch);
            }
        }

        // ch holds the last character read, so anything other than '/' means the input ran out
        // before a closing slash.
        if (ch != '/') {
            String message = "End of File before String terminated at (";
            throw new JavaScriptParserException(message, line, column);
        }

        return text.toString();
    }

    private final String readChar() throws JavaScriptParserException {
        char ch = '0';
        StringBuffer text = new StringBuffer();

        for (;;) {
            if (reader.eos()) {
                break;
            }

            ch = reader.next();

            if ('\'' == ch) {
                break;
            } else if ('\\' == ch) {
                ch = reader.next();
                switch (ch) {
                    case '\'':
                        ch = '\'';
                        break;
                    case '"':
                        ch = '"';
                        break;
                    case '\\':
                        ch = '\\';
                        break;
                    case 'b':
                        ch = '\b';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case 'u':
                        StringBuffer buf = new StringBuffer();
                        buf.append(reader.next());
                        buf.append(reader.next());
                        buf.append(reader.next());
                        buf.append(reader.next());

                        int value = Integer.parseInt(buf.toString(), 2 * 8);
                        ch = (char) value;
                        break;
                    // 八进制字符转义
                    default:
                        // A non-octal, unknown escape character falls back to keeping the
                        // backslash; the character itself is then appended after the switch.
                        if (Character.digit(ch, 8) < 0) {
                            // keep the backslash; the character itself is appended below
                            text.append('\\');
                            break;
                        }
                        buf = new StringBuffer();
                        buf.append(ch);
                        // At most two more octal digits are taken, so \101 yields 'A' and \1234
                        // decodes \123 to 'S', leaving '4' as an ordinary character.
                        for (int i = 0; i < 2; i++) {
                            if (Character.digit(reader.peek(), 8) >= 0) {
                                buf.append(reader.next());
                            } else {
                                break;
                            }
                        }
                        try {
                            // Every digit was checked to be octal, and three digits give at most
                            // 0777, which is 511, so the value fits in a char.
                            ch = (char) Integer.parseInt(buf.toString(), 8);
                        } catch (NumberFormatException ex) {
                            throw ex;
                        }
                }
            }

            // Each decoded character counts as one column, even when its escape took up several
            // source characters.
            column++;
            text.append(ch);
        }

        // The loop only leaves with ch equal to the quote when it found the closing quote;
        // otherwise the input ended first.
        if (ch != '\'') {
            String message = "End of File before String terminated at (";
            throw new JavaScriptParserException(message, line, column);
        }

        return text.toString();
    }

    /**
     * Decodes a double-quoted literal the same way readChar decodes a single-quoted one, but
     * without octal escapes. Any other escaped character, digits included, keeps its backslash, so
     * "\0" stays a backslash followed by '0'.
     */
    private final String readString() throws JavaScriptParserException {
        char ch = '0';
        StringBuffer text = new StringBuffer();

        for (;;) {
            if (reader.eos()) {
                break;
            }

            ch = reader.next();

            if ('"' == ch) {
                break;
            } else if ('\\' == ch) {
                // The character after a backslash is read with no end-of-input check of its own.
                ch = reader.next();
                switch (ch) {
                    case '\'':
                        ch = '\'';
                        break;
                    case '"':
                        ch = '"';
                        break;
                    case '\\':
                        ch = '\\';
                        break;
                    case 'b':
                        ch = '\b';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case 'u':
                        StringBuffer buf = new StringBuffer();
                        buf.append(reader.next());
                        buf.append(reader.next());
                        buf.append(reader.next());
                        buf.append(reader.next());

                        int value = Integer.parseInt(buf.toString(), 2 * 8);
                        ch = (char) value;
                        break;
                    default:
                        // keep the backslash; the character itself is appended below
                        text.append('\\');
                }
            }

            column++;
            text.append(ch);
        }

        // Any last character other than the quote means the input ended before the string was
        // closed.
        if (ch != '"') {
            String message = "End of File before String terminated at (";
            throw new JavaScriptParserException(message, line, column);
        }

        return text.toString();
    }

    /**
     * Returns the rest of the line after "//", without the newline. A comment at the very end of
     * the input returns what remains, or "" when nothing follows the slashes. The column is not
     * advanced here.
     */
    private final String readlineComment() throws JavaScriptParserException {
        if (reader.eos()) {
            return "";
        }

        StringBuffer text = new StringBuffer();
        char ch = reader.next();
        for (;;) {
            // The newline is pushed back rather than consumed, so next() counts it as whitespace
            // and updates line and column.
            if (ch == '\n') {
                reader.unget();
                break;
            }
            text.append(ch);
            if (reader.eos()) {
                break;
            }

            ch = reader.next();
        }
        return text.toString();
    }

    /**
     * Finds the longest operator that starts with ch. It consumes the following characters that
     * extend the operator and pushes back the first one that does not. The result is a type code 4
     * token, or null with the column restored when ch does not start an operator. The first
     * look-ahead in each branch is guarded by an end-of-input check, so an operator character at
     * the very end becomes a one-character token.
     */
    private final JavaScriptToken readOperator(char ch) throws JavaScriptParserException {
        int startColumn = column;
        int startLine = line;
        JavaScriptToken token;
        // The column is advanced here for the first character and again for each extra character
        // consumed, so after "&&" it has moved by two.
        column++;

        switch (ch) {
            case '&':
                if (reader.eos()) {
                    return new JavaScriptToken("&", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '&':
                        column++;
                        token = new JavaScriptToken("&&",
                            4, startLine, startColumn,
                            pos);
                        break;
                    case '=':
                        column++;
                        token = new JavaScriptToken("&=",
                            4, startLine, startColumn,
                            pos);
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("&",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;

            case '=': {
                if (reader.eos()) {
                    return new JavaScriptToken("=", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    // The third '=' is only peeked and then skipped, so "==x" gives "==" and
                    // leaves x unread.
                    case '=':// ==与===
                        column++;
                        if (reader.peek() == '=') {
                            column++;
                            reader.skip();
                            token = new JavaScriptToken("===",
                                4, startLine,
                                startColumn, pos);
                        } else {
                            token = new JavaScriptToken("==",
                                4, startLine,
                                startColumn, pos);
                        }
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("=",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '+': {
                if (reader.eos()) {
                    return new JavaScriptToken("+", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '+':// ++
                        column++;
                        token = new JavaScriptToken("++",
                            4, startLine, startColumn);
                        break;
                    case '=':// +=
                        column++;
                        token = new JavaScriptToken("+=",
                            4, startLine, startColumn,
                            pos);
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("+",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '-': {
                if (reader.eos()) {
                    return new JavaScriptToken("-", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '-':// --
                        column++;
                        token = new JavaScriptToken("--",
                            4, startLine, startColumn,
                            pos);
                        break;
                    case '=':// -=
                        column++;
                        token = new JavaScriptToken("-=",
                            4, startLine, startColumn);
                        break;
                    case '>':// ->
                        column++;
                        throw new JavaScriptParserException("ERROR");
                    default: // - ddddd
                        // 回退到最初的状态
                        reader.unget();

                        // 负数出现的情况 数字[-] 运算符[-]
                        char peek = reader.peek();
                        // A digit after the '-' may make it part of a negative number, but only if
                        // at least two characters have been consumed, so there is something before
                        // the '-' to inspect.
                        if (reader.ptr() > 1 && (peek >= '0' && peek <= '9')) {

                            int i = -2;
                            char p;
                            // Starts at offset -2, the character before the '-', and walks back
                            // over whitespace. The walk also stops once column + i falls to 1 or
                            // below.
                            while (Character.isWhitespace(p = reader.lookup(i))) {
                                i--;
                                if (this.column + i <= 1) {
                                    // 到头了
                                    break;
                                }
                            }
                            // A ',', '(' or operator before the '-' folds the minus into the
                            // number, so f(1,-2) and x=-1 give "-2" and "-1", while in a-1 the '-'
                            // stays an operator. column - 1 here equals startColumn, the column of
                            // the '-'.
                            if (p == ',' || p == '(' || this
                                    .isOperator(p)) {
                                // f(-1,3) 我不可能知道有多少个空格，所以做个循环先
                                return readDigit('-',
                                    this.column - 1);
                            }
                        }

                        token = new JavaScriptToken("-",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '>': {
                if (reader.eos()) {
                    return new JavaScriptToken(">", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '=':// >=
                        column++;
                        token = new JavaScriptToken(">=",
                            4, startLine, startColumn,
                            pos);
                        break;

                    case '>': // >>=及>>
                        // The character after ">>" decides the operator. '=' gives ">>=". Another
                        // '>' gives ">>>", or ">>>=" when a peeked '=' follows. Anything else is
                        // pushed back, leaving ">>".
                        switch (reader.next()) {
                            case '=':// >>=
                                column += 2;
                                token = new JavaScriptToken(">>=",
                                    4, startLine,
                                    startColumn, pos);
                                break;

                            case '>':
                                if (reader.peek() == '=') {
                                    column += 3;
                                    reader.skip();
                                    token = new JavaScriptToken(">>>=",
                                        4, startLine,
                                        startColumn, pos);
                                } else {
                                    column += 2;
                                    token = new JavaScriptToken(">>>",
                                        4, startLine,
                                        startColumn, pos);
                                }
                                break;

                            default: // >>
                                column++;
                                reader.unget();
                                token = new JavaScriptToken(">>",
                                    4, startLine,
                                    startColumn, pos);
                                break;
                        }
                        break;

                    default:
                        reader.unget();
                        token = new JavaScriptToken(">",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '<': {
                if (reader.eos()) {
                    return new JavaScriptToken("<", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '=':// 小于等于
                        column++;
                        token = new JavaScriptToken("<=",
                            4, startLine, startColumn,
                            pos);
                        break;

                    // "<>" is returned as one token rather than '<' followed by '>'.
                    case '>': // <>
                        column++;
                        token = new JavaScriptToken("<>",
                            4, startLine, startColumn,
                            pos);
                        break;

                    case '<': // 左移和左移赋值
                        // Only "<<=" and "<<" are formed here; any character after "<<" other than
                        // '=' is pushed back.
                        switch (reader.next()) {
                            case '=':// 左移赋值
                                column += 2;
                                token = new JavaScriptToken("<<=",
                                    4, startLine,
                                    startColumn, pos);
                                break;
                            default:
                                column++;
                                reader.unget();
                                token = new JavaScriptToken("<<",
                                    4, startLine,
                                    startColumn, pos);
                                break;
                        }
                        break;

                    default: // <
                        reader.unget();
                        token = new JavaScriptToken("<",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '*': {
                if (reader.eos()) {
                    return new JavaScriptToken("*", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '=':// *=
                        column++;
                        token = new JavaScriptToken("*=",
                            4, startLine, startColumn,
                            pos);
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("*",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '|': {
                if (reader.eos()) {
                    return new JavaScriptToken("|", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '=':// |=
                        column++;
                        token = new JavaScriptToken("|=",
                            4, startLine, startColumn,
                            pos);
                        break;
                    case '|':
                        column++;
                        token = new JavaScriptToken("||",
                            4, startLine, startColumn,
                            pos);
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("|",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '^': {
                if (reader.eos()) {
                    return new JavaScriptToken("^", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '=': // ^=
                        column++;
                        token = new JavaScriptToken("^=",
                            4, startLine, startColumn,
                            pos);
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("^",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '/': {
                // Reached only after next() has ruled out comments and regular expressions, so the
                // slash is division or "/=".
                if (reader.eos()) {
                    return new JavaScriptToken("/", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '*': {
                        throw new JavaScriptParserException("TODO");
                    }
                    case '=':// /=
                        column++;
                        token = new JavaScriptToken("/=",
                            4, startLine, startColumn,
                            pos);
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("/",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '%': {
                if (reader.eos()) {
                    return new JavaScriptToken("%", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '=':// %=
                        column++;
                        token = new JavaScriptToken("%=",
                            4, startLine, startColumn,
                            pos);
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("%",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }

            case '!': {
                if (reader.eos()) {
                    return new JavaScriptToken("!", 4,
                        startLine, startColumn, pos);
                }

                switch (reader.next()) {
                    case '=':
                        column++;
                        // The third '=' is only peeked and then skipped, the same as for "===".
                        if (reader.peek() == '=') {
                            column++;
                            reader.skip();
                            token = new JavaScriptToken("!==",
                                4, startLine,
                                startColumn, pos);
                        } else {
                            token = new JavaScriptToken("!=",
                                4, startLine,
                                startColumn, pos);
                        }
                        break;
                    default:
                        reader.unget();
                        token = new JavaScriptToken("!",
                            4, startLine, startColumn,
                            pos);
                        break;
                }
                return token;
            }
            case '~': {
                // '~' never combines with a following character, so no look-ahead is needed.
                token = new JavaScriptToken("~", 4,
                    startLine, startColumn, pos);
                return token;
            }
            default:
                // Undoes the column advance, so readPunctuation, which advances it again, starts
                // from the same column.
                column--;
                return null;
        }
    }

    /**
     * Returns a one-character type code 5 token for brackets, braces, ',', '@', ';', ':' and '?',
     * and a type code 5 token for '.' or "...". For any other character it returns null with the
     * column restored.
     */
    private final JavaScriptToken readPunctuation(char ch)
                                                          throws JavaScriptParserException {
        int startColumn = column;
        int startLine = line;
        JavaScriptToken token;
        column++;

        switch (ch) {

            case '(':
                token = new JavaScriptToken("(",
                    5, startLine, startColumn, pos);
                return token;

            case ')':
                token = new JavaScriptToken(")",
                    5, startLine, startColumn, pos);
                return token;

            case '[':
                token = new JavaScriptToken("[",
                    5, startLine, startColumn, pos);
                return token;

            case ']':// MAP[aseas]=1
                token = new JavaScriptToken("]",
                    5, startLine, startColumn, pos);
                return token;

            case '{':// 集合或者对象
                token = new JavaScriptToken("{",
                    5, startLine, startColumn, pos);
                return token;

            case '}':// 集合或者对象
                token = new JavaScriptToken("}",
                    5, startLine, startColumn, pos);
                return token;

            case ',': // ,
                token = new JavaScriptToken(",",
                    5, startLine, startColumn, pos);
                return token;

            case '@': // @
                token = new JavaScriptToken("@",
                    5, startLine, startColumn, pos);
                return token;
            case ';':// ;
                token = new JavaScriptToken(";",
                    5, startLine, startColumn, pos);
                return token;

            case '.':
                // A '.' followed by a digit is read again as a number: the dot is pushed back and
                // readDigit starts with a synthetic '0', so ".5" yields the text "0.5". The column
                // is stepped back by two, so after readDigit counts the '0', the dot and the
                // digits, it ends just past the literal.
                if(Character.isDigit(reader.peek())){
                    reader.unget();
                    column = column - 2;
                    return readDigit('0', column + 1);
                }else if (reader.peek() == '.' && reader.lookup(1) == '.') {
                    reader.skip();
                    reader.skip();
                    column += 2;
                    token = new JavaScriptToken("...",
                            5, startLine, startColumn, pos);
                } else {
                    token = new JavaScriptToken(".",
                        5, startLine, startColumn, pos);
                }
                return token;
            case ':':
            	token = new JavaScriptToken(":",
            			5, startLine, startColumn, pos);
                return token;
            case '?':
                token = new JavaScriptToken("?",
                    5, startLine, startColumn, pos);
                return token;
            default:
                column--;
                return null;
        }
    }

    /**
     * 在 )、]、标识符或数字之后，/ 是除号
     */
    private final boolean dividesAfter() throws JavaScriptParserException {
        // Walks back from offset -2, the character before the slash, past whitespace, then over a
        // run of letters, digits, '_' and '$'. A word found this way means division unless it is a
        // keyword, so "a / b" divides while "return /x/" still lexes a regex. Without a word, only
        // a preceding ')' or ']' means division. Reaching the start of the text means no division.
        int back = -2;
        while (reader.ptr() + back >= 0 && Character.isWhitespace(reader.lookup(back))) {
            back--;
        }
        int end = back;
        while (reader.ptr() + back >= 0 && (Character.isLetterOrDigit(reader.lookup(back))
                                            || reader.lookup(back) == '_' || reader.lookup(back) == '$')) {
            back--;
        }
        if (back < end) {
            // The word occupies the offsets back + 1 to end, so its length is end - back. For
            // example, end -2 and back -5 give a three-character word.
            return !keyword.isKeyWord(reader.lookup(back + 1, end - back));
        }
        return reader.ptr() + back >= 0 && (reader.lookup(back) == ')' || reader.lookup(back) == ']');
    }

    /**
     * The set checked when deciding whether a '-' before a digit starts a negative number; '<',
     * '>' and '%' are not in it.
     */
    private final boolean isOperator(char ch) {
        switch (ch) {
            case '&':
            case '=':
            case '+':
            case '-':
            case '*':
            case '|':
            case '^':
            case '/':
            case '!':
            case '~':
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return reader.toString();
    }
}
