/*
 * Sets up the shared singleton and the SimpleType for Object once, when the class loads. The
 * static block first configures a bounded cache spec and then creates SimpleType values for
 * several primitives and common classes.
 */
package app.types;

import cache.BoundedCache;
import cache.BoundedCacheSpec;

import com.fasterxml.jackson.databind.type.SimpleType;

import java.io.Serializable;

import tree.NodeValue;

public final class TypeConstants implements Serializable
{

    public final static TypeConstants INSTANCE;

    public final static  SimpleType objectType;

    static {
        // the type cache is built here but not kept
        BoundedCacheSpec spec = new BoundedCacheSpec();
        // Later assignments win: capacity ends at 200, concurrencyLevel at 4, and initialCapacity
        // stays 16.
        spec.capacity = -1L;
        spec.initialCapacity = 16;
        spec.concurrencyLevel = 16;
        spec.initialCapacity = 16;
        long capacity = 200;
        // Capacity must not be negative; with 200 the check passes.
        if (capacity < 0L) {
            throw new IllegalArgumentException();
        }
        spec.capacity = capacity;
        spec.concurrencyLevel = 4;
        if (capacity < 0L) {
            throw new IllegalStateException();
        }
        new BoundedCache(spec);
        INSTANCE = new TypeConstants();
        TypeBindings noBindings = TypeBindings.EMPTY;
        Class<Boolean> booleanClass = Boolean.TYPE;
        Class<Double> doubleClass = Double.TYPE;
        Class<Integer> intClass = Integer.TYPE;
        Class<Long> longClass = Long.TYPE;

        SimpleType _boolean = new SimpleType(booleanClass);
        SimpleType _double = new SimpleType(doubleClass);
        SimpleType _int = new SimpleType(intClass);
        SimpleType _long = new SimpleType(longClass);
        SimpleType _string = new SimpleType(String.class);
        SimpleType _object = new SimpleType(Object.class);
        SimpleType _comparable = new SimpleType(Comparable.class);
        SimpleType _enum = new SimpleType(Enum.class);
        SimpleType _class = new SimpleType(NodeValue.class);
        // objectType is assigned after INSTANCE, so both are set once class initialization
        // finishes.
        objectType = _object;
    }
}
