/*
 * Contract for objects that supply a default type, as ClassDescriptorType does from its
 * descriptor.
 */
package app.descriptor;

import a8.x_2;

public interface DefaultTypeProvider {
    x_2 getDefaultType();
}
