/*
 * Marks a handler taking one DenyInfo. The default requestCode matches every denied request, and
 * any other value matches only that code.
 */
package com.ww.SragGps.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionDenied {
    int requestCode() default 180099476;
}
