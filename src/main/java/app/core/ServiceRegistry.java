/*
 * Keeps a process-wide static map from names to IBinder objects. Adding under an existing name
 * replaces the old binder, and looking up or removing an unknown name returns null. The HashMap is
 * not synchronized, so callers on several threads have to order their own access.
 */
package app.core;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册元服务的缓存
 */
public class ServiceRegistry {

    /**
     * The value 9 is only the initial capacity; the map grows as needed.
     */
    private static final Map<String,IBinder> services = new HashMap<>(9);

    public static void addService(String name, IBinder service){
        services.put(name,service);
    }

    public static IBinder removeService(String name){
        return services.remove(name);
    }

    public static IBinder getService(String name){
        return services.get(name);
    }
}
