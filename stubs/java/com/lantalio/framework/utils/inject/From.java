/* Stand-in for the maker's framework annotation com.lantalio.framework.utils.inject.From: marks a field that Injector sets to the view with the given id. */
package com.lantalio.framework.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface From {
    /** The view id. */
    int value();
}
