package gardazo.mikemaina.com.gardazo.quickaction.items;

import android.graphics.drawable.Drawable;

/**
 * One entry of the floating action menu: its label, colour, view id and icon.
 */
public class QuickActionItem {
    private String label;
    private int color;
    private int id;
    private Drawable icon;

    public QuickActionItem(String label, int color, int id, Drawable icon) {
        this.label = label;
        this.color = color;
        this.id = id;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }
}
