/*
 * Loads every config*.properties found on the classpath into one shared Properties object on first
 * use and answers key lookups from it.
 */
package com.pelbevo.business.common.utils;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.core.io.support.ResourcePatternResolver;

/** 属性文件工具类
 */
public class PropUtils {

	
	public static Properties props = null;
	
	public static ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
	
	/**
	 * 通过key取得配置文件的值
	 * @param key 配置文件里的key
	 * @return String 返回值
	 */
	public static final String getString(String key) {
		// 如果props为null则读取文件并赋值给props
		if (props == null) {
			try {
				// classpath*: collects matching files from all classpath roots and jars. A key
				// defined in several files keeps the value from the file read last.
				Resource[] resources = resolver.getResources("classpath*:config*.properties");
				Properties loaded = new Properties();
				for (Resource resource : resources) {
					PropertiesLoaderUtils.fillProperties(loaded, resource);
				}
				// The field is assigned only after every file is read, so a half-filled set is
				// never published.
				props = loaded;
			} catch (IOException e) {
				// On failure props stays null. getString then returns null, and the next call
				// tries loading again.
				e.printStackTrace();
			}
		}
		return null!=props?props.getProperty(key):null;
	}
	
	/**
	 * 通过key得到配置文件的值
	 * @param key 配置文件里的key
	 * @return int 返回值
	 */
	public static int getInt(String key) {
		// A missing key yields null, and Integer.parseInt then throws NumberFormatException, as it
		// does for non-numeric values.
		return Integer.parseInt(getString(key));
	}	
}
