/*
 * Picks the on-screen top-left position for a popup next to an anchor view. The popup goes below
 * the anchor when its measured height fits between the anchor's bottom and the screen's bottom,
 * otherwise directly above; x always equals the anchor's left edge.
 */
package app.core;

import android.view.View;

public class PopWindowHelper {
	public static int[] calculatePopWindowPos(View anchorView, View contentView){
		int[] windowPos = new int[2];

		int[] anchorLoc = new int[2];  
		anchorView.getLocationOnScreen(anchorLoc);  

		int anchorHeight = anchorView.getHeight();   
		int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());  
		int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());  

		// 计算contentView的高宽    
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
		int windowHeight = contentView.getMeasuredHeight();  
		int windowWidth = contentView.getMeasuredWidth(); 
		//判断需要向上弹出还是向下弹出显示  
		boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
		if (isNeedShowUp) { 
			windowPos[0] = anchorLoc[0];
			windowPos[1] = anchorLoc[1]-windowHeight;
		}else{  
			windowPos[0] = anchorLoc[0];
			windowPos[1] = anchorLoc[1]+anchorHeight;
		}

		return windowPos;
	}
}
