// Own replacement for the unpublished view-injection library's field annotation (no artifact is served):
// marks a field to be filled with the view of the given id by ViewInjector.inject.
package com.injection.view.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int id();
}
