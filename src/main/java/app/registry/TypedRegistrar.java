/*
 * Lets a registrar map a class to a handler and return itself for chaining.
 */
package app.registry;

import handler.TypeHandler;

public interface TypedRegistrar<T extends TypedRegistrar<T>> {
    <U> T register(Class<U> cls, TypeHandler<? super U> typedListener);
}
