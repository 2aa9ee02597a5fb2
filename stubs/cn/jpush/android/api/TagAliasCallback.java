/* Stand-in for the JPush client (not served by any registry): a push service is not rebuilt here; init and stop are recorded, nothing is sent. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);

}
