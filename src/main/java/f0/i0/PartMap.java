/*
 * Kept at runtime and documented, so code that reads a method's parameters by reflection can see
 * it and its single encoding setting.
 */
package f0.i0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter annotation whose encoding defaults to "binary" when omitted.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface PartMap {
    String encoding() default "binary";
}
