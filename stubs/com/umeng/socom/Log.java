// Stand-in for the Umeng social SDK's log switch.
package com.umeng.socom;

public class Log {
    /** When true the share stand-in logs what it does. */
    public static boolean LOG = false;
}
