// Stand-in for the unserved ViewAnimator library: its animation listener types.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    /** Called once the animation has ended. */
    interface Stop {
        void onStop();
    }
}
