/*
 * Turns Java text into tokens one at a time through next(), keeping 1-based line and column counts
 * by hand as characters are read. next() skips whitespace, then picks a reader from the first
 * character: string, char, identifier or keyword, number, line or block comment, operator, then
 * punctuation. The readers pull characters from the shared reader and use unget() to push back the
 * one character they read too far. The integer token types come from these branches: 0 line
 * comment, 1 identifier, 3 keyword, 4 operator, 5 punctuation, 6 string, 7 char, 8 int, 9 float,
 * 10 double, 11 long, 12 end of input, 14 block comment. When skipComment is true, comments are
 * read and dropped.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

public class JavaLexer {

    final JavaKeyWord keyword;
    private final JavaTokenStringReader reader;
    /**
     * Reader position taken in next() once the first non-whitespace character of a token has been
     * read; every token built until the next call carries this value.
     */
    private int pos;

    private int column = 1;
    private int line = 1;

    /**
     * Defaults to true; only the two-argument text constructor can set it to false.
     */
    private boolean skipComment = true;

    public JavaLexer(JavaKeyWord keyword, JavaTokenStringReader reader) {
        this.keyword = keyword;
        this.reader = reader;
    }

    /**
     * Constructs a JavaLexer on an existing reader, starting at its current position.
     *
     * @param reader Java token reader.
     */
    public JavaLexer(JavaTokenStringReader reader) {
        // Starts the position from the reader's current offset, so lexing goes on from where the
        // reader already is.
        this.pos = reader.pos;
        this.keyword = JavaKeyWord.instance;
        this.reader = reader;
    }

    /**
     * Constructs a JavaLexer with the given text, lexer will skip comment
     * tokens.
     *
     * @param text    Java text.
     */
    public JavaLexer(String text) {
        this(text, true);
    }

    /**
     * Constructs a JavaLexer with the given text.
     *
     * @param text         Java text.
     * @param skipComment  <code>true</code> represents lexer will skip comment
     *                     tokens<br>
     *                     <code>false</code> represents don't skip comment
     *                     tokens
     */
    public JavaLexer(String text, boolean skipComment) {
        // The flag is set before the null check, but a null text still throws before a reader
        // exists.
        this.skipComment = skipComment;
        if (text == null) {
            throw new IllegalArgumentException("text");
        }
        this.keyword = JavaKeyWord.instance;
        this.reader = new JavaTokenStringReader(text);
    }

    /**
     * Starts parsing and returns the next token.
     *
     * @return the parsed token.
     * @throws JavaParserException
     */
    public final JavaToken next() throws JavaParserException {
        // Each loop pass reads one character; whitespace passes update the counts and go on, and
        // every other branch returns a token, throws, or continues after a skipped comment.
        while (!reader.eos()) {
            char ch = reader.next();
            if (Character.isWhitespace(ch)) {
                column++;
                // A newline resets column to 1 and bumps line, so positions stay 1-based per line.
                if (ch == '\n') {
                    line++;
                    column = 1;
                }
            } else {
                pos = reader.pos;
                if (ch == '"') {
                    // A quote as the last character cannot start a string, so it is rejected
                    // before readString runs.
                    if (reader.eos()) {
                        throw new JavaParserException("unexpected input end");
                    } else {
                        String value = readString();
                        return new JavaToken(value, 6, line, column, pos);
                    }
                } else if (ch == '\'') {
                    char value = readChar();
                    return new JavaToken(Character.toString(value), 7, line, column, pos);
                } else if (Character.isLetter(ch) || ch == '_') {
                    // Start position is saved first because readIdent advances column past the
                    // word.
                    int startColumn = column;
                    int startLine = line;
                    String ident = readIdent(ch);

                    // The same text gives type 3 if the keyword table knows it and type 1
                    // otherwise, e.g. "class" versus "classA".
                    if (keyword.isKeyWord(ident)) {
                        return new JavaToken(ident, 3, startLine, startColumn, pos);
                    } else {
                        return new JavaToken(ident, 1, startLine, startColumn, pos);
                    }
                } else if (Character.isDigit(ch)) {
                    return readDigit(ch, column);
                } else if (ch == '/' && reader.peek() == '/') {
                    column++;
                    reader.skip();
                    String comment = readlineComment();
                    if (skipComment) {
                        continue;
                    }
                    return new JavaToken(comment, 0,
                            line, column, pos);
                } else if (ch == '/' && reader.peek() == '*') {
                    int startColumn = column;
                    int startLine = line;
                    reader.skip();
                    column += 2;
                    StringBuffer comment = new StringBuffer();
                    for (; ; ) {
                        if (reader.eos()) {
                            throw new JavaParserException(
                                    "End of File before comment terminated at (", startLine, startColumn);
                        }
                        ch = reader.next();
                        // The terminator is detected by peeking, so a lone '*' inside the comment
                        // is kept as text.
                        if (ch == '*' && reader.peek() == '/') {
                            reader.skip();
                            column += 2;
                            break;
                        }
                        column++;
                        if (ch == '\n') {
                            line++;
                            column = 1;
                        }
                        comment.append(ch);
                    }
                    if (skipComment) {
                        continue;
                    }
                    return new JavaToken(comment.toString(), 14,
                            startLine, startColumn, pos);
                } else {
                    // Operators are tried before punctuation; each helper returns null and
                    // restores column when the character is not one of its own.
                    JavaToken token = readOperator(ch);
                    if (token != null) {
                        return token;
                    }
                    token = readPunctuation(ch);
                    if (token != null) {
                        return token;
                    }
                    if (ch == '$') {
                        ch = reader.peek();
                        column++;
                        if (Character.isDigit(ch)) {
                            return readDigit(ch, column);
                        }
                    }
                    // Any character no branch accepts ends lexing with the current line and
                    // column.
                    throw new JavaParserException("Error: Unknowen char not read at (" , line, column);
                }
            }
        }
        // At end of input an empty token of type 12 is returned, and each later call returns it
        // again because the reader stays at its end.
        return new JavaToken("", 12, line, column, pos);
    }

    /**
     * Reads the rest of an identifier after its first character; letters, digits, '_' and '#' are
     * accepted.
     */
    private final String readIdent(char startChar) throws JavaParserException {
        StringBuffer s = new StringBuffer();
        s.append(startChar);
        column++;
        while (!reader.eos()) {
            char ch = reader.next();
            if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '#') {
                s.append(ch);
                column++;
            } else {
                // 退回一个字符
                reader.unget();
                break;
            }
        }
        return s.toString();
    }

    /**
     * Reads a numeric literal whose first character is startCh, which is a digit, '0' for a
     * literal that starts with '.', or '-' for a signed literal. The type is chosen by suffix and
     * shape, with precedence float, then double, then long, then int.
     */
    private final JavaToken readDigit(char startCh, int startColumn)
            throws JavaParserException {
        int startLine = line;
        column++;
        boolean isFloat = false;
        boolean isdouble = false;
        boolean isLong = false;
        //Hex string is specil
        StringBuffer buffer = new StringBuffer();
        buffer.append(startCh);
        char last = '0';
        boolean isHex = false;
        // Integer part: digits, an 'x' or 'X' that turns on hex mode, and hex letters only once
        // hex mode is on; "0x1F" is read whole.
        do {

            last = reader.peek();
            if (Character.isDigit(last)) {
                buffer.append(reader.next());
                column++;
            } else if (last == 'x' || last == 'X') {
                buffer.append(reader.next());
                column++;
                isHex = true;
            } else if (isHex && (last >= 'A' && last <= 'F' || last >= 'a' && last <= 'f')) {
                buffer.append(reader.next());
                column++;
            } else break;
        } while (true);

        // A '.' makes the literal a double; the fraction takes digits, hex letters in hex mode,
        // and a 'p' exponent with an optional sign.
        if (reader.peek() == '.') {
            isdouble = true;
            buffer.append(reader.next());
            column++;
            do {
                last = reader.peek();
                if (Character.isDigit(last)) {
                    buffer.append(reader.next());
                    column++;
                } else if (isHex && (last >= 'A' && last <= 'F' || last >= 'a' && last <= 'f')) {
                    buffer.append(reader.next());
                    column++;
                } else if (last == 'P' || last == 'p') {
                    buffer.append(reader.next());
                    last = reader.peek();
                    column++;
                    if (last == '+' || last == '-') {
                        buffer.append(reader.next());
                        column++;
                    }
                } else break;
            } while (true);
        }
        // A decimal exponent such as "1e-3" also makes it a double; in hex mode 'e' has already
        // been taken as a hex digit in the loops above.
        if (reader.peek() == 'E' || reader.peek() == 'e') {
            isdouble = true;
            buffer.append(reader.next());
            column++;
            if (reader.peek() == '+' || reader.peek() == '-') {
                buffer.append(reader.next());
                column++;
            }
            while (Character.isDigit(reader.peek())) {
                buffer.append(reader.next());
                column++;
            }
        }
        // The suffix letters are consumed but not added to the text, so "10L" gives "10" with type
        // 11 and "1.5f" gives "1.5" with type 9.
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
        // Float is checked first, so "1.5f" is type 9 even though the '.' already set isdouble.
        if (isFloat) {
            return new JavaToken(buffer.toString(), 9, startLine, startColumn, pos);
        }
        if (isdouble) {
            return new JavaToken(buffer.toString(), 10, startLine, startColumn, pos);
        }
        if (isLong) {
            return new JavaToken(buffer.toString(), 11, startLine, startColumn, pos);
        }
        return new JavaToken(buffer.toString(), 8, startLine, startColumn, pos);
    }

    /**
     * Reads a char literal after its opening quote and returns the single decoded character; the
     * closing quote must follow.
     */
    private final char readChar() throws JavaParserException {
        char ch = reader.next();
        if (ch == '\\') {
            ch = reader.next();
            switch (ch) {
                case 'b':
                    ch = '\b';
                    break;
                case 't':
                    ch = '\t';
                    break;
                case 'n':
                    ch = '\n';
                    break;
                case 'f':
                    ch = '\f';
                    break;
                case 'r':
                    ch = '\r';
                    break;
                case '"':
                    ch = '"';
                    break;
                case '\'':
                    ch = '\'';
                    break;
                case '\\':
                    ch = '\\';
                    break;
                case 'u': {
                    StringBuffer buf = new StringBuffer();

                    buf.append(reader.next());
                    buf.append(reader.next());
                    buf.append(reader.next());
                    buf.append(reader.next());

                    int value = Integer.parseInt(buf.toString(), 16);
                    ch = (char) value;
                    break;
                }
                // Any other escape is taken as octal: the character after the backslash plus up to
                // four more, stopping at a quote, e.g. '\101' parses "101" in base 8.
                default:
                    // octal
                    StringBuffer buf = new StringBuffer();
                    buf.append(ch);

                    for (int i = 0; i < 4; ++i) {
                        if (reader.peek() == '\'') {
                            break;
                        }

                        buf.append(reader.next());
                    }

                    ch = (char) Integer.parseInt(buf.toString(), 8);
                    break;
            }
        }

        // Whatever decoding path ran, the next character must be the closing quote, or the literal
        // is rejected.
        if (reader.next() != '\'') {
            throw new JavaParserException("readChar error.");
        }

        return ch;
    }

    /**
     * Reads a string literal after its opening quote, decodes escapes, and returns the text
     * without quotes.
     */
    private final String readString() throws JavaParserException {
        char ch = '0';
        StringBuffer text = new StringBuffer();
        while (!reader.eos()) {
            ch = reader.next();
            // An unescaped quote ends the string; an escaped one was already turned into a plain
            // character by the switch.
            if (ch == '"') {
                return text.toString();
            }
            if (ch == '\\') {
                ch = reader.next();
                switch (ch) {
                    case 'b':
                        ch = '\b';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case '"':
                        ch = '"';
                        break;
                    case '\'':
                        ch = '\'';
                        break;
                    case '\\':
                        ch = '\\';
                        break;
                    case 'u': {
                        StringBuffer buf = new StringBuffer();

                        buf.append(reader.next());
                        buf.append(reader.next());
                        buf.append(reader.next());
                        buf.append(reader.next());

                        int value = Integer.parseInt(buf.toString(), 16);
                        ch = (char) value;
                        break;
                    }
                    // Octal escape in a string: the first character plus at most two more
                    // characters that are octal digits, so "\0" and "\101" both work and a
                    // following '9' is left in the text.
                    default: {
                        StringBuffer buf = new StringBuffer();
                        buf.append(ch);

                        for (int i = 0; i < 2; ++i) {
                            if (Character.digit(reader.peek(), 8) < 0) {
                                break;
                            }

                            buf.append(reader.next());
                        }

                        try {
                            ch = (char) Integer.parseInt(buf.toString(), 8);
                        } catch (NumberFormatException e) {
                            throw e;
                        }
                        break;
                    }
                }
            }
            // Column advances once per decoded character, not per source character, so an escape
            // counts as one column here.
            column++;
            text.append(ch);
        }
        // Reached only when input runs out; the last character read not being a quote means the
        // string was never closed.
        if (ch != '"') {
            throw new JavaParserException(
                    "End of File before String terminated at (", line, column);
        }
        return text.toString();
    }

    /**
     * Returns the text of a "//" comment up to the end of the line, without the newline.
     */
    private final String readlineComment() throws JavaParserException {
        if (reader.eos()) {
            return "";
        }
        StringBuffer comment = new StringBuffer();
        char ch = reader.next();

        // The loop stops at a newline or at end of input; e.g. "// hi" at the end of the file
        // reads ' ' and 'h', then exits holding 'i'.
        while (ch != '\n' && !reader.eos()) {
            comment.append(ch);
            ch = reader.next();
        }
        if (ch == '\n') {
            reader.unget(); // next() counts the line break
        } else {
            comment.append(ch);
        }
        return comment.toString();
    }

    /**
     * Returns an operator token for ch, using the longest match among the following characters, or
     * null when ch is not an operator start.
     */
    private final JavaToken readOperator(char ch) throws JavaParserException {
        char last;
        int startColumn = column;
        int startLine = line;
        // Column is advanced up front for the operator's first character and lowered again at the
        // end if ch was not an operator.
        column++;
        switch (ch) {
            // Each case follows one pattern: read the next character, return the two-character
            // form if it matches, else push it back and return the single character.
            case '=':
                if (reader.eos()) {
                    return new JavaToken("=", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("==",
                                4, startLine,
                                startColumn, pos);
                    default:
                        reader.unget();
                        return new JavaToken("=", 4, startLine,
                                startColumn, pos);
                }
            case '+':
                if (reader.eos()) {
                    return new JavaToken("+", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '+':
                        column++;
                        return new JavaToken("++",
                                4, startLine,
                                startColumn);
                    case '=':
                        column++;
                        return new JavaToken("+=",
                                4, startLine,
                                startColumn, pos);
                    default:
                        reader.unget();
                        return new JavaToken("+", 4, startLine,
                                startColumn, pos);
                }
            case '-':
                if (reader.eos()) {
                    return new JavaToken("-", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("-=",
                                4, startLine,
                                startColumn);
                    case '-':
                        column++;
                        return new JavaToken("--",
                                4, startLine,
                                startColumn, pos);
                    case '>':
                        column++;
                        return new JavaToken("->",
                                4, startLine,
                                startColumn, pos);
                    // A '-' followed by a digit may be a negative literal instead of subtraction;
                    // the character before the minus decides.
                    default:
                        reader.unget();
                        last = reader.peek();
                        if (column > 0 && last >= '0' && last <= '9') {
                            int i = -2;
                            for (; ; ) {
                                // Walks back from the character just before the minus over
                                // whitespace; a position before the start of the text counts as
                                // '('.
                                last = reader.ptr() + i < 0 ? '(' : reader.lookup(i);

                                if (Character.isWhitespace(last)) {
                                    --i;

                                    // The backward scan stops once the offset would reach column 1
                                    // of the current line.
                                    if (column + i <= 1) {
                                        break;
                                    }

                                    continue;
                                }

                                break;
                            }

                            // After ',', '(' or an operator character the minus is a sign, so
                            // "f(-1)" and "x = -5" give one number token, while "a - 1" and "a -1"
                            // give an operator.
                            if (last == ','
                                    || last == '('
                                    || isOperator(last)) {
                                // The sign becomes the first character of the literal, and its
                                // start column is the minus sign's own column.
                                return readDigit('-', column - 1);
                            }

                            return new JavaToken("-", 4, startLine,
                                    startColumn, pos);
                        }

                        return new JavaToken("-", 4, startLine,
                                startColumn, pos);
                }
            case '*':
                if (reader.eos()) {
                    return new JavaToken("*", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("*=",
                                4, startLine,
                                startColumn, pos);
                    default:
                        reader.unget();
                        return new JavaToken("*", 4, startLine,
                                startColumn, pos);
                }
            case '/':
                if (reader.eos()) {
                    return new JavaToken("/", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("/=",
                                4, startLine,
                                startColumn, pos);
                    case '*':
                        throw new JavaParserException("TODO");
                    default:
                        reader.unget();
                        return new JavaToken("/", 4, startLine,
                                startColumn, pos);
                }
            case '!':
                if (reader.eos()) {
                    return new JavaToken("!", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("!=", 4, startLine,
                                startColumn, pos);
                    default:
                        reader.unget();
                        return new JavaToken("!", 4, startLine,
                                startColumn, pos);
                }
            case '^':
                if (reader.eos()) {
                    return new JavaToken("^", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("^=",
                                4, startLine,
                                startColumn, pos);
                    default:
                        reader.unget();
                        return new JavaToken("^", 4, startLine,
                                startColumn, pos);
                }
            case '%':
                if (reader.eos()) {
                    return new JavaToken("%", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("%=",
                                4, startLine,
                                startColumn, pos);
                    default:
                        reader.unget();
                        return new JavaToken("%", 4, startLine,
                                startColumn, pos);
                }
            case '&':
                if (reader.eos()) {
                    return new JavaToken("&", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("&=",
                                4, startLine,
                                startColumn, pos);
                    case '&':
                        column++;
                        return new JavaToken("&&",
                                4, startLine,
                                startColumn, pos);
                    default:
                        reader.unget();
                        return new JavaToken("&", 4, startLine,
                                startColumn, pos);
                }
            case '|':
                if (reader.eos()) {
                    return new JavaToken("|", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("|=",
                                4, startLine,
                                startColumn, pos);
                    case '|':
                        column++;
                        return new JavaToken("||",
                                4, startLine,
                                startColumn, pos);
                    default:
                        reader.unget();
                        return new JavaToken("|", 4, startLine,
                                startColumn, pos);
                }
            case '>':
                if (reader.eos()) {
                    return new JavaToken(">", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken(">=",
                                4, startLine,
                                startColumn, pos);
                    // After ">>" one more character is taken; it can give ">>=", ">>>" or ">>>=",
                    // and otherwise it is pushed back and ">>" is returned.
                    case '>':
                        last = reader.peek();
                        reader.skip();

                        switch (last) {
                            case '=':
                                column += 2;
                                return new JavaToken(">>=",
                                        4, startLine,
                                        startColumn, pos);
                            case '>':
                                // ">>>=" needs a fourth character, so it is checked by peeking
                                // before it is consumed.
                                if (reader.peek() == '=') {
                                    column += 3;
                                    reader.skip();
                                    return new JavaToken(">>>=",
                                            4, startLine,
                                            startColumn, pos);
                                }
                                column += 2;
                                return new JavaToken(">>>", 4,
                                        startLine, startColumn, pos);
                            default:
                                column++;
                                reader.unget();
                                return new JavaToken(">>", 4,
                                        startLine, startColumn, pos);
                        }
                    default:
                        reader.unget();
                        return new JavaToken(">", 4, startLine,
                                startColumn, pos);
                }
            case '<':
                if (reader.eos()) {
                    return new JavaToken("<", 4, startLine,
                            startColumn, pos);
                }
                last = reader.next();
                switch (last) {
                    case '=':
                        column++;
                        return new JavaToken("<=",
                                4, startLine,
                                startColumn, pos);
                    case '>':
                        column++;
                        return new JavaToken("<>",
                                4, startLine,
                                startColumn, pos);
                    // After "<<" one more character is taken to tell "<<=" from "<<"; anything
                    // else is pushed back.
                    case '<':
                        last = reader.peek();
                        reader.skip();
                        switch (last) {
                            case '=':
                                column += 2;
                                return new JavaToken("<<=",
                                        4, startLine,
                                        startColumn, pos);
                            default:
                                column++;
                                reader.unget();
                                return new JavaToken("<<", 4,
                                        startLine, startColumn, pos);
                        }
                    default:
                        reader.unget();
                        return new JavaToken("<", 4, startLine,
                                startColumn, pos);
                }
            // '~' never combines with a following character, so nothing more is read.
            case '~':
                return new JavaToken("~", 4, startLine,
                        startColumn, pos);
        }
        // Undoes the increment from the top so readPunctuation can count the same character again.
        column--;
        return null;
    }

    /**
     * Returns a punctuation token for ch, or null with column restored when ch is not punctuation.
     */
    private final JavaToken readPunctuation(char ch)
            throws JavaParserException {
        int startColumn = column;
        int startLine = line;
        column++;
        switch (ch) {
            case ',':
                return new JavaToken(",", 5, startLine,
                        startColumn, pos);
            case ';':
                return new JavaToken(";", 5, startLine,
                        startColumn, pos);
            case '(':
                return new JavaToken("(", 5, startLine,
                        startColumn, pos);
            case ')':
                return new JavaToken(")", 5, startLine,
                        startColumn, pos);
            case '{':
                return new JavaToken("{", 5, startLine,
                        startColumn, pos);
            case '}':
                return new JavaToken("}", 5, startLine,
                        startColumn, pos);
            case '[':
                return new JavaToken("[", 5, startLine,
                        startColumn, pos);
            case ']':
                return new JavaToken("]", 5, startLine,
                        startColumn, pos);
            case '?':
                return new JavaToken("?", 5, startLine,
                        startColumn, pos);
            case ':':
                return new JavaToken(":", 5, startLine,
                        startColumn, pos);
            case '@':
                return new JavaToken("@", 5, startLine,
                        startColumn, pos);
            // A '.' can start a number, begin "...", or stand alone, and is checked in that order.
            case '.':
                if (Character.isDigit(reader.peek())) {
                    // For ".5" the dot is pushed back and column is set so that readDigit, after
                    // its own increment, starts at the dot; the literal is read as "0.5", a
                    // double.
                    reader.unget();
                    column -= 2;
                    return readDigit('0', column + 1);
                } else if (reader.peek() == '.' && reader.lookup(1) == '.') {
                    reader.skip();
                    reader.skip();
                    column += 2;
                    return new JavaToken("...", 5, startLine,
                            startColumn, pos);
                } else {
                    return new JavaToken(".", 5, startLine,
                            startColumn, pos);
                }
        }
        column--;
        return null;
    }

    /**
     * Characters that, when they come before a '-', make that minus the sign of a number literal.
     */
    private final boolean isOperator(char ch) {
        switch (ch) {
            case '=':
            case '+':
            case '-':
            case '*':
            case '/':
            case '!':
            case '^':

            case '&':
            case '|':

            case '~':
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return reader.toString();
    }


}
