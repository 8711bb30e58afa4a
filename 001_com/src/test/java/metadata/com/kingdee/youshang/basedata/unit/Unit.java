package metadata.com.kingdee.youshang.basedata.unit;

import com.dornemex.youshang.leviathan.annotation.model.Entity;
import com.dornemex.youshang.leviathan.annotation.model.Field;
import com.dornemex.youshang.leviathan.annotation.model.KeyField;
import com.dornemex.youshang.leviathan.annotation.model.UniqueField;

/**
 * 测试用实体，初始化数据在同目录的Unit.xml中
 */
@Entity(table = "T_BS_UNIT", comment = "计量单位")
public class Unit {
	@KeyField(comment = "唯一ID")
	String id;

	@UniqueField(comment = "编码")
	String number;

	@Field(comment = "名称")
	String name;
}
