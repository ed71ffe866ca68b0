package internalapp.cmuh.org.tw.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import internalapp.cmuh.org.tw.slideExpandableListView.SlideExpandableListAdapter;

import java.util.ArrayList;

/**
 * {@link PagerAdapter} over a list of views whose page objects are
 * produced by an {@link IGenXMLView} generator.
 */
public class ViewPagerAdapter extends PagerAdapter implements SlideExpandableListAdapter.IViewPagerObject{
	
	/**
	 * Supplies the object returned for each page in instantiateItem.
	 */
	private IGenXMLView generator;
	
	private ArrayList<View> mArraylistView;
	
	/**
	 * The page the pager shows, set in setPrimaryItem; each adapter keeps its own.
	 */
	private int position ;
	
	public ViewPagerAdapter(ArrayList<View> mArraylistView ,IGenXMLView generator){
		this.mArraylistView = mArraylistView;
		this.generator = generator;
	}
	
	@Override
	public int getCount() {
		return mArraylistView.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	/**
	 * Removes the list view at index and ignores the object passed in.
	 */
	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {
		container.removeView(mArraylistView.get(index));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		// The list view is added to the pager. isViewFromObject compares by identity, so the
		// generator must return that same view for the page to match.
		container.addView(mArraylistView.get(index));
		return generator.getArrayListView(index, mArraylistView.get(index));
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int index, Object object) {
		// Remember the current page and share it through ViewPagerIndicater
		position = index;
		ViewPagerIndicater.position=position;
	}

	@Override
	public int getItemPosition(Object object) {
		return   super.getItemPosition(object);
	}

	@Override
	public int getViewPagerIndex() {
		Log.v("ViewPager"," ViewPager 的 位置是："+position);
		return position  ;
	}

	
}
