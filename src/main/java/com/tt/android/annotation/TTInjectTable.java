/*
 * Runtime-retained class annotation that carries a table name for reflection code; the name
 * defaults to empty.
 */
package com.tt.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：类注解应用类，区别于注解TTInjectView
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface TTInjectTable{
	public String name() default "";
}
