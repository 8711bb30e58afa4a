package com.dornemex.youshang.leviathan.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * F7标注的是某字段的F7配置信息,不想ForeignKeyField，很多字段不应该直接被UI显示，但是有需要让页面提供F7功能。
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface F7 {

}
