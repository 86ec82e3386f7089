/*
 * Wraps a class descriptor and exposes descriptor.o() as its default type. equals and hashCode
 * both depend only on the descriptor, so two wrappers of equal descriptors are interchangeable as
 * keys.
 */
package app.descriptor;

import W6.k_2;

import a8.B_2;
import a8.x_2;

import l7.e_2;

public final class ClassDescriptorType implements DefaultTypeProvider {
    public final e_2 descriptor;

    public ClassDescriptorType(e_2 classDescriptor) {
        k_2.e("classDescriptor", classDescriptor);
        this.descriptor = classDescriptor;
    }

    @Override // app.descriptor.DefaultTypeProvider
    public final x_2 getDefaultType() {
        B_2 defaultType2 = this.descriptor.o();
        k_2.d("classDescriptor.defaultType", defaultType2);
        return defaultType2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Compares descriptors through k_2.a; an object of any other type is compared as null.
        ClassDescriptorType classDescriptorType = obj instanceof ClassDescriptorType ? (ClassDescriptorType) obj : null;
        return k_2.a(this.descriptor, classDescriptorType != null ? classDescriptorType.descriptor : null);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the descriptor's hash alone, consistent with equals.
        return this.descriptor.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        B_2 defaultType2 = this.descriptor.o();
        k_2.d("classDescriptor.defaultType", defaultType2);
        return "Class{" + defaultType2 + "}";
    }
}
