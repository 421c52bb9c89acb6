// Stand-in for the unserved recyclerviewfastscroll library: the bubble shows while the handle is held.
package com.futuremind.recyclerviewfastscroll.viewprovider;

public class DefaultBubbleBehavior implements ViewBehavior {

    private final VisibilityAnimationManager visibility;

    public DefaultBubbleBehavior(VisibilityAnimationManager visibility) {
        this.visibility = visibility;
    }

    @Override
    public void onHandleGrabbed() {
        visibility.show();
    }

    @Override
    public void onHandleReleased() {
        visibility.hide();
    }

    @Override
    public void onScrollStarted() {
    }

    @Override
    public void onScrollFinished() {
    }
}
