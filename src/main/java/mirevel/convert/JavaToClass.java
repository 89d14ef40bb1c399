package mirevel.convert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * 用 JDK 编译器把 dir 下的 java 文件编译到 dir
 */
public class JavaToClass {

	public static void compile(String dir, String javaFileNames, ClassLoader parent) {
		String classPath = System.getProperty("java.class.path");
		if (parent instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) parent).getURLs()) {
				classPath += File.pathSeparator + url.getPath();
			}
		}
		List<String> args = new ArrayList<String>();
		args.add("-encoding");
		args.add("UTF-8");
		args.add("-cp");
		args.add(classPath);
		args.add("-d");
		args.add(dir);
		for (String name : javaFileNames.split(",")) {
			args.add(dir + name + ".java");
		}
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		if (compiler.run(null, err, err, args.toArray(new String[0])) != 0) {
			throw new IllegalStateException("编译java文件失败：" + err);
		}
	}
}
