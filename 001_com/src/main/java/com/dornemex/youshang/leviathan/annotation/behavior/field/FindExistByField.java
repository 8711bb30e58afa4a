package com.dornemex.youshang.leviathan.annotation.behavior.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体Bean/的字段注解,表示会生成 findExistByXXX 方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindExistByField {

}
