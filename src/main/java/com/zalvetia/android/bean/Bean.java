/*
 * Describes a bean type: its class and name, creating one instance or a typed array, finding its
 * Property objects by name or as a collection, and reading its annotations.
 */
package com.zalvetia.android.bean;

import java.lang.annotation.Annotation;
import java.util.Collection;

public interface Bean<T> {
	Class<T> getBeanClass();
	String getName();
	T newBean() throws InstantiationException, IllegalAccessException;
	T[] newBeanArray(int length);
	Property<T> getProperty(String name);
	Collection<Property<T>> getProperties();
	Annotation[] getAnnotations();
	<A extends Annotation> A getAnnotation(Class<A> annotationClass);
	<A extends Annotation> boolean isAnnotationPresent(Class<A> annotationClass);
}
