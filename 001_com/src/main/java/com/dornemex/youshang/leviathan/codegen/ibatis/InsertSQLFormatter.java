/*
 * Builds an INSERT statement for one entity. Callers first add column and value expressions in
 * pairs with addEntry, and generateInternal then writes them with the inherited print methods. The
 * table name comes from MetadataUtils for the entity, and both lists are written in the order they
 * were added.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLInsertStatement;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

public class InsertSQLFormatter extends SQLFormater {

    private OQLInsertStatement insert = new OQLInsertStatement();

    InsertSQLFormatter(SQLProvider provider, Class<?> entity, String indent) {
        super(provider, entity, indent);
    }

    public void generateInternal() {
        print();
    }

    public void print() {

        print(indent);
        print("INSERT INTO ");
        print(MetadataUtils.getTableName(entity));
        print(" (");

        // After every fifth column the line breaks and continues with a tab. With seven columns
        // the output is "a, b, c, d, e" and then a new line reading tab, ", f, g".
        for (int i = 0; i < insert.getFields().size(); ++i) {
            OQLExpr column = insert.getFields().get(i);

            if (i != 0) {
                if (i % 5 == 0) {
                    println();
                    print("\t");
                }
            }

            if (i != 0) {
                print(", ");
            }
            print(column);
        }
        print(")");

        println();
        print("VALUES (");

        // Values wrap at the same positions as the columns, so each value line matches its column
        // line.
        for (int i = 0; i < insert.getValues().size(); ++i) {
            if (i != 0) {
                if (i % 5 == 0) {
                    println();
                    print("\t");
                }
            }

            if (i != 0) {
                print(", ");
            }

            OQLExpr value = insert.getValues().get(i);

            print(value);
        }

        print(")");

    }

    @Override
    protected void printPropertyExpr(OQLPropertyExpr expr) {
        throw new CodeGenException("TODO : " + expr);
    }

    /**
     * Returns the statement object the formatter holds, so changes made through it show up in the
     * printed output.
     */
    public OQLInsertStatement getInsertStatment() {
        return insert;
    }

    /**
     * Adding the column and value together keeps both lists the same length and aligned by index,
     * which the two print loops depend on.
     */
    public void addEntry(OQLExpr column, OQLExpr value) {
        this.insert.getFields().add(column);
        this.insert.getValues().add(value);
    }

}
