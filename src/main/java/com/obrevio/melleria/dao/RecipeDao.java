/*
 * Holds one recipe record as a plain mutable bean. Each private field has a public getter and
 * setter that read or store the value as given, with no validation, no derived values and no
 * required call order. Fields never set keep Java defaults: null for the strings and 0 for the int
 * and long fields, so callers reading text fields have to allow for null. Unlike TaskDao and
 * TripDao it does not implement Serializable and does not override equals or hashCode, so two
 * instances with identical fields are still unequal and hash separately.
 */
package com.obrevio.melleria.dao;

public class RecipeDao {

    private String recipeID;
    private String createUserID;
    private String circleID;
    /**
     * createtime and lastupdatetime are plain longs that no setter stamps or links, so
     * lastupdatetime can hold a value lower than createtime.
     */
    private long createtime;
    private long lastupdatetime;
    /**
     * isDelete, syncstatus and isfavorite are ints rather than booleans, so their setters accept
     * any int, and a freshly constructed recipe starts with all three at 0.
     */
    private int isDelete;
    private String title;
    private String description;
    private String source;
    private String imageID;
    private String ingredient;
    private String preparation;
    /**
     * The five dataSpareField strings are read and written only through their own accessor pairs,
     * so their content is whatever callers last stored.
     */
    private String dataSpareField1;
    private String dataSpareField2;
    private String dataSpareField3;
    private String dataSpareField4;
    private String dataSpareField5;
    private int syncstatus;
    private String imageUrl;
    /**
     * favoriteuser and deleteUser are single strings, not collections, and nothing in this class
     * splits, joins or checks what is stored in them.
     */
    private String favoriteuser;
    private String deleteUser;
    private int isfavorite;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getRecipeID() {
        return recipeID;
    }

    public void setRecipeID(String recipeID) {
        this.recipeID = recipeID;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }



    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getPreparation() {
        return preparation;
    }

    public void setPreparation(String preparation) {
        this.preparation = preparation;
    }





    public long getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public int getIsDelete() {
        return isDelete;
    }

    /**
     * The setter overwrites the flag without looking at the old value, so setting it back to 0
     * after 1 is accepted like any other change.
     */
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getDataSpareField1() {
        return dataSpareField1;
    }

    public void setDataSpareField1(String dataSpareField1) {
        this.dataSpareField1 = dataSpareField1;
    }

    public String getDataSpareField2() {
        return dataSpareField2;
    }

    public void setDataSpareField2(String dataSpareField2) {
        this.dataSpareField2 = dataSpareField2;
    }

    public String getDataSpareField3() {
        return dataSpareField3;
    }

    public void setDataSpareField3(String dataSpareField3) {
        this.dataSpareField3 = dataSpareField3;
    }

    public String getDataSpareField4() {
        return dataSpareField4;
    }

    public void setDataSpareField4(String dataSpareField4) {
        this.dataSpareField4 = dataSpareField4;
    }

    public String getDataSpareField5() {
        return dataSpareField5;
    }

    public void setDataSpareField5(String dataSpareField5) {
        this.dataSpareField5 = dataSpareField5;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public String getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(String createUserID) {
        this.createUserID = createUserID;
    }

    public String getFavoriteuser() {
        return favoriteuser;
    }

    public void setFavoriteuser(String favoriteuser) {
        this.favoriteuser = favoriteuser;
    }

    public String getDeleteUser() {
        return deleteUser;
    }

    public void setDeleteUser(String deleteUser) {
        this.deleteUser = deleteUser;
    }
}
