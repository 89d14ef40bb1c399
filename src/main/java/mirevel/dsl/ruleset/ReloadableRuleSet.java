/*
 * Wraps one rule-set DSL file in a reloadable supplier whose value is an instance of a class
 * generated from that file. On create() the file is run through the DSL generator into a temporary
 * source folder, every generated .java file there is compiled against the parent class loader, and
 * a fresh XClassLoader loads the class named after the DSL file. The locator, parent loader and
 * generator are held for repeated rebuilds of the same file.
 */
package mirevel.dsl.ruleset;

import com.google.common.base.Objects;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.xbase.lib.Exceptions;

import mirevel.convert.DslToJava;
import mirevel.convert.JavaToClass;
import mirevel.engine.IRuleSet;
import mirevel.engine.XClassLoader;
import mirevel.engine.context.Log;
import mirevel.util.ReloadableSupplier;
import mirevel.util.ResourceLocator;

@SuppressWarnings("serial")
public class ReloadableRuleSet extends ReloadableSupplier<IRuleSet> {

	private DslToJava interpret;
	private final ResourceLocator rl;
	private ClassLoader parent;

	public ReloadableRuleSet(File f,ResourceLocator rl,ClassLoader loader,DslToJava interpret,boolean autoReload) {
		super(f,autoReload);
		this.rl = rl;
		this.parent = loader;
		this.interpret = interpret;
	}

	/**
	 * Loads the generated class and instantiates it through its no-arg constructor; a class that
	 * does not implement IRuleSet fails the cast, and any exception is rethrown unchecked.
	 */
	@Override
	public void create() {
		try {
			Class<?> rulesClass = loadRulesClass(this.f,this.rl);
			this.ref = (IRuleSet) rulesClass.newInstance();
		} catch (Exception e) {
			throw Exceptions.sneakyThrow(e);
		}
	}

	/**
	 * 将dsl文件生成java文件并编译加载成类
	 * 
	 * @param dslFile
	 * @param rl 
	 */
	public Class<?> loadRulesClass(File dslFile, ResourceLocator rl)  {
		Log.info("装载ruleset定义类：%s", dslFile.getPath());
		// Base name is everything before the first dot, e.g. "orders.ruleset" gives "orders", and
		// it must match the generated class's simple name; a name without a dot makes substring
		// throw.
		String fileName = dslFile.getName().substring(0, dslFile.getName().indexOf("."));
		// Both paths use the name of the directory holding the "ruleset" resource, e.g. for
		// ".../shop/ruleset" the source is "app/shop/ruleset/orders.ruleset" and the output folder
		// "tmp/shop/ruleset/".
		String strSourceURI = "app/" + rl.getFile("ruleset").getParentFile().getName() + "/ruleset/" + dslFile.getName();
		URI sourceURI = URI.createURI(strSourceURI);
		String strURI = "tmp/" + rl.getFile("ruleset").getParentFile().getName() + "/" + "ruleset/";
		URI genPath = URI.createURI(strURI);
		interpret.runGenerator(sourceURI, genPath);
		// The generated folder is resolved two levels above the locator's base, and it is treated
		// as empty when it is missing or cannot be listed.
		File filePath = rl.getFile("../../" + genPath.toString());
		String javaFileNames = "";
		boolean empty = false;
		if(Objects.equal(filePath, null)){
			empty = true;
		}else if(Objects.equal(filePath.listFiles(), null)){
			empty = true;
		}
		if(!empty){
			for (File nextFile : filePath.listFiles()) {
				// The extension is the text after the first dot, so "Orders.java" is picked up but
				// "Orders.v2.java" is not.
				if (Objects.equal(nextFile.getName().substring(nextFile.getName().indexOf(".") + 1), "java")) {
					javaFileNames += nextFile.getName().substring(0, nextFile.getName().indexOf(".")) + ",";
				}
			}
			// Drops the trailing comma, e.g. "Orders,Helper," becomes "Orders,Helper".
			javaFileNames = javaFileNames.substring(0, javaFileNames.lastIndexOf(","));
		}else{
			Log.info("tmp/" + rl.getFile("ruleset").getParentFile().getName() + "/ruleset" + " 目录为空");
		}
		Log.info("########javaFileNames:" + javaFileNames);
		JavaToClass.compile(genPath.toString(), javaFileNames, parent);
		Log.info("java文件转换class文件完成！");
		// A new loader per call, so each reload sees the newly compiled classes rather than
		// classes cached by an earlier loader.
		XClassLoader xcl = new XClassLoader(parent, genPath.toString());
		try {
			return xcl.loadClass(fileName);
		} catch (Exception e) {
			throw Exceptions.sneakyThrow(e);
		}
	}
}
