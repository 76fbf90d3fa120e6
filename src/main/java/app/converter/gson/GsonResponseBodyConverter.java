/*
 * Parses a response body into T by streaming its characters through a Gson JsonReader into the
 * type's TypeAdapter.
 */
package app.converter.gson;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import retrofit2.Converter;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            // The body is closed even when parsing throws, so its connection is released on
            // failure too.
            value.close();
        }
    }
}
