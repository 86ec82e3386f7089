/*
 * An empty class whose only role is to be Serializable.
 */
package app.util;

import java.io.Serializable;

public final class SerializableMarker implements Serializable {
}
