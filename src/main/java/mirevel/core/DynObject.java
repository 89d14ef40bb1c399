package mirevel.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型存放实例，找不到时向上级对象查找
 */
public class DynObject {
	private final DynObject parent;
	private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	public DynObject(DynObject parent) {
		this.parent = parent;
	}

	@SuppressWarnings("unchecked")
	public <T> T getInstance(Class<T> type) {
		Object obj = instances.get(type);
		return (T) (obj == null && parent != null ? parent.getInstance(type) : obj);
	}

	public <T> T setInstance(Class<T> type, T obj) {
		instances.put(type, obj);
		return obj;
	}
}
