/*
 * Maps integer Java token type codes to readable names for messages. Codes 0 through 14 have fixed
 * names, and any other code yields Unknown followed by the number in parentheses.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

/**
 * names of the token types used by {@link JavaLexer} and {@link JavaToken}.
 */
public class JavaTokenType {

    /**
     * 方法名称：typename<br>
     * 功 能 描 述：返回 token 类型的名称<br>
     */
    public static String typename(int type) {
        // Code 13 and an out-of-range code both read as unknown, but only the default adds the
        // number. For example, typename(13) gives "Unknown" while typename(20) gives
        // "Unknown(20)".
        switch (type) {
            case 0:
                return "LineComment";
            case 1:
                return "Identifier";
            case 2:
                return "Variable";
            case 3:
                return "KeyWord";
            case 4:
                return "Operator";
            case 5:
                return "Punctuation";
            case 6:
                return "String";
            case 7:
                return "Char";
            case 8:
                return "Int";
            case 9:
                return "Float";
            case 10:
                return "Double";
            case 11:
                return "Long";
            case 12:
                return "EOF";
            case 13:
                return "Unknown";
            case 14:
                return "MultiLineComment";
            default:
                return "Unknown(" + type + ")";
        }
    }
}
