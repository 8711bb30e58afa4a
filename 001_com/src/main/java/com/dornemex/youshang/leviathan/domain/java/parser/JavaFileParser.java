/*
 * Parses one Java source into a JavaFile: first an optional package clause, then any number of
 * import lines, then top-level types until the token stream reaches end of input. One token list
 * is shared by the expression parser and the type parser, so whichever parser consumes tokens
 * moves the same cursor for the other. Call parse() once after construction and then read the
 * result from getJavaFile(). Any exception raised while parsing is wrapped in a
 * JavaParserException that names the source.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

import com.dornemex.youshang.leviathan.domain.java.JavaSource;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaComment;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTopLevelJavaType;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JavaFileParser {

    private final JavaFile javaFile;
    private final JavaSource source;

    /**
     * Built once in the constructor and shared by both sub-parsers; its current token is the read
     * position for the whole file.
     */
    private JavaTokenList tokenList = null;
    private JavaExprParser exprParser;
    private JavaTypeParser typeParser;

    public JavaFileParser(JavaSource source) throws IOException, JavaParserException {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
        javaFile = new JavaFile(this.source.getName());
        javaFile.setSource(source);

        // The lexer is created with skipComment false, so comment tokens reach the token list, and
        // parse() reads them through getComments() on the current token.
        tokenList = new JavaTokenList(new JavaLexer(source.getSource(), false));
        exprParser = new JavaExprParser(tokenList);
        typeParser = new JavaTypeParser(tokenList);
    }

    public void parse() throws JavaParserException {
        try {
            if (tokenList.current().equals(JavaToken.packageToken)) {
                // Comments in front of the package keyword are stored on the file rather than on a
                // type.
                JavaParseUtils.readComments(javaFile.getComments(), tokenList.current().getComments());
                tokenList.match();
                // primary() reads the dotted name, so "a.b.c" becomes the package name through its
                // toString().
                JavaExpr expr = exprParser.primary();
                javaFile.setPackageName(expr.toString());
                tokenList.match(JavaToken.SemicolonToken);
            }
            while (tokenList.current().equals(JavaToken.importToken)) {
                tokenList.match();
                // An import followed by "static" is recorded with the flag true; a plain import is
                // added straight from the type reference.
                if (tokenList.current().equals(JavaToken.staticToken)) {
                    tokenList.match();
                    javaFile.addImport(new JavaFile.Import(exprParser.parseTypeReference(), true));
                } else javaFile.addImport(exprParser.parseTypeReference());
                // Loops rather than matching once, so stray repeated semicolons after an import
                // are skipped.
                while (tokenList.current().equals(JavaToken.SemicolonToken)) {
                    tokenList.match(JavaToken.SemicolonToken);
                }
            }
            while (!tokenList.isEOF()) {
                List<JavaComment> comments = new ArrayList<JavaComment>();
                // Comments before each top-level type are collected before parsing it, because
                // parsing moves past the token that carries them.
                JavaParseUtils.readComments(comments, tokenList.current().getComments());
                // The cast needs parseJavaType to return a top-level type here; a
                // ClassCastException lands in the catch below.
                JavaTopLevelJavaType type = (JavaTopLevelJavaType) typeParser.parseJavaType(javaFile);
                type.getComments().addAll(comments);
                javaFile.getTypes().add(type);
            }
        } catch (Exception e) {
            throw new JavaParserException("parse file '" + source.getName() + "' error", e);
        }
    }

    public JavaSource getSource() {
        return source;
    }

    public JavaFile getJavaFile() {
        return javaFile;
    }

}
