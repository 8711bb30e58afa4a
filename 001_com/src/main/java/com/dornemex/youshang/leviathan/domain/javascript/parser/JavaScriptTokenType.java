/*
 * Maps lexer type codes to lower-case names used in messages.
 */
package com.dornemex.youshang.leviathan.domain.javascript.parser;

/**
 * Token类型，JavaScriptLexer产生的类型代码
 * 
 */
public class JavaScriptTokenType {

    /**
     * name of type
     * @param type type code
     * @return type name
     */
    public static String typename(int type) {
        // Codes 2, 7 and 13 have no case and, like any code outside 0 to 15, return "unknown"
        // without the number. For example, typename(7) and typename(99) both yield "unknown".
        switch (type) {
        case 0:
            return "line comment";
        case 1:
            return "identifier";
        case 3:
            return "keyword";
        case 4:
            return "operator";
        case 5:
            return "punctuation";
        case 6:
            return "string";
        case 8:
            return "int";
        case 9:
            return "float";
        case 10:
            return "double";
        case 11:
            return "long";
        case 12:
            return "end of file";
        case 14:
            return "multi-line comment";
        case 15:
            return "regular expression";
        default:
            return "unknown";
        }
    }
}
