/*
 * Mutable holder pairing an image with a URL string, with no checks, so either value may be null.
 */
package be.sollenex.gaming1.model;

import android.graphics.drawable.Drawable;

public class SimpleCMSObject {

    private Drawable cmsImage;
    private String cmsUrl;

    public SimpleCMSObject(Drawable cmsImage, String cmsUrl){
        this.cmsImage = cmsImage;
        this.cmsUrl = cmsUrl;
    }

    public Drawable getCmsImage() {
        return cmsImage;
    }

    public void setCmsImage(Drawable cmsImage) {
        this.cmsImage = cmsImage;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }
}
