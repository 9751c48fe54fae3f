package com.norvoria.std;

/**
 * Labels put in front of each option's help text.
 */
public class HelpLabels {

    public static final String MANDATORY  = "[Mandatory]";
    public static final String OPTIONAL   = "[Optional]";
    // Options that are only a flag, and options that take a value.
    public static final String NO_UPDATE  = "[Flag] ";
    public static final String STD_UPDATE = "[Value] ";
}
