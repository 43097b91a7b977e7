/*
 * Serializes objects to JSON with fastjson, optionally through serialize filters and features, and
 * writes the result as a complete servlet response body. Every public write first sets the content
 * type and charset from Constant, then writes, flushes and closes the response writer. After that,
 * nothing more can be added to the same response.
 */
package com.pelbevo.business.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pelbevo.business.common.Constant;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class JsonUtils {

    public static String toJson(Object o) {
        return JSONObject.toJSONString(o);
    }

    /**
     * With exactly one filter argument, Java picks this overload over the varargs one.
     */
    public static String toJson(Object o, SerializeFilter serializeFilter) {
        return JSONObject.toJSONString(o, serializeFilter);
    }

    public static String toJson(Object o, SerializeFilter... serializeFilter) {
        return JSONObject.toJSONString(o, serializeFilter);
    }

    public static String toJson(Object o, SerializeFilter[] serializeFilter,SerializerFeature... features) {
        return JSONObject.toJSONString(o, serializeFilter,features);
    }


    public static void write(HttpServletResponse response, Object o, SerializeFilter serializeFilter) throws IOException {
        responseProperty(response);
        write(response, toJson(o, serializeFilter));
    }

    public static void write(HttpServletResponse response, Object o, SerializeFilter[] serializeFilter,SerializerFeature... features) throws IOException {
        responseProperty(response);
        write(response, toJson(o, serializeFilter,features));
    }


    public static void write(HttpServletResponse response, Object o, SerializeFilter... serializeFilter) throws IOException {
        responseProperty(response);
        write(response, toJson(o, serializeFilter));
    }

    public static void write(HttpServletResponse response, Object o) throws IOException {
        responseProperty(response);
        write(response, toJson(o));
    }

    /**
     * The character encoding must be set before getWriter is first called, or the servlet
     * container ignores it. That is why every public write calls this first.
     */
    private static void responseProperty(HttpServletResponse response) {
        response.setContentType(Constant.APP_CONTENT_TYPE);
        response.setCharacterEncoding(Constant.APP_CHARSET_UTF8);
    }

    private static void write(HttpServletResponse response, String result) throws IOException {
        response.getWriter().write(result);
        response.getWriter().flush();
        // Closing the writer commits the response, so each response can go through write only
        // once.
        response.getWriter().close();
    }

}
