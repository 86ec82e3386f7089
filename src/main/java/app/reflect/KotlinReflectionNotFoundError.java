/*
 * Error type whose default message reports that the Kotlin reflection implementation is missing at
 * runtime; the constructors accept a custom message, a cause or nothing.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

public final class KotlinReflectionNotFoundError extends Error {
    public KotlinReflectionNotFoundError(String str) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "message");
    }

    public KotlinReflectionNotFoundError() {
        super("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
    }

    /**
     * The int argument is ignored, and unlike the one-argument form this constructor does not pass
     * the message to the null check.
     */
    public KotlinReflectionNotFoundError(String str, int i10) {
        super(str);
    }

    public KotlinReflectionNotFoundError(String str, Throwable th) {
        super(str, th);
    }
}
