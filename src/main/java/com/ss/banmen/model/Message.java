/*
 * A plain bean with no logic; setters store values unchecked, so unset strings read null and an
 * unset time reads 0.
 */
package com.ss.banmen.model;

/**
 * One of the user's messages; time is in seconds.
 */
public class Message {
    private int id;
    private String title;
    private String content;
    /**
     * Java's millisecond APIs such as Date need this value times 1000, e.g. 5 becomes 5000.
     */
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
