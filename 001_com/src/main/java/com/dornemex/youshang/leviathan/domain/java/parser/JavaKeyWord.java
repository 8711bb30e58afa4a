/*
 * Answers whether a string is a Java reserved word or one of the literals null, true and false. It
 * uses a fixed set shared through the singleton instance.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * the Java keywords (the ones {@link JavaToken} declares) and the literals
 * null, true and false.
 */
public class JavaKeyWord {

    public static final JavaKeyWord instance = new JavaKeyWord();

    /**
     * Built once and never modified afterwards. Lookup is exact and case-sensitive, so "Class" or
     * "NULL" is not a keyword while "class" and "null" are.
     */
    private final Set<String> keywords = new HashSet<String>(Arrays.asList(
            "abstract", "assert", "boolean", "break", "byte", "case", "catch",
            "char", "class", "continue", "default", "do", "double", "else",
            "enum", "extends", "final", "finally", "float", "for", "goto",
            "if", "implements", "import", "instanceof", "int", "interface",
            "long", "native", "new", "package", "private", "protected",
            "public", "return", "short", "static", "strictfp", "super",
            "switch", "synchronized", "this", "throw", "throws", "transient",
            "try", "void", "volatile", "while", "null", "true", "false"));

    public boolean isKeyWord(String text) {
        // HashSet lookup, so a null text simply returns false.
        return keywords.contains(text);
    }
}
