/*
 * At class load, builds one shared serializer and registers a single converter for this class and
 * for one other class.
 */
package app.storage2;

import M4.a_2;
import M4.b_2;

public abstract class StoreSerializers {
    public static final R2.d_2 serializer;

    static {
        Z4.d_2 builder = new Z4.d_2();
        Class<StoreSerializers> storeClass = StoreSerializers.class;
        a_2 converter = a_2.a;
        builder.a(storeClass, converter);
        builder.a(b_2.class, converter);
        serializer = new R2.d_2(16, builder);
    }
}
