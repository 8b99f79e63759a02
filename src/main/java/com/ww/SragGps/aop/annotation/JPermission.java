/*
 * Marks a method to run only once the listed runtime permissions are granted; requestCode is
 * passed on to the deny and cancel handlers.
 */
package com.ww.SragGps.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  动态权限
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JPermission {
    String[] value();
    int requestCode() default 180099476;
}
