/*
 * Read-only holder of a post's title, content, date and thumbnail strings. It has getters only and
 * no constructor taking values, so each field stays null until something outside these methods
 * fills it.
 */
package com.example.indianrailway.model;

public class Post {
    private String title;
    private String content;
    private String date;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
