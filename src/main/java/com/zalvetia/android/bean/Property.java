/*
 * Describes one property of a bean class T: its name and value type, whether it can be read or
 * written, getting and setting its value on a given bean, and its annotations.
 */
package com.zalvetia.android.bean;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;

public interface Property<T> {
	Class<T> getBeanClass();
	String getName();
	boolean isReadable();
	boolean isWritable();
	Class<?> getType();
	Object getValue(T bean) throws IllegalAccessException, InvocationTargetException;
	void setValue(T bean, Object value) throws IllegalAccessException, InvocationTargetException;
	Annotation[] getAnnotations();
	<A extends Annotation> A getAnnotation(Class<A> annotationClass);
	<A extends Annotation> boolean isAnnotationPresent(Class<A> annotationClass);
}
