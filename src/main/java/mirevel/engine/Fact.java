/*
 * Pairs a fact object with its lifecycle status (FactStatus) as held in working memory.
 */
package mirevel.engine;

public class Fact<T> {
	private FactStatus factStatus; // 事实对象状态
	private T objFact; // 事实对象

	public FactStatus getFactStatus() {
		return factStatus;
	}

	public void setFactStatus(FactStatus factStatus) {
		this.factStatus = factStatus;
	}

	public T getObjFact() {
		return objFact;
	}

	public void setObjFact(T objFact) {
		this.objFact = objFact;
	}

	/**
	 * Throws NullPointerException when no object has been set.
	 */
	public String toString() {
		return "Fact[" + this.objFact.toString() + "],factStatus=" + this.factStatus;
	}
}
