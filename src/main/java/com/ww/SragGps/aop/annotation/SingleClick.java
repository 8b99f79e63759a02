/*
 * A member-less method annotation kept at runtime, so an aspect or reflection can find the methods
 * it marks.
 */
package com.ww.SragGps.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
//防止重复点击
public @interface SingleClick {
}
