/*
 * Adds select-style settings to the abstract statement: parameter class, result map or result
 * class, cache model, result-set type, fetch size, XML result name and remap flag. Every field
 * starts null, meaning unset.
 */
package com.dornemex.youshang.leviathan.domain.ibatis.model;

public class IbatisConfigStatement extends IbatisConfigAbstractStatement {

    /**
     * The constant names are written unchanged as the resultSetType attribute value, through
     * toString in the select renderer.
     */
    public static enum ResultSetType {

        FORWARD_ONLY,
        SCROLL_INSENSITIVE,
        SCROLL_SENSITIVE;
    }
    protected String parameterClass;
    protected String resultMap;
    protected String resultClass;
    protected String cacheModel;
    protected ResultSetType resultSetType;
    /**
     * Boxed so that null can mean absent, as distinct from zero or false, which the select
     * renderer still writes out.
     */
    protected Long fetchSize;
    protected String xmlResultName;
    protected Boolean remapResults;

    public String getParameterClass() {
        return parameterClass;
    }

    public void setParameterClass(String parameterClass) {
        this.parameterClass = parameterClass;
    }

    public String getResultMap() {
        return resultMap;
    }

    public void setResultMap(String resultMap) {
        this.resultMap = resultMap;
    }

    public String getResultClass() {
        return resultClass;
    }

    public void setResultClass(String resultClass) {
        this.resultClass = resultClass;
    }

    public String getCacheModel() {
        return cacheModel;
    }

    public void setCacheModel(String cacheModel) {
        this.cacheModel = cacheModel;
    }

    public ResultSetType getResultSetType() {
        return resultSetType;
    }

    public void setResultSetType(ResultSetType resultSetType) {
        this.resultSetType = resultSetType;
    }

    public Long getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(Long fetchSize) {
        this.fetchSize = fetchSize;
    }

    public String getXmlResultName() {
        return xmlResultName;
    }

    public void setXmlResultName(String xmlResultName) {
        this.xmlResultName = xmlResultName;
    }

    public Boolean getRemapResults() {
        return remapResults;
    }

    public void setRemapResults(Boolean remapResults) {
        this.remapResults = remapResults;
    }
}
