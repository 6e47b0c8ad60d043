/*
 * Supplies Retrofit with converters for single scalar values: String, the eight primitive types
 * and their boxed forms. Retrofit asks each registered factory in turn for a request-body or
 * response-body converter. This factory answers with a shared converter instance when the declared
 * type is one of those exact classes, and returns null otherwise so that Retrofit moves on to the
 * next factory. Types are compared by identity, so generic types and any other classes never match
 * here.
 */
package com.peldenor.cityhot.net.scalars;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter可以向Retrofit提供用于在HTTP和Java类型之间转换请求和响应主体内容的“转换器”。
 *
 */
public final class ScalarsConverterFactory extends Converter.Factory {

    //为ScalarsConverterFactory提供便捷的静态构造参数方法。
    public static ScalarsConverterFactory create() {
        // Instances hold no state, so every factory returned here behaves the same.
        return new ScalarsConverterFactory();
    }

    /**
     * Private so that create() is the only way to obtain a factory.
     */
    private ScalarsConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Covers request parameters of any of the seventeen listed types; for example, a parameter
        // declared as int and one declared as Integer both get the same INSTANCE.
        if (type == String.class
                || type == Boolean.class
                || type == boolean.class
                || type == Byte.class
                || type == byte.class
                || type == Character.class
                || type == char.class
                || type == Double.class
                || type == double.class
                || type == Float.class
                || type == float.class
                || type == Integer.class
                || type == int.class
                || type == Long.class
                || type == long.class
                || type == Short.class
                || type == short.class) {
            return ScalarRequestBodyConverter.INSTANCE;
        }
        // Null tells Retrofit that this factory cannot convert the type, which lets a later
        // factory handle it.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Each scalar kind maps to its own response converter, and the primitive and boxed forms
        // of a type share one; String has no primitive counterpart.
        if (type == String.class) {
            return ScalarResponseBodyConverters.StringResponseBodyConverter.INSTANCE;
        }
        if (type == Boolean.class || type == boolean.class) {
            return ScalarResponseBodyConverters.BooleanResponseBodyConverter.INSTANCE;
        }
        if (type == Byte.class || type == byte.class) {
            return ScalarResponseBodyConverters.ByteResponseBodyConverter.INSTANCE;
        }
        if (type == Character.class || type == char.class) {
            return ScalarResponseBodyConverters.CharacterResponseBodyConverter.INSTANCE;
        }
        if (type == Double.class || type == double.class) {
            return ScalarResponseBodyConverters.DoubleResponseBodyConverter.INSTANCE;
        }
        if (type == Float.class || type == float.class) {
            return ScalarResponseBodyConverters.FloatResponseBodyConverter.INSTANCE;
        }
        if (type == Integer.class || type == int.class) {
            return ScalarResponseBodyConverters.IntegerResponseBodyConverter.INSTANCE;
        }
        if (type == Long.class || type == long.class) {
            return ScalarResponseBodyConverters.LongResponseBodyConverter.INSTANCE;
        }
        if (type == Short.class || type == short.class) {
            return ScalarResponseBodyConverters.ShortResponseBodyConverter.INSTANCE;
        }
        return null;
    }
}
