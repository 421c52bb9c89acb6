package gardazo.mikemaina.com.gardazo.NetWork.loaders;

/**
 * Told when a sync with the jokes server, or a reload of its jokes, has finished. It may be called
 * off the UI thread.
 */
public interface SyncCallback {
    void onSyncDone();
}
