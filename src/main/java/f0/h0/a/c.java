package f0.h0.a;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

public final class c<T> implements Converter {

    public final Gson gson;
    public final TypeAdapter<T> adapter;

     public c(Gson gson, TypeAdapter<T> adapter) {
        super();
         this.gson=gson;
         this.adapter=adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        // Reuse the body's cached reader, or open one with the declared charset (UTF-8 by default)
        Reader reader = body.charStream();
        // Carries the Gson's lenient setting over to every reader it parses with.
        JsonReader jsonReader = gson.newJsonReader(reader);
        Object result;
        try {
            result = this.adapter.read(jsonReader);
            // Trailing content after one complete value is rejected instead of dropped silently.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // Runs on success, parse failure and the trailing-data error, so the body is always
            // closed.
            body.close();
        }
        return result;
    }
}
