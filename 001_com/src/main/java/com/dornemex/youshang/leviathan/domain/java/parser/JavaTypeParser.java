/*
 * Builds an AST from a token stream by recursive descent: a top-level class, interface or enum
 * declaration, its members, and the statements inside method, constructor and initializer bodies.
 * Every method reads and advances one shared JavaTokenList cursor. Expressions and type references
 * are handed to a JavaExprParser built over that same cursor, so each call starts at the current
 * token and leaves the cursor on the first token after what it parsed. Comments stored on tokens
 * become leading comments of the member or statement they precede, or trailing comments when they
 * start on the line where that node ends. Statement lists also get JavaLineStatement markers where
 * the source has blank lines. A top-level parse begins with the public parseJavaType(JavaFile),
 * with the cursor on the declaration's first annotation, modifier or keyword.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnnotation;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnonymousClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaComment;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaConstrutor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaEnum;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaField;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaInterface;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMemberClass;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMemberEnum;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMemberInterface;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMethod;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaModifier;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMultiVariantField;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaParameter;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaType;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeInitializer;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaAssignExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExprList;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIdentifierExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaLocalVariableDeclare;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaAssertStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaBlockStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaBreakStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaContinueStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaDoStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaEmptyStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaExpressStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForEnhanceStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaIfStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLabelStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLineStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaLocalVariableDeclareStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaReturnStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaSwitchStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaSynchroinzedStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaThrowStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaTryStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaWhileStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps no parse state of its own besides the cursor it shares with exprParser; the AST nodes it
 * builds are returned or added to the lists of their enclosing nodes.
 */
public class JavaTypeParser {
    /**
     * The single position in the token stream; every match, lookup and current call in this class
     * and in exprParser moves or reads this same cursor.
     */
    private final JavaTokenList tokenList;
    /**
     * Parses expressions, annotations and type references at the shared cursor on behalf of the
     * member and statement methods here.
     */
    private final JavaExprParser exprParser;

    public JavaTypeParser(JavaTokenList tokenList) {
        this.tokenList = tokenList;
        // Built over the same list, so after an expression is parsed the cursor is already on the
        // token that follows it, with no hand-off between the two parsers.
        this.exprParser = new JavaExprParser(tokenList);
    }

    public JavaTokenList getTokenList() {
        return tokenList;
    }

