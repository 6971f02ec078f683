// Stand-in (stubs/) for the cluster client library: see README.md.
package com.mimenex.nutanixmanager;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NutanixManagerFactory {

    /** Loads the cluster named by -Dnutanixmanager.cluster; nothing is connected to. */
    public static NutanixManager connect(String server, String protocol, int port, String username, String password) throws IOException {
        String file = System.getProperty("nutanixmanager.cluster", "stubs/nutanix.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            return new Gson().fromJson(reader, NutanixManager.class);
        }
    }
}
