/*
 * Runtime-retained annotation for fields, parameters or methods that names a resource by id, which
 * is -1 when omitted.
 */
package com.tt.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：注解类，完成资源的注入
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface TTInjectResource {
    public int id() default -1;
    
}
