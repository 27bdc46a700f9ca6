/*
 * Lazily creates one shared RenRenUtil and returns that same instance on every getInstance call.
 */
package share.renren;

import android.content.Context;

public class RenRenUtil {
	private static RenRenUtil renrenUtilResource = null;
	private Context context;
	private String result;
	
	public static RenRenUtil getInstance(Context context) {
		if (renrenUtilResource == null) {
			renrenUtilResource = new RenRenUtil();
		}
		return renrenUtilResource;
	}
}
