/*
 * Collects the symbols ImageScanner adds during one scan.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for ZBar's Java SymbolSet (net.sourceforge.zbar.SymbolSet): the symbols of the last
 * scan.
 */
public class SymbolSet implements Iterable<Symbol> {
    private final List<Symbol> symbols = new ArrayList<Symbol>();

    void add(Symbol symbol) {
        symbols.add(symbol);
    }

    public int size() {
        return symbols.size();
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
