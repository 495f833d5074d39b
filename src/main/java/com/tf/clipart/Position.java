package com.tf.clipart;

/**
 * A place in the clip art window: a category index and a cell in it.
 */
class Position {

    final int category;
    final int cell;

    /**
     * Both fields are final, so a Position never changes once made.
     */
    Position(int category, int cell) {
        this.category = category;
        this.cell = cell;
    }
}
