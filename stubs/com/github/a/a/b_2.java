// Stand-in for the unserved ViewAnimator library: its animation listener types.
package com.github.a.a;

public interface b_2 {

    /** Called once the animation has ended. */
    interface b_3 {
        void a();
    }
}
