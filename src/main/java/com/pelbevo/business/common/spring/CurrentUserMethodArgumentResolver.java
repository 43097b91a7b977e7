/*
 * Lets a controller method receive the current user by marking a parameter with @CurrentUser. The
 * value is only read from a request attribute, so something earlier in the same request must have
 * stored it under the annotation's value.
 */
package com.pelbevo.business.common.spring;

import com.pelbevo.business.common.annotation.CurrentUser;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * @className: CurrentUserMethodArgumentResolver
 * @description: 注入 @CurrentUser 标记的当前用户
 */
public class CurrentUserMethodArgumentResolver implements HandlerMethodArgumentResolver {

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return parameter.hasParameterAnnotation(CurrentUser.class);
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
		CurrentUser currentUser = parameter.getParameterAnnotation(CurrentUser.class);
		// Returns null when the attribute is absent, and Spring then passes null to the parameter.
		return webRequest.getAttribute(currentUser.value(), RequestAttributes.SCOPE_REQUEST);
	}

}
