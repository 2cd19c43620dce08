package f0.h0.a;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class a extends Converter.Factory {


    public final Gson gson;

     /**
      * Holds the Gson that both factory methods below use to look up type adapters.
      */
     public a(Gson gson){
         super();
         this.gson=gson;
     }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
         Gson gson_=gson;
        TypeAdapter<?> adapter = gson_.getAdapter(TypeToken.get(type));
        return new b<>(gson_, adapter);
    }


    /**
     * Every type gets a c converter for ResponseBody bodies; the annotations are ignored.
     */
    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new c<>(gson, adapter);
    }
}
