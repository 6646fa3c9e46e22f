/* Stand-in for the vendor analytics page annotation: names the page an activity is tracked as. */
package com.renvozo.library.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TeemoPage {
    String value();
}
