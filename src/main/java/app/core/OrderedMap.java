/*
 * Keeps a key list for insertion order beside a HashMap for lookup, so keys can be read by
 * position and values by key.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类似Map功能，按插入顺序遍历。
 * 当添加 Key 值相同的元素时，原元素会被替换，使用当前元素。
 *
 */
public class OrderedMap {


	private List<String> keys = null;
	private Map<String, Object> values = null;

	public OrderedMap(){
		keys = new ArrayList<String>();
		values = new HashMap<String, Object>();
	}

	public void add(String key, Object value){
		// A re-added key is moved to the end of the order and its value replaced; contains and
		// remove scan the whole list.
		if(keys.contains(key))keys.remove(key);
		keys.add(key);
		values.put(key, value);
	}

	public String getKey(int index){
		return keys.get(index);
	}

	public Object getValue(String key){
		return values.get(key);
	}

	/**
	 * 获取键值对数量
	 * @return int
     */
	public int size(){
		return keys.size();
	}

	/**
	 * 判断键值对数量一致，不一致返回false，一致返回true
	 * @return boolean
     */
	public boolean validate(){
		return keys.size()==values.size();
	}


	/**
	 * 清空所有内容
	 */
	public void clear(){
		keys.clear();
		values.clear();
	}
}
