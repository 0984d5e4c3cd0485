package com.sun.management.oss.impl.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

public class DTDLoader {
    static final DTDLoader dtdloader = new DTDLoader();
    static final Hashtable urls = new Hashtable();

    private DTDLoader() {
    }

    // Reads the DTD text at the given URL once and caches it; returns null on any failure.
    public static String getDTD(URL url) {
        try {

            // Only a successful read is stored, so after a failure the next call for the same URL
            // reads it again.
            if (!urls.containsKey(url)) {

                StringBuffer sb = new StringBuffer();
                // The reader is closed also when reading fails partway through.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    String s;
                    while ((s = br.readLine()) != null) {
                        sb.append(s);
                        // readLine strips each line terminator, so every line, the last included,
                        // is re-ended with a single "\n".
                        sb.append("\n");
                    }
                }

                String doc = sb.toString();

                urls.put(url, doc);

                return doc;
            } else {
                return (String) urls.get(url);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
