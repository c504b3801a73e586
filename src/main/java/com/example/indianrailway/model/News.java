/*
 * Holds a feed's list of posts. NewsDetailActivity reads only the first News entry's posts.
 */
package com.example.indianrailway.model;

import java.util.List;

public class News {
    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }
}
