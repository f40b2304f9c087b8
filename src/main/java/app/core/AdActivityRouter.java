package app.core;

import com.quabedor.webusiness.view.adview.AdViewActivity;
import com.quabedor.webusiness.view.baidu.BaiduAdActivity;
import com.quabedor.webusiness.view.oneself.AdOneSelfSplahActivity;
import com.quabedor.webusiness.view.openview.OpenAdActivity;
import com.quabedor.webusiness.view.tencent.TencentAdSplashActivity;

public class AdActivityRouter {

	/**
	 * Maps an ad's advertiser number to its splash activity; unknown numbers fall back to
	 * TencentAdSplashActivity. A null number throws NullPointerException at the trim() calls, which
	 * only the last two checks use.
	 */
	public static Class getTargetActivity(String adNumber) {
		Class newClass = null;
		if(("0000").equals(adNumber)) {
			newClass = AdOneSelfSplahActivity.class;
		} else if(("0000").equals(adNumber)) {
			newClass = AdOneSelfSplahActivity.class;
		} else if(("0001").equals(adNumber)) {		//自有开屏广告		
			newClass = AdOneSelfSplahActivity.class;
		} else if(("O2017081606").equals(adNumber)) {
			newClass = TencentAdSplashActivity.class;
		} else if(("O2017081605").equals(adNumber)) {	//腾讯开屏广告
			newClass = TencentAdSplashActivity.class;
		} else if(("O2017103007").equals(adNumber)) {
			newClass= BaiduAdActivity.class;
		} else if(("O2017103009").equals(adNumber)) { 
			newClass= BaiduAdActivity.class;
		} else if("O2019041501".equals(adNumber.trim())){
			newClass = OpenAdActivity.class;
		} else if("O2019041503".equals(adNumber.trim())){
			newClass = AdViewActivity.class;
		}
		else {
			newClass = TencentAdSplashActivity.class;
		} 
		return newClass;
	}
}
