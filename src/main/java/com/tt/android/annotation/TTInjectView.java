/*
 * Runtime-retained field annotation that gives a view id, -1 when omitted, and an isclick flag,
 * false by default.
 */
package com.tt.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：视图注入注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface TTInjectView {
    int id() default -1;

    boolean isclick() default false;
}
