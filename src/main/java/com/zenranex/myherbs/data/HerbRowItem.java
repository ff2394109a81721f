/*
 * Lightweight model of one list row, holding a herb's id, names, four part texts and category,
 * plus a photo flag. Static converters map to and from Herb through the eight-argument
 * constructors. As a result, image paths, location, zoom and the photo file are dropped in both
 * directions. photoSet is never carried over and starts false. The is*Set checks decide which icon
 * the list adapter shows for each part.
 */
package com.zenranex.myherbs.data;

public class HerbRowItem {

    private String name;
    private String latinName;
    private String flower;
    private String leaf;
    private String whole;
    private String root;

    private long id;
    private String category;

    /**
     * False by default; only setPhotoSet changes it.
     */
    private boolean photoSet;

    public HerbRowItem(long id, String name, String latinName, String whole, String flower, String leaf, String root, String category) {
        this.id = id;
        this.name = name;
        this.latinName = latinName;
        this.whole = whole;
        this.flower = flower;
        this.leaf = leaf;
        this.root = root;
        this.category = category;
    }

    /**
     * A Herb built here has null image paths, so a Herb converted to a row and back keeps only its
     * id, names, part texts and category.
     */
    public static Herb getHerbFromRowItem(HerbRowItem mRowItem) {
        return new Herb(mRowItem.getId(), mRowItem.getName(), mRowItem.getLatinName(), mRowItem.getWhole(), mRowItem.getFlower(), mRowItem.getLeaf(), mRowItem.getRoot(), mRowItem.getCategory());
    }

    public static HerbRowItem getHerbRowItemFromHerb(Herb mHerb) {
        return new HerbRowItem(mHerb.getId(), mHerb.getHerbName(), mHerb.getLatinName(), mHerb.getHerbWholeText(), mHerb.getHerbFlowerText(), mHerb.getHerbLeafText(), mHerb.getHerbRootText(), mHerb.getCategory());
    }

    /**
     * Uses the more-than-one-character rule: "ab" counts as set, while "a", "" and null do not.
     */
    public boolean isWholeSet() {
        return whole != null && whole.length() > 1;
    }

    public boolean isFlowerSet() {
        return flower != null && flower.length() > 1;
    }

    public boolean isLeafSet() {
        return leaf != null && leaf.length() > 1;

    }

    public boolean isRootSet() {
        return root != null && root.length() > 1;

    }

    public boolean isPhotoSet() {
        return photoSet;
    }

    public void setPhotoSet(boolean photoSet) {
        this.photoSet = photoSet;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatinName() {
        return latinName;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public String getLeaf() {
        return leaf;
    }

    public void setLeaf(String leaf) {
        this.leaf = leaf;
    }

    public String getWhole() {
        return whole;
    }

    public void setWhole(String whole) {
        this.whole = whole;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The list adapter logs this string for each row it renders; the whole field is labelled
     * "whole plant" here.
     */
    @Override
    public String toString() {
        return "HerbRowItem{" +
                "name='" + name + '\'' +
                ", latinName='" + latinName + '\'' +
                ", flower='" + flower + '\'' +
                ", leaf='" + leaf + '\'' +
                ", whole plant='" + whole + '\'' +
                ", root='" + root + '\'' +
                ", id=" + id +
                ", category='" + category + '\'' +
                ", photoSet=" + photoSet +
                '}';
    }
}
