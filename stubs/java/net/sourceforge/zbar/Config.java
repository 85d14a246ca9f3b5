/*
 * Only three ZBar setting constants.
 */
package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's Java Config constants (net.sourceforge.zbar.Config): only the settings the
 * app passes to ImageScanner.setConfig, with ZBar's values.
 */
public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
