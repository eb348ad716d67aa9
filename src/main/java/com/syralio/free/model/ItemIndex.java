package com.syralio.free.model;

/**
 * Label with an icon id; unlike ItemRef it has no category index and no empty constructor.
 */
public class ItemIndex {
    public String label;
    public int iconId;

    public ItemIndex(String label, int iconId){
        this.iconId = iconId;
        this.label = label;
    }
}
