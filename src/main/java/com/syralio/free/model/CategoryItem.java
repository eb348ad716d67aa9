/*
 * Holds one category row's id and decrypted name, as filled by GrammarAdapter.getCategories.
 */
package com.syralio.free.model;

public class CategoryItem {
    private String categoryId;
    private String name;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
