/*
 * Stand-in for Noveo's adapters library (com.noveogroup.adapters), which no registry serves,
 * written for this project from its callers: marks a public field of a holder class with the id
 * of the view that BeanHolderAdapter puts in it.
 */
package com.noveogroup.adapters;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindViewById {
    int value();
}
