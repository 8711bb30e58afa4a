/*
 * Collects the value text of a fixed list of JavaScriptToken constants into a set when
 * constructed, and answers exact, case-sensitive membership queries. The shared instance is built
 * when the class loads.
 */
package com.dornemex.youshang.leviathan.domain.javascript.parser;

import java.util.HashSet;
import java.util.Set;

/**
 * JavaScript保留字，词法分析时识别为关键字token
 * 
 */
public class JavaScriptKeyWord {

    /**
     * 默认实例
     */
    public final static JavaScriptKeyWord instance = new JavaScriptKeyWord();

    /**
     * Filled only in the constructor and not changed afterwards.
     */
    private final Set<String> keywords = new HashSet<String>();

    /**
     * Every new instance rebuilds the set from the token values; two tokens with the same value
     * collapse into one entry.
     */
    public JavaScriptKeyWord() {
        JavaScriptToken[] tokens = { JavaScriptToken.BreakToken, JavaScriptToken.CaseToken,
                JavaScriptToken.CatchToken, JavaScriptToken.ClassToken, JavaScriptToken.continueToken,
                JavaScriptToken.defaultToken, JavaScriptToken.deleteToken, JavaScriptToken.doToken,
                JavaScriptToken.elseToken, JavaScriptToken.falseToken, JavaScriptToken.finallyToken,
                JavaScriptToken.forToken, JavaScriptToken.functionToken, JavaScriptToken.ifToken,
                JavaScriptToken.inToken, JavaScriptToken.instanceofToken, JavaScriptToken.newToken,
                JavaScriptToken.nullToken, JavaScriptToken.returnToken, JavaScriptToken.superToken,
                JavaScriptToken.switchToken, JavaScriptToken.thisToken, JavaScriptToken.throwToken,
                JavaScriptToken.trueToken, JavaScriptToken.tryToken, JavaScriptToken.typeofToken,
                JavaScriptToken.varToken, JavaScriptToken.whileToken };
        for (JavaScriptToken token : tokens) {
            keywords.add(token.value);
        }
    }

    /**
     * @param text identifier
     * @return true if text is a keyword
     */
    public boolean isKeyWord(String text) {
        // HashSet lookup: case-sensitive, and a null text returns false.
        return keywords.contains(text);
    }
}
