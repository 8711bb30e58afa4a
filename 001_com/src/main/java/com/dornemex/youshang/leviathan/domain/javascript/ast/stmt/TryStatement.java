/*
 * Models a JavaScript try statement as a body statement list, any number of catch clauses and an
 * optional finally clause, and prints them as source text. Catch and Finally are inner classes, so
 * each one is created through an enclosing TryStatement instance and attached through the live
 * list from getCatchs or through setFinally. Output writes "try {", the body and the closing
 * brace, and the clauses continue on that same line, each one after a single space. Each clause
 * owns its own statement list, and addStatement on the try adds only to the try body.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTUtils;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.TypeReference;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class TryStatement extends JavaScriptStatement implements StatementOwner {

    /**
     * Body of the try block, filled through addStatement or through the list that getStatements
     * returns.
     */
    private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();
    /**
     * Catches print in list order. With no catches and no finally item, the output ends at the try
     * block's closing brace.
     */
    private final List<Catch> catchItems = new ArrayList<Catch>();
    /**
     * When this is null, no finally clause is printed.
     */
    private Finally finallyItem;

    public TryStatement(JavaScriptFile node, JavaScriptStatement parent) {
        super(node, parent);
    }

    /**
     * @param buf
     * @throws IOException
     */
    @Override
    public void output(Writer buf, String indent, boolean appendComment) throws IOException {
        if (appendComment) {
            preCommentToString(buf, indent);
        }
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("try {");
        buf.append(IOUtils.LINE_SEPARATOR);
        // The body goes one tab deeper: a null indent becomes "\t" and "\t" becomes "\t\t".
        JavaScriptASTUtils.printStatements(this.statements, buf,
                (indent == null) ? "\t" : indent + "\t", appendComment);
        if (indent != null) {
            buf.append(indent);
        }
        buf.append("}");
        for (Catch item : catchItems) {
            // The space joins the clause to the preceding "}". With indent "\t", one catch named e
            // and a finally, the trace is "\ttry {", body, "\t} catch (e) {", body, "\t} finally
            // {", body, "\t}".
            buf.append(" ");
            item.output(buf, indent, appendComment);
        }
        if (finallyItem != null) {
            buf.append(" ");
            finallyItem.output(buf, indent, appendComment);
        }
        if (appendComment) {
            postCommentToString(buf, indent);
        }
    }

    public class Catch extends JavaScriptASTNode implements StatementOwner {

        private TypeReference type;
        private String name;
        private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

        /**
         * @param buf
         * @throws IOException
         */
        @Override
        public void output(Writer buf, String indent, boolean appendComment) throws IOException {
            // No indent is written here because the clause continues the line of the previous
            // closing brace. The indent parameter is used only for the body and for this clause's
            // closing brace.
            buf.append("catch (");
            // The type is optional. Without one the header is "catch (e) {", and with one it is
            // the type's text, a space, then the name.
            if (this.type != null) {
                this.type.output(buf);
                buf.append(" ");
            }
            buf.append(this.name);
            buf.append(") {");
            // The pre-comment goes after the opening brace and before the line break.
            if (appendComment) {
                preCommentToString(buf, indent);
            }
            buf.append(IOUtils.LINE_SEPARATOR);
            JavaScriptASTUtils.printStatements(this.statements, buf,
                    (indent == null) ? "\t" : indent + "\t", appendComment);
            // The closing brace uses the indent passed in, which is the try statement's own, so it
            // lines up with "try".
            if (indent != null) {
                buf.append(indent);
            }
            buf.append("}");
            if (appendComment) {
                postCommentToString(buf, indent);
            }
        }

        /**
         * @return the type
         */
        public TypeReference getType() {
            return type;
        }

        /**
         * @param type the type to set
         */
        public void setType(TypeReference type) {
            this.type = type;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the statements
         */
        public List<JavaScriptStatement> getStatements() {
            return statements;
        }

        /**
         * @param statement
         * @return
         * @see com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.StatementOwner#addStatement(com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement)
         */
        @Override
        public boolean addStatement(JavaScriptStatement statement) {
            return this.getStatements().add(statement);
        }
    }

    public class Finally extends JavaScriptASTNode implements StatementOwner {

        /**
         * Body of the finally clause, printed one tab deeper, like the try body.
         */
        private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

        /**
         * @param buf
         * @throws IOException
         */
        @Override
        public void output(Writer buf, String indent, boolean appendComment) throws IOException {
            // Same layout as Catch: no leading indent, because the clause follows a closing brace
            // on the same line. The pre-comment comes after "{", the body goes one tab deeper and
            // the closing brace sits at the caller's indent.
            buf.append("finally {");
            if (appendComment) {
                preCommentToString(buf, indent);
            }
            buf.append(IOUtils.LINE_SEPARATOR);
            JavaScriptASTUtils.printStatements(this.statements, buf, (indent == null) ? "\t"
                    : indent + "\t", appendComment);
            if (indent != null) {
                buf.append(indent);
            }
            buf.append("}");
            if (appendComment) {
                postCommentToString(buf, indent);
            }
        }

        /**
         * @return the statements
         */
        public List<JavaScriptStatement> getStatements() {
            return statements;
        }

        /**
         * @param statement
         * @return
         * @see com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.StatementOwner#addStatement(com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement)
         */
        @Override
        public boolean addStatement(JavaScriptStatement statement) {
            return this.getStatements().add(statement);
        }

    }

    /**
     * @return the finallyItem
     */
    public Finally getFinally() {
        return finallyItem;
    }

    /**
     * @param finallyItem the finallyItem to set
     */
    public void setFinally(Finally finallyItem) {
        this.finallyItem = finallyItem;
    }

    /**
     * @return the catchItems
     */
    public List<Catch> getCatchs() {
        return catchItems;
    }

    /**
     * @param statement
     * @return
     * @see com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.StatementOwner#addStatement(com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement)
     */
    @Override
    public boolean addStatement(JavaScriptStatement statement) {
        // Adds only to the try body, since the catch and finally bodies are filled through their
        // own addStatement.
        return this.getStatements().add(statement);
    }

    /**
     * @return the statements
     */
    public List<JavaScriptStatement> getStatements() {
        return statements;
    }

}
