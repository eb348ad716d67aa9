/*
 * Holds one example sentence pair: examKo is set from decrypted text and examEn from stored text.
 * examId has a setter but no getter.
 */
package com.syralio.free.model;

public class ExamItem {
    private String examId;
    private String examKo;
    private String examEn;

    public String getExamKo() {
        return examKo;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamEn() {
        return examEn;
    }

    public void setExamKo(String examKo) {
        this.examKo = examKo;
    }

    public void setExamEn(String examEn) {
        this.examEn = examEn;
    }
}
