package f0.h0.a;

import c0.j0;
import c0.l0;

import f0.c0_2;
import f0.h;

import j.h.d.j_2;
import j.h.d.z_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class a extends h.a {


    public final j_2 a;

     /**
      * Holds the j_2 that both factory methods below use to look up type adapters.
      */
     public a(j_2 gson){
         super();
         this.a=gson;
     }

    @Override
    public h<?, j0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, c0_2 retrofit) {
         j_2 gson_=a;
        z_2 adapter = gson_.d(new j.h.d.d0.a<>(type));
        return new b<>(gson_, adapter);
    }


    /**
     * Every type gets a c converter for l0 bodies; the annotations are ignored.
     */
    @Override public h<l0, ?> b(Type type, Annotation[] annotations,
                                c0_2 retrofit) {
        z_2 adapter = a.d(new j.h.d.d0.a<>(type));
        return new c<>(a, adapter);
    }
}
