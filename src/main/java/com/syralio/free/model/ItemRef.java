/*
 * Pairs a label with an index and an icon id; the empty constructor leaves index and iconId at 0
 * and label null.
 */
package com.syralio.free.model;

public class ItemRef {
    public String label;
    public int index;
    public int iconId;

    public ItemRef(){}

    public ItemRef(int index, String label, int iconId) {
        this.index = index;
        this.label = label;
        this.iconId = iconId;
    }
}
