/*
 * Controls the fast-scroll handle in this package through two channels: a
 * VisibilityAnimationManager for whether the view is visible, and an AnimatorPair of grab and
 * release animator sets on the same view. Handle grab and release drive both channels, while
 * scroll start and end only touch visibility. The shown flag links these callbacks, so a scroll
 * ending while the user still holds the handle does not hide it.
 */
package gardazo.mikemaina.com.gardazo.fastscroll.providers;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.viewprovider.VisibilityAnimationManager;

public class HandleAnimator implements com.futuremind.recyclerviewfastscroll.viewprovider.ViewBehavior
{

    /**
     * IndicatorViews in this package builds this with a 2000 ms hide delay, so hide() leaves the
     * handle visible briefly.
     */
    private final VisibilityAnimationManager motion;
    private final AnimatorPair animators;
    /**
     * Set by onHandleGrabbed() and cleared by onHandleReleased(); it starts false.
     */
    private boolean shown;



    public HandleAnimator(VisibilityAnimationManager motion, AnimatorPair animators) {
        this.motion = motion;
        this.animators = animators;
    }

    @Override public void onHandleGrabbed() {
        // The flag is set before the animations start so that a later onScrollFinished() sees the handle as
        // shown.
        shown = true;
        motion.show();
        animators.show();
    }

    @Override public void onHandleReleased() {
        // Cleared before hiding, so scrolls that finish after the release may hide the handle too.
        shown = false;
        motion.hide();
        animators.hide();
    }

    @Override public void onScrollStarted() {
        // Only visibility changes here, and the grab animation is not played for an ordinary list
        // scroll.
        motion.show();
    }

    @Override public void onScrollFinished() {
        // This is skipped while shown, so motion.hide() fires here only after onHandleReleased() has hidden the
        // handle.
        if (!shown) motion.hide();
    }



    /** Convenience class for joining show and hide animations for better semantics */
    static class AnimatorPair {
        private AnimatorSet showAnimator;
        private AnimatorSet hideAnimator;

        /**
         * Passing -1 for either id leaves that animator null, and the matching show() or hide()
         * then only cancels the opposite set. A resource that does not inflate to an AnimatorSet
         * makes the cast throw ClassCastException.
         */
        protected AnimatorPair(View target, int showAnimRes, int hideAnimRes) {
            if (showAnimRes != -1) {
                showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(target.getContext(), showAnimRes);
                showAnimator.setTarget(target);
            }
            if (hideAnimRes != -1) {
                hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(target.getContext(), hideAnimRes);
                hideAnimator.setTarget(target);
            }
        }

        /**
         * Cancelling the release set first stops both sets from animating the target together when
         * a grab interrupts a release.
         */
        public void show(){
            if (hideAnimator !=null) hideAnimator.cancel();
            if (showAnimator !=null) showAnimator.start();
        }

        /**
         * This is the reverse of show(): the grab set stops before the release set begins.
         */
        public void hide(){
            if (showAnimator !=null) showAnimator.cancel();
            if (hideAnimator !=null) hideAnimator.start();
        }

        /** Builder for two animator sets */
        public static class Builder {

            private int showAnimRes;
            private int hideAnimRes;
            private View view;

            public Builder(View view){
                this.view = view;
            }

            public AnimatorPair.Builder withShowAnimRes(int animRes){
                this.showAnimRes = animRes;
                return this;
            }

            public AnimatorPair.Builder withHideAnimRes(int animRes){
                this.hideAnimRes = animRes;
                return this;
            }

            /**
             * Each id holds whatever the last withShowAnimRes() or withHideAnimRes() call set.
             */
            public AnimatorPair build(){
                return new AnimatorPair(view,showAnimRes,hideAnimRes);
            }

        }

    }

}
