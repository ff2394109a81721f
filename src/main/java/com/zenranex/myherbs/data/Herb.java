/*
 * Serializable model of one herb record. It holds common and Latin names, descriptions for the
 * whole plant, flower, leaf and root, a category, an image path per part plus a photo path, a
 * photo File, an id, and a location and zoom stored as text. Coordinates stay as strings and are
 * parsed to double only when the double getters are called. The constructors differ only in
 * whether an id and image paths are supplied, and the no-arg form is filled in through setters.
 * isAnyTextSet tells whether any part description has real content.
 */
package com.zenranex.myherbs.data;

import java.io.File;
import java.io.Serializable;

/**
 * Default serialization covers every field, since they are Strings, a long and a java.io.File,
 * which is itself Serializable.
 */
public class Herb implements Serializable {

    /**
     * One image path per plant part plus a photo path; all are null unless a constructor or setter
     * supplies them.
     */
    private String imgPathWhole, imgPathFlower, imgPathLeaf, imgPathRoot, imgPathPhoto;
    private String herbName;
    private String latinName;
    private String herbFlowerText;
    private String herbRootText;
    private String herbLeafText;
    private String herbWholeText;
    private String category;
    /**
     * Set only through setPhotoFile, never by a constructor, and left out of toString.
     */
    private File photoFile;
    /**
     * Stays 0 when the no-arg constructor or the id-less constructor is used.
     */
    private long id;
    /**
     * No constructor sets the location or zoom fields, so they stay null until their setters run.
     */
    private String latitude;
    private String longtitude;
    private String zoom;

    /**
     * A description counts only when it is longer than one character, so null, "" and "x" are all
     * treated as empty; the result is true if any one of the four passes. HerbRowItem uses the
     * same threshold per part.
     */
    public boolean isAnyTextSet() {
        return (herbFlowerText != null && herbFlowerText.length() > 1)
                || (herbRootText != null && herbRootText.length() > 1)
                || (herbLeafText != null && herbLeafText.length() > 1)
                || (herbWholeText != null && herbWholeText.length() > 1);
    }


    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHerbFlowerText() {
        return herbFlowerText;
    }

    public void setHerbFlowerText(String herbFlowerText) {
        this.herbFlowerText = herbFlowerText;
    }

    public String getHerbRootText() {
        return herbRootText;
    }

    public void setHerbRootText(String herbRootText) {
        this.herbRootText = herbRootText;
    }

    public String getHerbLeafText() {
        return herbLeafText;
    }

    public void setHerbLeafText(String herbLeafText) {
        this.herbLeafText = herbLeafText;
    }

    public String getHerbWholeText() {
        return herbWholeText;
    }

    public void setHerbWholeText(String herbWholeText) {
        this.herbWholeText = herbWholeText;
    }

    public String getLatinName() {
        return latinName;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    public String getHerbName() {
        return herbName;
    }

    public void setHerbName(String herbName) {
        this.herbName = herbName;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Parses on every call; a null latitude throws NullPointerException and non-numeric text
     * throws NumberFormatException, for example "47.5" gives 47.5 while "abc" throws.
     */
    public double getDoubleLatitude() {
        return Double.parseDouble(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    /**
     * Same parsing rule as getDoubleLatitude, applied to the longitude string.
     */
    public double getDoubleLongtitude() {
        return Double.parseDouble(longtitude);
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    /**
     * Leaves every String null and id at 0, for callers that fill the record through setters.
     */
    public Herb() {
    }

    public String getImgPathWhole() {
        return imgPathWhole;
    }

    public void setImgPathWhole(String imgPathWhole) {
        this.imgPathWhole = imgPathWhole;
    }

    public String getImgPathFlower() {
        return imgPathFlower;
    }

    public void setImgPathFlower(String imgPathFlower) {
        this.imgPathFlower = imgPathFlower;
    }

    public String getImgPathLeaf() {
        return imgPathLeaf;
    }

    public void setImgPathLeaf(String imgPathLeaf) {
        this.imgPathLeaf = imgPathLeaf;
    }

    public String getImgPathRoot() {
        return imgPathRoot;
    }

    public void setImgPathRoot(String imgPathRoot) {
        this.imgPathRoot = imgPathRoot;
    }

    public String getImgPathPhoto() {
        return imgPathPhoto;
    }

    public void setImgPathPhoto(String imgPathPhoto) {
        this.imgPathPhoto = imgPathPhoto;
    }

    /**
     * Builds a record without an id, so id stays 0; location, zoom and photoFile stay null.
     */
    public Herb(String herbName, String latinName, String whole, String flower, String leaf, String root, String category, String imgPathWhole, String imgPathFlower, String imgPathLeaf, String imgPathRoot, String imgPathPhoto) {
        this.herbName = herbName;
        this.latinName = latinName;
        this.herbWholeText = whole;
        this.herbFlowerText = flower;
        this.herbLeafText = leaf;
        this.herbRootText = root;
        this.category = category;

        this.imgPathWhole = imgPathWhole;
        this.imgPathFlower = imgPathFlower;
        this.imgPathLeaf = imgPathLeaf;
        this.imgPathRoot = imgPathRoot;
        this.imgPathPhoto = imgPathPhoto;
    }

    /**
     * Same as the id-less constructor, but also assigns the id.
     */
    public Herb(long id, String herbName, String latinName, String whole, String flower, String leaf, String root, String category, String imgPathWhole, String imgPathFlower, String imgPathLeaf, String imgPathRoot, String imgPathPhoto) {
        this.id = id;
        this.herbName = herbName;
        this.latinName = latinName;
        this.herbWholeText = whole;
        this.herbFlowerText = flower;
        this.herbLeafText = leaf;
        this.herbRootText = root;
        this.category = category;

        this.imgPathWhole = imgPathWhole;
        this.imgPathFlower = imgPathFlower;
        this.imgPathLeaf = imgPathLeaf;
        this.imgPathRoot = imgPathRoot;
        this.imgPathPhoto = imgPathPhoto;
    }

    /**
     * Leaves all five image paths null; HerbRowItem.getHerbFromRowItem builds herbs with this
     * form.
     */
    public Herb(long id, String herbName, String latinName, String whole, String flower, String leaf, String root, String category) {
        this.id = id;
        this.herbName = herbName;
        this.latinName = latinName;
        this.herbWholeText = whole;
        this.herbFlowerText = flower;
        this.herbLeafText = leaf;
        this.herbRootText = root;
        this.category = category;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    /**
     * Null fields print as the word null; photoFile is not included.
     */
    @Override
    public String toString() {
        return "Herb{" +
                "id=" + id +
                ", herbName='" + herbName + '\'' +
                ", latinName='" + latinName + '\'' +
                ", herbFlowerText='" + herbFlowerText + '\'' +
                ", herbRootText='" + herbRootText + '\'' +
                ", herbLeafText='" + herbLeafText + '\'' +
                ", herbWholeText='" + herbWholeText + '\'' +
                ", imgPathPhoto='" + imgPathPhoto + '\'' +
                ", imgPathWhole='" + imgPathWhole + '\'' +
                ", imgPathFlower='" + imgPathFlower + '\'' +
                ", imgPathLeaf='" + imgPathLeaf + '\'' +
                ", imgPathRoot='" + imgPathRoot + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longtitude='" + longtitude + '\'' +
                ", zoom='" + zoom + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
