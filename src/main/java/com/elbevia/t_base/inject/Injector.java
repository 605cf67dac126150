/*
 * Walks the target's class and each superclass up to, but not including, Object, and fills every
 * field annotated with @InjectView with the view under the root that has the annotation's id; an
 * access failure becomes a RuntimeException.
 */
package com.elbevia.t_base.inject;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 按@InjectView把根视图中的控件赋给对象的字段
 */
public class Injector {

	public static void injectViews(Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					// If no view under the root has that id, findViewById returns null and the
					// field is set to null.
					field.set(target, root.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
