/*
 * Serializable contract exposing one read-write URL string property; the implementation decides
 * how it is stored.
 */
package com.sun.management.oss;

/**
 * The context a key was created in: the URL of the agent that holds the entity.
 */
public interface ApplicationContext extends java.io.Serializable {
    public String getURL();
    public void setURL(String url);
}
