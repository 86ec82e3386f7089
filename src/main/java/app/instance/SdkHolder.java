/*
 * Exposes one shared Koin container through a mutable static field, null until assigned.
 */
package app.instance;

import org.koin.core.Koin;

public final class SdkHolder {
    public static final SdkHolder instance = new SdkHolder();

    public static Koin delegate;
}
