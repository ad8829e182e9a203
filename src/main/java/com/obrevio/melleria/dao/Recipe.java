package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * Local row of the recipe table. Fields mirror the columns; isFavorite maps the isfavorite column
 * and favoriteUser the favoriteuser column.
 */
public class Recipe implements Serializable {
    public String circleID;
    public String recipeID;
    public String createUserID;
    public String title;
    public String description;
    public String source;
    public String ingredient;
    public String preparation;
    public String imageID;
    public String imageUrl;
    public int isDelete;
    public int isFavorite;
    public String favoriteUser;
    public String deleteUser;
    public long lastUpdateTime;
    public int syncstatus;
    public long createTime;
    public String dataSpareField1;
    public String dataSpareField2;
    public String dataSpareField3;
    public String dataSpareField4;
    public String dataSpareField5;
}
