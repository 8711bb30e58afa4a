/*
 * Unchecked exception that the lexer and the expression-parsing helper raise for input they cannot
 * tokenize or parse; callers need not declare it.
 */
package com.dornemex.youshang.leviathan.domain.javascript.parser;

public class JavaScriptParserException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JavaScriptParserException(){
        super();
    }

    public JavaScriptParserException(String message){
        super(message);
    }

    /**
     * row and column are accepted but neither stored nor added to the message, so the exception
     * text is only the given message.
     */
    public JavaScriptParserException(String message, int row, int column){
        super(message);
    }

    public JavaScriptParserException(String message, Throwable cause){
        super(message, cause);
    }

    public JavaScriptParserException(Throwable cause){
        super(cause);
    }
}
