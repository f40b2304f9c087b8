/*
 * Sorts a list in place by the value each element returns from a named public no-argument method,
 * looked up and called by reflection on every comparison. The comparator picks the ordering from
 * the runtime type of the first element's value: dates by time, integers by number, and strings
 * and everything else by their text. Descending order negates the result.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ListSorter<E> {

    /**
     * 根据指定方法排序
     * @param list 要排序的list
     * @param methodName 按哪个方法的返回值排序(这个方法必须没有参数,有返回值)
     * @param isDesc 传入true按降序排列
     */
    public void sortByMethod(List<E> list, final String methodName, final boolean isDesc){
        // Collections.sort is stable, so elements that compare equal keep their relative order.
        // getMethod is resolved separately on each element's class and finds only public methods,
        // including inherited ones.
        Collections.sort(list, new Comparator<Object>() {

            @Override
            public int compare(Object arg0, Object arg1) {

                int result = 0;

                try {
                    Method method1 = arg0.getClass().getMethod(methodName);
                    Method method2 = arg1.getClass().getMethod(methodName);

                    Object object1 = method1.invoke(arg0);
                    Object object2 = method2.invoke(arg1);
                    // Only object1's type is tested, and object2 is cast or converted to match it.
                    // Example: Integer values 10 and 9 give 1, but Long values 10 and 9 fall to
                    // the text branch, where "10" compared with "9" is negative.
                    if (object1 instanceof String) {
                        String str1 = (String)object1;
                        result = str1.toString().compareTo(object2.toString());
                    }else if (object1 instanceof Date) {
                        // The sign of the millisecond difference is mapped to -1, 0 or 1 rather
                        // than cast, because a long difference may not fit in an int.
                        long diff = ((Date)object1).getTime() - ((Date)object2).getTime();
                        if (diff > 0) {
                            result = 1;
                        }else if (diff < 0) {
                            result = -1;
                        }else {
                            result = 0;
                        }
                    }else if (object1 instanceof Integer) {
                        int i1 = ((Integer)object1).intValue();
                        int i2 = ((Integer)object2).intValue();
                        result = Integer.compare(i1, i2);
                    }else {
                        result = object1.toString().compareTo(object2.toString());
                    }
                    //按降序排列
                    if (isDesc) {
                        return -result;
                    }else {
                        return result;
                    }

                } catch (NoSuchMethodException e) {
                    // On any reflection failure the trace is printed and the pair returns 0, so
                    // the two elements count as equal whatever isDesc says.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                return result;
            }
        });
    }
}
