/*
 * Runs a sequence of small experiments on JDK behaviour: main prints the class path and then calls
 * test, which in turn drives the helper methods. It covers bit shifts, narrowing in compound
 * assignment, surrogate-pair code point counting, string interning, the forms of a class name,
 * date, locale and environment dumps, host-name resolution, null varargs, and class loaders seen
 * from a new thread. HostNameUtil is a self-contained static helper: it validates dotted IPv4
 * text, turns it into bytes, and resolves it to a short or full host name, logging lookup failures
 * through log4j. Most results go to standard output.
 */
package com.mimenex.udp.vmwaremanager.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.log4j.Logger;

public class TestJava {

    public static void main(String[] args) {
        try {
            System.out.println("java.class.path=" + System.getProperty("java.class.path"));
            
            TestJava test = new TestJava();
            test.test();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from count and subtracts one for each high surrogate that is directly followed by a
     * low surrogate inside the range, because such a pair is one code point. The i < endIndex
     * check leaves a trailing lone high surrogate counted as one. Example: chars D83D, DE00, 'a'
     * with count 3 give 2.
     */
    static int codePointCountImpl(char[] a, int offset, int count) {
        int endIndex = offset + count;
        int n = count;
        int i = offset;
        while (i < endIndex) {
            if (isHighSurrogate(a[i++]) && i < endIndex
                && isLowSurrogate(a[i])) {
                n--;
                i++;
            }
        }
        return n;
    }
    /**
     * Gives the same result as codePointCountImpl using explicit i+1 indexing. The i++ in the
     * body, together with the loop's ++i, skips the low surrogate that was just paired.
     */
    static int codePointCountImpl2(char[] a, int offset, int count) {
        int endIndex = offset + count;
        int n = count;
        for(int i = offset;i<endIndex;++i){
            if (isHighSurrogate(a[i]) && (i+1) < endIndex
                    && isLowSurrogate(a[i+1])) {
                    n--;
                    i++;
                }
        }
        return n;
    }
    public static boolean isHighSurrogate(char ch) {
        // 1024 values starting at D800, so D800 through DBFF.
        return ch >= '\uD800' && ch < ('\uD800' + 1024);
    }
    public static boolean isLowSurrogate (char ch){
        // DC00 through DFFF.
        return (ch < '\uDC00' + 1024) && (ch >= '\uDC00');
    }
    
    public void testUnicode() {
    }
    public strictfp  void test() {
        testUnicode();
        // The cast applies to the literal before the multiplication, so the
        // seconds-to-milliseconds product is computed in long and cannot overflow int.
        Date dd = new Date((long)1511152980*1000);
        long a = -8;//-8:1000
        long ab = a>>1;//-4:1100
        // Unsigned shift fills with zero: -8 >>> 1 is 9223372036854775804, while -8 >> 1 above
        // keeps the sign and gives -4.
        long abb = a>>>1;
        
        int b = 0;
        // Compound assignment casts back to int implicitly, so b = (int)(0 + 3.5) = 3; a plain b =
        // b + 3.5 would not compile.
        b+=3.5;   
        String hello = "hello";
        char charbbb = hello.charAt(0);
        // "hello" has no surrogates, so i, j and k are all 5.
        int i  =hello.codePointCount(0, hello.length());
        int j = codePointCountImpl(hello.toCharArray(), 0, hello.length());
        int k = codePointCountImpl2(hello.toCharArray(), 0, hello.length());
        Character bb = new Character('b');
        char cbb = 'a';
        boolean bbb = Character.isJavaIdentifierStart(cbb);
        bbb = Character.isJavaIdentifierStart(bb);
        
        // Binary 0b1111 and octal 017 are both 15.
        int binNum = 0b1111;
        int octNum = 017;
        double dou = 0.8999999999999999;

        System.out.println(dou);
        
        System.out.println(this.getClass().getName());
        System.out.println(this.getClass().getCanonicalName());
        System.out.println(this.getClass().getSimpleName());
        System.out.println(this.getClass().getTypeName());
        
        testStringIntern2();
        
        testTime();
        TestClass tc = new TestClass();
        tc.test = "tc";
        System.out.println(tc.test);
        Charset charset = Charset.defaultCharset();
        
        // Reverse-resolves the IPv4 literal and keeps the first label of the name, or the IP text
        // itself if no name comes back.
        String strHost = HostNameUtil.getHostName("10.57.53.237");
        
        Boolean loKong = new Boolean(true);
        // Reassigning a Boolean parameter inside testOutput or getBoolean changes only the
        // callee's copy of the reference; the caller's variable keeps its value.
        testOutput(loKong);
        testNullandArrary();
        Boolean bool = null;
        // Boolean.TRUE.equals(null) is false, so the else branch runs; both branches print "null".
        if(Boolean.TRUE.equals(bool)) 
        {
            System.out.printf("%s",bool); 
        }
        else 
        {
            System.out.printf("%s",bool);
        }
        Boolean bool2 = false;
        getBoolean(bool2);
        
        String strId = UUID.randomUUID().toString();

        // The epoch, shown in the default time zone.
        System.out.printf("%s",new Date(0L));

        String strHostName = this.getLocalHostNameWithIP();

        int[] intArray1 = new int[]{1,2,3,4};
        int[] intArray2 = {1,2,3,4};
        
        // Runs last and starts a thread without joining it, so that thread's output can appear
        // after "end" and after test returns.
        testClassLoader();
    }
    
    /**
     * "11" is first placed in the pool by str2.intern(); on JVMs whose pool records the heap
     * string itself, the literal then resolves to str2 and the second comparison can print true.
     */
    void testStringIntern1(){
        String str = new String("1");  
        str.intern();  
        String s2 = "1";  
        System.out.println(str == s2);

        String str2 = new String("1") + new String("1");  
        str2.intern();  
        String str3 = "11";  
        System.out.println(str2 == str3);
    }
    /**
     * Here both literals are pooled before intern is called, so intern returns the existing pool
     * entry and both comparisons print false.
     */
    void testStringIntern2(){
        String str = new String("1");  
        String s2 = "1";  
        str.intern();
        System.out.println(str == s2);  

        String str2 = new String("1") + new String("1");  
        String str3 = "11";  
        str2.intern();  
        System.out.println(str2 == str3);
    }
    
    void getBoolean(Boolean bool){
        bool = true;
    }
    /**
     * A literal null argument is passed as a null array (result true). A null Class<?> variable is
     * wrapped in a one-element array (result false).
     */
    boolean testNullParameter (Class<?>... classes){
        boolean result = false;
        if(classes == null){
            result = true;
        }
        return result;
    }
    boolean testNullArrary (Class<?>[] classes){
        boolean result = false;
        if(classes == null){
            result = true;
        }
        return result;

    }
    void testNullandArrary(){
        Class<?> aa = null;
        Class[] aaa = null;
        testNullParameter(null);
        Class[] bb = null;
        testNullParameter(bb);
        Class<?> cc = null;
        // cc is a single Class<?>, so the call receives new Class<?>[]{null} and classes is
        // non-null.
        testNullParameter(cc);
        testNullArrary(null);
        Class[] dd = null;
        testNullArrary(bb);
        Class<?> ee = null;
    }
    public void testOutput(Boolean b) {
        b = false;
        
    }
    
    /**
     * Returns the local host name followed by " (a.b.c.d) " for the first IPv4 address of the
     * canonical name that is neither loopback nor link-local. If getLocalHost fails it returns "",
     * and if the later lookup fails it returns the bare name.
     */
    private String getLocalHostNameWithIP() {
        String localName = "";
        try {
            // Get local host
            InetAddress localHost = InetAddress.getLocalHost();

            // Get local host name
            localName = localHost.getHostName();

            if ((localName == null) || localName.isEmpty()) {
                return localName;
            }

            // Append the first non-loopback, non-link-local IPv4 address
            InetAddress[] addrs = InetAddress.getAllByName(localHost.getCanonicalHostName());
            for (InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress() && addr instanceof Inet4Address) {
                    localName += " (" + addr.getHostAddress() + ") ";
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localName;
    }
    
    public static class HostNameUtil {
        private static final Logger logger = Logger.getLogger(HostNameUtil.class);

        /**
         * Requires exactly four dot-separated segments, each parsing to 0..255. String.split drops
         * trailing empty strings, so "1.2.3.4." passes. An empty or non-numeric segment, as in any
         * ordinary dotted host name, is logged at error level before returning false.
         */
        public static boolean isIPAddress(String hostName) {
            if (hostName == null || hostName.trim().length() == 0) {
                return false;
            }
            String[] ipSegments = hostName.split("\\.");
            if (ipSegments.length != 4) {
                return false;
            }
            for (String segment : ipSegments) {
                try {
                    int nSeg = Integer.parseInt(segment);
                    if (nSeg < 0 || nSeg > 255) {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    logger.error("Error on parse ipAddress:" + hostName, e);
                    return false;
                }
            }
            return true;
        }

        /**
         * Yields four bytes, or null when the text is not a valid address. Values above 127 wrap:
         * 200 becomes -56, which InetAddress.getByAddress reads back as unsigned.
         */
        public static byte[] parseIPAddress(String ipAddress) {
            if (isIPAddress(ipAddress)) {
                String[] divStrs = ipAddress.split("\\.");
                int len = divStrs.length;
                byte[] bytes = new byte[len];
                for (int i = 0; i < len; ++i) {
                    bytes[i] = (byte) Integer.parseInt(divStrs[i]);
                }
                return bytes;
            }
            return null;
        }

        /**
         * IPv4 text is reverse-resolved first; other names skip the lookup. The result is cut at
         * the first dot, e.g. "host1.example.com" becomes "host1". hostName must be non-null,
         * because indexOf is reached on it.
         */
        public static String getHostName(String hostName) {
            try {
                String hostDisplayName = hostName;
                byte[] ipBytes = parseIPAddress(hostName);
                if (ipBytes != null) {
                    InetAddress addr = InetAddress.getByAddress(ipBytes);
                    hostDisplayName = addr.getHostName();
                }
                // An unresolved IP comes back as IP text, and cutting it at the first dot would
                // leave only the first octet.
                if (isIPAddress(hostDisplayName)) {
                    return hostDisplayName;
                }
                int periodIndex = hostDisplayName.indexOf('.');
                if (periodIndex == -1) {
                    return hostDisplayName;
                }
                return hostDisplayName.substring(0, periodIndex);
            } catch (java.net.UnknownHostException e) {
                logger.error("Error on getHostName for host:" + hostName, e);
            }
            return hostName;
        }
        /**
         * Does the opposite of getHostName: a dotted name is returned as is, and a single-label
         * name is forward-resolved to its canonical name. The short name is kept if the resolver
         * only yields an IP. A failed lookup is logged and the input is returned.
         */
        public static String getHostName_Ex(String hostName) {
            try {
                String hostDisplayName = hostName;
                byte[] ipBytes = parseIPAddress(hostName);
                if (ipBytes != null) {
                    InetAddress addr = InetAddress.getByAddress(ipBytes);
                    hostDisplayName = addr.getHostName();
                }
                if (isIPAddress(hostDisplayName)) {
                    return hostDisplayName;
                }
                int periodIndex = hostDisplayName.indexOf('.');
                if (periodIndex != -1) {
                    return hostDisplayName;
                }
                InetAddress addr = InetAddress.getByName(hostDisplayName);
                String canonicalName = addr.getCanonicalHostName();
                if (isIPAddress(canonicalName)) {
                    return hostDisplayName;
                }
                return canonicalName;
            } catch (java.net.UnknownHostException e) {
                logger.error("Error on getHostName_Ex for host:" + hostName, e);
            }
            return hostName;
        }
        /**
         * Returns "" when the local host cannot be resolved.
         */
        public static String getLocalHostName(){
            String hostName = "";
            
            try {
                hostName = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                logger.error(e.getMessage(), e);
            }
            
            return hostName;
        }
    }
    
    /**
     * Non-static inner class, so each instance needs an enclosing TestJava; inside test, new
     * TestClass() uses this.
     */
    public class TestClass{
        public String test;
    }
    
    /**
     * Inside the Runnable, this.getClass() is the anonymous class, which is loaded alongside
     * TestJava. The new thread inherits the context class loader of the thread that created it.
     */
    public void testClassLoader(){
        ClassLoader cl1 = this.getClass().getClassLoader();
        System.out.println(cl1); 
        ClassLoader cl2 = Thread.currentThread().getContextClassLoader();
        System.out.println(cl2);
        ClassLoader cl3  = TestJava.class.getClassLoader();
        System.out.println(cl3);  
        
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ClassLoader cl1 = this.getClass().getClassLoader();
                System.out.println(cl1);
                
                ClassLoader cl2 = Thread.currentThread().getContextClassLoader();
                System.out.println(cl2);
                
                ClassLoader cl3  = TestJava.class.getClassLoader();
                System.out.println(cl3);  
            }
        });
        
        
        thread.start();
        System.out.println("end");
    }
    
    public void testJAXWS() {

    }
    
    protected String getDateString() {
        // A new SimpleDateFormat is built on each call in the default time zone, with HH giving
        // 24-hour time.
        String dataStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return dataStr;
    }
    
    public void testTime() {
        System.out.println("datetime = " + getDateString());
        
        // Asks for the locale used for formatting, which can differ from the display locale.
        Locale locale = Locale.getDefault(Locale.Category.FORMAT);
        System.out.println("locale = " + locale);
        
        Date systemDate = new Date(System.currentTimeMillis());
        System.out.println("systemDate = " + systemDate);
        Date currentDate = new Date();
        System.out.println("currentDate = " + currentDate);
        Calendar calendar = Calendar.getInstance();
        // The printed class shows which Calendar subclass the default locale produced.
        System.out.println("calendar.getTime = " + calendar.getTime() + " " + calendar.getClass());
        Charset charset = Charset.defaultCharset();
        System.out.println("charset = " + charset);
        
        System.out.println("");
        
        System.out.println("calendar = " + calendar);
        TimeZone timeZone = TimeZone.getDefault();
        System.out.println("timeZone = " + timeZone);
        
        System.out.println("");
        
        Map<String, String> env = System.getenv();
        System.out.println("env = " + env);
        
        System.out.println("");
        
        Properties properties = System.getProperties();
        System.out.println("properties = " + properties);
        
        System.out.println("");
        
        boolean b = false;
        System.out.println(String.format("%b", b));
        
        Date date0 = new Date(0);
        System.out.println("date0 = " + date0);
    }
    
    /**
     * Starts threads named "0", "1" and "2". Thread 1 locks aa.getClass() and the others lock
     * TestJava.class, which is the same Class object, so the "in sync" and "end" pairs never
     * interleave and follow each other roughly 500 ms apart. The "start" lines can appear in any
     * order.
     */
    public void testSyncronized() {
        for (int i = 0; i < 3; i++) {
            Thread testThread = new Thread(Integer.toString(i)) {
                public void run() {
                    TestJava aa = new TestJava();
                    System.out.println(this.getName() + " start");
                    // The thread's name, parsed back to its loop index, picks which lock
                    // expression is used.
                    if (Integer.parseInt(this.getName()) == 1) {
                        synchronized (aa.getClass()) {
                            System.out.println(this.getName() + " in sync ");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            System.out.println(this.getName() + " end");
                        }
                    } else {
                        synchronized (TestJava.class) {
                            System.out.println(this.getName() + " in sync ");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            System.out.println(this.getName() + " end");
                        }
                    }
                }
            };
            testThread.start();
        }

    }

}
