/*
 * Listener that FeaturedStoryDialog notifies through onDismissed when its Never button is pressed.
 */
package gardazo.mikemaina.com.gardazo.callback;

public interface ShareCallback {
    void onDismissed();
}
