package mirevel.context;

import mirevel.core.DynObject;

/**
 * 应用级的原型对象，以及当前线程的对象（找不到时查原型）
 */
public class Context {
	private static final DynObject prototype = new DynObject(null);
	private static final ThreadLocal<DynObject> current = ThreadLocal.withInitial(() -> new DynObject(prototype));

	public static DynObject getPrototype() {
		return prototype;
	}

	public static <T> T getInstance(Class<T> type) {
		return current.get().getInstance(type);
	}

	public static <T> T setInstance(Class<T> type, T obj) {
		return current.get().setInstance(type, obj);
	}
}
