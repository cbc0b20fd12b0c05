package com.raltetix.rs.activity.resourceids;

/**
 * Resource ids, named after their raw values.
 */
public final class ResourceIdsSecondary {
	/**
	 * Same layout as ResourceIdsPrimary, with type byte 0x08, so none equals a 0x07 id.
	 */
	public static final int RES_7F080008 = 2131230728;
	public static final int RES_7F080009 = 2131230729;
	public static final int RES_7F080006 = 2131230726;
	public static final int RES_7F080003 = 2131230723;
	public static final int RES_7F080004 = 2131230724;
	public static final int RES_7F08000A = 2131230730;
	public static final int RES_7F080007 = 2131230727;
	public static final int RES_7F080005 = 2131230725;
	public static final int RES_7F080002 = 2131230722;
	public static final int RES_7F080001 = 2131230721;
	public static final int RES_7F080000 = 2131230720;
}
