package internalapp.cmuh.org.tw.adapter;

/**
 * Shared copy of the last position reported by {@link ViewPagerAdapter#getItemPosition(Object)}.
 */
public final class ViewPagerIndicater {
			
	/**
	 * Written by ViewPagerAdapter.getItemPosition. Being static, it can be read without an adapter
	 * reference.
	 */
	public static int position ;
	
}
