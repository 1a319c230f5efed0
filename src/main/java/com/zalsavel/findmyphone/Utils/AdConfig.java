package com.zalsavel.findmyphone.Utils;

public class AdConfig {

    /** "true" lets showAdIfAvailable start a new app-open ad load. */
    public static String limitCount = "true";
}
