/*
 * Holds one message read from an SMS file: its id, title, content, source file name and position
 * index. It also carries optional note, alias, date and label, and string flags for category,
 * position, sharing and favourite. SmsXmlParser.parseMessages sets only index, smsId, fileName,
 * content, title and checked, so the other fields keep their defaults unless set elsewhere.
 */
package gardazo.mikemaina.com.gardazo.data;

import java.io.Serializable;

/**
 * Model of a lovemessage
 */
public class SmsItem implements Serializable {
    private String smsId;
    private String title;
    private String content;
    private String note = null;
    private String alias = null;
    private String fileName;
    /**
     * The index is stored as text. parseMessages sets it from the zero-based loop position, so the
     * first SMS element gets "0".
     */
    private String index;
    private String date = null;
    private String label;
    /**
     * flagged has no accessor here, and starred is written only through setFavourite.
     */
    boolean flagged = false;
    boolean starred = false;
    private boolean selected = false;
    /**
     * checked has no getter in this class, and it starts false only through Java's default value
     * for fields.
     */
    boolean checked;
    private String categoryId;
    private String smsPosition;
    private String shareFlag;
    private String favouriteFlag;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIndex(String index) {
        this.index =index;
    }

    public boolean isSelected() {
        return selected;
    }



    public String getIndex() {
        return index;
    }

    public void setSmsId(String id){
        smsId = id;
    }

    public String getSmsId(){
        return smsId;
    }


    public void setContent(String content){
        this.content = content;
    }

    public String getContent(){
        return content;
    }


    public void setFileName(String name){
        fileName = name;
    }

    public String getFileName(){
        return fileName;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSmsPosition() {
        return smsPosition;
    }

    public void setSmsPosition(String smsPosition) {
        this.smsPosition = smsPosition;
    }

    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getFavouriteFlag() {
        return favouriteFlag;
    }

    public void setFavouriteFlag(String favouriteFlag) {
        this.favouriteFlag = favouriteFlag;
    }

    /**
     * Writes the starred boolean, not favouriteFlag, so the two stay independent of each other.
     */
    public void setFavourite(boolean favourite) {
        this.starred = favourite;
    }

}
