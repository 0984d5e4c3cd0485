package com.sun.management.oss;

/**
 * Marker type of the session API; the sessions hand its implementations to the client.
 */
public interface ManagedEntityValueIterator extends java.io.Serializable {
}
