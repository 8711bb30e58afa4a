/*
 * Bean-style holder for one conversion. Callers set the entity, the OQL text, the statement type
 * and, if needed, the provider and indent. convert then passes all five to OQLUtils.convert. The
 * provider defaults to the KSQL one and indent to the empty string. Entity, OQL and type start
 * null, so convert fails validation until all three are set.
 */
package com.dornemex.youshang.leviathan.oql;

import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.domain.sql.DbType;

public class OQLConverter {

    private StatementType statementType;

    private String oql;

    private SQLProvider provider = SQLProvider.getProvider(DbType.KSQL);

    private Class<?> entity;

    private String indent = "";

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public Class<?> getEntity() {
        return entity;
    }

    public void setEntity(Class<?> entity) {
        this.entity = entity;
    }

    public SQLProvider getProvider() {
        return provider;
    }

    public void setProvider(SQLProvider provider) {
        this.provider = provider;
    }

    public StatementType getStatementType() {
        return statementType;
    }

    public void setStatementType(StatementType statementType) {
        this.statementType = statementType;
    }

    public String convert() {
        return OQLUtils.convert(entity, oql, statementType, provider, indent);
    }

    public String getOQL() {
        return oql;
    }

    public void setOQL(String oql) {
        this.oql = oql;
    }
}
