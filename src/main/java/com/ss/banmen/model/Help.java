/*
 * A plain data holder filled through setters with no checks; an unset question or answer reads
 * null and an unset isShow reads 0.
 */
package com.ss.banmen.model;

/**
 * A help item: a question and its answer, shown when isShow is 1.
 */
public class Help {
    private int id;
    private String question;
    private String answer;
    private String time;
    /**
     * An int flag rather than a boolean; an item that was never set holds 0 here.
     */
    private int isShow;

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
