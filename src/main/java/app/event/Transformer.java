/*
 * Single-method function type mapping one object to another, so a lambda can implement it.
 */
package app.event;

public interface Transformer {
    Object apply(Object input);
}
