/*
 * Turns OQL text into syntax trees. Each public entry point wraps the string in a lexer and a
 * token list, passes that one shared token cursor to a private statement parser or to the
 * expression parser, and then requires the cursor to be at end of input. The private parsers take
 * clauses in a fixed order: an optional select list, then where, group by and having, order by,
 * and limit. Each clause is optional and is detected by peeking at the current token, so a clause
 * that appears out of order is left unread. parseStatement picks a parser from the first keyword.
 */
package com.dornemex.youshang.leviathan.oql.parser;

import com.dornemex.youshang.leviathan.oql.OQLParserException;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLDeleteStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLLimit;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLUpdateStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.QueryStatement;

import org.apache.commons.lang.Validate;

/**
 * 对象查询语言解析
 */
public class OQLParseUtils {

    /**
     * 解析对象查询语言表达式.
     */
    public static OQLExpr parseExpr(String oql) throws OQLParserException {
        OQLLexer lexer = new OQLLexer(oql);
        OQLTokenList tokenList = new OQLTokenList(lexer);
        OQLExprParser parser = new OQLExprParser(tokenList);

        // A leading WHERE is skipped, so "where a = 1" and "a = 1" yield the same expression.
        if (tokenList.lookup(0).equals(OQLToken.WhereToken)) {
            tokenList.match();
        }

        OQLExpr expr = parser.expr();
        // Validate.isTrue throws IllegalArgumentException, not OQLParserException, so leftover
        // tokens after a complete expression surface as that unchecked exception.
        Validate.isTrue(tokenList.isEOF(), "express not corrent terminate.");

        return expr;
    }

    /**
     * 解析对象删除操作语句.
     */
    public static OQLDeleteStatement parseDeleteStatement(String oql) throws OQLParserException {
        OQLLexer lexer = new OQLLexer(oql);
        OQLTokenList tokenList = new OQLTokenList(lexer);
        // Delegates to the private overload below on the same token list; the end-of-input check
        // depends on that overload leaving the cursor just past what it consumed.
        OQLDeleteStatement statement = parseDeleteStatement(tokenList);
        Validate.isTrue(tokenList.isEOF(), "express not corrent terminate.");

        return statement;
    }

    /**
     * 解析对象更新操作语句.
     */
    public static OQLUpdateStatement parseUpdateStatement(String oql) throws OQLParserException {
        OQLLexer lexer = new OQLLexer(oql);
        OQLTokenList tokenList = new OQLTokenList(lexer);
        OQLUpdateStatement statement = parseUpdateStatement(tokenList);
        Validate.isTrue(tokenList.isEOF(), "express not corrent terminate.");

        return statement;
    }

    private static OQLDeleteStatement parseDeleteStatement(OQLTokenList tokenList) {
        OQLExprParser parser = new OQLExprParser(tokenList);

        OQLDeleteStatement statement = new OQLDeleteStatement();

        // DELETE is optional here, so text starting with WHERE, ORDER or LIMIT is also read as a
        // delete through parseDeleteStatement(String); parseStatement only routes here when the
        // first token is DELETE.
        if (tokenList.current().equals(OQLToken.DeleteToken)) {
            tokenList.match(OQLToken.DeleteToken);
        }

        if (tokenList.current().equals(OQLToken.WhereToken)) {
            tokenList.match();

            statement.setWhere(parser.expr());
        }

        // Each item is an expression optionally followed by ASC or DESC. With neither, setType is
        // not called and the item keeps whatever type OrderByItem starts with. The loop ends at
        // the first item not followed by a comma.
        if (tokenList.current().equals(OQLToken.OrderToken)) {
            tokenList.match();
            tokenList.match(OQLToken.ByToken);

            for (;;) {
                OQLSelectStatement.OrderByItem orderByItem = new OQLSelectStatement.OrderByItem();
                orderByItem.setExpr(parser.expr());

                if (tokenList.current().equals(OQLToken.AscToken)) {
                    tokenList.match();
                    orderByItem.setType(OQLSelectStatement.OrderByItem.Type.Asc);
                } else if (tokenList.current().equals(OQLToken.DescToken)) {
                    tokenList.match();
                    orderByItem.setType(OQLSelectStatement.OrderByItem.Type.Desc);
                }
                statement.getOrderBy().add(orderByItem);

                if (tokenList.current().equals(OQLToken.CommaToken)) {
                    tokenList.match();
                    continue;
                }

                break;
            }
        }

        // LIMIT takes one or two expressions. "limit 10, 20" builds OQLLimit(10, 20), while "limit
        // 20" builds OQLLimit(null, 20), so a lone value fills the same slot as the second of two.
        if (tokenList.current().equals(OQLToken.LimitToken)) {
            tokenList.match();
            OQLExpr expr = parser.expr();
            if (tokenList.current().equals(OQLToken.CommaToken)) {
                tokenList.match();
                statement.setLimit(new OQLLimit(expr, parser.expr()));
            } else {
                statement.setLimit(new OQLLimit(null, expr));
            }
        }

        return statement;
    }

