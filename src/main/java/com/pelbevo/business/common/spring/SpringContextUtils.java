/*
 * Exposes the Spring context statically once this class is registered as a bean and the context is
 * refreshed, which triggers setApplicationContext.
 */
package com.pelbevo.business.common.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * @className: SpringContextUtils
 * @description: Spring 上下文工具
 */
public class SpringContextUtils implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		SpringContextUtils.applicationContext = applicationContext;
	}

	public static <T> T getBean(String name, Class<T> requiredType) {
		// Throws NullPointerException if called before that callback has run.
		return applicationContext.getBean(name, requiredType);
	}

}
