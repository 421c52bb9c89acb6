/*
 * Builds a popup strip of tappable action items that opens above or below an anchor view. The
 * constructor inflates the quickaction layout, finds the tracks container and both arrows, and
 * loads the track animation with a custom overshoot curve. addActionItem appends one inflated row
 * per item to the tracks group and wires its click to the item listener and to dismissal.
 * showAtAnchor measures the content, picks above or below, points the matching arrow at the
 * anchor's centre, chooses a grow animation from the anchor's horizontal position, shows the
 * window and then animates the track. The dismissedByAction flag, reset on each show, decides
 * whether onDismiss reports a dismissal.
 */
package gardazo.mikemaina.com.gardazo.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bookofjokes.app.R;

import java.util.ArrayList;
import java.util.List;

public class QuickAction extends BasePopupWindow implements
		PopupWindow.OnDismissListener {
	private ImageView arrowUp;
	private ImageView arrowDown;
	private LayoutInflater inflater;
	private ViewGroup tracks;
	private Animation trackAnimation;
	private boolean animateTrack;

	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener itemClickListener;
	private DismissListener dismissListener;
	private boolean dismissedByAction;
	private int animationMode;
	private int actionCount;

	public QuickAction(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		trackAnimation = AnimationUtils.loadAnimation(context, R.anim.rail);

		trackAnimation.setInterpolator(new Interpolator() {
			// Curve values: t=0 gives -0.01, the peak of 1.2 comes near t=0.71, and t=1 ends at
			// about 0.9975.
			public float getInterpolation(float t) {
				// Pushes past the target area, then snaps back into place.
				// Equation for graphing: 1.2-((x*1.55)-1.1)^2
				final float inner = (t * 1.55f) - 1.1f;

				return 1.2f - inner * inner;
			}
		});
		inflateContent(R.layout.quickaction);
		animationMode = ANIM_GROW_FROM_AUTO;
		animateTrack = true;
		actionCount = 0;
	}

	final static int ANIM_GROW_FROM_LEFT = 1;
	final static int ANIM_GROW_FROM_RIGHT = 2;
	final static int ANIM_GROW_FROM_CENTER = 3;
	final static int ANIM_GROW_FROM_AUTO = 4;

	/**
	 * Show arrow.
	 *
	 * @param whichArrow
	 *            arrow type resource id
	 * @param requestedX
	 *            distance from left edge
	 */
	private void showArrow(int whichArrow, int requestedX) {
		// Both arrows are offset using arrowUp's measured width, so showAtAnchor must measure the
		// content first.
		final View showArrow = (whichArrow == R.id.arrow_up) ? arrowUp
				: arrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? arrowDown
				: arrowUp;

		final int arrowWidth = arrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();
		// Centres the arrow on requestedX: with centerX 500 and a 40-pixel arrow, leftMargin
		// becomes 480.
		param.leftMargin = requestedX - arrowWidth / 2;

		hideArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Set animation style
	 *
	 * @param screenWidth
	 *            screen width
	 * @param requestedX
	 *            distance from left edge
	 * @param onTop
	 *            flag to indicate where the popup should be displayed. Set TRUE
	 *            if displayed on top of anchor view and vice versa
	 */
	private void updateAnimationStyle(int screenWidth, int requestedX,
			boolean onTop) {
		// Auto mode splits the screen into quarters on the arrow's left edge: with width 1080 and
		// a 40-pixel arrow, requestedX 300 gives xpos 280, which lies between 270 and 810 and
		// picks the centre style; xpos up to 270 picks left, and 810 or more picks right.
		int xpos = requestedX - arrowUp.getMeasuredWidth() / 2;

		switch (animationMode) {
		case ANIM_GROW_FROM_AUTO:
			if (xpos <= screenWidth / 4) {
				// onTop chooses the pop-up style family, otherwise the pop-down one.
				window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
			} else if (xpos > screenWidth / 4
					&& xpos < screenWidth / 4 * 3) {
				window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
			} else {
				window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
			}
			break;

		case ANIM_GROW_FROM_LEFT:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;

		case ANIM_GROW_FROM_CENTER:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
		}
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	/**
	 * Add action item
	 *
	 * @param action
	 *            item to add to the popup
	 */
	public void addActionItem(ActionItem action) {
		// Items are stored in the order added, and that order is the position reported on click.
		actionItems.add(action);

		String title = action.getTitle();
		Drawable icon = action.getIcon();

		// A null icon or null title makes the matching view GONE rather than showing an empty
		// slot.
		View container = inflater.inflate(R.layout.action_item, null);

		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);

		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}

		if (title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}

		// Copied into final locals because the click listener captures them; each row keeps the
		// count at the time it was added.
		final int position = actionCount;
		final int actionId = action.getActionId();

		container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(QuickAction.this, position, actionId);
				}
				// A selected item keeps the popup open; otherwise the flag stops onDismiss from
				// reporting, and the dismiss is posted so it runs after this click has been
				// handled.
				if (!getActionItem(position).isSelected()) {
					dismissedByAction = true;
					v.post(new Runnable() {
						public void run() {
							dismiss();
						}
					});
				}
			}
		});

		container.setFocusable(true);
		container.setClickable(true);

		// Inserts after one child that the tracks layout already holds, so the index is only valid
		// when that child exists; items then follow in add order.
		tracks.addView(container, actionCount + 1);
		actionCount++;
	}

	/**
	 * Set item click listener
	 *
	 * @param listener
	 *            Action item click listener
	 */
	public void setOnItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Replaces the content root and re-finds tracks and both arrows; rows added before a later
	 * call stay in the old layout.
	 */
	public void inflateContent(int layout) {
		contentView = (ViewGroup) inflater.inflate(layout, null);
		tracks = (ViewGroup) contentView.findViewById(R.id.tracks);

		arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) contentView.findViewById(R.id.arrow_up);

		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}

	/**
	 * Show quickaction popup. Popup is automatically positioned, on top or
	 * bottom of anchor view.
	 *
	 */
	public void showAtAnchor(View anchor) {
		// show() applies the window settings; if there is no content it does nothing and the
		// window is dismissed.
		show();

		if (contentView == null)
			dismiss();
		else {
			int xPos;
			int yPos;
			boolean onTop;
			int[] location = new int[2];

			// Cleared on every show so only an action tap during this showing suppresses the
			// dismiss callback.
			dismissedByAction = false;

			anchor.getLocationOnScreen(location);

			Rect anchorRect = new Rect(location[0], location[1], location[0]
					+ anchor.getWidth(), location[1] + anchor.getHeight());

			// Measuring here fills in the width and height read below and the arrow width used by
			// showArrow and updateAnimationStyle.
			contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			int rootWidth = contentView.getMeasuredWidth();
			int rootHeight = contentView.getMeasuredHeight();

			int screenWidth = windowManager.getDefaultDisplay()
					.getWidth();

			// center the popup horizontally (top left X coord)
			xPos = (screenWidth - rootWidth) / 2;

			// Default position puts the popup's bottom edge at the anchor's top on screen.
			yPos = anchorRect.top - rootHeight;

			// display on bottom
			if (rootHeight > anchor.getTop()) {
				yPos = anchorRect.bottom;
				onTop = false;
			} else {
				onTop = true;
			}

			showArrow(
					(onTop ? R.id.arrow_down : R.id.arrow_up),
					anchorRect.centerX());

			updateAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

			// Only the vertical position depends on the anchor; xPos keeps the popup horizontally
			// centred on the screen.
			window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

			if (animateTrack)
				tracks.startAnimation(trackAnimation);
		}
	}

	/**
	 * Reports only dismissals not caused by tapping an action item, and only when a listener is
	 * set.
	 */
	public void onDismiss() {
		if (!dismissedByAction && dismissListener != null) {
			dismissListener.onDismissed();
		}
	}

	/**
	 * Listener for item click
	 *
	 */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	/**
	 * 
	 * Listener for window dismiss
	 *
	 */
	public interface DismissListener {
		void onDismissed();
	}
}
