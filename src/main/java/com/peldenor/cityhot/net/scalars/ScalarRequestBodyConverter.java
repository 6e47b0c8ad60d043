/*
 * Turns any value into a text/plain UTF-8 request body through String.valueOf, so 42 becomes "42"
 * and null becomes the text "null". One shared INSTANCE serves every type, because the converter
 * holds no state.
 */
package com.peldenor.cityhot.net.scalars;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 把基本类型和String转换成text/plain请求体
 */
final class ScalarRequestBodyConverter<T> implements Converter<T, RequestBody> {
    static final ScalarRequestBodyConverter<Object> INSTANCE = new ScalarRequestBodyConverter<>();
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    private ScalarRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }
}
