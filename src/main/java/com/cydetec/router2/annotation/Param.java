/*
 * Kept at runtime so that reflection can read, on a method parameter, the value names and a
 * default for each primitive type and for String.
 */
package com.cydetec.router2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the request values a method route's parameter takes (the first present wins), and its
 * default when none is present.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {

    String[] value();

    int intDef() default 0;

    long longDef() default 0;

    float floatDef() default 0;

    double doubleDef() default 0;

    byte byteDef() default 0;

    short shortDef() default 0;

    String strDef() default "";
}
