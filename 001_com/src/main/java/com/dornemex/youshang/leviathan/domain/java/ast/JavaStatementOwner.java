package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;

import java.util.List;

/**
 * 
 * <p>
 * 语句所有者或容器<br>
 * 1.JavaStatement是语句，而JavaMethod、IfStatement、SwitchCase、ForStatement、WhileStatement是语句容器.
 * 2.容器和语句是包含关系，例如表达式EnumValue与JavaMethod的是一对多，与SwitchCase也是一对多。<br>
 * 3.C++/C#复合语句，与容器是一对一。<br>
 */
public interface JavaStatementOwner {
    
    /**
     * 返回所包含的语句
     */
    List<JavaStatement> getStatements();
}
