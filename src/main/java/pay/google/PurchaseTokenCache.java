/*
 * Keeps purchase tokens with the time they were added, so addToken refuses a token still held, and
 * provides one refresh lock. Token times live in a synchronized map that is mirrored to
 * SharedPreferences as "token_timestamp" strings; init loads them once and drops entries older
 * than 90 seconds. scheduleTokenExpiry posts a main-thread task that removes a token after 90
 * seconds, and consumeToken removes it earlier and cancels that task. tryLock sets a flag that
 * unlock clears, and a 30-second main-thread timer clears it if unlock never comes.
 */
package pay.google;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 购买凭证及刷新限流缓存工具类
 */
public class PurchaseTokenCache {

    private static PurchaseTokenCache instance;
    private SharedPreferences prefs;
    /**
     * Bound to the main looper, so every expiry task and lock-reset timer runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 登记：purchaseToken + 时间戳（毫秒）
     */
    private final Map<String, Long> tokenTimes =
            Collections.synchronizedMap(new HashMap<>());

    /**
     * 清除认领锁的延迟任务
     */
    private Runnable pendingClearTask;
    /**
     * 说明已有线程正在刷新
     */
    private boolean refreshPending = false;

    private PurchaseTokenCache() {
    }

    /**
     * 获取单例实例（懒加载）
     */
    public static synchronized PurchaseTokenCache getInstance() {
        if (null == instance) {
            instance = new PurchaseTokenCache();
        }
        return instance;
    }

    /**
     * 初始化（获取 SP，加载并清理）
     */
    public void init(Context context) {
        // A null context is ignored. Only the first call that finds prefs unset loads and prunes;
        // later calls do nothing.
        if (null == context) return;
        if (null == prefs) {
            prefs = context.getSharedPreferences("csjs3g_purchase_token",
                    Context.MODE_PRIVATE);
            loadTokens();
            removeExpired();
        }
    }

    /**
     * 清除认领锁
     */
    private void clearRefreshFlag() {
        refreshPending = false;
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        boolean changed = false;
        Iterator<Map.Entry<String, Long>> iterator =
                tokenTimes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            long ts = entry.getValue();
            // Entries older than 90,000 ms are dropped. For example, a token stored at time t is
            // removed at t+90,001 but kept at exactly t+90,000.
            if (now - ts > 90_000) {
                iterator.remove();
                changed = true;
            }
        }
        // Preferences are rewritten only when something was removed.
        if (changed) {
            saveTokens();
        }
    }

    /**
     * 移除 token 并丢弃其过期任务引用
     */
    private void removeToken(String token) {
        // Runs as the expiry task itself, so it only forgets the task reference and does not need
        // to remove its callback.
        tokenTimes.remove(token);
        saveTokens();
        expiryTasks.remove(token);
    }

    /**
     * The previous timer is cancelled first, so at most one pending reset task exists at a time.
     */
    private void scheduleRefreshReset() {
        cancelRefreshTimer();
        pendingClearTask = () -> clearRefreshFlag();
        mainHandler.postDelayed(pendingClearTask, 30_000);
    }

    private void cancelRefreshTimer() {
        if (null != pendingClearTask) {
            mainHandler.removeCallbacks(pendingClearTask);
            pendingClearTask = null;
        }
    }

    /**
     * 取消过期任务
     */
    private void cancelExpiryTask(String token) {
        // Removes both the stored reference and the posted callback, so a cancelled expiry never
        // fires.
        Runnable r = expiryTasks.remove(token);
        if (null != r) {
            mainHandler.removeCallbacks(r);
        }
    }

    private void loadTokens() {
        if (null == prefs) return;
        // The map is cleared first, so the persisted set replaces whatever was in memory.
        tokenTimes.clear();
        Set<String> raw = prefs.getStringSet("token_json",
                Collections.emptySet());
        for (String item : raw) {
            if (null == item) continue;
            // Entries are stored as "token_timestamp" and split at the last '_'. Entries without
            // '_' or with a timestamp that is not a number are skipped silently.
            if (item.contains("_")) {
                // 已含时间戳
                String[] parts = item.split("_(?=[^_]*$)");
                if (parts.length == 2) {
                    String token = parts[0];
                    try {
                        long ts = Long.parseLong(parts[1]);
                        tokenTimes.put(token, ts);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Builds a new set from the whole map on every call and writes it asynchronously with apply.
     */
    private void saveTokens() {
        if (null == prefs) return;
        Set<String> raw = new HashSet<>();
        for (Map.Entry<String, Long> e : tokenTimes.entrySet()) {
            raw.add(e.getKey() + "_" + e.getValue());
        }
        prefs.edit().putStringSet("token_json", raw).apply();
    }

    /**
     * 存储过期任务引用
     */
    private final Map<String, Runnable> expiryTasks =
            new HashMap<>();

    /**
     * 在 cache token 后调用，90 秒后移除
     */
    public void scheduleTokenExpiry(String token) {
        // An empty token is ignored. Any earlier task for the same token is cancelled, so only the
        // newest 90-second timer can remove it.
        if (TextUtils.isEmpty(token)) return;
        // 防止重复插入多个任务——先取消旧的
        cancelExpiryTask(token);
        Runnable r = () -> removeToken(token);
        expiryTasks.put(token, r);
        mainHandler.postDelayed(r, 90_000);
    }

    /**
     * The first caller gets true and holds the flag; others get false until unlock or the
     * 30-second reset clears it.
     */
    public synchronized boolean tryLock() {
        if (refreshPending) return false;
        refreshPending = true;
        scheduleRefreshReset();
        return true;
    }

    public synchronized void unlock() {
        refreshPending = false;
        cancelRefreshTimer();
    }

    /**
     * Removes the token from the map and from storage and cancels its pending expiry, so the same
     * token can be added again right away.
     */
    public void consumeToken(String token) {
        if (TextUtils.isEmpty(token)) return;
        tokenTimes.remove(token);
        saveTokens();
        cancelExpiryTask(token);
    }

    /**
     * Returns true only for a non-empty token not already held. It records the current time and
     * persists it. A duplicate returns false and keeps its original timestamp. It does not
     * schedule expiry; that takes a separate scheduleTokenExpiry call.
     */
    public boolean addToken(String token) {
        if (!TextUtils.isEmpty(token) &&
                !tokenTimes.containsKey(token)) {
            long now = System.currentTimeMillis();
            tokenTimes.put(token, now);
            saveTokens();
            return true;
        } else {
            return false;
        }
    }

}
