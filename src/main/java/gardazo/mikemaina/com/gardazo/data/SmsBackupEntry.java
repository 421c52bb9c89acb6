/*
 * Holds one SMS list entry: its text, file name, key, id, and a total kept as a string, plus
 * selection flags and a sort order. SmsXmlParser.parseEntries fills in content, fileName, smsId,
 * total and key, while size, order and the flags are set elsewhere through setters. The static
 * comparators sort lists of entries in three ways: by trimmed, upper-cased content, by total
 * parsed as an int, or by order from high to low.
 */
package gardazo.mikemaina.com.gardazo.data;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Model of an SMS list entry with its file, key and total
 */
public class SmsBackupEntry implements Serializable {

    String key;
    String content;
    String fileName;
    String smsId;
    /**
     * Total is stored as text, and the total comparators parse it with Integer.parseInt, so a
     * non-numeric total throws NumberFormatException during a sort.
     */
    String total;
    int size;
    int order = 0;
    boolean selected = false;
    boolean checked = false;
    boolean flagged = false;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSmsId(String smsId){
        this.smsId = smsId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKey(String key){
        this.key = key;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getContent(){
        return content;
    }

    public void setTotal(String total){
        this.total = total;
    }

    public String getSmsId(){
        return smsId;
    }

    /**
     * The path is the file name under "smsfiles/", so "a.xml" gives "smsfiles/a.xml", and a null
     * fileName gives "smsfiles/null".
     */
    public String getPath(){
        return "smsfiles/"+fileName;
    }

    public String getKey(){
        return key;
    }

    public String getTotal(){
        return total;
    }

    /**
     * The comparison ignores case and leading or trailing whitespace, so " hello" and "HELLO "
     * compare equal. A null content throws NullPointerException.
     */
    public static Comparator<SmsBackupEntry> textAscending = new Comparator<SmsBackupEntry>() {
        public int compare(SmsBackupEntry stringOne, SmsBackupEntry stringTwo) {
            String stringOneUpper = stringOne.getContent().trim().toUpperCase();
            String stringTwoUpper = stringTwo.getContent().trim().toUpperCase();
            return stringOneUpper.compareTo(stringTwoUpper);
        }
    };
    public static Comparator<SmsBackupEntry> textDescending = new Comparator<SmsBackupEntry>() {
        public int compare(SmsBackupEntry stringOne, SmsBackupEntry stringTwo) {
            String stringOneUpper = stringOne.getContent().trim().toUpperCase();
            String stringTwoUpper = stringTwo.getContent().trim().toUpperCase();
            return stringTwoUpper.compareTo(stringOneUpper);
        }
    };
    /**
     * Returns the difference of the parsed totals: "3" against "10" gives -7, so 3 sorts before
     * 10.
     */
    public static Comparator<SmsBackupEntry> totalAscending = new Comparator<SmsBackupEntry>() {
        public int compare(SmsBackupEntry stringOne, SmsBackupEntry stringTwo) {
            int valueOfOne = Integer.parseInt(stringOne.getTotal());
            int valueOfTwo = Integer.parseInt(stringTwo.getTotal());
            return valueOfOne - valueOfTwo;
        }
    };
    public static Comparator<SmsBackupEntry> totalDescending = new Comparator<SmsBackupEntry>() {
        public int compare(SmsBackupEntry stringOne, SmsBackupEntry stringTwo) {
            int valueOfOne = Integer.parseInt(stringOne.getTotal());
            int valueOfTwo = Integer.parseInt(stringTwo.getTotal());
            return valueOfTwo - valueOfOne;
        }
    };
    /**
     * Puts the higher order first: order 5 against 2 returns -3, so 5 comes before 2. Entries
     * whose order was never set keep 0 and sort after any positive order.
     */
    public static Comparator<SmsBackupEntry> orderDescending = new Comparator<SmsBackupEntry>() {
        public int compare(SmsBackupEntry stringOne, SmsBackupEntry stringTwo) {
            int orderOfOne = stringOne.getOrder();
            int orderOfTwo = stringTwo.getOrder();
            return orderOfTwo - orderOfOne;
        }
    };

}
