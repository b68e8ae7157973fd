package fenrotix.ui;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether each app reported itself unlocked, by package, for the life of the process.
 */
public final class UnlockState {
    private static final ConcurrentHashMap<String, Boolean> unlocked = new ConcurrentHashMap<>();

    private UnlockState() {
    }

    public static void setUnlocked(String packageName, boolean isUnlocked) {
        unlocked.put(packageName, isUnlocked);
    }

    public static Boolean isUnlocked(String packageName) {
        return unlocked.get(packageName);
    }

    public static void clear() {
        unlocked.clear();
    }
}
