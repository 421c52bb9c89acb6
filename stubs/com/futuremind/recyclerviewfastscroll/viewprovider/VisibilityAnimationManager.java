// Stand-in for the unserved recyclerviewfastscroll library: fades a view in, and out after a delay.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;

public class VisibilityAnimationManager {

    private final View view;
    private final int hideDelay;

    VisibilityAnimationManager(View view, int hideDelay) {
        this.view = view;
        this.hideDelay = hideDelay;
    }

    /** Shows the view. */
    public void show() {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().setStartDelay(0).alpha(1f);
    }

    /** Hides the view once the delay has passed. */
    public void hide() {
        view.animate().setStartDelay(hideDelay).alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static class Builder {

        private final View view;
        private int hideDelay = 1000;

        public Builder(View view) {
            this.view = view;
        }

        public Builder withHideDelay(int hideDelay) {
            this.hideDelay = hideDelay;
            return this;
        }

        public VisibilityAnimationManager build() {
            return new VisibilityAnimationManager(view, hideDelay);
        }
    }
}
