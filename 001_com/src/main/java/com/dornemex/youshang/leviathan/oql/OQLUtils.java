/*
 * Turns an OQL string into SQL text for one entity. The text is parsed into a select, delete or
 * update tree, and the provider builds a matching formatter for that entity. generateInternal then
 * produces the SQL that getSql returns. The statement type picks the parser and any rewriting of
 * the parsed tree that happens before generation.
 */
package com.dornemex.youshang.leviathan.oql;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.codegen.ibatis.DeleteSQLFormatter;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.codegen.ibatis.UpdateSQLFormatter;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLDeleteStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLUpdateStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.parser.OQLParseUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class OQLUtils {

    /**
     * Arguments are checked first: a null provider, entity or type, or a null or empty oql, raises
     * IllegalArgumentException before any parsing. A type with no branch below raises
     * CodeGenException.
     */
    public static String convert(Class<?> entity, String oql, StatementType type,
                                 SQLProvider provider, String indent) {

        Validate.notNull(provider, "provider不能为空");
        Validate.notEmpty(oql, "OQL不能为空");
        Validate.notNull(entity, "元数据不能为空");
        Validate.notNull(type, "语句类型不能为空");

        if (type.equals(StatementType.ObjectQuery)) {
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);

            SelectSQLFormater formater = provider.createSelectSQLFormatter(entity,
                                                                           select, indent);
            // Object queries are generated from the parsed select as written.
            formater.generateInternal();

            return formater.getSql();
        }
        if (type.equals(StatementType.DataQuery)) {
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);

            SelectSQLFormater formater = provider.createSelectSQLFormatter(entity,
                                                                           select, indent);
            // Runs before default aliases are filled in and before generation.
            formater.ajustAndValidate();

            for (OQLSelectStatement.SelectItem item : select.getSelectList()) {
                // Each unaliased item takes its expression's toString text as alias, so every
                // result column carries a name.
                if (StringUtils.isBlank(item.getAlias())) {
                    item.setAlias(item.getExpr().toString());
                }
            }

            formater.generateInternal();
            return formater.getSql();
        }

        if (type.equals(StatementType.ExitsQuery)) {
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);
            // The constant 1 is added to the select list, and a limit of 1 is set after the
            // formatter is built but before generation, so the SQL asks for at most one row.
            select.addSelectItem(OQL.value_(1));

            SelectSQLFormater formater = provider.createSelectSQLFormatter(entity,
                                                                           select, indent);

            select.setLimit(OQL.limit_(1));

            formater.generateInternal();

            return formater.getSql();
        }

        if (type.equals(StatementType.CountQuery)) {
            OQLSelectStatement select = (OQLSelectStatement) OQLParseUtils.parseQueryStatement(oql);
            // Adds COUNT(*) to the select list before the formatter is built.
            select.addSelectItem(OQL.call_("COUNT", OQL.all_column_()));

            SelectSQLFormater formater = provider.createSelectSQLFormatter(entity,
                                                                           select, indent);

            formater.generateInternal();

            return formater.getSql();
        }

        if (type.equals(StatementType.Delete)) {
            // Delete and update statements use their own parsers and formatters, with no rewriting
            // of the parsed tree.
            OQLDeleteStatement statement = OQLParseUtils.parseDeleteStatement(oql);

            DeleteSQLFormatter formatter = provider.createDeleteSQLFormatter(entity,
                                                                             statement,
                                                                             indent);
            formatter.generateInternal();

            return formatter.getSql();
        }

        if (type.equals(StatementType.Update)) {
            OQLUpdateStatement updateStatement = OQLParseUtils.parseUpdateStatement(oql);

            UpdateSQLFormatter formatter = provider.createUpdateSQLFormatter(entity,
                                                                             updateStatement,
                                                                             indent);

            formatter.generateInternal();
            return formatter.getSql();
        }

        throw new CodeGenException("TODO");
    }
}
