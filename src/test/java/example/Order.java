package example;

public class Order {
	public String customer;
	public int total;
	public int discount;

	public Order(String customer, int total) {
		this.customer = customer;
		this.total = total;
	}

	@Override
	public String toString() {
		return customer + ": total=" + total + ", discount=" + discount;
	}
}
