/*
 * Syntax-tree node for an initializer block inside a type body. When written out, it prints its
 * modifiers in lower case, then an opening brace, then its statements one indentation step deeper,
 * then a closing brace at the original prefix. Comments are printed before and after only when
 * requested.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaTypeInitializer extends JavaMember {

  private final List<JavaStatement> statements = new ArrayList<JavaStatement>();

  public JavaTypeInitializer(JavaType declareType) {
    super(declareType);
  }

  public JavaTypeInitializer(JavaType declareType, JavaModifier... modifiers) {
    super(declareType, modifiers);
  }

  @Override
  public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
    if (includeComment) {
      outputComment(buf, prefix);
    }

    if (prefix != null) {
      buf.write(prefix);
    }

    // Each modifier's enum constant name is lower-cased and followed by a space, so with no
    // modifiers the block starts directly with the brace.
    for (int i = 0; i < modifiers.size(); ++i) {
      JavaModifier modifier = modifiers.get(i);
      buf.write(modifier.name().toLowerCase());
      buf.write(" ");
    }

    buf.write("{");
    buf.write(IOUtils.LINE_SEPARATOR);
    // The statements get an incremented prefix so they are indented one level inside the braces.
    JavaASTUtils.printStatements(statements, buf, incrementPrefix(prefix), includeComment);
    // The closing brace uses the same prefix as the opening line. A null prefix means no
    // indentation is written.
    if (prefix != null) {
      buf.write(prefix);
    }
    buf.write("}");

    if (includeComment) {
      outputPostComment(buf, prefix);
    }
  }

  public List<JavaStatement> getStatements() {
    return statements;
  }

  @Override
  protected void accept0(JavaASTNodeVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // Annotations are visited before statements, and only when visit returns true; endVisit runs
      // either way.
      acceptChildren(visitor, this.annotations);
      acceptChildren(visitor, statements);
    }
    visitor.endVisit(this);
  }
}
