/*
 * Declares a fieldless entity whose table name is the literal $extension-table$.
 */
package metadata.com.kingdee.youshang.extension;

import com.dornemex.youshang.leviathan.annotation.model.Entity;

@Entity(table = "$extension-table$")
public class Extension {

}
