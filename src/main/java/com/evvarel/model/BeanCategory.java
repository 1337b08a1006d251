package com.evvarel.model;

/**
 * One built-in image; the images carry no name, so getName() is empty and never null.
 */
public class BeanCategory {
    private int image;
    private String name = "";

    public BeanCategory(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
