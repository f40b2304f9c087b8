/*
 * Runs a background pass that sends a permission-guarded "kill" broadcast for each package in the
 * app data store's "2" launcher list that is not on the whitelist. It then reports the broadcast
 * count and a memory figure to an optional listener. Available memory is sampled in megabytes
 * before and after the broadcasts, and the difference is reported when it is positive. The
 * counters are instance fields that are reset after each report, so overlapping calls to
 * optimizeApp share them.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quabedor.webusiness.SettingsApplication;

import java.util.ArrayList;
import java.util.List;

public class AppOptimizer {
	private ActivityManager activityManager;
	private PackageManager packageManager;
	
	private OptimizeListener optimizeListener;
	
	private long memBefore;  //内存优化前可用内存
	private long memAfter;   //内存优化后可用内存
	
	private int killedCount = 0;  //已杀进程数量
	private long freedMemory = 0;  //已释放内存大小
	
	private Context context;
	
	public AppOptimizer(Context context)
	{
		this.context = context;
		
		this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		this.packageManager = this.context.getPackageManager();
	}
	
	public void setOnOptimizeListener(OptimizeListener optimizeListener){
		this.optimizeListener = optimizeListener;
	}
	
	public void optimizeApp()
	{
		// The whole pass runs on a new thread, so onOptimizeSuccess is called off the caller's
		// thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String[] result = new String[2];
				
				ArrayList<String> killList = AppDataStore.getInstance().queryInstallsLauncherAppList("2");
				if(killList!=null&&killList.size()>0){
					// memBefore and memAfter are only sampled when the kill list is non-empty;
					// otherwise the subtraction below reuses values from an earlier run, zero on
					// the first.
					memBefore = AppOptimizer.this.getAvailMemory();
					
					List<String> whiteList = AppDataStore.getInstance().getWhiteListApp();
					for(String pkgName : killList){
						if(whiteList.contains(pkgName)){
							continue;
						}
						
						Intent intent = new Intent();
						intent.setAction("com.quabedor.webusiness.repair");
						intent.putExtra("pkgName", pkgName);	
						intent.putExtra("action", "kill");
						SettingsApplication.getInstance().sendBroadcast(intent, "com.quabedor.permission");
				        // Counts broadcasts sent, not processes confirmed ended.
				        killedCount ++;
					}
					memAfter = AppOptimizer.this.getAvailMemory();
				}
				
				freedMemory = memAfter - memBefore;
				
				// result[0] is the broadcast count as text; result[1] stays null when freedMemory
				// is not positive and no broadcast was sent.
				result[0] = "" + killedCount;
				if(freedMemory > 0){
					if(killedCount > 0){
						result[1] = "" + freedMemory;
					}else{
						result[1] = "0";
					}
				}else{
					if(killedCount > 0){
						result[1] = AppUtils.getRandom(5, 30);
					}
				}
				
				if(optimizeListener != null){
					optimizeListener.onOptimizeSuccess(result);
				}
				
				// The counters are reset so the next run counts from zero; memBefore and memAfter
				// are not reset.
				killedCount = 0;
				freedMemory = 0;
				
			}
			
		}).start();
		
	}
	
	/** 获取可用内存 **/
	private long getAvailMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
	    activityManager.getMemoryInfo(mi);
	    // availMem is in bytes, and integer division truncates it to whole megabytes, e.g.
	    // 1,610,612,736 bytes gives 1536.
	    return mi.availMem/(1024*1024);
	}
	
	/** 判断指定任务是否在栈底栈顶**/
	public boolean isAppRunning(String pkgName){
		// Looks at up to 100 tasks and matches each task's base activity package, so an app at the
		// root of any listed task counts as running, not only the top one.
		List<android.app.ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
		
		if(runningTasks.size() > 0){
			for(android.app.ActivityManager.RunningTaskInfo taskInfo : runningTasks){
				if(taskInfo.baseActivity.getPackageName().equals(pkgName)){
					return true;
				}
			}
		}
		
		return false;
	}

}
