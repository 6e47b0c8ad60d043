/*
 * Holds a list of Imageitem entries; the public urlList field can also be used directly.
 */
package com.peldenor.cityhot.model.Bean;

import java.util.ArrayList;

public class Picture {

    public ArrayList<Imageitem> urlList;

    public ArrayList<Imageitem> getUrlList() {
        return urlList;
    }

    public void setUrlList(ArrayList<Imageitem> urlList) {
        this.urlList = urlList;
    }
}
