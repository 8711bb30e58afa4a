/*
 * Declares an assistance record for table T_BS_ASSISTANCE using annotations only. Its typeNumber
 * field holds the number of an AssistanceType category, and its annotation requests list and count
 * lookups by that field.
 */
package metadata.com.kingdee.youshang.basedata.assistance.template;

import com.dornemex.youshang.leviathan.annotation.config.Spring;
import com.dornemex.youshang.leviathan.annotation.model.Entity;
import com.dornemex.youshang.leviathan.annotation.model.Field;
import com.dornemex.youshang.leviathan.annotation.model.ForeignKeyField;
import com.dornemex.youshang.leviathan.annotation.model.KeyField;
import com.dornemex.youshang.leviathan.annotation.model.UniqueField;

/**
 * The slaves entry pairs this master with AssistanceType, which names this class as its master in
 * turn. Both classes bind to the same sqlMapClient.
 */
@Entity(table = "T_BS_ASSISTANCE", slaves = { AssistanceType.class }, comment = "辅助资料")
@Spring(name = "basedata-assistance", sqlMapClient = "basedata-sqlMapClient")
public class Assistance {
	/**
	 * 唯一ID
	 */
	@KeyField(comment = "唯一ID")
	long id;

	/**
	 * 编码
	 */
	@UniqueField(comment = "编码")
	String number;
	
	/**
	 * 名称
	 */
	@Field(comment = "名称")
	String name;
	
	/**
	 * 所属类别
	 */
	@ForeignKeyField(targetType = AssistanceType.class, comment = "所属类别编码", findListBy = true, findCountBy = true)
	String typeNumber;
	
	
	/**
	 * 备注
	 */
	@Field(comment = "备注")
	String remark;
}
