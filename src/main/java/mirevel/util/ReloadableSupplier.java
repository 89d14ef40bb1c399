package mirevel.util;

import com.google.common.base.Supplier;

import java.io.File;
import java.io.Serializable;

/**
 * 由文件创建的对象，首次使用时创建；autoReload 时文件修改后重新创建
 */
public abstract class ReloadableSupplier<T> implements Supplier<T>, Serializable {
	private static final long serialVersionUID = 1L;

	protected final File f;
	protected T ref;
	private final boolean autoReload;
	private long lastModified;

	public ReloadableSupplier(File f, boolean autoReload) {
		this.f = f;
		this.autoReload = autoReload;
	}

	public abstract void create();

	@Override
	public T get() {
		long modified = f.lastModified();
		if (ref == null || (autoReload && modified != lastModified)) {
			create();
			lastModified = modified;
		}
		return ref;
	}
}
