/*
 * Creates DAO objects by reflection and caches one instance per key in a static map.
 * getDaoObject(String) resolves an interface name through classesTable, which is filled on first
 * use from ConstantSms.getCommonClass. getDaoObject(Class) instantiates the given class directly.
 * Both return the cached object until it is removed from the cache.
 */
package com.elsatro.gess.product.sms;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 取得DAO主实现工厂</p>
 **/
public class SmsDaoFactory {
	/**
	 * 缺省从classesTable中取DAO接口实现类
	 */
	private static Map classesTable = null;
	/**
	 * 缓存DAO对象
	 */
	private static Map cacheMap = null;
	static {
		classesTable = new HashMap();
		cacheMap = new HashMap();
	}

	/**
	 * 清除缓存中接口相对应的DAO对象
	 * @param InterFaceName String 接口名
	 */
	public static void removeDaoObjectFromCacheByID(String InterFaceName) {
		// Only this key's cached object is dropped, so the next lookup creates a new instance.
		if (cacheMap.containsKey(InterFaceName))
			cacheMap.remove(InterFaceName);
	}

	/**
	 * 清除缓存中所有的DAO对象
	 */
	public static void removeAllDaoObjectFromCache() {
		cacheMap.clear();
	}

	/**
	 * Keyed by the fully qualified class name, so a String lookup with that same name returns the
	 * same cached object. Any instantiation failure becomes HJ9999.
	 */
	public static Object getDaoObject(Class daoClass) throws GessException {
		Object dao = cacheMap.get(daoClass.getName());
		if (dao == null) {
			try {
				dao = daoClass.newInstance();
			}
			catch (Exception ex) {
				throw new GessException(GessErrCode.HJ9999, "未找到或未配置DAO("
											+ daoClass.getName() + ")实现类");
			}
			cacheMap.put(daoClass.getName(), dao);
		}
		return dao;
	}

	/**
	 * 获得DAO实现类
	 * @param interFaceName String DAO接口标识
	 * @return DAO实现类的对象
	 */
	public static Object getDaoObject(String interFaceName) throws GessException {
		Object obj = cacheMap.get(interFaceName);

		if (obj == null) {
			String className = (String) getClassesTableInstance().
					get(interFaceName);
			// An unmapped name raises HJ9999 without loading anything. A load or instantiation
			// failure prints the stack trace and raises HJ9999 naming the class.
			if (className == null) {
				throw new GessException(GessErrCode.HJ9999, "未找到或未配置DAO(" +
											interFaceName + ")实现类");
			}
			else {
				try {
					//用Class类的newInstance()来产生对象，
					//相当于用new关键词产生对象
					obj = Class.forName(className).newInstance();
					cacheMap.put(interFaceName, obj);
				}
				catch (Exception e) {
					e.printStackTrace();
					throw new GessException(GessErrCode.HJ9999, "DAO(" + className + ")");
				}
			}
		}

		return obj;
	}

	/**
	 * 首次使用时加载接口实现类映射表
	 *
	 * @return Map
	 */
	private static Map getClassesTableInstance() {
		// Loads only while the table is empty. If the loaded map is empty the table stays empty,
		// so the load is tried again on the next lookup.
		if (classesTable.isEmpty()) {
			synchronized(classesTable) {
				Map map = loadCommonClasses();
				if (!map.isEmpty()) {
					classesTable.putAll(map);
					map.clear();
				}
			}
		}
		return classesTable;
	}

	/**
	 * 加载公用DAO实现类
	 *
	 * @return Map
	 */
	synchronized private static Map loadCommonClasses() {
		return ConstantSms.getCommonClass();
	}
}
