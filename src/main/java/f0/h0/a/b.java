package f0.h0.a;

import c0.c0_2;
import c0.i0;

import d0.f;
import d0.g;

import f0.h;

import j.h.d.j_2;
import j.h.d.z_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class b<T> implements h {
    public static final c0_2 c;
    public static final Charset d;
    static {
        // The value is never read; c comes from the static call below.
        c0_2.a companion = c0_2.f;
        c = c0_2.a.a("application/json; charset=UTF-8");
        d = Charset.forName("UTF-8");
    }

    public final j_2 a_4;
    public final z_2<T> b;

     public b(j_2 gson, z_2<T> adapter){
        super();
         a_4 = gson;
         b = adapter;
    }

    @Override
    public Object a(Object value) throws IOException {
        // Serializes into an in-memory buffer, so the whole body exists before the i0 is built.
        f buffer = new f();
        OutputStreamWriter writer = new OutputStreamWriter(new g(buffer), d);
        j.h.d.e0.c jsonWriter = this.a_4.f(writer);
        b.b(jsonWriter, (T) value);
        // Closing flushes the UTF-8 writer; reading the buffer before this could miss the tail.
        jsonWriter.close();
        d0.j_2 content = buffer.e0();
        return new i0(content, c);
    }
}
