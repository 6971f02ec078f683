package com.mimenex.udp.vmwaremanager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs a body with System.out and System.err sent to one buffer, and gives what was printed. */
public class Output {

    public interface Body {
        void run() throws Exception;
    }

    public static String of(Body body) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            body.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString();
    }
}