    private static OQLUpdateStatement parseUpdateStatement(OQLTokenList tokenList) {
        OQLExprParser parser = new OQLExprParser(tokenList);

        OQLUpdateStatement statement = new OQLUpdateStatement();

        // Unlike delete, the UPDATE and SET keywords are passed to match as the expected tokens
        // rather than checked first.
        tokenList.match(OQLToken.UpdateToken);
        tokenList.match(OQLToken.SetToken);

        // At least one assignment is always parsed. The target is read with primary() rather than
        // expr(), and the next token must then be the equals sign before the value expression.
        for (;;) {
            OQLExpr name = parser.primary();
            tokenList.match(OQLToken.EqualToken);

            OQLExpr value = parser.expr();
            statement.addItem(name, value);

            if (tokenList.current().equals(OQLToken.CommaToken)) {
                tokenList.match();
                continue;
            }

            break;
        }

        // The where, order by and limit clauses here repeat the delete parser's handling token for
        // token, including the null first LIMIT argument for a single value.
        if (tokenList.current().equals(OQLToken.WhereToken)) {
            tokenList.match();

            statement.setWhere(parser.expr());
        }

        if (tokenList.current().equals(OQLToken.OrderToken)) {
            tokenList.match();
            tokenList.match(OQLToken.ByToken);

            for (;;) {
                OQLSelectStatement.OrderByItem orderByItem = new OQLSelectStatement.OrderByItem();
                orderByItem.setExpr(parser.expr());

                if (tokenList.current().equals(OQLToken.AscToken)) {
                    tokenList.match();
                    orderByItem.setType(OQLSelectStatement.OrderByItem.Type.Asc);
                } else if (tokenList.current().equals(OQLToken.DescToken)) {
                    tokenList.match();
                    orderByItem.setType(OQLSelectStatement.OrderByItem.Type.Desc);
                }
                statement.getOrderBy().add(orderByItem);

                if (tokenList.current().equals(OQLToken.CommaToken)) {
                    tokenList.match();
                    continue;
                }

                break;
            }
        }

        if (tokenList.current().equals(OQLToken.LimitToken)) {
            tokenList.match();
            OQLExpr expr = parser.expr();
            if (tokenList.current().equals(OQLToken.CommaToken)) {
                tokenList.match();
                statement.setLimit(new OQLLimit(expr, parser.expr()));
            } else {
                statement.setLimit(new OQLLimit(null, expr));
            }
        }

        return statement;
    }

    /**
     * 解析对象查询操作语句.
     */
    public static OQLStatement parseStatement(String oql) throws OQLParserException {
        OQLLexer lexer = new OQLLexer(oql);
        OQLTokenList tokenList = new OQLTokenList(lexer);
        OQLStatement statement;

        // Text starting with SELECT, WHERE, ORDER or LIMIT goes to the select parser, whose SELECT
        // clause is optional. Any other first token, including GROUP, is rejected here even though
        // parseSelect could read it.
        if (tokenList.current().equals(OQLToken.UpdateToken)) {
            statement = parseUpdateStatement(tokenList);
        } else if (tokenList.current().equals(OQLToken.SelectToken)) {
            statement = parseSelect(tokenList);
        } else if (tokenList.current().equals(OQLToken.WhereToken)) {
            statement = parseSelect(tokenList);
        } else if (tokenList.current().equals(OQLToken.OrderToken)) {
            statement = parseSelect(tokenList);
        } else if (tokenList.current().equals(OQLToken.LimitToken)) {
            statement = parseSelect(tokenList);
        } else if (tokenList.current().equals(OQLToken.DeleteToken)) {
            statement = parseDeleteStatement(tokenList);
        } else {
            throw new OQLParserException("OQL syntax error : " + oql);
        }

        // For update and delete, leftover tokens reach this check and raise
        // IllegalArgumentException. A select never fails here, because parseSelect returns only at
        // end of input.
        Validate.isTrue(tokenList.isEOF(), "express not correct terminate.");

        return statement;
    }

    /**
     * 解析查询操作语句.
     */
    public static QueryStatement parseQueryStatement(String oql) throws OQLParserException {
        OQLLexer lexer = new OQLLexer(oql);
        OQLTokenList tokenList = new OQLTokenList(lexer);

        // Unlike parseStatement, any first token is handed to parseSelect here, so "group by a" is
        // accepted.
        QueryStatement stmt = parseSelect(tokenList);
        // parseSelect has already thrown OQLParserException for leftover tokens, so this check
        // does not fail after a normal return.
        Validate.isTrue(tokenList.isEOF(), "非法oql : " + oql);

        return stmt;
    }

