package mirevel.util;

import java.io.File;

/**
 * 应用目录 app/&lt;name&gt;
 */
public class ResourceLocator {
	private final File dir;

	public ResourceLocator(File dir) {
		this.dir = dir;
	}

	public File getFile(String path) {
		return new File(dir, path);
	}
}
