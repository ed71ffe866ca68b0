package internalapp.cmuh.org.tw.adapter;

/**
 * Shared copy of the current page recorded by {@link ViewPagerAdapter#setPrimaryItem}.
 */
public final class ViewPagerIndicater {
			
	/**
	 * Written by ViewPagerAdapter.setPrimaryItem. Being static, it can be read without an adapter
	 * reference.
	 */
	public static int position ;
	
}
