/*
 * Request-body converter made by factory a: it writes a value through a Gson TypeAdapter into
 * memory and wraps the bytes as a JSON request body. The media type and charset are built once in
 * a static block and shared by every instance.
 */
package f0.h0.a;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class b<T> implements Converter {
    public static final MediaType MEDIA_TYPE;
    public static final Charset UTF_8;
    static {
        // The value is never read; MEDIA_TYPE comes from the static call below.
        MediaType.Companion companion = MediaType.Companion;
        MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
        UTF_8 = Charset.forName("UTF-8");
    }

    public final Gson gson;
    public final TypeAdapter<T> adapter;

     public b(Gson gson, TypeAdapter<T> adapter){
        super();
         this.gson = gson;
         this.adapter = adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        // Serializes into an in-memory buffer, so the whole body exists before the body is built.
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        adapter.write(jsonWriter, (T) value);
        // Closing flushes the writer chain into the buffer; reading before this could miss
        // characters still held by the OutputStreamWriter.
        jsonWriter.close();
        ByteString content = buffer.readByteString();
        // The content is a ByteString, so the body's length is known up front.
        return RequestBody.create(content, MEDIA_TYPE);
    }
}
