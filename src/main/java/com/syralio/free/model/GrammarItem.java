/*
 * Holds one grammar row as GrammarAdapter builds it, with a decrypted name and an int favorite
 * flag. type, category and level have setters but no getters, so only id, name and favorite can be
 * read back.
 */
package com.syralio.free.model;

public class GrammarItem {
    private String id;
    private String name;
    private String type;
    private String category;
    private String level;
    private int favorite;

    public int getFavorite() {
        return favorite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
