/*
 * System.exit codes: 0 help, 1 general or login failure, 2 bad options, 3 missing import folder.
 */
package com.norvoria.std;

/**
 * Exit codes of the tool.
 */
public class StdCodes {

    public static final int RETURNCODEHELP                    = 0;
    public static final int RETURNCODESTDERROR                = 1;
    public static final int RETURNCODEPARAMERROR              = 2;
    public static final int RETURNCODEFOLDERDOESNOTEXISTERROR = 3;
}
