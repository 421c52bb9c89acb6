/*
 * Holds the data for one popup entry: an id, an optional icon and title, a summary, a tag and a
 * selected flag, all set once in the constructor and read through getters. A shared comparator
 * orders items by title.
 */
package gardazo.mikemaina.com.gardazo.quickaction;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class ActionItem {
	/**
	 * Compares upper-cased titles, so "apple" sorts before "Banana"; both titles must be non-null
	 * or the call throws.
	 */
	public static Comparator<ActionItem> titleComparator = new Comparator<ActionItem>() {
		public int compareTitles(final ActionItem tA, final ActionItem tB) {
			return tA.getTitle().toUpperCase()
					.compareTo(tB.getTitle().toUpperCase());
		}

		public int compare(final ActionItem tA, final ActionItem tB) {
			return compareTitles(tA, tB);
		}

	};
	private int actionId = -1;
	private Drawable icon;
	private String title;
	private String summary;
	private String tag;
	private boolean selected;

	/**
	 * Id -1 and all other fields null; QuickAction hides both the icon and the title views for
	 * such an item.
	 */
	public ActionItem() {
		this(-1, null, null, null, null);
	}

	public ActionItem(final int actionId, final String title,
			final Drawable icon, final String summary, final String tag) {
		this.title = title;
		this.summary = summary;
		this.tag = tag;
		this.icon = icon;
		this.actionId = actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getActionId() {
		return actionId;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getSummary() {
		return summary;
	}

	public String getTag() {
		return tag;
	}
}
