/*
 * Adds a parameter-map name and a nullable timeout to the inherited id and sql fields, as a base
 * for the delete, insert, update and select statement types.
 */
package com.dornemex.youshang.leviathan.domain.ibatis.model;

public class IbatisConfigAbstractStatement extends IbatisConfigSql {

    /**
     * 参数映射
     */
    protected String parameterMap;
    /**
     * 超时时间
     */
    protected Long timeout;

    public String getParameterMap() {
        return parameterMap;
    }

    public void setParameterMap(String parameterMap) {
        this.parameterMap = parameterMap;
    }

    public Long getTimeout() {
        return timeout;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }
}
