/*
 * Plain mutable holder behind ApplicationContext; the URL stays null until setURL is called, and
 * any value, null included, is accepted.
 */
package com.sun.management.oss.impl;

import com.sun.management.oss.ApplicationContext;

public class ApplicationContextImpl implements ApplicationContext {

    private String url = null;

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
