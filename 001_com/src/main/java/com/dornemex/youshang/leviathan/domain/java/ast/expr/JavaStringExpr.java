/*
 * Holds a string literal and prints it as Java source, quoted and escaped character by character.
 * Named escapes cover backspace, form feed, carriage return, newline, tab, double quote and
 * backslash. Any other character below space becomes a four-digit hex escape, and everything else
 * is copied unchanged. The node has no children.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaStringExpr extends JavaExpr {

    private String value;
    public JavaStringExpr() {
    }
    public JavaStringExpr(String value) {
        super();
        this.value = value;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    @Override
    public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, linePrefix);
        }

        buf.write("\"");
        // The value must be non-null before output, because toCharArray on null throws a
        // NullPointerException.
        char[] chars = value.toCharArray();
        for (char ch : chars) {
            switch (ch) {
                case '\b':
                    buf.write('\\');
                    buf.write('b');
                    break;
                case '\f':
                    buf.write('\\');
                    buf.write('f');
                    break;
                case '\r':
                    buf.write('\\');
                    buf.write('r');
                    break;
                case '\n':
                    buf.write('\\');
                    buf.write('n');
                    break;
                case '\t':
                    buf.write('\\');
                    buf.write('t');
                    break;
                case '"':
                // Quote and backslash share one branch and each is preceded by a backslash. For
                // example, the three characters a, quote, b are written as a, backslash, quote, b.
                case '\\':
                    buf.write('\\');
                    buf.write(ch);
                    break;

                default:
                    // Remaining control characters get a lowercase hex escape, so the character
                    // with code 1 is written as backslash, u, 0001. Space and above, including
                    // non-ASCII characters, pass through unchanged.
                    buf.write(ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
                    break;
            }

        }

        buf.write("\"");

        if (includeComment) {
            outputPostComment(buf, linePrefix);
        }
    }
    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // A literal has no children, so the boolean returned by visit is not needed.
        visitor.visit(this);
        visitor.endVisit(this);
    }
}
