/*
 * Serializable bean of four strings describing one app of the exit dialog, filled through its
 * setters after construction.
 */
package id.telrevia.belitanah.helper;

import java.io.Serializable;

/**
 * One app of the exit dialog. Every string starts empty rather than null.
 */
public class AdsContent implements Serializable {
    private String tampilkan, apptitle, image, url;

    /**
     * The empty values hold only until a setter runs; the setters store whatever they are given,
     * null included, with no checks or trimming.
     */
    public AdsContent(){
        setTampilkan("");
        setApptitle("");
        setImage("");
        setUrl("");
    }

    public String getTampilkan(){
        return tampilkan;
    }
    public void setTampilkan(String tampilkan){
        this.tampilkan = tampilkan;
    }
    public String getApptitle(){
        return apptitle;
    }
    public void setApptitle(String apptitle){
        this.apptitle = apptitle;
    }
    public String getImage(){
        return image;
    }
    public void setImage(String image){
        this.image = image;
    }
    public String getUrl(){
        return url;
    }
    public void setUrl(String url){
        this.url = url;
    }
}
