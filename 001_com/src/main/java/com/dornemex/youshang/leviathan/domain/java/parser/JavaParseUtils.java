/*
 * Static helpers for the parser: telling numeric classes apart, recognising primitive type names,
 * mapping primitive names to wrapper class names, and turning comment tokens into comment nodes.
 * The numeric set is filled once when the class loads and only read afterwards. The comment
 * methods accept only token types 0 and 14 and throw on any other token.
 */
package com.dornemex.youshang.leviathan.domain.java.parser;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaComment;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaLineComment;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMultiLineComment;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JavaParseUtils {

    /**
     * Holds the primitive and wrapper classes for byte, short, int, long, float and double, plus
     * BigDecimal and BigInteger; char, boolean and their wrappers are not in it.
     */
    private static final Set<Class<?>> numbericClasses = new HashSet<>();
    static {
        numbericClasses.add(byte.class);
        numbericClasses.add(Byte.class);
        numbericClasses.add(short.class);
        numbericClasses.add(Short.class);
        numbericClasses.add(int.class);
        numbericClasses.add(Integer.class);
        numbericClasses.add(long.class);
        numbericClasses.add(Long.class);
        numbericClasses.add(BigDecimal.class);
        numbericClasses.add(BigInteger.class);
        numbericClasses.add(float.class);
        numbericClasses.add(Float.class);
        numbericClasses.add(double.class);
        numbericClasses.add(Double.class);
    }

    /**
     * A class outside the set, such as Character or String, gives false.
     */
    public static boolean isNumericType(Class<?> clazz) {
        return numbericClasses.contains(clazz);
    }

    /**
     * Besides the eight primitive names, "void" also counts as primitive here.
     */
    public static boolean isPrimitiveType(String type) {
        if ("char".equals(type)) {
            return true;
        } else if ("void".equals(type)) {
            return true;
        } else if ("byte".equals(type)) {
            return true;
        } else if ("short".equals(type)) {
            return true;
        } else if ("int".equals(type)) {
            return true;
        } else if ("long".equals(type)) {
            return true;
        } else if ("float".equals(type)) {
            return true;
        } else if ("double".equals(type)) {
            return true;
        } else if ("boolean".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Names with no wrapper mapping come back unchanged, e.g. "String" stays "String" and "void"
     * stays "void".
     */
    public static String converPrimitiveTypeToObjectType(String type) {
        if ("long".equals(type)) {
            return "Long";
        } else if ("int".equals(type)) {
            return "Integer";
        } else if ("short".equals(type)) {
            return "Short";
        } else if ("byte".equals(type)) {
            return "Byte";
        } else if ("boolean".equals(type)) {
            return "Boolean";
        } else if ("float".equals(type)) {
            return "Float";
        } else if ("double".equals(type)) {
            return "Double";
        } else if ("char".equals(type)) {
            return "Character";
        }
        return type;

    }

    public static List<JavaComment> readComments(Collection<JavaToken> ctokens)
            throws JavaParserException {
        // The list is sized to the token count because each token makes exactly one comment or the
        // call throws.
        List<JavaComment> comments = new ArrayList<JavaComment>(ctokens.size());
        readComments(comments, ctokens);
        return comments;
    }

    /**
     * Appends one comment node per token in the collection's iteration order; a token of any other
     * type aborts with an exception, and nodes added before it stay in the target collection.
     */
    public static void readComments(Collection<JavaComment> comments,
            Collection<JavaToken> ctokens)
            throws JavaParserException {
        for (JavaToken ctoken : ctokens) {
            // 0: single-line comment, 14: multi-line comment
            if (ctoken.type == 0) {
                comments.add(new JavaLineComment(ctoken.value));
            } else if (ctoken.type == 14) {
                comments.add(new JavaMultiLineComment(ctoken.value));
            } else {
                throw new JavaParserException(
                        "Illegal comment token : " + ctoken);
            }
        }
    }

}
