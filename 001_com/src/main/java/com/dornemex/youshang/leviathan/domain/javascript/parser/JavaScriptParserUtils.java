/*
 * Helpers for loading source text and parsing one expression. readAll reads a whole file or Reader
 * into a String. parseExpr runs the lexer, the token list and the expression parser in that order,
 * and requires that the whole text is consumed.
 */
package com.dornemex.youshang.leviathan.domain.javascript.parser;

import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;

public class JavaScriptParserUtils {

    /**
     * The reader and the stream are closed quietly in finally, even when creating the reader
     * fails. An unknown encoding name surfaces as an IOException.
     */
    public static String readAll(File file, String encoding) throws IOException {
        InputStream in = null;
        InputStreamReader reader = null;
        try {
            in = new FileInputStream(file);
            reader = new InputStreamReader(in, encoding);
            return readAll(reader);
        } finally {
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Reads in blocks of 1024 characters until read returns a count of zero or less. The reader is
     * left open for the caller to close.
     */
    public static String readAll(Reader reader) throws IOException {
        StringBuffer buf = new StringBuffer();
        int blockSize = 1024;
        char[] cbuf = new char[blockSize];

        for (;;) {
            int len = reader.read(cbuf);
            if (len > 0) {
                buf.append(cbuf, 0, len);
            } else {
                break;
            }
        }

        return buf.toString();
    }

    public static JavaScriptExpr parseExpr(String text) {
        try {
            JavaScriptLexer jsLexer = new JavaScriptLexer(text);
            JavaScriptTokenList jsTokenList = new JavaScriptTokenList(jsLexer);
            JavaExprParser parser = new JavaExprParser(jsTokenList);
            JavaScriptExpr expr = parser.expr();
            // Rejects text that still has tokens after the expression. This failure and any other
            // are rethrown as JavaScriptParserException, carrying the text and the cause.
            Validate.isTrue(jsTokenList.isEOF(), "express not corrent terminate.");
            return expr;
        } catch (Exception ex) {
            throw new JavaScriptParserException("parse error, expr : " + text, ex);
        }
    }
}
