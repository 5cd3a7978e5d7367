package cn.telvobex.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * What a screen needs before it may open; ActivityRedirector reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AccessPolicy {
    boolean requiresLogin() default false;

    boolean requiresVerification() default false;

    boolean requiresCard() default false;
}
