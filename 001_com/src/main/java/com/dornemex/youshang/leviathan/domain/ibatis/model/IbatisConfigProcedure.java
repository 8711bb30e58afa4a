package com.dornemex.youshang.leviathan.domain.ibatis.model;

//<procedure id="sp_extract_players_by_id" parameterMap="ocebp_people_id">
//    {call sp_extract_players_by_id (?)}
//</procedure>
public class IbatisConfigProcedure extends IbatisConfigStatement {

}
