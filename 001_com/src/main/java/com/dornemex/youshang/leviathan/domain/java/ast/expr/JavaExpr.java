package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaComment;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMultiLineComment;

import java.io.IOException;
import java.io.Writer;

import org.springframework.util.Assert;

public abstract class JavaExpr extends JavaASTNode {

    protected void outputComment(Writer buf, String prefix) throws IOException {
        for (JavaComment comment : comments) {
            Assert.isTrue(comment instanceof JavaMultiLineComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            comment.output(buf, prefix);
        }
    }

    protected void outputPostComment(Writer buf, String prefix) throws IOException {
        for (JavaComment comment : postComments) {
            Assert.isTrue(comment instanceof JavaMultiLineComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            comment.output(buf, prefix);
        }
    }

}