    /**
     * Reads the annotations and modifiers in front of a top-level declaration, then branches on
     * the keyword after them. Class and interface go through the private parseJavaType for the
     * name, header and body, and enum is parsed inline. An annotation type declaration ('@') and
     * any other token end in a JavaParserException. On return the cursor sits after the closing
     * '}' of the declaration.
     */
    public JavaType parseJavaType(JavaFile javaFile) throws JavaParserException {
        List<JavaAnnotation> annotations = new ArrayList<JavaAnnotation>();
        exprParser.annotionList(annotations);
        Set<JavaModifier> modifiers = new LinkedHashSet<JavaModifier>(); // in source order
        // Takes modifier tokens until the first token that is not one; because they go into a Set,
        // a repeated modifier such as 'public public' ends up as a single entry.
        while(JavaModifier.isModifier(tokenList.current().value)){
            modifiers.add(JavaModifier.parse(tokenList.current().value));
            tokenList.match();
        }
        if(tokenList.current().equals(JavaToken.ClassToken)){
            // The keyword is consumed here because the private parseJavaType expects the type name
            // as the current token.
            tokenList.match();
            JavaClass javaClass = new JavaClass(javaFile, modifiers, annotations);
            parseJavaType(javaClass);
            return javaClass;
        }else if(tokenList.current().equals(JavaToken.enumToken)){
            tokenList.match();
            // Unlike JavaClass and JavaInterface, the enum node takes no modifiers or annotations
            // in its constructor, so they are copied into its own collections right after
            // creation.
            JavaEnum javaEnum = new JavaEnum(javaFile);
            javaEnum.getModifiers().addAll(modifiers);
            javaEnum.getAnnotations().addAll(annotations);
            // The enum name is taken as the raw token value, and the token after it is matched as
            // '{' at once.
            javaEnum.setName(tokenList.current().value);
            tokenList.match();
            tokenList.match(JavaToken.OpenCurlyBraceToken);
            // One pass of this loop reads one enum constant; stray ';' tokens are skipped, and the
            // loop ends at a ';' after a constant, before a '}', or at a token that cannot start a
            // constant.
            while(true){
                String itemName = tokenList.current().value;
                // For an enum with no constants, such as '{ ; void f() {} }', the ';' is consumed
                // here and the next pass leaves the loop at the first token that is neither of
                // type 1 nor '{', so the member loop below reads the method.
                if(itemName.equals(";")){
                    tokenList.match();
                    continue;
                }
                // Only a token of type 1 or a '{' starts a constant; any other token ends the
                // constant list without being consumed, so the member loop reads it again.
                if(tokenList.current().type == 1 || tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
                    tokenList.match(1);
                }else{
                    break;
                }
                JavaEnum.Item item = new JavaEnum.Item();
                item.setName(itemName);
                // An argument list in parentheses is optional; for 'RED(255, 0, 0)' the three
                // expressions go into the item's arguments and the closing ')' is matched.
                if(tokenList.current().equals(JavaToken.OpenBraceToken)){
                    tokenList.match();
                    exprParser.exprList(item.getArguments());
                    tokenList.match(JavaToken.CloseBraceToken);
                }
                // A constant may have its own class body; its members are parsed with the enum as
                // declaring type but are stored on the item, not among the enum's members.
                if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
                    tokenList.match();
                    while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                        JavaMember member = parseMember(javaEnum);
                        item.getMembers().add(member);
                    }
                    tokenList.match(JavaToken.CloseCurlyBraceToken);
                }
                javaEnum.getItems().add(item);
                // A ',' leads to the next constant, a ';' is consumed and ends the constants so
                // members follow, and a '}' ends them without being consumed, so the member loop
                // stops at once and the final match takes it.
                if(tokenList.current().equals(JavaToken.CommaToken)){
                    tokenList.match();
                } else if(tokenList.current().equals(JavaToken.SemicolonToken)){
                    tokenList.match();
                    break;
                } else if(tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                    break;
                }
            }
            // Reads the members that follow the constants, up to the enum's closing '}'.
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                List<JavaComment> comments = new ArrayList<JavaComment>();
                // Leading comments are taken from the current token before parseMember consumes
                // it, since parseMember itself does not read them.
                JavaParseUtils.readComments(comments,tokenList.current().getComments());
                JavaMember member = parseMember(javaEnum);
                // one field per declared variable
                if (member instanceof JavaMultiVariantField) {
                    // A declaration such as 'int a = 1, b;' arrives as one JavaMultiVariantField
                    // and is turned into field a, with initializer 1, and field b, with none; each
                    // gets the declaration's annotations, modifiers, type and leading comments.
                    JavaMultiVariantField multiVarField = (JavaMultiVariantField) member;
                    for (JavaAssignExpr assign : multiVarField.getItems()) {
                        JavaField field = new JavaField(javaEnum);
                        field.getAnnotations().addAll(multiVarField.getAnnotations());
                        field.getModifiers().addAll(multiVarField.getModifiers());
                        // This cast holds because parseMultiVariantField names each item with a
                        // JavaIdentifierExpr.
                        field.setName(((JavaIdentifierExpr) assign.getName()).getName());
                        field.setInitExpr(assign.getValue());
                        field.getComments().addAll(comments);
                        field.setType(multiVarField.getType());
                        javaEnum.getMembers().add(field);
                    }
                    // Skips the add below, so only the separate fields, not the combined node, end
                    // up among the enum's members.
                    continue;
                }
                member.getComments().addAll(comments);
                javaEnum.getMembers().add(member);
            }
            // The enum's closing '}' is consumed; no trailing ';' is taken on this path.
            tokenList.match(JavaToken.CloseCurlyBraceToken);
            return javaEnum;
        }else if(tokenList.current().equals(JavaToken.interfaceToken)){
            tokenList.match();
            // JavaInterface receives modifiers and annotations through its constructor, like
            // JavaClass, and goes through the same header and body parsing.
            JavaInterface javaInterface =  new JavaInterface(javaFile, modifiers, annotations);
            parseJavaType(javaInterface);
            return javaInterface;
        }else if(tokenList.current().equals(JavaToken.AtToken)){
            //TODO annotation decleare
            throw new JavaParserException("TODO annotation decleare ");
        } else {
            // Any other token here ends the parse, with that token in the message.
            throw new JavaParserException("TODO : " + tokenList.current());
        }
    }

    /**
     * Parses a type's name, type parameters, extends and implements clauses and body into the
     * given node. It serves top-level classes and interfaces, member classes and interfaces, and
     * anonymous classes, for which the name step is skipped. The cursor ends after the closing '}'
     * and one optional ';'.
     */
    private void parseJavaType(JavaType javaType) throws JavaParserException {
        if(!(javaType instanceof JavaAnonymousClass)){
            // The name is read through exprParser.primary and must come back as a
            // JavaIdentifierExpr; any other expression kind makes this cast fail with a
            // ClassCastException.
            JavaExpr nameExpr = exprParser.primary();
            javaType.setName(((JavaIdentifierExpr) nameExpr).getName());
        }
        // For 'class Box<K, V>' the '<' is consumed, K and V are added as type parameters, one per
        // comma, and the '>' is matched.
        if(tokenList.lookup(0).equals(JavaToken.LessThanToken)){
            tokenList.match();
            while(true) {
                javaType.getTypeParameters().add(exprParser.parseTypeReference());
                if (tokenList.current().equals(JavaToken.CommaToken)) {
                    tokenList.match();
                } else {
                    break;
                }
            }
            tokenList.match(JavaToken.GreaterThanToken);
        }
        for(int i = 0; i < 2; i++){
            if(tokenList.current().equals(JavaToken.extendsToken)){
                tokenList.match();
                while(true) {
                    // An interface may extend several types, so for interfaces each type after
                    // 'extends' is stored with the implemented types rather than as the single
                    // extended type.
                    if(javaType instanceof JavaInterface || javaType instanceof JavaMemberInterface){
                        javaType.getImplementsTypes().add(exprParser.parseTypeReference());
                    }else{
                        // A class may have only one extended type, so 'class A extends B, C'
                        // reaches this check on C and throws.
                        if(javaType.getExtendType() != null){
                            throw new IllegalStateException();
                        }
                        javaType.setExtendType(exprParser.parseTypeReference());
                    }
                    if (tokenList.current().equals(JavaToken.CommaToken)) {
                        tokenList.match();
                    } else {
                        break;
                    }
                }
            }
            if(tokenList.current().equals(JavaToken.implementsToken)){
                tokenList.match();
                while(true) {
                    javaType.getImplementsTypes().add(exprParser.parseTypeReference());
                    if (tokenList.current().equals(JavaToken.CommaToken)) {
                        tokenList.match();
                    } else {
                        break;
                    }
                }
            }
        }
        // Stray ';' tokens between members are skipped.
        tokenList.match(JavaToken.OpenCurlyBraceToken);
        while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
            if(tokenList.current().equals(JavaToken.SemicolonToken)){
                tokenList.match();
                continue;
            }
            List<JavaComment> comments = new ArrayList<JavaComment>();
            // Leading comments sit on the member's first token and are read before parseMember
            // consumes it.
            JavaParseUtils.readComments(comments,tokenList.current().getComments());
            JavaMember member = parseMember(javaType);
            // one field per declared variable
            if (member instanceof JavaMultiVariantField) {
                // Same split as in the enum body: each declared variable becomes its own JavaField
                // on this type, with the declaration's annotations, modifiers, type and leading
                // comments.
                JavaMultiVariantField multiVarField = (JavaMultiVariantField) member;
                for (JavaAssignExpr assign : multiVarField.getItems()) {
                    JavaField field = new JavaField(javaType);
                    field.getAnnotations().addAll(multiVarField.getAnnotations());
                    field.getModifiers().addAll(multiVarField.getModifiers());
                    field.setName(((JavaIdentifierExpr) assign.getName()).getName());
                    field.setInitExpr(assign.getValue());
                    field.getComments().addAll(comments);
                    field.setType(multiVarField.getType());
                    javaType.getMembers().add(field);
                }
                continue;
            }
            member.getComments().addAll(comments);
            javaType.getMembers().add(member);
        }
        tokenList.match(JavaToken.CloseCurlyBraceToken);
        // A ';' right after a type's closing '}' is accepted and consumed.
        if(tokenList.current().equals(JavaToken.SemicolonToken)){
            tokenList.match();
        }
    }

    /**
     * Parses one member of declareType, starting at its annotations and modifiers. '{' starts an
     * initializer block; class, interface and enum start nested types; the declaring type's name
     * followed by '(' starts a constructor. Anything else is read as optional method type
     * parameters, a type and a name, after which the next token picks field, multi-variable field
     * or method. Leading comments are left for the caller to read, and the cursor ends after the
     * member.
     */
    public JavaMember parseMember(JavaType declareType) throws JavaParserException{
        List<JavaAnnotation> annotations = new ArrayList<JavaAnnotation>();
        exprParser.annotionList(annotations);
        Set<JavaModifier> modifiers = new LinkedHashSet<JavaModifier>(); // in source order
        while(JavaModifier.isModifier(tokenList.current().value)){
            modifiers.add(JavaModifier.parse(tokenList.current().value));
            tokenList.match();
        }
        // An initializer keeps its modifiers, so 'static { ... }' yields an initializer whose
        // modifiers include static; its statements are parsed with no parent statement.
        if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
            JavaTypeInitializer typeInitializer = new JavaTypeInitializer(declareType);
            typeInitializer.getModifiers().addAll(modifiers);
            tokenList.match(JavaToken.OpenCurlyBraceToken);
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                parseStatement(typeInitializer, typeInitializer.getStatements(), null);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
            return typeInitializer;
        }else if(tokenList.current().equals(JavaToken.ClassToken)){
            // The nested type's keyword is consumed here and the private parseJavaType reads its
            // name, header and body.
            tokenList.match();
            JavaMemberClass memberClass = new JavaMemberClass(declareType);
            memberClass.getModifiers().addAll(modifiers);
            memberClass.getAnnotations().addAll(annotations);
            parseJavaType(memberClass);
            return memberClass;
        }else if(tokenList.current().equals(JavaToken.interfaceToken)){
            tokenList.match();
            JavaMemberInterface memberInterface = new JavaMemberInterface(declareType);
            memberInterface.getModifiers().addAll(modifiers);
            memberInterface.getAnnotations().addAll(annotations);
            parseJavaType(memberInterface);
            return memberInterface;
        }else if(tokenList.current().equals(JavaToken.enumToken)){
            // A member enum is read with the same constant and member steps as a top-level enum in
            // parseJavaType(JavaFile), but the node is a JavaMemberEnum owned by declareType.
            tokenList.match();
            JavaMemberEnum javaEnum = new JavaMemberEnum(declareType);
            javaEnum.getModifiers().addAll(modifiers);
            javaEnum.getAnnotations().addAll(annotations);
            javaEnum.setName(tokenList.current().value);
            tokenList.match();
            tokenList.match(JavaToken.OpenCurlyBraceToken);
            while(true){
                String itemName = tokenList.current().value;
                if(itemName.equals(";")){
                    tokenList.match();
                    continue;
                }
                // As for a top-level enum, only a token of type 1 or a '{' starts a constant; ';'
                // tokens before a constant are skipped above.
                if(tokenList.current().type == 1 || tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
                    tokenList.match(1);
                }else{
                    break;
                }
                JavaEnum.Item item = new JavaEnum.Item();
                item.setName(itemName);
                if(tokenList.current().equals(JavaToken.OpenBraceToken)){
                    tokenList.match();
                    exprParser.exprList(item.getArguments());
                    tokenList.match(JavaToken.CloseBraceToken);
                }
                if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
                    tokenList.match();
                    while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                        JavaMember member = parseMember(javaEnum);
                        item.getMembers().add(member);
                    }
                    tokenList.match(JavaToken.CloseCurlyBraceToken);
                }
                javaEnum.getItems().add(item);
                // ',' continues with the next constant, ';' ends the constants and is consumed,
                // and '}' ends them and is left for the closing match.
                if(tokenList.current().equals(JavaToken.CommaToken)){
                    tokenList.match();
                } else if(tokenList.current().equals(JavaToken.SemicolonToken)){
                    tokenList.match();
                    break;
                } else if(tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                    break;
                }
            }
            // Members after the constants get their leading comments here, and multi-variable
            // fields are split into one JavaField each, as in the top-level enum.
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)) {
                List<JavaComment> comments = new ArrayList<JavaComment>();
                JavaParseUtils.readComments(comments, tokenList.current().getComments());
                JavaMember member = parseMember(javaEnum);
                // one field per declared variable
                if (member instanceof JavaMultiVariantField) {
                    JavaMultiVariantField multiVarField = (JavaMultiVariantField) member;
                    for (JavaAssignExpr assign : multiVarField.getItems()) {
                        JavaField field = new JavaField(javaEnum);
                        field.getAnnotations().addAll(multiVarField.getAnnotations());
                        field.getModifiers().addAll(multiVarField.getModifiers());
                        field.setName(((JavaIdentifierExpr) assign.getName()).getName());
                        field.setInitExpr(assign.getValue());
                        field.getComments().addAll(comments);
                        field.setType(multiVarField.getType());
                        javaEnum.getMembers().add(field);
                    }
                    continue;
                }
                member.getComments().addAll(comments);
                javaEnum.getMembers().add(member);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
            return javaEnum;
        }else if(tokenList.current().value.equals(declareType.getName())
                && tokenList.lookup(1).equals(JavaToken.OpenBraceToken)){
            // In a class Foo, 'Foo(int x)' is taken as a constructor because the current token's
            // value equals the declaring type's name and the token after it is '('; 'Foo make()'
            // is not, since the token after Foo is not '('.
            return parseConstrutor(declareType, annotations, modifiers);
        }else{
            List<JavaTypeReference> methodTypeParameters = new ArrayList<JavaTypeReference>();
            // Method type parameters come before the return type, as in '<T> T get()'; they are
            // gathered here but only passed on when the member turns out to be a method.
            if(tokenList.lookup(0).equals(JavaToken.LessThanToken)){
                tokenList.match();
                while(true) {
                    methodTypeParameters.add(exprParser.parseTypeReference());
                    if (tokenList.current().equals(JavaToken.CommaToken)) {
                        tokenList.match();
                    } else {
                        break;
                    }
                }
                tokenList.match(JavaToken.GreaterThanToken);
            }
            // After the type, the current token is taken as the member name; the token after it
            // decides the kind of member.
            JavaTypeReference type = exprParser.parseTypeReference();
            String name = tokenList.current().value;
            tokenList.match(1);
            // 'int a;' is a field without an initializer.
            if(tokenList.current().equals(JavaToken.SemicolonToken)){
                return parseField(declareType, annotations, modifiers, type, name);
            }else if(tokenList.current().equals(JavaToken.OpenSquareBraceToken)) {
                return parseField(declareType, annotations, modifiers, type, name);
            }else if(tokenList.current().equals(JavaToken.AssignToken)) {
                // another variable follows where a comma outside brackets comes before a name and then =, ',', ';' or '['
                boolean multiVariant = false;
                // Scans ahead from the token after '=' to tell 'int a = f(x, y);' from 'int a =
                // f(x, y), b;'. depth counts open parentheses, brackets and braces, so commas
                // inside calls or array initializers are not counted; the scan stops at a
                // depth-zero ';' or at end of input. A depth-zero ',' followed by a type 1 token
                // and then '=', ',', ';' or '[' marks another variable: in the second example the
                // comma after ')' is followed by b and ';', so multiVariant becomes true.
                for (int i = 1, depth = 0; !multiVariant; i++) {
                    JavaToken token = tokenList.lookup(i);
                    if (token.equals(JavaToken.OpenBraceToken) || token.equals(JavaToken.OpenSquareBraceToken)
                            || token.equals(JavaToken.OpenCurlyBraceToken)) {
                        depth++;
                    } else if (token.equals(JavaToken.CloseBraceToken) || token.equals(JavaToken.CloseSquareBraceToken)
                            || token.equals(JavaToken.CloseCurlyBraceToken)) {
                        depth--;
                    } else if (depth == 0 && token.equals(JavaToken.SemicolonToken) || token.equals(JavaToken.EOFToken)) {
                        break;
                    } else if (depth == 0 && token.equals(JavaToken.CommaToken) && tokenList.lookup(i + 1).type == 1) {
                        JavaToken after = tokenList.lookup(i + 2);
                        multiVariant = after.equals(JavaToken.AssignToken) || after.equals(JavaToken.CommaToken)
                                || after.equals(JavaToken.SemicolonToken) || after.equals(JavaToken.OpenSquareBraceToken);
                    }
                }
                if (multiVariant) {
                    return parseMultiVariantField(declareType, annotations, modifiers, type, name);
                } else {
                    return parseField(declareType, annotations, modifiers, type, name);
                }
            }else if(tokenList.current().equals(JavaToken.OpenBraceToken)){
                // '(' after the name means a method; the type parameters read above go with it.
                return parseMethod(declareType, annotations, modifiers, methodTypeParameters, type, name);
            }else if(tokenList.current().equals(JavaToken.CommaToken)){
                // 'int a, b = 2;' has no initializer on the first variable, so the comma right
                // after the name already marks a multi-variable field.
                return parseMultiVariantField(declareType, annotations, modifiers, type, name);
            }else{
                // Any other token after the name is not handled and raises JavaParserException.
                throw new JavaParserException("TODO");
            }
        }
    }

    /**
     * Reads the variables of a declaration such as 'int a = 1, b, c = 3;' into one node, one
     * JavaAssignExpr per variable, with no value set when there is no initializer. The first name
     * was already consumed by parseMember and is passed in; later names are read from the tokens.
     * The cursor must be on '=' or ',' after the first name, and it ends after the ';'.
     */
    private JavaMultiVariantField parseMultiVariantField(JavaType declareType, List<JavaAnnotation> annotations, Set<JavaModifier> modifiers, JavaTypeReference type, String name) throws JavaParserException {
        JavaMultiVariantField javaMultiVariantField = new JavaMultiVariantField(declareType);
        javaMultiVariantField.getAnnotations().addAll(annotations);
        javaMultiVariantField.getModifiers().addAll(modifiers);
        javaMultiVariantField.setType(type);
        while (true) {
            JavaAssignExpr assignExpr = new JavaAssignExpr();
            // An empty item list means this pass is for the first variable, whose name is the
            // parameter rather than the current token.
            if (javaMultiVariantField.getItems().size() == 0) {
                assignExpr.setName(new JavaIdentifierExpr(name));
            } else {
                assignExpr.setName(new JavaIdentifierExpr(tokenList.current().value));
                tokenList.match(1);
            }
            if (tokenList.current().equals(JavaToken.AssignToken)) {
                tokenList.match();
                // The loop needs expr() to stop at the ',' or ';' after the initializer, since
                // that token decides whether another variable follows.
                JavaExpr initExpr = exprParser.expr();
                assignExpr.setValue(initExpr);
            }
            javaMultiVariantField.getItems().add(assignExpr);

            if (tokenList.current().equals(JavaToken.CommaToken)) {
                tokenList.match();
            } else {
                // Any token other than ',' must be the closing ';'; comments that start on its
                // line go to the combined node as trailing comments.
                tokenList.match(JavaToken.SemicolonToken);
                parsePostComment(javaMultiVariantField); //afterComments
                return javaMultiVariantField;
            }
        }
    }

    /**
     * Parses a method from its '(' onward; parseMember has already read the annotations,
     * modifiers, type parameters, return type and name, which are copied in. Parameters, an
     * optional throws list, and then either ';' for a method without a body or a braced body
     * follow. The cursor ends after the body's '}' and one optional ';'.
     */
    private JavaMember parseMethod(JavaType declareType, List<JavaAnnotation> annotations, Set<JavaModifier> modifiers, List<JavaTypeReference> methodTypeParameters, JavaTypeReference type, String name) throws JavaParserException {
        // Consumes the '(' that parseMember saw as the current token.
        tokenList.match();
        JavaMethod javaMethod = new JavaMethod(declareType);
        javaMethod.getTypeParameters().addAll(methodTypeParameters);
        javaMethod.getAnnotations().addAll(annotations);
        javaMethod.getModifiers().addAll(modifiers);
        javaMethod.setType(type);
        javaMethod.setName(name);
        // An empty list '()' skips this loop because the current token is already ')'.
        while(!tokenList.current().equals(JavaToken.CloseBraceToken)){
            // final is accepted both before and after the parameter's annotations, so 'final @A
            // int x' and '@A final int x' both set the flag.
            boolean finalFlag = false;
            if(tokenList.lookup(0).equals(JavaToken.finalToken)){
                tokenList.match();
                finalFlag = true;
            }
            List<JavaAnnotation> parameterAnnotations = new ArrayList<JavaAnnotation>();
            exprParser.annotionList(parameterAnnotations);
            if(tokenList.lookup(0).equals(JavaToken.finalToken)){  // final after the annotations
                tokenList.match();
                finalFlag = true;
            }
            JavaTypeReference parameterType = exprParser.parseTypeReference();
            if(tokenList.current().equals(JavaToken.SuspensionPointsToken)){  //可变参数
                // The varargs flag is kept on the method, not on the parameter, so 'void
                // f(String... args)' marks f as varargs.
                javaMethod.setVarArgs(true);
                tokenList.match();
            }
            String parameterName = tokenList.current().value;
            tokenList.match(1);
            // Brackets after the name, as in 'int x[][]', add one dimension each to the
            // parameter's type.
            while (tokenList.current().equals(JavaToken.OpenSquareBraceToken)) {  //数组
                tokenList.match();
                tokenList.match(JavaToken.CloseSquareBraceToken);
                parameterType.getArrayDims().add(new JavaTypeReference.ArrayDim());
            }
            JavaParameter parameter = new JavaParameter();
            parameter.setFinal(finalFlag);
            parameter.getAnnotations().addAll(parameterAnnotations);
            parameter.setName(parameterName);
            parameter.setType(parameterType);
            javaMethod.getParameters().add(parameter);
            // Without a ',' the loop ends and the next token must be ')'.
            if(tokenList.current().equals(JavaToken.CommaToken)){
                tokenList.match();
            }else{
                break;
            }
        }
        tokenList.match(JavaToken.CloseBraceToken);
        // 'throws A, B' adds A and B, in that order, to the method's exception types.
        if (tokenList.current().equals(JavaToken.throwsToken)) {
            tokenList.match();
            while (true) {
                JavaTypeReference throwType = exprParser.parseTypeReference();
                javaMethod.getExceptionTypes().add(throwType);
                if (tokenList.current().equals(JavaToken.CommaToken)) {
                    tokenList.match();
                } else {
                    break;
                }
            }
        }
        // A ';' instead of a body, as for abstract or interface methods, ends the method with an
        // empty statement list.
        if(tokenList.current().equals(JavaToken.SemicolonToken)){
            tokenList.match();
            return javaMethod;
        }
        tokenList.match(JavaToken.OpenCurlyBraceToken);

        while (!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)) {
            // Body statements get no parent statement; blank-line markers and comments are added
            // by parseStatement.
            parseStatement(javaMethod, javaMethod.getStatements(), null);
        }
        tokenList.match(JavaToken.CloseCurlyBraceToken);
        // A ';' after the method body is accepted and dropped.
        if (tokenList.current().equals(JavaToken.SemicolonToken)) {
            tokenList.match();
        }
        return javaMethod;
    }

    /**
     * Finishes a field whose type and name parseMember has already read: array brackets after the
     * name, an optional '= expr' initializer and the required ';', after which comments starting
     * on that line become the field's trailing comments.
     */
    private JavaField parseField(JavaType declareType, List<JavaAnnotation> annotations, Set<JavaModifier> modifiers, JavaTypeReference type, String name) throws JavaParserException{
        JavaField javaField = new JavaField(declareType);
        javaField.getAnnotations().addAll(annotations);
        javaField.getModifiers().addAll(modifiers);
        javaField.setType(type);
        javaField.setName(name);
        // Each '[]' after the name, as in 'int a[][]', adds a dimension to the type reference that
        // was passed in.
        while (tokenList.current().equals(JavaToken.OpenSquareBraceToken)) {
            tokenList.match();
            tokenList.match(JavaToken.CloseSquareBraceToken);
            type.getArrayDims().add(new JavaTypeReference.ArrayDim());
        }
        if (tokenList.current().equals(JavaToken.AssignToken)) {
            tokenList.match();
            JavaExpr initExpr = exprParser.expr();
            javaField.setInitExpr(initExpr);
        }
        tokenList.match(JavaToken.SemicolonToken);
        parsePostComment(javaField);  //afterComments
        return javaField;
    }

    /**
     * Parses a constructor whose name is the current token and whose next token is '(';
     * annotations and modifiers come from parseMember. Parameters, exception types and either ';'
     * or a body follow, and the cursor ends after the body's '}' and one optional ';'.
     */
    private JavaMember parseConstrutor(JavaType declareType, List<JavaAnnotation> annotations, Set<JavaModifier> modifiers) throws JavaParserException {
        JavaConstrutor javaConstrutor = new JavaConstrutor(declareType);
        // These two calls consume the constructor name and the '(' that parseMember looked at.
        tokenList.match();
        tokenList.match();
        javaConstrutor.getAnnotations().addAll(annotations);
        javaConstrutor.getModifiers().addAll(modifiers);
        while(!tokenList.current().equals(JavaToken.CloseBraceToken)){
            List<JavaAnnotation> parameterAnnotations = new ArrayList<JavaAnnotation>();
            exprParser.annotionList(parameterAnnotations);
            JavaParameter parameter = new JavaParameter();
            // Here final is only looked for after the parameter's annotations, as in '@A final int
            // x'.
            if(tokenList.current().equals(JavaToken.finalToken)){
                tokenList.match();
                parameter.setFinal(true);
            }
            JavaTypeReference parameterType = exprParser.parseTypeReference();
            if(tokenList.current().equals(JavaToken.SuspensionPointsToken)){  //可变参数
                // The varargs flag is set on the constructor, as parseMethod does for methods.
                javaConstrutor.setVarArgs(true);
                tokenList.match();
            }
            String parameterName = tokenList.current().value;
            tokenList.match(1);

            while (tokenList.current().equals(JavaToken.OpenSquareBraceToken)) {  //数组
                tokenList.match();
                tokenList.match(JavaToken.CloseSquareBraceToken);
                parameterType.getArrayDims().add(new JavaTypeReference.ArrayDim());
            }
            parameter.getAnnotations().addAll(parameterAnnotations);
            parameter.setName(parameterName);
            parameter.setType(parameterType);
            javaConstrutor.getParameters().add(parameter);
            if(tokenList.current().equals(JavaToken.CommaToken)){
                tokenList.match();
            }else{
                break;
            }
        }
        tokenList.match(JavaToken.CloseBraceToken);
        if(tokenList.current().equals(JavaToken.throwsToken)
           || tokenList.current().equals(JavaToken.SemicolonToken)){
            tokenList.match();
            // After the keyword the first exception type is read, and each further ',' adds one
            // more, so 'throws A, B' stores A then B.
            JavaTypeReference throwType = exprParser.parseTypeReference();
            javaConstrutor.getExceptionTypes().add(throwType);
            while(!tokenList.current().equals(JavaToken.OpenCurlyBraceToken) && tokenList.current().equals(JavaToken.CommaToken)){
                tokenList.match();
                javaConstrutor.getExceptionTypes().add(exprParser.parseTypeReference());
            }
        }
        if(tokenList.current().equals(JavaToken.SemicolonToken)){
            tokenList.match();
            return javaConstrutor;
        }
        tokenList.match(JavaToken.OpenCurlyBraceToken);
        while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
            // Constructor body statements are parsed with no parent statement, like method bodies.
            parseStatement(javaConstrutor, javaConstrutor.getStatements(), null);
        }
        tokenList.match(JavaToken.CloseCurlyBraceToken);
        if(tokenList.current().equals(JavaToken.SemicolonToken)){
            tokenList.match();
        }
        return javaConstrutor;
    }

    /**
     * Attaches trailing comments to a node that has just been fully parsed, using the last matched
     * token, such as a field's ';', as the end of the node.
     */
    private void parsePostComment(JavaASTNode node) throws JavaParserException {
        parsePostComment(node.getPostComments(), tokenList.getMatchedToken());
    }

    /**
     * Uses the current token itself as the end, so only comments in front of it that start on the
     * line where it ends are taken; the if statement uses this for comments around its condition.
     */
    private void parsePostComment(Collection<JavaComment> comments) throws JavaParserException {
        parsePostComment(comments, tokenList.current());
    }
    /**
     * Comments before a token are stored on that token, so a trailing comment in 'int a = 1; //
     * count' sits on the next token; a comment that begins on the line where endToken ends is
     * moved into comments. Removing it from the token keeps it from being read again as a leading
     * comment of the next member or statement.
     */
    private void parsePostComment(Collection<JavaComment> comments, JavaToken endToken) throws JavaParserException {
        List<JavaToken> postCommentTokens = new ArrayList<JavaToken>();
        for(JavaToken commentToken : tokenList.current().getComments()){
            if(commentToken.beginLine == endToken.endLine){
                postCommentTokens.add(commentToken);
            }
        }
        if(postCommentTokens.size() > 0){
            tokenList.current().getComments().removeAll(postCommentTokens);
            JavaParseUtils.readComments(comments, postCommentTokens);
        }
    }

    /**
     * Reads every comment in front of the current token as leading comments, leaving them on the
     * token; parseStatement calls it before the statement's first token is consumed.
     */
    public List<JavaComment> parsePreComment() throws JavaParserException{
        List<JavaComment> comments = new ArrayList<JavaComment>();
        JavaParseUtils.readComments(comments,tokenList.current().getComments());
        return comments;
    }

    /**
     * Parses one statement with no enclosing statement and appends it, plus a blank-line marker
     * when one applies, to statements.
     */
    public void parseStatement(JavaMember javaMember, Collection<JavaStatement> statements) throws JavaParserException {
        parseStatement(javaMember, statements, null);
    }

    /**
     * Parses one statement into a scratch list and returns only the statement itself, dropping any
     * blank-line marker added ahead of it.
     */
    public JavaStatement parseStatement(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        List<JavaStatement> statements = new ArrayList<JavaStatement>();
        parseStatement(javaMember, statements, parent);
        return statements.get(statements.size() - 1); // the statement follows its blank line marker
    }

    /**
     * Parses the statement at the cursor and appends it to statements, with parent as its
     * enclosing statement, or null at the top of a body. It reads leading comments, picks a branch
     * by the first tokens, attaches trailing comments from the statement's last line, and adds a
     * JavaLineStatement first when a blank line follows the statement. Nested bodies are read by
     * calling back into this method with the new statement as parent.
     */
    public void parseStatement(JavaMember javaMember, Collection<JavaStatement> statements, JavaStatement parent) throws JavaParserException {
        List<JavaComment> comments = parsePreComment();
        JavaStatement returnStatement;
        // A label is recognised by ':' right after the first token, as in 'outer: for (...)'; this
        // check comes first so the label is not read as an expression.
        if(tokenList.lookup(1).equals(JavaToken.ColonToken)){
            String labelName = tokenList.current().value;
            tokenList.match(1);
            tokenList.match();
            List<JavaStatement> statementList = new ArrayList<JavaStatement>();
            parseStatement(javaMember, statementList, parent);
            // The labelled statement is the last entry of the scratch list, which skips a
            // blank-line marker placed ahead of it.
            returnStatement = new JavaLabelStatement(javaMember, labelName, statementList.get(statementList.size() - 1), parent);
        } else if(tokenList.current().equals(JavaToken.ifToken)){
            returnStatement = parseStatementIf(javaMember, parent);
        } else if(tokenList.current().equals(JavaToken.whileToken)){
            returnStatement = parseStatementWhile(javaMember, parent);
        } else if(tokenList.current().equals(JavaToken.forToken)){
            returnStatement = parseStatementFor(javaMember, parent);
        } else if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
            // A bare block's statements get the block as their parent.
            JavaBlockStatement blockStatement  = new JavaBlockStatement(javaMember, parent);
            tokenList.match();
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                parseStatement(javaMember, blockStatement.getStatements(), blockStatement);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
            returnStatement = blockStatement;
        } else if(tokenList.current().equals(JavaToken.AssertToken)){
            tokenList.match();
            JavaAssertStatement assertStatement = new JavaAssertStatement(javaMember, parent);
            assertStatement.setExpr(exprParser.expr());
            // In 'assert x > 0 : "msg";' the expression after ':' is stored as the message.
            if (tokenList.current().equals(JavaToken.ColonToken)) {
                tokenList.match();
                assertStatement.setMessage(exprParser.expr());
            }
            tokenList.match(JavaToken.SemicolonToken);
            returnStatement = assertStatement;
        } else if(tokenList.current().equals(JavaToken.switchToken)){
            returnStatement = parseStatementSwitch(javaMember, parent);
        } else if(tokenList.current().equals(JavaToken.doToken)){
            returnStatement = parseStatementDo(javaMember, parent);
        } else if(tokenList.current().equals(JavaToken.BreakToken)){
            tokenList.match();
            JavaBreakStatement breakStatement = new JavaBreakStatement(javaMember, parent);
            // A token other than ';' after break is read as the label expression, as in 'break
            // outer;'.
            if(!tokenList.current().equals(JavaToken.SemicolonToken)){
                breakStatement.setLabel(exprParser.expr());
            }
            tokenList.match(JavaToken.SemicolonToken);
            returnStatement = breakStatement;
        } else if(tokenList.current().equals(JavaToken.continueToken)){
            tokenList.match();
            JavaContinueStatement continueStatement = new JavaContinueStatement(javaMember, parent);
            if(!tokenList.current().equals(JavaToken.SemicolonToken)){
                // As for break, a label after continue is read as an expression, as in 'continue
                // outer;'.
                continueStatement.setLabel(exprParser.expr());
            }
            tokenList.match(JavaToken.SemicolonToken);
            returnStatement = continueStatement;
        } else if(tokenList.current().equals(JavaToken.returnToken)){
            tokenList.match();
            // return;
            if(tokenList.current().equals(JavaToken.SemicolonToken)){
                tokenList.match();
                returnStatement = new JavaReturnStatement(javaMember, null);
            }else{
                // Otherwise the returned expression is read and the ';' after it is required.
                JavaExpr returnExpr = exprParser.expr();
                returnStatement = new JavaReturnStatement(javaMember, returnExpr, parent);
                tokenList.match(JavaToken.SemicolonToken);
            }
        } else if(tokenList.current().equals(JavaToken.synchronizedToken)){
            returnStatement = parseStatementSynchronized(javaMember, parent);
        } else if(tokenList.current().equals(JavaToken.throwToken)){

            tokenList.match();
            // The thrown expression is read before the ';' is matched.
            JavaThrowStatement stmt = new JavaThrowStatement(javaMember, exprParser.expr(), parent);
            tokenList.match(JavaToken.SemicolonToken);
            returnStatement = stmt;
        } else if(tokenList.current().equals(JavaToken.tryToken)){
            returnStatement = parseStatementTry(javaMember, parent);
        } else if(tokenList.current().equals(JavaToken.SemicolonToken)){
            // A lone ';' becomes an empty statement node, so it keeps its place in the statement
            // list.
            JavaEmptyStatement stmt = new JavaEmptyStatement(javaMember, parent);
            tokenList.match(JavaToken.SemicolonToken);
            returnStatement = stmt;
        } else if(tokenList.current().equals(JavaToken.ClassToken)){
            //TODO local class
            throw new JavaParserException("TODO");
        } else {
            // Annotations here can only belong to a local variable declaration; they are read
            // first and checked after the statement is parsed.
            List<JavaAnnotation> annotations = new ArrayList<JavaAnnotation>();
            if(tokenList.current().equals(JavaToken.AtToken)){
                exprParser.annotionList(annotations);
            }
            // A token of type 4 starts an expression statement directly; for other tokens the scan
            // below decides between a declaration or assignment and a plain expression.
            if (tokenList.current().type != 4) {
                boolean isDeclareOrAssign = false;
                // Looks at up to 100 tokens to decide whether the statement is a declaration or
                // assignment. A leading final, a '<?' wildcard, a '=', or a ';' or ',' right after
                // a type 1 token says yes; tokens that can form a type or name keep the scan
                // going; any other token says no. For 'List<String> a = x;' the scan reaches '='
                // and says yes; for 'foo(x);' it stops at '(' and says no; for 'int a;' the ';'
                // after a says yes.
                for (int i = 0; i < 100; i++) {
                    JavaToken token = tokenList.lookup(i);
                    if (i == 0 && token.equals(JavaToken.finalToken)) {
                        isDeclareOrAssign = true;
                        break;
                    }
                    if (token.equals(JavaToken.LessThanToken)
                        && tokenList.lookup(i + 1).equals(JavaToken.InterrogationToken)) {
                        isDeclareOrAssign = true;
                        break;
                    }
                    if (token.type == 1
                        || token.equals(JavaToken.PeriodToken)
                        || token.equals(JavaToken.LessThanToken)
                        || token.equals(JavaToken.GreaterThanToken)
                        || token.equals(JavaToken.RightShiftToken)
                        || token.equals(JavaToken.UnsignedRightShiftToken)
                        || token.equals(JavaToken.InterrogationToken)
                        || token.equals(JavaToken.extendsToken)
                        || token.equals(JavaToken.superToken)
                        || token.equals(JavaToken.BitwiseAndToken)
                        || token.type == 3
                           && JavaParseUtils.isPrimitiveType(token.value)) {
                        // part of a type or name, keep scanning
                    } else if (token.equals(JavaToken.OpenSquareBraceToken)
                               && tokenList.lookup(i + 1).equals(JavaToken.CloseSquareBraceToken)) {
                        // A '[]' pair followed by ';' ends the scan with yes; otherwise both
                        // bracket tokens are passed over, as in 'int[] a = x;', where the extra
                        // i++ steps past the ']'.
                        if (tokenList.lookup(i + 2).equals(JavaToken.SemicolonToken)) {
                            isDeclareOrAssign = true;
                            break;
                        } else {
                            i++;
                            continue;
                        }
                    } else if (token.equals(JavaToken.AssignToken)) {
                        isDeclareOrAssign = true;
                        break;
                    } else if ((token.equals(JavaToken.SemicolonToken)
                                || token.equals(JavaToken.CommaToken))
                               && tokenList.lookup(i - 1).type == 1) {
                        isDeclareOrAssign = true;
                        break;
                    } else {
                        isDeclareOrAssign = false;
                        break;
                    }
                }
                // Declarations and assignments go to parseStatementAssign, which makes the final
                // split between a local variable declaration and an assignment expression.
                if (isDeclareOrAssign) {
                    returnStatement = parseStatementAssign(javaMember, parent);
                } else {
                    JavaExpr expr = exprParser.expr();
                    JavaExpressStatement stmt = new JavaExpressStatement(javaMember, expr, parent);
                    tokenList.match(JavaToken.SemicolonToken);
                    returnStatement = stmt;
                }
                // A statement that had annotations must have become a local variable declaration;
                // other kinds raise JavaParserException.
                if (annotations.size() > 0) {
                    if (!(returnStatement instanceof JavaLocalVariableDeclareStatement)) {
                        throw new JavaParserException("TODO");
                    }
                    JavaLocalVariableDeclareStatement declStmt = (JavaLocalVariableDeclareStatement) returnStatement;
                    declStmt.getAnnotations().addAll(annotations);
                }
            } else {
                // Statements starting with a type 4 token are read as a single expression ended by
                // ';'.
                JavaExpr expr = exprParser.expr();
                JavaExpressStatement stmt = new JavaExpressStatement(javaMember, expr, parent);
                tokenList.match(JavaToken.SemicolonToken);
                returnStatement = stmt;
            }
        }
        // Leading comments read at the start now belong to the finished statement; trailing
        // comments are taken from the line of its last token.
        returnStatement.getComments().addAll(comments);
        parsePostComment(returnStatement);  //afterComments
        List<JavaToken> nextComments = tokenList.current().getComments(); // a comment line before the next statement is no blank line
        int lineWrap = ((nextComments.isEmpty() ? tokenList.current() : nextComments.get(0)).endLine - tokenList.getMatchedToken().endLine - 1);   //换行标志
        if(lineWrap > 0){
            // The marker goes into the list ahead of this statement even though it records the
            // blank line after it, so each marker stands for the gap following the statement that
            // comes next in the list.
            statements.add(new JavaLineStatement(javaMember, parent));
        }
        statements.add(returnStatement);
    }
    /**
     * Parses 'try { ... }' followed by any number of catch clauses and an optional finally; the
     * statements of the try block, of each catch block and of the finally block all have the try
     * statement as parent.
     */
    private JavaTryStatement parseStatementTry(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        // Consumes the try keyword; the '{' of the try block must follow directly.
        tokenList.match();
        tokenList.match(JavaToken.OpenCurlyBraceToken);
        JavaTryStatement tryStatement = new JavaTryStatement(javaMember, parent);
        while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
            parseStatement(javaMember, tryStatement.getStatements(), tryStatement);
        }
        tokenList.match(JavaToken.CloseCurlyBraceToken);
        while(tokenList.current().equals(JavaToken.CatchToken)){
            // Catch and Finally are inner classes of JavaTryStatement, so each is created through
            // the try statement it belongs to.
            JavaTryStatement.Catch catchItem = tryStatement.new Catch();
            tokenList.match();
            tokenList.match(JavaToken.OpenBraceToken);
            // Each catch clause reads one type and one variable name between its parentheses, as
            // in 'catch (IOException e)'.
            catchItem.setType(exprParser.parseTypeReference());
            catchItem.setName(tokenList.current().value);
            tokenList.match(1);
            tokenList.match(JavaToken.CloseBraceToken);
            tokenList.match(JavaToken.OpenCurlyBraceToken);
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                parseStatement(javaMember, catchItem.getStatements(), tryStatement);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
            tryStatement.getCatchs().add(catchItem);
        }
        if(tokenList.current().equals(JavaToken.finallyToken)){
            JavaTryStatement.Finally finallyItem = tryStatement.new Finally();
            tokenList.match();
            tokenList.match(JavaToken.OpenCurlyBraceToken);
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                parseStatement(javaMember, finallyItem.getStatements(), tryStatement);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
            tryStatement.setFinally(finallyItem);
        }
        return tryStatement;
    }

    /**
     * Parses 'synchronized (expr)' and then either a braced body or a single statement; its
     * statements have this node as parent.
     */
    private JavaStatement parseStatementSynchronized(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        tokenList.match(JavaToken.synchronizedToken);
        tokenList.match(JavaToken.OpenBraceToken);
        JavaSynchroinzedStatement stmt = new JavaSynchroinzedStatement(javaMember, parent);
        stmt.setExpr(exprParser.expr());
        tokenList.match(JavaToken.CloseBraceToken);
        if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
            tokenList.match();
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                parseStatement(javaMember, stmt.getStatements(), stmt);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
        }else{
            parseStatement(javaMember, stmt.getStatements(), stmt);
        }
        return stmt;
    }

    private JavaStatement parseStatementWhile(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        tokenList.match(JavaToken.whileToken);
        tokenList.match(JavaToken.OpenBraceToken);
        // The body is either a braced list, parsed until its '}', or a single statement; both go
        // into the loop's statement list with the loop as parent.
        JavaWhileStatement whileStatement = new JavaWhileStatement(javaMember, parent);
        whileStatement.setExpr(exprParser.expr());
        tokenList.match(JavaToken.CloseBraceToken);
        if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
            tokenList.match();
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                parseStatement(javaMember, whileStatement.getStatements(), whileStatement);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
        }else{
            parseStatement(javaMember, whileStatement.getStatements(), whileStatement);
        }
        return whileStatement;
    }

    /**
     * Parses 'switch (expr) { ... }' into one item per case or default label. Statements after a
     * label are collected until the next case, default or the closing '}', so 'case 1: case 2:
     * x(); break;' yields a case 1 item with no statements and a case 2 item with two. All body
     * statements have the switch statement as parent.
     */
    private JavaStatement parseStatementSwitch(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        JavaSwitchStatement statement = new JavaSwitchStatement(javaMember, parent);
        tokenList.match(JavaToken.switchToken);
        tokenList.match(JavaToken.OpenBraceToken);
        statement.setCondition(exprParser.expr());
        tokenList.match(JavaToken.CloseBraceToken);
        tokenList.match(JavaToken.OpenCurlyBraceToken);
        while(tokenList.lookup(0).equals(JavaToken.CaseToken)
              || tokenList.lookup(0).equals(JavaToken.defaultToken)){
            JavaSwitchStatement.AbstractCaseItem caseItem;
            if(tokenList.lookup(0).equals(JavaToken.CaseToken)){
                tokenList.match();
                caseItem = statement.new Case();
                ((JavaSwitchStatement.Case)caseItem).setCondition(exprParser.expr());
            }else{
                tokenList.match();
                caseItem = statement.new Default();
            }
            tokenList.match(JavaToken.ColonToken);
            JavaToken currentToken = tokenList.current();
            // currentToken is read again on each test, so the loop sees the token reached after
            // each nested statement.
            while(!(currentToken = tokenList.current()).equals(JavaToken.CloseCurlyBraceToken)
                  && !currentToken.equals(JavaToken.CaseToken)
                  && !currentToken.equals(JavaToken.defaultToken)){
                parseStatement(javaMember, caseItem.getStatements(), statement);
            }
            statement.getItems().add(caseItem);
        }
        // The label loop ends at the first token that is neither case nor default, and that token
        // must be the closing '}'.
        tokenList.match(JavaToken.CloseCurlyBraceToken);
        return statement;
    }

    /**
     * Parses 'do body while (expr);': the body is braced or a single statement, followed by the
     * while keyword, the condition in parentheses and a required ';'.
     */
    private JavaStatement parseStatementDo(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        tokenList.match(JavaToken.doToken);
        JavaDoStatement statement = new JavaDoStatement(javaMember, parent);
        if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
            tokenList.match();
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                parseStatement(javaMember, statement.getStatements(), statement);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
        }else{
            parseStatement(javaMember, statement.getStatements(), statement);
        }
        tokenList.match(JavaToken.whileToken);
        tokenList.match(JavaToken.OpenBraceToken);
        statement.setExpr(exprParser.expr());
        tokenList.match(JavaToken.CloseBraceToken);
        tokenList.match(JavaToken.SemicolonToken);
        return statement;
    }

    /**
     * Parses an if statement with its condition, its body, at most one else-if item and an
     * optional else. Longer chains nest: for 'if (a) {} else if (b) {} else if (c) {} else {}' the
     * b branch becomes the else-if item, and the else item holds a single nested if statement for
     * c with its own else.
     */
    private JavaStatement parseStatementIf(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        tokenList.match(JavaToken.ifToken);
        tokenList.match(JavaToken.OpenBraceToken);
        JavaIfStatement ifStatement = new JavaIfStatement(javaMember, parent);
        ifStatement.setExpr(exprParser.expr());
        tokenList.match(JavaToken.CloseBraceToken);
        parsePostComment(ifStatement.getConditionComments());
        if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
            tokenList.match();
            // After '{' is consumed, comments before the first body token that start on that
            // token's line are also filed as condition comments.
            parsePostComment(ifStatement.getConditionComments());
            while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                parseStatement(javaMember, ifStatement.getStatements(), ifStatement);
            }
            tokenList.match(JavaToken.CloseCurlyBraceToken);
        }else{
            parseStatement(javaMember, ifStatement.getStatements(), ifStatement);
        }
        // Only an 'else' directly followed by 'if' starts the else-if item; its statements have
        // the outer if statement as parent.
        if(tokenList.current().equals(JavaToken.elseToken) && tokenList.lookup(1).equals(JavaToken.ifToken)){
            tokenList.match();
            tokenList.match();
            tokenList.match(JavaToken.OpenBraceToken);
            JavaIfStatement.ElseIfItem elseIfItem = ifStatement.new ElseIfItem();
            elseIfItem.setCondition(exprParser.expr());
            tokenList.match(JavaToken.CloseBraceToken);
            if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
                tokenList.match();
                while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                    parseStatement(javaMember, elseIfItem.getStatements(), ifStatement);
                }
                tokenList.match(JavaToken.CloseCurlyBraceToken);
            }else{
                parseStatement(javaMember, elseIfItem.getStatements(), ifStatement);
            }
            ifStatement.getElseIfItems().add(elseIfItem);
        }
        if(tokenList.current().equals(JavaToken.elseToken)){
            tokenList.match();
            JavaIfStatement.ElseItem elseItem = ifStatement.new ElseItem();
            // The else body is braced or a single statement; a single statement may itself be a
            // nested if, which is how further else-if branches are kept.
            if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
                tokenList.match();
                while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                    parseStatement(javaMember, elseItem.getStatements(), ifStatement);
                }
                tokenList.match(JavaToken.CloseCurlyBraceToken);
            }else{
                parseStatement(javaMember, elseItem.getStatements(), ifStatement);
            }
            ifStatement.setElseItem(elseItem);
        }
        return ifStatement;
    }

    /**
     * Parses a for statement after a lookahead scan decides whether it is an enhanced for, 'for (T
     * x : xs)', or a classic for with init, condition and update parts.
     */
    private JavaStatement parseStatementFor(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        tokenList.match(JavaToken.forToken);
        tokenList.match(JavaToken.OpenBraceToken);
        boolean isEnhanceFor = false;
        int genericQuoteCounter = 0;
        // Scans at most 100 tokens after '(': tokens of type 1 or 3 are passed over, '<' raises
        // the generic depth and '>' lowers it (by two for '>>'), and reaching ':' means an
        // enhanced for. For 'for (Map.Entry<K, V> e : map)' the scan passes the names, '.', '<',
        // ',' and '>' and stops at ':'; for 'for (int i = 0; ...)' it stops at '=' and the loop is
        // classic. A closing angle bracket that takes the depth below zero also ends the scan as
        // classic.
        for(int i = 0; i < 100; i++){
            JavaToken token = tokenList.lookup(i);
            if(token.type == 1 || token.type == 3){
                continue;
            } else if(token.equals(JavaToken.LessThanToken)){
                genericQuoteCounter++;
            } else if(token.equals(JavaToken.ColonToken)){
                isEnhanceFor = true;
                break;
            } else if(token.equals(JavaToken.GreaterThanToken)){
                genericQuoteCounter--;
                if(genericQuoteCounter < 0){
                    isEnhanceFor = false;
                    break;
                }
            } else if(token.equals(JavaToken.RightShiftToken)){
                genericQuoteCounter -= 2;
                if(genericQuoteCounter < 0){
                    isEnhanceFor = false;
                    break;
                }
            } else if(token.equals(JavaToken.UnsignedRightShiftToken)){
                genericQuoteCounter -= 3;
                if(genericQuoteCounter < 0){
                    isEnhanceFor = false;
                    break;
                }
            } else if(token.equals(JavaToken.OpenSquareBraceToken)){
            } else if(token.equals(JavaToken.CloseSquareBraceToken)){
            } else if(token.equals(JavaToken.UnsignedRightShiftToken)){
            } else if(token.equals(JavaToken.InterrogationToken)){
            } else if(token.equals(JavaToken.extendsToken)){
            } else if(token.equals(JavaToken.superToken)){
            } else if(token.equals(JavaToken.PeriodToken)){
            } else if(token.equals(JavaToken.CommaToken)){
            } else if(token.equals(JavaToken.ColonToken)){
                isEnhanceFor = true;
                break;
            } else {
                break;
            }
        }
        if(isEnhanceFor){
            JavaForEnhanceStatement forStatement = new JavaForEnhanceStatement(javaMember, parent);
            // A leading final on the loop variable is recorded with setFinally(true).
            if(tokenList.current().equals(JavaToken.finalToken)){
                tokenList.match();
                forStatement.setFinally(true);
            }
            // The loop variable's type and name come first, then ':' and the iterated expression,
            // then the closing ')'.
            forStatement.setType(exprParser.parseTypeReference());
            forStatement.setName(tokenList.current().value);
            tokenList.match(1);
            tokenList.match(JavaToken.ColonToken);
            forStatement.setTarget(exprParser.expr());
            tokenList.match(JavaToken.CloseBraceToken);
            if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
                tokenList.match();
                while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                    parseStatement(javaMember, forStatement.getStatements(), forStatement);
                }
                tokenList.match(JavaToken.CloseCurlyBraceToken);
            }else{
                parseStatement(javaMember, forStatement.getStatements(), forStatement);
            }
            return forStatement;
        } else {
            JavaForStatement forStatement = new JavaForStatement(javaMember, parent);
            boolean hasType = false;
            // Decides whether the init part declares variables: an empty init, 'for (;', does not;
            // a '<' or '[' does; a token of type 1 or 3 followed by a type 1 token does, as in
            // 'int i = 0'; and a '=' reached first, as in 'i = 0', ends the scan with no
            // declaration.
            for(int i = 0; i < 100; i++){
                JavaToken token = tokenList.lookup(i);
                if(i == 0 && token.equals(JavaToken.SemicolonToken)){
                    hasType = false;
                    break;
                }
                if(token.equals(JavaToken.LessThanToken) || token.equals(JavaToken.OpenSquareBraceToken)){
                    hasType = true;
                    break;
                } else if(token.type == 3 || token.type == 1){
                    JavaToken nextToken = tokenList.lookup(i + 1);
                    if(nextToken.type == 1){
                        hasType = true;
                        break;
                    }
                }
                if(token.equals(JavaToken.AssignToken)){
                    break;
                }
            }
            if(hasType){
                //有类型需要声明
                JavaTypeReference type = exprParser.parseTypeReference();
                JavaLocalVariableDeclare declare = new JavaLocalVariableDeclare(type);

                // Each declared variable is stored as a JavaAssignExpr, with a null value when it
                // has no initializer, so 'int i = 0, j = 10' gives two entries.
                while(true){
                    String name = tokenList.current().value;
                    tokenList.match(1);
                    JavaExpr valueExpr = null;
                    if(tokenList.current().equals(JavaToken.AssignToken)){
                        tokenList.match(JavaToken.AssignToken);
                        valueExpr = exprParser.expr();
                    }
                    declare.getVariants().add(new JavaAssignExpr(new JavaIdentifierExpr(name), valueExpr));
                    if(tokenList.current().equals(JavaToken.CommaToken)){
                        tokenList.match();
                    }else{
                        break;
                    }
                }
                forStatement.setInit(declare);
            }else{
                // Without a declaration, the init part is a comma-separated expression list such
                // as 'i = 0, j = 10'.
                JavaExprList exprList = new JavaExprList();
                exprParser.exprList(exprList.getItems());
                forStatement.setInit(exprList);
            }
            tokenList.match(JavaToken.SemicolonToken);
            // The condition is optional: 'for (;;)' leaves it unset, and the update list stays
            // empty when ')' follows the second ';'.
            if(!tokenList.current().equals(JavaToken.SemicolonToken)){
                forStatement.setExpr(exprParser.expr());
            }
            tokenList.match(JavaToken.SemicolonToken);
            if(!tokenList.current().equals(JavaToken.CloseBraceToken)){
                exprParser.exprList(forStatement.getUpdate());
            }
            tokenList.match(JavaToken.CloseBraceToken);
            // The loop body is braced or a single statement, with the for statement as parent of
            // its statements.
            if(tokenList.current().equals(JavaToken.OpenCurlyBraceToken)){
                tokenList.match();
                while(!tokenList.current().equals(JavaToken.CloseCurlyBraceToken)){
                    parseStatement(javaMember, forStatement.getStatements(), forStatement);
                }
                tokenList.match(JavaToken.CloseCurlyBraceToken);
            }else{
                parseStatement(javaMember, forStatement.getStatements(), forStatement);
            }
            return forStatement;
        }
    }

    /**
     * Decides whether a statement that parseStatement picked as a declaration or assignment
     * declares local variables or is an assignment expression, then parses it up to its ';'. A
     * leading final, a '<', a '[]' pair, or a token of type 1 or 3 followed by a type 1 token
     * means a type is present; a '[' followed by anything else, as in 'a[0] = 1;', or a '='
     * reached first, as in 'a.b = 1;', means an expression.
     */
    private JavaStatement parseStatementAssign(JavaMember javaMember, JavaStatement parent) throws JavaParserException {
        boolean hasType = false;
        for(int i = 0; i < 100; i++){
            JavaToken token = tokenList.lookup(i);
            if(i == 0 && token.equals(JavaToken.finalToken)){
                hasType = true;
                break;
            }
            if(token.equals(JavaToken.LessThanToken)){
                hasType = true;
                break;
            } else if(token.equals(JavaToken.OpenSquareBraceToken)){
                JavaToken nextToken = tokenList.lookup(i + 1);
                if(nextToken.equals(JavaToken.CloseSquareBraceToken)){
                    hasType = true;
                }else{
                    hasType = false;
                }
                break;
            } else if(token.type == 3 || token.type == 1){
                JavaToken nextToken = tokenList.lookup(i + 1);
                if(nextToken.type == 1){
                    hasType = true;
                    break;
                }
            }

            if(token.equals(JavaToken.AssignToken)){
                break;
            }
        }
        boolean isFinal = false;
        if(tokenList.current().equals(JavaToken.finalToken)){
            tokenList.match();
            isFinal = true;
        }
        // The final keyword is consumed before the type is parsed; isFinal is only used for a
        // declaration.
        JavaTypeReference type = hasType ? exprParser.parseTypeReference() : null;
        if(hasType){
            JavaLocalVariableDeclare declare = new JavaLocalVariableDeclare(type);
            declare.setFinal(isFinal);
            while(true){
                String name = tokenList.current().value;
                tokenList.match(1);
                // One bracket pair after a name, as in 'int a[] = {1}', adds a dimension to the
                // declaration's type, carrying the length expression when one is written inside
                // the brackets.
                if(tokenList.current().equals(JavaToken.OpenSquareBraceToken)){
                    tokenList.match();
                    JavaTypeReference.ArrayDim arrayDim = new JavaTypeReference.ArrayDim();
                    if(!tokenList.current().equals(JavaToken.CloseSquareBraceToken)){
                        arrayDim.setLength(exprParser.expr());
                    }
                    tokenList.match(JavaToken.CloseSquareBraceToken);
                    type.getArrayDims().add(arrayDim);
                }
                JavaExpr valueExpr = null;
                if(tokenList.current().equals(JavaToken.AssignToken)){
                    tokenList.match(JavaToken.AssignToken);
                    valueExpr = exprParser.expr();
                    // Variables with an initializer are stored as JavaAssignExpr and those without
                    // as a bare JavaIdentifierExpr, so code reading the variants must handle both
                    // kinds; the for loop, by contrast, stores only JavaAssignExpr entries.
                    declare.getVariants().add(new JavaAssignExpr(new JavaIdentifierExpr(name), valueExpr));
                }else{
                    declare.getVariants().add(new JavaIdentifierExpr(name));
                }
                if(tokenList.current().equals(JavaToken.CommaToken)){
                    tokenList.match();
                }else{
                    break;
                }
            }
            JavaLocalVariableDeclareStatement stmt = new JavaLocalVariableDeclareStatement(javaMember, declare, parent);
            tokenList.match(JavaToken.SemicolonToken);
            return stmt;
        }else{
            // Without a type the statement is an expression such as 'a = b;' and becomes an
            // expression statement.
            JavaExpr expr = exprParser.expr();
            tokenList.match(JavaToken.SemicolonToken);
            return new JavaExpressStatement(javaMember, expr, parent);
        }
    }
}
