/*
 * Declares the category record kept in T_BS_ASSISTTYPE that Assistance rows point to through
 * typeNumber.
 */
package metadata.com.kingdee.youshang.basedata.assistance.template;

import com.dornemex.youshang.leviathan.annotation.config.Spring;
import com.dornemex.youshang.leviathan.annotation.model.Field;
import com.dornemex.youshang.leviathan.annotation.model.KeyField;
import com.dornemex.youshang.leviathan.annotation.model.SlaveEntity;

/**
 * The key here is the string number rather than a numeric id, matching the String type of
 * Assistance.typeNumber.
 */
@SlaveEntity(master = Assistance.class, table = "T_BS_ASSISTTYPE", comment = "辅助资料类别")
@Spring(name = "basedata-assistancecategory", sqlMapClient = "basedata-sqlMapClient")
public class AssistanceType {
	/**
	 * 编码
	 */
	@KeyField(comment = "编码")
	String number;
	
	/**
	 * 名称
	 */
	@Field(comment = "名称")
	String name;
	
	

}
