package com.sun.management.oss;

/**
 * Marker type of the session API; the sessions hand its implementations to the client.
 */
public interface ManagedEntityValue extends java.io.Serializable {
}
