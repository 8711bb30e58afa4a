/*
 * Unchecked exception for OQL parsing failures, so callers need not declare it; its constructors
 * follow RuntimeException's message and cause forms.
 */
package com.dornemex.youshang.leviathan.oql;

public class OQLParserException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public OQLParserException() {
        super();
    }

    public OQLParserException(String msg) {
        super(msg);
    }

    public OQLParserException(String msg, int line, int column) {
        super(msg);
    }

    public OQLParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public OQLParserException(Throwable cause) {
        super(cause);
    }

}
