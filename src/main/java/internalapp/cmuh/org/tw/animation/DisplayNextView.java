/*
 * Finishes a flip transition between screens. Attached as the listener of a first-half animation,
 * it posts SwapViews to the container when that animation ends. SwapViews then starts the next
 * activity, chosen by the sign of position, finishes the current one and starts a second rotation
 * on the container. A position of -1 or less leads to LoginAuthoriteActivity; any other value
 * leads to NewMultiOptionActivity.
 */
package internalapp.cmuh.org.tw.animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import internalapp.cmuh.org.tw.LoginAuthoriteActivity;
import internalapp.cmuh.org.tw.NewMultiOptionActivity;

public class DisplayNextView implements Animation.AnimationListener {  		  
	  
	    private FrameLayout mContainer;
	    private int mPosition;  
	    private Activity mAtx;
	    
	    public DisplayNextView(Activity atx ,FrameLayout container ,int position) {
	        mPosition = position;  
	        mContainer = container;
	        mAtx = atx;
	    }  
	  
	    @Override  
	    public void onAnimationEnd(Animation animation) {     
	        // Posting queues the swap on the container's UI-thread message queue, so it runs after
	        // the ending animation's callback returns rather than inside it.
	        mContainer.post(new SwapViews(mAtx,mContainer,mPosition));  
	    }  
	  
	    @Override  
	    public void onAnimationRepeat(Animation animation) {}		  
	  
	    @Override  
	    public void onAnimationStart(Animation animation) {}
	    
	    
	    private View mView ;

	    /** Second half of the flip: opens the next activity and rotates the container. */
	    private class SwapViews implements Runnable {  
	        private int mPosition;
	  
	        public SwapViews(Context c, FrameLayout layout ,int position) {  
	            mPosition = position;  
	        }  
	  
	        public void run() {  
	            // The pivot is taken from the original container before the first branch replaces
	            // mContainer with the window's root view; a 1080 by 1920 container pivots at 540,
	            // 960.
	            final float centerX = mContainer.getWidth() / 2.0f;
	            final float centerY = mContainer.getHeight() / 2.0f;
	            Rotate3DAnimation rotation;
	            System.out.println("SwapViews start +++++++ ");
	            if (mPosition > -1) {  
	            	mContainer.removeAllViews();
	            							 
	            	Intent intent = new Intent(mAtx,NewMultiOptionActivity.class);
	                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
	                // NewMultiOptionActivity in the task instead of stacking another one.
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				

	                ViewGroup view = (ViewGroup) mAtx.getWindow().getDecorView();				
	                mContainer=(FrameLayout)view.getRootView();
	                
	                rotation = new Rotate3DAnimation(90, 180, centerX, centerY, 310.0f, false);
	                mAtx.startActivity(intent);
	                mAtx.finish();
	            } else {
	            	rotation = new Rotate3DAnimation(-90, -180, centerX, centerY, 310.0f, false);
	            	Intent intent = new Intent(mAtx,LoginAuthoriteActivity.class);

	            	mAtx.startActivity(intent);
					mAtx.finish();
	            }  
	  
	            rotation.setDuration(300);
	            rotation.setFillAfter(true);  
	            
	            rotation.setInterpolator(new DecelerateInterpolator());  
	            mContainer.startAnimation(rotation);				
	            System.out.println("SwapViews end ++++++ ");

	        }  
	    }  
}
