package com.sellatec.smartorder.paid;

/**
 * Android 中一些调试功能的开关
 */
public final class DebugFlags {

    /** 调试模式开关 */
    public static final boolean DEBUG                              = false;
}
