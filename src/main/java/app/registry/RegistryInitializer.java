/*
 * On class initialization, passes a new r0_2 wrapping K.a_2(1) to s0_2.c, keyed by G.p_2.X();
 * sRegistry is volatile for cross-thread visibility.
 */
package app.registry;

import F.r0_2;
import F.s0_2;
import F.u0_2;

import G.p_2;

public abstract class RegistryInitializer {
    public static volatile u0_2 sRegistry;

    static {
        s0_2 registryHolder = s0_2.c;
        H.a_2 key = p_2.X();
        K.a_2 initializer = new K.a_2(1);
        registryHolder.getClass();
        registryHolder.a.r(key, new r0_2(initializer));
    }
}
