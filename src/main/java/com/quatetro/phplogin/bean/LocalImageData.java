package com.quatetro.phplogin.bean;

/**
 * An image to hand to the Realm "uploadFile" server function: the Base64 data (see
 * RealmManager.imageToBase64), the file name and the image type, in the order the function takes them.
 */
public class LocalImageData {

    private final String imageData;
    private final String imageName;
    private final String imageType;

    public LocalImageData(String imageData, String imageName, String imageType) {
        this.imageData = imageData;
        this.imageName = imageName;
        this.imageType = imageType;
    }

    public String getImageData() {
        return imageData;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageType() {
        return imageType;
    }
}
