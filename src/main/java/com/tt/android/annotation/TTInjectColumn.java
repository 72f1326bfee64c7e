/*
 * Runtime-retained field annotation that carries column metadata for reflection code: name,
 * primary key, default value, nullability, auto-increment and a label.
 */
package com.tt.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：类属性注解应用类，区别于注解TTInjectView
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface TTInjectColumn {
	String name() default "";
	
	boolean isPK() default false;
	
	String defaultValue() default "";
	
	boolean allowNull() default true;
	
	boolean autoIncreament() default false;
	
	String labelName() default "";
}