    private static QueryStatement parseSelect(OQLTokenList tokenList) throws OQLParserException {
        // The statement is filled in clause by clause. Lists such as the select, group by and
        // order by lists are appended to through their getters.
        OQLSelectStatement select = new OQLSelectStatement(); // Select statement
        OQLExprParser exprParser = new OQLExprParser(tokenList);

        // Without SELECT the select list stays empty, which is how where-only, order-only or
        // limit-only queries are represented.
        if (tokenList.current().equals(OQLToken.SelectToken)) {
            tokenList.match();

            if (tokenList.current().equals(OQLToken.DistinctToken)) {
                select.setDistinct(true);
                tokenList.match();
            }

            for (;;) {
                OQLSelectStatement.SelectItem selectItem = new OQLSelectStatement.SelectItem();
                selectItem.setExpr(exprParser.expr());

                // An alias comes either from the token after AS, whatever kind it is, or from a
                // token whose text starts and ends with a double quote. In both cases the raw
                // token text is stored, so a quoted alias keeps its quotes.
                if (tokenList.current().equals(OQLToken.AsToken)) {
                    tokenList.match();
                    selectItem.setAlias(tokenList.current().value);
                    tokenList.match();
                } else if (tokenList.current().value.startsWith("\"") && tokenList.current().value.endsWith("\"")) {
                    selectItem.setAlias(tokenList.current().value);
                    tokenList.match();
                }

                select.getSelectList().add(selectItem);

                if (tokenList.current().equals(OQLToken.CommaToken)) {
                    tokenList.match();
                    continue;
                }
                break;
            }
        }

        // FROM and the join keywords are recognized only to be rejected with OQLParserException;
        // these queries carry no source clause.
        if (tokenList.current().equals(OQLToken.FromToken)) {
            // from
            throw new OQLParserException("TODO");
        } else if (tokenList.current().equals(OQLToken.InnerToken) || tokenList.current().equals(OQLToken.LeftToken)
                || tokenList.current().equals(OQLToken.RightToken)) {
            throw new OQLParserException("TODO");
        }

        if (tokenList.current().equals(OQLToken.WhereToken)) {
            // where
            tokenList.match();
            select.setWhere(exprParser.expr());
        }

        if (tokenList.current().equals(OQLToken.GroupToken)) {
            // group by
            tokenList.match();
            tokenList.match(OQLToken.ByToken);
            // The group by expressions are collected by exprList directly into the statement's
            // list. HAVING is looked for only after GROUP BY, so a HAVING without GROUP BY is left
            // unread and later rejected by parseSelectRest.
            exprParser.exprList(select.getGroupBy());

            if (tokenList.current().equals(OQLToken.HavingToken)) {
                tokenList.match();
                select.setHaving(exprParser.expr());
            }
        }

        if (tokenList.current().equals(OQLToken.OrderToken)) {
            // order by
            tokenList.match();
            tokenList.match(OQLToken.ByToken);
            for (;;) {
                OQLSelectStatement.OrderByItem orderByItem = new OQLSelectStatement.OrderByItem();
                orderByItem.setExpr(exprParser.expr());

                if (tokenList.current().equals(OQLToken.AscToken)) {
                    tokenList.match();
                    orderByItem.setType(OQLSelectStatement.OrderByItem.Type.Asc);
                } else if (tokenList.current().equals(OQLToken.DescToken)) {
                    tokenList.match();
                    orderByItem.setType(OQLSelectStatement.OrderByItem.Type.Desc);
                }
                // Select statements store order items through getOrderByList, while update and
                // delete statements use getOrderBy.
                select.getOrderByList().add(orderByItem);

                if (tokenList.current().equals(OQLToken.CommaToken)) {
                    tokenList.match();
                    continue;
                }

                break;
            }
        }

        // "limit 0, 10" builds OQLLimit(0, 10), and "limit 10" builds OQLLimit(null, 10).
        if (tokenList.current().equals(OQLToken.LimitToken)) {
            tokenList.match();
            OQLExpr expr = exprParser.expr();
            if (tokenList.current().equals(OQLToken.CommaToken)) {
                tokenList.match();
                select.setLimit(new OQLLimit(expr, exprParser.expr()));
            } else {
                select.setLimit(new OQLLimit(null, expr));
            }
        }

        // Every clause has had its one chance, so any token still left is out of order or unknown.
        return parseSelectRest(tokenList, select);
    }

    private static QueryStatement parseSelectRest(OQLTokenList tokenList, QueryStatement stmt)
            throws OQLParserException {
        // Example: "limit 5 where a = 1" consumes LIMIT and 5, then finds WHERE still unread and
        // throws with the token list in the message. Only an empty remainder lets the statement
        // through.
        if (tokenList.isEOF()) {
            return stmt;
        }

        throw new OQLParserException("TODO : " + tokenList);
    }
}
