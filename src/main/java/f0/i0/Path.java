/*
 * Documented parameter annotation kept at runtime, so reflection over a method's parameters can
 * read both its required name string and its encoded flag.
 */
package f0.i0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * value is required; encoded stays false unless it is set.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Path {
    boolean encoded() default false;

    String value();
}
