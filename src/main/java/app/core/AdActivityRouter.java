package app.core;

import com.quabedor.webusiness.view.adview.AdViewActivity;
import com.quabedor.webusiness.view.baidu.BaiduAdActivity;
import com.quabedor.webusiness.view.oneself.AdOneSelfSplahActivity;
import com.quabedor.webusiness.view.openview.OpenAdActivity;
import com.quabedor.webusiness.view.tencent.TencentAdSplashActivity;

public class AdActivityRouter {

	/**
	 * Maps an ad source id to its splash activity; unknown ids fall back to
	 * TencentAdSplashActivity. A null id throws NullPointerException at the trim() calls, which
	 * only the last two checks use.
	 */
	public static Class intent2Tager(String AoId) {
		Class newClass = null;
		if(("0000").equals(AoId)) {
			newClass = AdOneSelfSplahActivity.class;
		} else if(("0000").equals(AoId)) {
			newClass = AdOneSelfSplahActivity.class;
		} else if(("0001").equals(AoId)) {		//自有开屏广告		
			newClass = AdOneSelfSplahActivity.class;
		} else if(("O2017081606").equals(AoId)) {
			newClass = TencentAdSplashActivity.class;
		} else if(("O2017081605").equals(AoId)) {	//腾讯开屏广告
			newClass = TencentAdSplashActivity.class;
		} else if(("O2017103007").equals(AoId)) {
			newClass= BaiduAdActivity.class;
		} else if(("O2017103009").equals(AoId)) { 
			newClass= BaiduAdActivity.class;
		} else if("O2019041501".equals(AoId.trim())){
			newClass = OpenAdActivity.class;
		} else if("O2019041503".equals(AoId.trim())){
			newClass = AdViewActivity.class;
		}
		else {
			newClass = TencentAdSplashActivity.class;
		} 
		return newClass;
	}
}
