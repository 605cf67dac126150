/*
 * Runtime-visible annotation for a type that carries one layout resource id, which is read by
 * reflection when the page is created.
 */
package com.elbevia.t_base.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面的布局，创建页面时由BaseActivity/BaseFragment设置
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SetContentView {
	int value();
}
