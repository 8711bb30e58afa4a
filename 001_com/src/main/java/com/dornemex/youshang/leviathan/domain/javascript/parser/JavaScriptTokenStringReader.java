package com.dornemex.youshang.leviathan.domain.javascript.parser;

/**
 * JavaScriptTokenStringReader是通过直接读取string来实现
 * 
 */
public class JavaScriptTokenStringReader {
    /**
     * 源码
     */
    String text = null;

    /**
     * 当前pos
     */
    int pos = 0;

    /**
     * constructor.
     * @param p_Text p_Text
     */
    public JavaScriptTokenStringReader(String p_Text) {
        text = p_Text;

    }

    /**
     * To read next
     * @return next char
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final char next() throws JavaScriptParserException {
        // Reading past the end throws instead of returning a filler character.
        if (eos()) {
            throw new JavaScriptParserException(
                    "warning : FileReader.GetNext : Read char over eos.", 0, 0);

        }
        return text.charAt(pos++);
    }

    /**
     * To skip
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final void skip() throws JavaScriptParserException {
        // No bound check: pos may pass the end, after which eos stays true and peek returns a
        // space.
        pos++;
    }

    /**
     * To peek the current char without consuming it
     * @return char, or a space at end of text
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final char peek() throws JavaScriptParserException {
        if (eos()) {
            // Returning a space at the end lets callers stop as on whitespace; use eos to tell the
            // two apart.
            return ' ';
        }
        return text.charAt(pos);
    }

    /**
     * To unget a char
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final void unget() throws JavaScriptParserException {
        // pos is decremented before the check, so after the exception it is -1.
        pos--;
        if (pos < 0) {
            throw new JavaScriptParserException("ungetted first char", 0, 0);
        }
    }

    /**
     * To check end of text
     * 
     * @return true, end of text
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final boolean eos() throws JavaScriptParserException {
        return pos >= text.length();
    }

    /**
     * To seek current location
     * @param i offset
     * @return char
     * @throws JavaScriptParserException JavaScriptParserException
     */
    public final char lookup(int i) throws JavaScriptParserException {
        // No bound check; an offset past either end throws StringIndexOutOfBoundsException.
        return text.charAt(pos + i);
    }

    /**
     * To seek a string
     * @param offset offset
     * @param limit length
     * @return a string
     */
    public final String lookup(int offset, int limit) {
        // Returns limit characters starting offset past pos; for example pos 4, offset 1, limit 3
        // gives indexes 5 to 7.
        return text.substring(pos + offset, pos + offset + limit);
    }
    
    /**
     * To get index position
     * @return index position
     */
    public final int ptr() {
        return pos ;
    }
    
    /**
     * to print string value
     * @return string
     */
    public String toString() {
        return text.substring(pos);
    }
    

}
