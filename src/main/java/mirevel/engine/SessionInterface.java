package mirevel.engine;

/**
 * Operations rules use on a session: insert, update and delete facts, and read or write globals by
 * class or by string key.
 */
public interface SessionInterface {

	public <T> void update(T oldObj, T newObj) ;

	public <T> void insert(T obj) ;

	public <T> void delete(T obj) ;
	
	public <T> T getGlobal(Class<T> clazz);
	
	public  Object getGlobal(String key);
	
	public void setGlobal(String key, Object obj);
}
