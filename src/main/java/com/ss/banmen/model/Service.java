/*
 * A plain bean holding values exactly as given. Unset strings read null. isPath holds a second
 * icon path as a String and is not a flag, despite its name.
 */
package com.ss.banmen.model;

/**
 * A studio's service (承诺): path is the plain icon, isPath the icon shown when the studio commits to it.
 */
public class Service {
    /**
     * 0 until setId is called.
     */
    private int id;
    private String name;
    private String path;
    private String isPath;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIsPath() {
        return isPath;
    }

    public void setIsPath(String isPath) {
        this.isPath = isPath;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
