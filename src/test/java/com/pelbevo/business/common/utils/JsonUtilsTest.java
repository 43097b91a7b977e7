/*
 * Checks what JsonUtils makes of objects. It writes ResultMessage results to a servlet response or
 * to a string. AbsProperty filters drop fields and AbsValue rewriters change one field's value. A
 * user's avatar path is turned into a full resource URL.
 */
package com.pelbevo.business.common.utils;

import static org.junit.Assert.assertEquals;

import com.pelbevo.business.common.fastjson.AbsProperty;
import com.pelbevo.business.common.fastjson.AbsValue;
import com.pelbevo.business.common.result.ResultMessage;
import com.pelbevo.business.common.result.error.ResultNotLoginMessage;
import com.pelbevo.business.common.shiro.pojo.UserPojo;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class JsonUtilsTest {

	@Test
	public void resultMessagesAreWrittenAsJson() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		JsonUtils.write(response, ResultNotLoginMessage.me());
		assertEquals("application/json;charset=UTF-8", response.getContentType());
		// A null content field is left out, and the expected strings list their keys in
		// alphabetical order.
		assertEquals("{\"code\":-1,\"message\":\"没有登录\"}", response.getContentAsString());
		assertEquals("{\"code\":0,\"content\":\"x\",\"message\":\"成功\"}", JsonUtils.toJson(ResultMessage.success("x")));
		assertEquals("{\"code\":-2,\"message\":\"参数有误\"}", JsonUtils.toJson(ResultMessage.errorParams()));
		assertEquals("{\"code\":-3,\"message\":\"b\"}", JsonUtils.toJson(ResultMessage.errorBusiness("b")));
		assertEquals("{\"code\":-6,\"message\":\"e\"}", JsonUtils.toJson(ResultMessage.error(-6, "e")));
	}

	@Test
	public void filtersHideAndRewriteFieldsAndAvatarBecomesUrl() {
		UserPojo user = new UserPojo();
		user.setUsername("tom");
		user.setPassword("secret");
		user.setAvatar("a/tom.png");
		AbsProperty hide = new AbsProperty() {
			@Override
			public String[] setFilterField() {
				// The name is given in upper case, and by the expected output it still removes the
				// password field.
				return new String[] { "PASSWORD" };
			}
		};
		AbsValue upper = new AbsValue() {
			@Override
			public String setFieldName() {
				return "username";
			}

			@Override
			public Object setValue(Object value) {
				return value.toString().toUpperCase();
			}
		};
		assertEquals("{\"avatar\":\"http://localhost:8080/res/a/tom.png\",\"username\":\"TOM\"}", JsonUtils.toJson(user, hide, upper));
		// A blank avatar gives the default avatar URL, and without the rewriter username keeps its
		// case, so filters apply only to the call they are passed to.
		user.setAvatar(" ");
		assertEquals("{\"avatar\":\"http://localhost:8080/res/avatar/default.png\",\"username\":\"tom\"}", JsonUtils.toJson(user, hide));
	}
}
