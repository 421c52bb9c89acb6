// Stand-in for the unserved recyclerviewfastscroll library: fades a view in, and out after a delay.
package com.futuremind.recyclerviewfastscroll.a;

import android.view.View;

public class e {

    private final View view;
    private final int hideDelay;

    e(View view, int hideDelay) {
        this.view = view;
        this.hideDelay = hideDelay;
    }

    /** Shows the view. */
    public void a() {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().setStartDelay(0).alpha(1f);
    }

    /** Hides the view once the delay has passed. */
    public void b() {
        view.animate().setStartDelay(hideDelay).alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static class b_2 {

        private final View view;
        private int hideDelay = 1000;

        public b_2(View view) {
            this.view = view;
        }

        public b_2 a(int hideDelay) {
            this.hideDelay = hideDelay;
            return this;
        }

        public e a() {
            return new e(view, hideDelay);
        }
    }
}
