/*
 * Fixed set of herb categories; the row adapter hides the BASIC label.
 */
package com.zenranex.myherbs.data;

public enum Category {
    BASIC,
    EATABLE,
    HEALING,
    USEFUL,
    DANGEROUS,
    FAVORITE,
    FUNGI,
    TREE,
    FLOWER,
    VEGGIE,
    FRUIT,
}
