/*
 * Wraps one decoded text.
 */
package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's Java Symbol (net.sourceforge.zbar.Symbol): one decoded code and its text.
 */
public class Symbol {
    public static final int NONE = 0;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
