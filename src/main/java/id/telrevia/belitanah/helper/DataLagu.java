/*
 * Serializable bean for one track, holding a name, a link and a format that callers set after
 * construction.
 */
package id.telrevia.belitanah.helper;

import java.io.Serializable;

/**
 * One track of a category. Every string starts empty rather than null.
 */
public class DataLagu implements Serializable {
    private String name, link, format;

    /**
     * The setters store their argument as given, so passing null replaces the empty default.
     */
    public DataLagu(){
        setName("");
        setLink("");
        setFormat("");
    }

    public String getName() {
        return name;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link){
        this.link = link;
    }
    public void setFormat(String format){
        this.format = format;
    }
}
