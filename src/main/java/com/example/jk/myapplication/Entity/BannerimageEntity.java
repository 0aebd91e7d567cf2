/*
 * Pairs an image address with a link address; the fields are public, so direct access and the
 * accessors read the same value.
 */
package com.example.jk.myapplication.Entity;

public class BannerimageEntity {
    public String imagurl;
    public String linkurl;

    public String getImagurl() {
        return imagurl;
    }

    public void setImagurl(String imagurl) {
        this.imagurl = imagurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
