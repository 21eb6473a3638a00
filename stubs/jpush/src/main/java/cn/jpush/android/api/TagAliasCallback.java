/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which is not served by any package
 * registry. It holds only the members the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * responseCode 0 means success.
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
