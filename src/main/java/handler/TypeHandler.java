package handler;

/**
 * Handles values of type T for a TypedRegistrar.
 */
public interface TypeHandler<T> {
}
