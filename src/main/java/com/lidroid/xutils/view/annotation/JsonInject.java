/*
 * Field annotation listing the JSON keys that may fill that field.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的json键,按顺序取第一个有值的(见JsonUtil.jsonToObject)
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonInject {
	String[] value();
}
