package mirevel.util;

import com.google.common.base.Supplier;

import java.io.File;
import java.io.Serializable;

/**
 * 由文件创建的对象，首次使用时创建
 */
public abstract class ReloadableSupplier<T> implements Supplier<T>, Serializable {
	private static final long serialVersionUID = 1L;

	protected final File f;
	protected T ref;
	private final boolean autoReload;

	public ReloadableSupplier(File f, boolean autoReload) {
		this.f = f;
		this.autoReload = autoReload;
	}

	public abstract void create();

	@Override
	public T get() {
		if (ref == null) {
			create();
		}
		return ref;
	}
}
