/*
 * Wraps a PopupWindow and gives subclasses a common setup. The constructor builds the window and
 * makes touches outside it close it, and setContentView records the root view. show() then applies
 * background, size and touch flags but does not put the window on screen; a subclass must display
 * it afterwards, as QuickAction does with showAtLocation.
 */
package gardazo.mikemaina.com.gardazo.quickaction;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow {
	protected WindowManager windowManager;
	protected Context context;
	protected PopupWindow window;
	protected View contentView;
	protected Drawable background = null;

	public BasePopupWindow(Context context) {
		this.context = context;
		window = new PopupWindow(context);
		// Outside touches are consumed and close the window; every other event returns false so
		// the content views still receive it.
		window.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	protected void prepare() {
	}

	public void setContentView(View root) {
		contentView = root;
		window.setContentView(root);
	}

	/**
	 * Returns early until setContentView has stored a root. prepare() runs before the background
	 * check, so a subclass can assign background there and have it used.
	 */
	protected void show() {
		if (contentView == null)
			return;
		prepare();
		if (background == null)
			window.setBackgroundDrawable(new BitmapDrawable());
		else
			window.setBackgroundDrawable(background);
		// Width fills the parent while height wraps the content.
		window.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setContentView(contentView);
	}

	public void dismiss() {
		window.dismiss();
	}

	protected void onDismiss() {
	}
}
