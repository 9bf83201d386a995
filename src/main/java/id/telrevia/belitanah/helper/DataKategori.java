/*
 * Serializable record of an id, url, title and playing flag. The constructor sets every string to
 * empty and the flag to false, so getters return empty rather than null. The flag can be set but
 * has no getter.
 */
package id.telrevia.belitanah.helper;

import java.io.Serializable;

public class DataKategori implements Serializable {
    private String id, url;
    private String judul;
    private boolean isPlaying;

    public DataKategori(){
        setId("");
        setUrl("");
        setJudul("");
        setPlaying(false);
    }

    public String getJudul() {
        return judul;
    }
    public String getId() {
        return id;
    }
    public void setJudul(String name){
        judul = name;
    }
    public void setId(String id){
        this.id = id;
    }
    public void setPlaying(boolean isPlaying){
        this.isPlaying = isPlaying;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
