package com.tf.clipart;

/**
 * One clip art category: the base name of its zip, the name shown for it (which also names its
 * sheet image) and the number of clip arts in it.
 */
class CategoryInfo {

    /**
     * A base name, for example animals for data/animals.zip, not a path.
     */
    private final String path;
    private final String name;
    private final int count;

    /**
     * All three values are fixed here; the class has getters only.
     */
    public CategoryInfo(String path, String name, int count) {
        this.path = path;
        this.name = name;
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
