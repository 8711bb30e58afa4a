/*
 * Unchecked exception for Java parse failures, with message-only, message-with-position and
 * message-with-cause constructors.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

public class JavaParserException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JavaParserException(String message) {
        super(message);
    }

    public JavaParserException(String message, int line, int column) {
        super(message);
    }

    public JavaParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
