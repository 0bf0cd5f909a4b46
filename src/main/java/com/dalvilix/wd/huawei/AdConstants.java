/*
 * Holds two integer error codes as shared static constants.
 */
package com.dalvilix.wd.huawei;

public class AdConstants {
    public final static int loadErrorCode = 2001;
    public final static int requestErrorCode = 4002;
}
