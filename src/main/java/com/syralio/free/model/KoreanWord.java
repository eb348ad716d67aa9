/*
 * Holds one korean table row in public fields set directly by KoreanAdapter; korean stays null
 * when decryption fails.
 */
package com.syralio.free.model;

public class KoreanWord {
    public int id;
    public String cateId;
    public String korean;
    public String koreanAlt;
    public String english;
    public int favorite;
    public String audio;
}
