package com.dornemex.youshang.leviathan.domain.ibatis.model;

/**
 * sql缓存配置项
 *
 *
 */
//<cacheModel id="payStatisticsCacheModel" type="MEMORY">
//    <flushOnExecute statement="insertPayStatistics"/>
//    <flushOnExecute statement="updatePayStatistics"/>
//    <flushInterval minutes="30"/>
//    <property name="reference-type" value="WEAK"/>
//</cacheModel>
public class IbatisConfigCacheModel {

}
