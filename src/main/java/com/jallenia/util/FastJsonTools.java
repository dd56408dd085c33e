/*
 * Static helpers that wrap fastjson's JSON class. They turn objects into JSON text, and parse JSON
 * text into beans, lists of beans, lists of maps, lists of strings or a string map. Each method is
 * a single delegating call with no shared state.
 */
package com.jallenia.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastJsonTools {
    public FastJsonTools() {
        // Every call throws, so the class is used only through its static methods.
        throw new UnsupportedOperationException("fastjsontools error!");
    }

    public static String createJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T parseJsonBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
    public static <T> List<T> parseJsonToListBean(String json,Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static List<Map<String,Object>> parseJsonToListMap(String json) {

        return JSON.parseObject(json, new TypeReference<List<Map<String,Object>>>(){});
    }
    public static List<String> parseJsonToListString(String json) {

       return JSON.parseObject(json, new TypeReference<List<String>>(){});
    }
    public static HashMap<String,String> parseJsonToHashMap(String json) {

        return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
        });
    }
}
