package com.syralio.free.model;

/**
 * Label with an int index; unlike ItemRef it has no position and no empty constructor.
 */
public class ItemIndex {
    public String label;
    public int index;

    public ItemIndex(String label, int index){
        this.index = index;
        this.label = label;
    }
}
