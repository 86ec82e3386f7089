package app.reflect;

import W6.k_2;

public final class KotlinReflectionNotFoundError extends Error {
    public KotlinReflectionNotFoundError(String str) {
        super(str);
        k_2.e("message", str);
    }

    /**
     * Default message for when the reflection library is missing at runtime.
     */
    public KotlinReflectionNotFoundError() {
        super("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
    }

    /**
     * The int argument is ignored, and the message is not checked here.
     */
    public KotlinReflectionNotFoundError(String str, int i10) {
        super(str);
    }

    public KotlinReflectionNotFoundError(String str, Throwable th) {
        super(str, th);
    }
}
