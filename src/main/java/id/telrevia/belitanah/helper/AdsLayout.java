/*
 * Serializable holder for one string, tampilkan, which starts empty rather than null.
 */
package id.telrevia.belitanah.helper;

import java.io.Serializable;

public class AdsLayout implements Serializable {
    private String tampilkan;

    public AdsLayout(){
        setTampilkan("");
    }

    public String getTampilkan(){
        return tampilkan;
    }
    public void setTampilkan(String tampilkan){
        this.tampilkan = tampilkan;
    }
}
