package f0.h0.a;

import c0.c0_2;
import c0.l0;

import d0.i;

import f0.h;

import j.h.d.j_2;
import j.h.d.p_2;
import j.h.d.z_2;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

public final class c<T> implements h {

    public final j_2 a_4;
    public final z_2<T> b_4;

     public c(j_2 gson, z_2<T> adapter) {
        super();
         a_4=gson;
         b_4=adapter;
    }

    @Override
    public Object a(Object value) throws IOException {
        l0 body = (l0) value;
        j_2 gson = this.a_4;
        // Reuse the body's cached reader, or open one with the declared charset (UTF-8 by default)
        Reader reader = body.i;
        if (reader == null) {
            i source = body.h();
            c0_2 mediaType = body.e();
            Charset charset;
            if (mediaType == null || (charset = mediaType.a(p.c0.a.a)) == null) {
                charset = p.c0.a.a;
            }
            reader = new l0.a(source, charset);
            body.i = reader;
        }
        j.h.d.e0.a jsonReader = new j.h.d.e0.a(reader);
        // Carries this setting from the j_2 over to every reader it parses with.
        jsonReader.j_3 = gson.k_2;
        Object result;
        try {
            result = this.b_4.a(jsonReader);
            // Trailing content after one complete value is rejected instead of dropped silently.
            if (jsonReader.j0() != j.h.d.e0.b.END_DOCUMENT) {
                throw new p_2("JSON document was not fully consumed.");
            }
        } finally {
            // Runs on success, parse failure and the trailing-data error, so the body is always
            // closed.
            body.close();
        }
        return result;
    }
}
