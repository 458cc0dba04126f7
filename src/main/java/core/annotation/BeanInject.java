/*
 * Marks a field with an optional string value, default empty, that stays readable by reflection at
 * runtime.
 */
package core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface BeanInject {
    String value() default "";
}
