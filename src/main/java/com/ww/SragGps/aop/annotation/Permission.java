/*
 * Marks a method to run only after every permission in value is granted, as checked through
 * RxPermissions in PermissionAspectj.
 */
package com.ww.SragGps.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permission {
    String[] value();
}
